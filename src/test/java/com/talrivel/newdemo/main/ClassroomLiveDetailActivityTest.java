/*
 * Checks two live-class screens against a stub server, with user 1 stored in preferences. The
 * first test opens courses 301 to 304 and reads the join label of each. It then destroys the last
 * screen opened and checks that the comment fragment of the one before it is still bound to its
 * own activity and list. The second test logs into room3013 through DWLive and opens
 * LivePlayActivity. It then waits for the player's status line to name that room, presses back,
 * and checks that destroying the player clears the room id.
 */
package com.talrivel.newdemo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bokecc.livemodule.LiveSDKHelper;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Live detail: the join button per live state, and the live player behind a DWLive login. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLiveDetailActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        // The server's URL is read back from the running server and published through the
        // newdemo.server system property.
        server = DemoServer.start(0);
        System.setProperty("newdemo.server", server.url());
        // Stores user id 1 directly instead of logging in through the server.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Constant.USERIDKEY, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Controller of the latest screen built by open(). Each call overwrites it, so only the last
     * screen can be torn down through it.
     */
    private ActivityController<ClassroomLiveDetailActivity> opened;

    private ClassroomLiveDetailActivity open(int courseId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomLiveDetailActivity.class).putExtra("courseId", courseId);
        opened = Robolectric.buildActivity(ClassroomLiveDetailActivity.class, intent).setup();
        ClassroomLiveDetailActivity detail = opened.get();
        // Returns only once the title shows the expected course name, so the course data for
        // courseId is on screen before the join label is read.
        TestSupport.waitFor(() -> name.contentEquals(((TextView) detail.findViewById(R.id.title)).getText()));
        return detail;
    }

    private static String join(ClassroomLiveDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_joinBtn)).getText().toString();
    }

    @Test
    public void joinButtonFollowsLiveState() {
        assertEquals("正在直播", join(open(301, "低压电工直播班")));
        assertEquals("未开始", join(open(302, "高压电工直播班")));
        // Course 303 is kept because it is the screen under 304 when 304 is destroyed.
        ClassroomLiveDetailActivity under = open(303, "熔化焊接直播班");
        assertEquals("看回放", join(under));
        assertEquals("已结束", join(open(304, "钳工直播班")));
        // each detail screen has its own comment list: closing the one on top leaves the one under it its list
        opened.pause().stop().destroy();
        // Searches under's own fragments for the comment list. If none matches, comments stays
        // null and the assertion below throws.
        ClassroomLiveFeedbackFragment comments = null;
        for (Fragment fragment : under.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClassroomLiveFeedbackFragment) comments = (ClassroomLiveFeedbackFragment) fragment;
        }
        // The fragment must still report under as its activity and keep an adapter on its list
        // after the 304 screen is gone.
        assertSame(under, comments.getActivity());
        assertNotNull(comments.allFeedbackRecyclerView.getAdapter());
    }

    @Test
    public void livePlayerPlaysTheRoomTheLoginJoined() {
        // The live SDK is initialised against the test application before any DWLive call.
        LiveSDKHelper.initSDK(RuntimeEnvironment.getApplication());
        LoginInfo info = new LoginInfo();
        info.setRoomId("room3013");
        info.setUserId("acc-3013");
        info.setViewerName("Android用户");
        info.setViewerToken("stu-3013");
        // A one-element array lets the anonymous listener set a flag that the lambda below can
        // read, since captured locals must be effectively final.
        boolean[] joined = new boolean[1];
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                joined[0] = true;
            }

            @Override
            public void onException(DWLiveException e) {
            }
        }, info);
        // Login starts after its params are set, and the test waits for onLogin. onException is
        // empty, so a failed login shows only as joined staying false.
        DWLive.getInstance().startLogin();
        TestSupport.waitFor(() -> joined[0]);

        // The player is built without extras, so the room it shows comes from the DWLive login;
        // its status must end with room3013.
        ActivityController<LivePlayActivity> controller = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity play = controller.get();
        TestSupport.waitFor(() -> "正在直播 room3013".contentEquals(((TextView) play.findViewById(R.id.live_play_status)).getText()));
        play.findViewById(R.id.live_play_back).performClick();
        // Back finishes the player with RESULT_OK.
        assertEquals(LivePlayActivity.RESULT_OK, Shadows.shadowOf(play).getResultCode());
        controller.destroy();
        // Destroying the player leaves DWLive with no room id.
        assertEquals(null, DWLive.getInstance().getRoomId());
    }
}
