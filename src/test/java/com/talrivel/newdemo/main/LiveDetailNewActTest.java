/*
 * Drives LiveDetailNewAct, logged in as user 1 against a stub server with a face id stored. It
 * covers the course page and catalog, sign-up, joining a live lesson behind a face check, the web
 * replay, a priced course that stays locked, the join label per live state, and recorded study
 * time. Helpers build screens, sign up through the apply button, confirm the face-check dialog and
 * feed back a recognised face result. Each screen built is kept in a static list so tearDown can
 * destroy them all before Glide is torn down and the server stopped.
 */
package com.talrivel.newdemo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Live course detail: course and catalog, sign-up, joining behind the face check, replay, states, study time. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailNewActTest {

    private DemoServer server;
    /**
     * Controllers of every screen opened in a test. The list is static so the static helpers can
     * add to it, and it is cleared in tearDown so no screen carries into the next test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Clicks are enabled at the start as well as at the end of each test.
        TestSupport.enableClicks();
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 1);
        // Stores face id 1, the same value passFaceCheck hands back as uid.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constant.FACE_ID, "1");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Glide is a process-wide singleton bound to this test's application: leave none behind.
        Glide.tearDown();
        server.stop();
        TestSupport.enableClicks();
    }

    /**
     * Builds the screen for courseId and registers its controller for tearDown. It returns once
     * titleHead shows the expected name.
     */
    private static LiveDetailNewAct open(int courseId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailNewAct.class).putExtra("courseId", courseId);
        ActivityController<LiveDetailNewAct> controller = Robolectric.buildActivity(LiveDetailNewAct.class, intent).setup();
        opened.add(controller);
        LiveDetailNewAct detail = controller.get();
        TestSupport.waitFor(() -> name.contentEquals(detail.titleHead.getText()));
        return detail;
    }

    /** Signs up through the apply button (free course) and waits for the answer. */
    private static void signUp(LiveDetailNewAct detail) {
        detail.findViewById(R.id.ll_apply).performClick();
        // Returns only once the latest toast is the sign-up success text, so any other answer
        // leaves the wait unsatisfied.
        TestSupport.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps join, confirms the face-check dialog; returns the face check screen's intent. */
    private static Intent joinUpToFaceCheck(LiveDetailNewAct detail) {
        // Runs queued main-thread work first, so the sign-up result is applied before join is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        detail.tvJoinBtn.performClick();
        // The dialog is looked up by its FaceCheckDialog tag, and the wait covers the gap between
        // the click and the dialog being added.
        TestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog");
        dialog.getDialog().findViewById(R.id.confirm_face_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The face check must be started for a result with request code 1000. Reading it consumes
        // it from the pending list.
        ShadowActivity.IntentForResult face = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(DetectLoginActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(1000, face.requestCode);
        return face.intent;
    }

    /** Hands back what the face check gives when it recognises the user. */
    private static void passFaceCheck(LiveDetailNewAct detail, Intent face) {
        // Sends the result back under the intent that started the check, with uid 1 as the
        // recognised user. The looper is then idled so the screen acts on it.
        shadowOf(detail).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("uid", "1"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void showsTheCourseAndItsCatalog() {
        LiveDetailNewAct detail = open(301, "低压电工直播班");
        assertEquals("主讲：王老师", detail.tvTeacher.getText().toString());
        assertEquals("8人加入", detail.tvBuyCount.getText().toString());
        assertEquals("漏电保护", detail.titleName.getText().toString());
        assertEquals("03月16日-03月16日  19:00-20:00", detail.tvLiveTime.getText().toString());
        // Page 1 of the pager is the catalog, and the wait is for one of its lesson names to
        // appear on screen.
        detail.courseDetailViewpager.setCurrentItem(1);
        TestSupport.waitFor(() -> TestSupport.screenTexts(detail).contains("电气火灾"));
        List<String> texts = TestSupport.screenTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("第一章 安全用电", "03月02日 19:00-03月23日 20:00", "触电急救", "接地保护", "漏电保护")));
        // a row that showed the live lesson (3013), recycled for an ended one (3011), shows its number again.
        RecyclerView list = detail.findViewById(R.id.rcl_live_catalog);
        // The view holder is created for position 3's view type and then bound twice by hand, the
        // way a RecyclerView reuses a row.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        BaseViewHolder row = (BaseViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(3));
        adapter.bindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.getView(R.id.gif_live_is_now).getVisibility());
        adapter.bindViewHolder(row, 1);
        // After rebinding to position 1, the live marker is hidden and the serial number is back,
        // zero-padded to two digits.
        assertEquals(View.GONE, row.getView(R.id.gif_live_is_now).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.tv_serial_number).getVisibility());
        assertEquals("01", ((TextView) row.getView(R.id.tv_serial_number)).getText().toString());
    }

    @Test
    public void joiningALiveOpensThePlayerBehindTheFaceCheck() {
        LiveDetailNewAct detail = open(301, "低压电工直播班");
        signUp(detail);
        // Sign up, pass the face check, then wait for the player to be started for a result.
        passFaceCheck(detail, joinUpToFaceCheck(detail));
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        Intent play = started.intent;
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives catalog 3013, and DWLive holds room3013 by the time the player is
        // started.
        assertEquals("3013", play.getStringExtra("catalogId"));
        assertEquals("room3013", com.bokecc.sdk.mobile.live.DWLive.getInstance().getRoomId());
    }

    @Test
    public void anEndedLiveWithReplayOpensTheWebReplay() {
        LiveDetailNewAct detail = open(303, "熔化焊接直播班");
        signUp(detail);
        passFaceCheck(detail, joinUpToFaceCheck(detail));
        // No wait here: the replay screen is read directly after the face result has been handled.
        Intent replay = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AdvisoryActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(server.url() + "h5/replay?code=replay-3031", replay.getStringExtra("WEB_URL"));
    }

    @Test
    public void aPricedCourseStaysLocked() {
        LiveDetailNewAct detail = open(302, "高压电工直播班");
        // For the priced course 302, apply opens the order screen instead of signing up.
        detail.findViewById(R.id.ll_apply).performClick();
        assertEquals(SubmitOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Join then only shows the purchase toast and starts nothing.
        detail.tvJoinBtn.performClick();
        assertEquals("请先报名购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void joinButtonFollowsTheLiveState() {
        assertEquals("正在直播", open(301, "低压电工直播班").tvJoinBtn.getText().toString());
        assertEquals("未开始", open(302, "高压电工直播班").tvJoinBtn.getText().toString());
        assertEquals("看回放", open(303, "熔化焊接直播班").tvJoinBtn.getText().toString());
        // Course 304 has ended and has no replay.
        LiveDetailNewAct ended = open(304, "钳工直播班");
        assertEquals("已结束", ended.tvJoinBtn.getText().toString());
        // Ended without replay: the face check passes and nothing plays.
        signUp(ended);
        shadowOf(Looper.getMainLooper()).idle();
        ended.tvJoinBtn.performClick();
        // After sign-up, join shows a toast, and the face-check dialog is never added.
        TestSupport.waitFor(() -> "该章节没有直播".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ended.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog"));
    }

    @Test
    public void timeAwayIsRecordedInWholeSeconds() throws Exception {
        // Built here rather than by open(), waiting on titleName instead of titleHead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailNewAct.class).putExtra("courseId", 301);
        ActivityController<LiveDetailNewAct> controller = Robolectric.buildActivity(LiveDetailNewAct.class, intent).setup();
        opened.add(controller);
        LiveDetailNewAct detail = controller.get();
        TestSupport.waitFor(() -> "漏电保护".contentEquals(detail.titleName.getText()));
        // The screen is taken to the stopped state before its start time is shifted.
        controller.pause().stop();
        // 75 s away is recorded as 75, not as the seconds field of the elapsed time (15).
        Field startTime = LiveDetailNewAct.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        // Moves the inaccessible startTime field 75000 ms earlier, so on restart 75 s appear to
        // have passed without the test waiting.
        startTime.setLong(detail, startTime.getLong(detail) - 75_000);
        controller.restart().resume();
        List<Map<String, String>> records = server.store().records("playRecord");
        TestSupport.waitFor(() -> !records.isEmpty());
        // The duration is whole seconds, 75, and the record is marked unfinished.
        assertEquals("75", records.get(0).get("duration"));
        assertEquals(Constant.FINISH_NO, records.get(0).get("finish"));
    }

    @Test
    public void liveTimeOfThirtySecondsOrMoreIsRecorded() {
        LiveDetailNewAct detail = open(301, "低压电工直播班");
        signUp(detail);
        passFaceCheck(detail, joinUpToFaceCheck(detail));
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent play = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Advances the main looper's clock by 31 s while the player is open, then returns from the
        // player with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        shadowOf(detail).receiveResult(play, Activity.RESULT_OK, null);
        List<Map<String, String>> records = server.store().records("playRecord");
        TestSupport.waitFor(() -> !records.isEmpty());
        // The 31 s are recorded with the live material type and the lesson's catalog id.
        assertEquals("31", records.get(0).get("duration"));
        assertEquals("LIVE", records.get(0).get("materialTypeKey"));
        assertEquals("3013", records.get(0).get("catalogId"));
    }
}
