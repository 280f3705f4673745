/*
 * Starts MainActivity under Robolectric against one DemoServer that all tests in the class share.
 * It checks each bottom-bar tab's text, the version check's UpdateDialog, VersionUtils ordering,
 * and the sticky Message events that switch tabs. Most tests go through start(), which logs in as
 * user 1 and hosts the download service before building the activity. The guest test builds the
 * activity directly, without logging in. Screen text is polled with waitFor because the tabs fill
 * from server replies that arrive later.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.fragment.DiscoverFragment;
import com.talrivel.newdemo.main.ExamMainNewFragment;
import com.talrivel.newdemo.main.StudyNewFragment;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.VersionUtils;
import com.talrivel.newdemo.widget.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's five tabs with their data from the stand-in, the update check and the tab messages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static DemoServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Logging in and hosting the download service come before setup(), so both are in place when
     * the activity is created. The controller is returned so a test can drive pause, stop and
     * destroy.
     */
    private static ActivityController<MainActivity> start() {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 1);
        TestSupport.hostDownloadService();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the tab through the bottom bar and waits until it shows the text. */
    private static void tabShows(int tab, String text) {
        MainActivity main = start().get();
        // Home is the tab shown at start, so it is not clicked.
        if (tab != R.id.main_one_lin) {
            main.findViewById(tab).performClick();
        }
        TestSupport.waitFor(() -> TestSupport.screenTexts(main).contains(text));
    }

    @Test
    public void homeTabShowsTheBannerAndTheLastLesson() {
        // Each tabShows call builds a new MainActivity, so the two texts are checked on separate
        // instances.
        tabShows(R.id.main_one_lin, "电工上岗证培训开课啦");
        tabShows(R.id.main_one_lin, "安全用电常识");
    }

    /** A guest's home tab shows the user's last lesson as soon as the login screen on top has logged in and closed. */
    @Test
    public void homeTabShowsTheUsersDataOnceTheLoginCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.hostDownloadService();
        // No loginAs here, so the activity starts as a guest: the banner shows, but the user's
        // last lesson must not appear yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenTexts(main).contains("电工上岗证培训开课啦"));
        assertFalse(TestSupport.screenTexts(main).contains("触电急救"));

        // The guest MainActivity starts LoginActivity on top, and that intent is used to build the
        // login screen.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_edt)).setText("123456");
        login.findViewById(R.id.login_tv).performClick();
        // A successful login starts the face capture screen. Its OK result is then delivered by
        // hand, with user 1's faceToken as uid.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Behind the face check (LoginActivityTest): the capture screen's answer for the user's face.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("uid", server.store().userById(1).faceToken));
        // The login screen finishes once it gets the OK result, and the same MainActivity then
        // shows the last lesson without being rebuilt.
        assertTrue(login.isFinishing());
        TestSupport.waitFor(() -> TestSupport.screenTexts(main).contains("触电急救"));
    }

    @Test
    public void discoverTabShowsItsMenu() {
        tabShows(R.id.main_two_lin, "发现");
    }

    @Test
    public void examTabShowsTheChosenSubjectAndTheTotals() {
        tabShows(R.id.main_three_lin, "电工/低压电工");
        tabShows(R.id.main_three_lin, "0.0");   // no paper submitted yet
    }

    @Test
    public void classTabListsTheClasses() {
        tabShows(R.id.main_four_lin, "低压电工2024春季班");
    }

    @Test
    public void meTabShowsTheUser() {
        tabShows(R.id.main_five_lin, "张三");
    }

    /** A newer release on the server shows UpdateDialog; the same or an older one does not. */
    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        // The server's version reply is newer than the app's 1.0.0, so the dialog appears by tag
        // shortly after start.
        MainActivity main = start().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        UpdateDialog dialog = (UpdateDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        TextView info = dialog.getDialog().findViewById(R.id.update_info);
        assertEquals("1. 新增考试记录\n2. 修复已知问题", info.getText().toString());
        // Dismissing and idling removes the dialog fragment, so the final null check passes only
        // if the two replies below add no new dialog.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // An equal version (1.0.0) and an older one (0.9.12) are fed straight to showDataSuccess,
        // without the server.
        main.showDataSuccess(new Gson().fromJson("{\"entity\":{\"anVersion\":\"1.0.0\"}}", VersionCheckEntity.class));
        main.showDataSuccess(new Gson().fromJson("{\"entity\":{\"anVersion\":\"0.9.12\"}}", VersionCheckEntity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
    }

    /** Each dot-separated part weighs more than all the later ones; missing parts count 0. */
    @Test
    public void versionOrder() {
        // Parts compare as numbers, not text, so 10 beats 9. In the second case the first part
        // decides, even against large later parts.
        assertTrue(VersionUtils.getVersionNum("1.10.0") > VersionUtils.getVersionNum("1.9.9"));
        assertTrue(VersionUtils.getVersionNum("2.0") > VersionUtils.getVersionNum("1.999.999.999"));
        assertEquals(VersionUtils.getVersionNum("1.2"), VersionUtils.getVersionNum("1.2.0"));
        // A leading v and a -beta suffix do not change the value.
        assertEquals(VersionUtils.getVersionNum("1.2.0"), VersionUtils.getVersionNum("v1.2.0-beta"));
        // This is the app's own version name, which the update-dialog test compares against.
        assertEquals("1.0.0", VersionUtils.getVersionName(RuntimeEnvironment.getApplication()));
    }

    /**
     * A tab-switch message selects the exam, home or discover tab; any other code leaves the tab;
     * leaving MainActivity drops the sticky messages, so the next one starts on home.
     */
    @Test
    public void stickyTabMessagesSwitchTheTab() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // 112 shows the exam tab, 27 leaves it as it is, 119 shows discover, and 111 returns to
        // home.
        post(112);
        assertTrue(shown(main, ExamMainNewFragment.class));
        post(27);
        assertTrue(shown(main, ExamMainNewFragment.class));
        post(119);
        assertTrue(shown(main, DiscoverFragment.class));
        post(111);
        assertTrue(shown(main, StudyNewFragment.class));
        // This last 112 is still sticky when the activity is destroyed. Destroy must clear it, so
        // the next MainActivity opens on home.
        post(112);
        controller.pause().stop().destroy();
        assertNull(EventBus.getDefault().getStickyEvent(Message.class));
        MainActivity next = start().get();
        assertTrue(shown(next, StudyNewFragment.class));
        assertFalse(shown(next, ExamMainNewFragment.class));
        post(119);   // a message waiting when MainActivity starts opens its tab too
        ActivityController<MainActivity> later = start();
        assertTrue(shown(later.get(), DiscoverFragment.class));
        // Destroying this instance also clears the sticky 119, so it cannot reach the tests that
        // run after this one.
        later.pause().stop().destroy();
    }

    /**
     * Posted sticky, so an activity that registers later still receives it. Idling runs the work
     * queued on the main looper before the caller checks the tab.
     */
    private static void post(int what) {
        Message message = new Message();
        message.what = what;
        EventBus.getDefault().postSticky(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks only at the first fragment of the given type. It counts as shown if it is added and
     * not hidden; if no fragment of that type exists, the result is false.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }
}
