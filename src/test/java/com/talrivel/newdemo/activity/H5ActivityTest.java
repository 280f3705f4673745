/*
 * Opens H5Activity on pages served by the DemoServer, with a RoomServer whose URL is published
 * through the newdemo.room system property. The shadowed WebView runs no script, so each test
 * fetches the page HTML with OkHttp. It asserts the bridge calls appear in the HTML, then invokes
 * the JsCallBack registered as "android" directly. One test follows the recharge popup to
 * RechargeActivity with a price of 100. The other parses the enterClassLiveRoom arguments and
 * starts StudentActivity from the resulting intent. It then advances the main looper by 45 seconds
 * and checks the play record the server stored. tearDown drains the looper and destroys the
 * activity before stopping both servers.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bokecc.ccsskt.example.activity.StudentActivity;
import com.bokecc.sskt.base.CCAtlasClient;
import com.intel.webrtc.conference.ConferenceClient;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.RoomServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.JsCallBack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The H5 page: loaded from the stand-in at the app's H5 addresses; its bridge's links open recharge and the class room. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    private DemoServer server;
    private RoomServer room;
    /**
     * Kept so tearDown can destroy the activity; it stays null if a test fails before building
     * one, hence the null check.
     */
    private ActivityController<H5Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        room = RoomServer.start();
        // Each RoomServer has its own URL, so the property is set again in every setUp before
        // login and before any activity starts.
        System.setProperty("newdemo.room", room.url());
        // The class-room client is a process-wide singleton: an earlier test may have left its
        // conference joined, which a real process would have left on the room screen's exit.
        for (String name : new String[]{"conferenceClient", "backupConferenceClient"}) {
            // Reads the private client fields by name; if either field is renamed,
            // getDeclaredField throws NoSuchFieldException and setUp fails.
            Field field = CCAtlasClient.class.getDeclaredField(name);
            field.setAccessible(true);
            ((ConferenceClient) field.get(CCAtlasClient.getInstance())).leave();
        }
        // Logs in as user 1 only after the conference clients have been left, so each test starts
        // with a logged-in user and no joined room.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 1);
    }

    @After
    public void tearDown() {
        // Runs the main-thread tasks still queued while the activity is alive, before its
        // lifecycle is ended.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            // Drives the activity through pause, stop and destroy in that order, as a real exit
            // would.
            controller.pause().stop().destroy();
        }
        // The servers are stopped last, after the activity's teardown has run against them.
        room.stop();
        server.stop();
    }

    /**
     * Depth-first, pre-order search of the view tree; returns the first WebView met, or null when
     * the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The personal centre's 收货地址 (Address.ADDRESS_URL) is served; its recharge link opens RechargeActivity. */
    @Test
    public void theAddressPagesRechargeLinkOpensRecharge() throws Exception {
        // getPath starts with "/" while server.url() ends with "/" (the other test appends "h5/"),
        // so substring(1) avoids a double slash; a path "/a/b" becomes server.url() + "a/b".
        String page = server.url() + Uri.parse(Address.ADDRESS_URL).getPath().substring(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", page).putExtra("tag", 3);
        controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        H5Activity h5 = controller.get();
        WebView web = webView(h5.findViewById(R.id.h5_root_view));
        // The shadowed WebView loads nothing, so the same URL is fetched directly to check that
        // the served page contains both bridge links.
        String html = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute().body().string();
        assertTrue(html.contains("javascript:android.recharge()"));
        assertTrue(html.contains("javascript:android.bindingWithWechat()"));

        ((JsCallBack) shadowOf(web).getJavascriptInterface("android")).recharge();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicking the 100 option should start RechargeActivity; the price extra defaults to 0, so
        // a missing extra fails the 100.0 comparison.
        pop.getContentView().findViewById(R.id.pop_recharge_100).performClick();
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100.0, next.getDoubleExtra(Constant.RECHARGE_PRICE, 0), 0.001);
    }

    @Test
    public void thePagesClassRoomLinkOpensTheClassRoomAndRecordsItsTime() throws Exception {
        String page = server.url() + "h5/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", page).putExtra("tag", 3);
        controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        H5Activity h5 = controller.get();
        WebView web = webView(h5.findViewById(R.id.h5_root_view));
        // Shows that the activity loaded the url extra unchanged.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The host's WebView runs no script: call the bridge as the page's class-room link does.
        String html = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute().body().string();
        // Matches a call with five single-quoted arguments, each captured by [^']* so no argument
        // may contain a quote.
        Matcher link = Pattern.compile("android\\.enterClassLiveRoom\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(link.find());
        JsCallBack android = (JsCallBack) shadowOf(web).getJavascriptInterface("android");
        // The page source escapes "&" inside its markup, so the first argument is unescaped before
        // the call; "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        android.enterClassLiveRoom(link.group(1).replace("&amp;", "&"), link.group(2), link.group(3), link.group(4), link.group(5));

        // The room screen may be started after a background step, so the test waits for an intent
        // before popping it.
        TestSupport.waitFor(() -> shadowOf(h5).peekNextStartedActivity() != null);
        Intent room = shadowOf(h5).getNextStartedActivity();
        assertEquals(StudentActivity.class.getName(), room.getComponent().getClassName());

        // 45 s in class, then out: the back end holds the class-room time as LIVE.
        ActivityController<StudentActivity> student = Robolectric.buildActivity(StudentActivity.class, room).setup();
        // idleFor moves Robolectric's main-looper clock forward by 45 seconds without real
        // waiting, which is why the recorded duration is exactly "45".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // The time is sent when the room screen is torn down, so the record is only looked for
        // after destroy.
        student.pause().stop().destroy();
        List<Map<String, String>> records = server.store().records("playRecord");
        // The record arrives asynchronously after destroy; the test polls until the list is
        // non-empty before reading entry 0.
        TestSupport.waitFor(() -> !records.isEmpty());
        assertEquals("45", records.get(0).get("duration"));
        assertEquals("LIVE", records.get(0).get("materialTypeKey"));
        assertEquals("3031", records.get(0).get("catalogId"));
    }
}
