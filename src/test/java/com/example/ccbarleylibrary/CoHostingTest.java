/*
 * Runs one full co-hosting round against a RoomServer started for each test. The teacher side is
 * driven by HTTP calls through TestSupport.roomCall, and the student side through CCAtlasClient
 * and CCBarLeyManager. Order matters: the teacher logs in and starts the live first, so the room
 * is live before the student logs in, joins, raises a hand and is taken up. Callbacks put their
 * results into atomic holders. waitFor idles the main looper until those holders are filled, so
 * every check reads values the callbacks have delivered.
 */
package com.example.ccbarleylibrary;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.RoomServer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A student joins a room on the class-room stand-in, queues for the mic and is taken up by the teacher. */
@RunWith(RobolectricTestRunner.class)
public class CoHostingTest {
    private RoomServer server;

    @Before
    public void setUp() throws Exception {
        server = RoomServer.start();
        // The room calls are pointed at this server through the newdemo.room property, so it is
        // set before the SDK is initialised.
        System.setProperty("newdemo.room", server.url());
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one is stopped here.
        server.stop();
    }

    private JSONObject post(String call, String... kv) throws Exception {
        return TestSupport.roomCall(server, call, kv);
    }

    @Test
    public void studentQueuesAndTeacherTakesHimUp() throws Exception {
        // The teacher's login answer carries the sessionid that startLive needs as its sessionId
        // field.
        String teacherSession = post("login", "roomId", "r1", "userId", "acct", "viewerType", "0",
                "viewerName", "T", "viewerCustomUa", "teacher1").getJSONObject("data").getString("sessionid");
        assertEquals("OK", post("startLive", "roomId", "r1", "userId", "teacher1", "flag", "0",
                "sessionId", teacherSession).getString("result"));

        CCInteractSDK.init(RuntimeEnvironment.getApplication(), false);
        final CCAtlasClient client = CCAtlasClient.getInstance();
        final CCBarLeyManager barLey = CCBarLeyManager.getInstance();
        // -1 means onUpMai has not been called yet; the test later waits for it to change.
        final AtomicInteger upFrom = new AtomicInteger(-1);
        final AtomicReference<ArrayList<CCUser>> queue = new AtomicReference<>();
        barLey.setOnNotifyMaiStatusLisnter(new CCBarLeyManager.OnNotifyMaiStatusLisnter() {
            @Override
            public void onUpMai(int preStatus) {
                upFrom.set(preStatus);
            }

            @Override
            public void onDownMai() {
            }
        });
        // The queue listener's first call is also the sign that joining has delivered the queue.
        barLey.setOnQueueMaiUpdateListener(queue::set);

        final AtomicReference<String> session = new AtomicReference<>();
        client.login("r1", "acct", 1, "Stu", "stu001", new CCAtlasCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                session.set(s);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // join needs the session that login's callback supplies, so it must wait for that
        // callback.
        waitFor(() -> session.get() != null);
        final AtomicReference<CCInteractBean> joined = new AtomicReference<>();
        client.join(session.get(), "r1", "", false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean bean) {
                joined.set(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // Joining counts as done only when both the bean and the first queue list have arrived;
        // the later checks rely on queue.get() not being null.
        waitFor(() -> joined.get() != null && queue.get() != null);
        assertEquals("stu001", joined.get().getUserId());
        assertTrue(client.isRoomLive());

        final AtomicReference<String> handsup = new AtomicReference<>();
        barLey.handsup(new CCBarLeyCallBack<Void>() {
            @Override
            public void onSuccess(Void v) {
                handsup.set("ok");
            }

            @Override
            public void onFailure(String errMsg) {
                handsup.set(errMsg);
            }
        });
        // handsup's callback alone is not enough. The wait continues until the queue holds exactly
        // this user, with lianmai status 1.
        waitFor(() -> handsup.get() != null && queue.get().size() == 1 && queue.get().get(0).getLianmaiStatus() == 1);
        assertEquals("ok", handsup.get());

        post("certainHandup", "roomId", "r1", "userId", "teacher1", "targetId", "stu001");
        waitFor(() -> upFrom.get() != -1);
        // The teacher's certainHandup makes onUpMai report the status the student held before
        // going up, which is 1, queued.
        assertEquals(1, upFrom.get());
        assertNotNull(client.getInteractBean());
    }
}
