package com.bokecc.ccsskt.example.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.ccsskt.example.util.ParseMsgUtil;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.talrivel.jineng.R;
import com.talrivel.newdemo.stubserver.RoomServer;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The class-room jobs through the screens, each room entered by its address (ParseMsgUtil) on the
 * class-room stand-in. The other side of the room is a plain socket.io client (one app client per
 * process: CCAtlasClient is a singleton).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomJobsTest {
    /** One server for the class, each test in its own room. */
    private static RoomServer server;
    private static int rooms;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private String room;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RoomServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("newdemo.room", server.url());
        room = "room" + (++rooms);
        // The SDK keeps the context of its first init weakly and refuses a second init: each test
        // has a new application, so the SDK is made again on this one.
        java.lang.reflect.Field sdk = CCInteractSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        CCInteractSDK.init(RuntimeEnvironment.getApplication(), false);
        CCAtlasClient.getInstance().releaseAll(); // a room and socket another test class kept
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (Socket socket : sockets) {
            socket.disconnect();
        }
        CCAtlasClient.getInstance().releaseAll();
        InteractSessionManager.getInstance().reset();
    }

    private static JSONObject post(String call, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "api/" + call).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Logs a user in over HTTP; its session id. */
    private String login(String user, int type) throws Exception {
        return post("login", "roomId", room, "userId", "acct", "viewerType", String.valueOf(type),
                "viewerName", user, "viewerCustomUa", user).getJSONObject("data").getString("sessionid");
    }

    /** Another client in the room: connects to the room's socket.io namespace and keeps what it hears. */
    private Socket other(String sessionId, List<String> heard, String... events) throws Exception {
        String chat = post("loginRoom", "sessionId", sessionId).getJSONObject("data").getString("chat_url");
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket socket = IO.socket(chat + "/" + room + "?sessionid=" + sessionId, options);
        for (String event : events) {
            socket.on(event, args -> heard.add(event + " " + args[0]));
        }
        AtomicReference<Boolean> connected = new AtomicReference<>(false);
        socket.on(Socket.EVENT_CONNECT, args -> connected.set(true));
        socket.connect();
        sockets.add(socket);
        waitFor(connected::get);
        return socket;
    }

    /** Enters the room by its address as ParseMsgUtil does for the H5 page; the room screen it opens. */
    private <T extends Activity> T enter(String role, String user, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        ParseMsgUtil.parseUrl(host, "https://class.example/room?roomid=" + room + "&userid=acct&role=" + role,
                user, "Name " + user, new ParseMsgUtil.ParseCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        result.set("ok");
                    }

                    @Override
                    public void onFailure(String msg) {
                        result.set(msg);
                    }
                });
        waitFor(() -> result.get() != null);
        assertEquals("ok", result.get());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void studentBoardFollowsTheTeachersPage() throws Exception {
        String teacher = login("teacher4", 0);
        post("startLive", "roomId", room, "userId", "teacher4");
        StudentActivity student = enter("talker", "stu4", StudentActivity.class);
        Socket socket = other(teacher, new CopyOnWriteArrayList<>());
        JSONObject value = new JSONObject().put("docid", "d-ground").put("fileName", "接地保护").put("totalPage", 2)
                .put("url", server.url() + "doc/image/" + room + "/d-ground/1.jpg").put("useSDK", false)
                .put("mode", 0).put("page", 1).put("width", 800).put("height", 600);
        socket.emit("page_change", new JSONObject().put("action", "page_change").put("value", value).put("time", 5).toString());
        waitFor(() -> "2/2".equals(text(student, R.id.id_lecture_bar_doc_index)));
    }

    @Test
    public void assistantRoomOpensByTheAddressRole() {
        AssistantActivity assistant = enter("assistant", "assist5", AssistantActivity.class);
        assertEquals(4, CCAtlasClient.getInstance().getRole());
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.id_assistant_class_user_list).getVisibility());
    }
}
