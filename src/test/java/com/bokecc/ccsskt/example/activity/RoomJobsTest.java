/*
 * Drives the student, teacher and assistant room screens end to end against one RoomServer started
 * for the class, each test in a fresh room. Tests set up room state with HTTP calls, join a second
 * participant as a plain socket.io client that records what it hears, enter the app's screen
 * through ParseMsgUtil, then tap views and poll with waitFor until labels, events or session state
 * match. setUp resets the SDK and the singleton client before each test. tearDown drains late
 * main-looper work, then disconnects sockets and releases the client and session manager.
 */
package com.bokecc.ccsskt.example.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.ccsskt.example.util.ParseMsgUtil;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.talrivel.jineng.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.RoomServer;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The class-room jobs through the screens, each room entered by its address (ParseMsgUtil) on the
 * class-room stand-in. The other side of the room is a plain socket.io client (one app client per
 * process: CCAtlasClient is a singleton).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /** One server for the class, each test in its own room. */
    private static RoomServer server;
    /**
     * Counts rooms across the class and is pre-incremented in setUp, so the first test runs in
     * room1, the next in room2, and no two tests share room state on the one server.
     */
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
        TestSupport.newDefaultBus(); // the room's events of an earlier test, still on their way, stay on its bus
        room = "room" + (++rooms);
        // The SDK keeps the context of its first init weakly and refuses a second init: each test
        // has a new application, so the SDK is made again on this one.
        java.lang.reflect.Field sdk = CCInteractSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        // Setting the static instance field to null is what lets the init on the next line run
        // again for this test's application.
        sdk.set(null, null);
        CCInteractSDK.init(RuntimeEnvironment.getApplication(), false);
        CCAtlasClient.getInstance().releaseAll(); // a room and socket another test class kept
        TestSupport.enableClicks();
        // Grants camera, microphone and storage permissions on the application's shadow up front,
        // so permission checks in the room screens succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Ten rounds of a 100 ms sleep, each followed by running all queued main-looper work,
        // about one second in all before anything is torn down.
        for (int i = 0; i < 10; i++) { // answers still on their way (a publish's live status) land in this test
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Disconnecting the other clients, then releasing the singleton client and resetting the
        // session manager, leaves the next test with no room, socket or user list from this one.
        for (Socket socket : sockets) {
            socket.disconnect();
        }
        CCAtlasClient.getInstance().releaseAll();
        InteractSessionManager.getInstance().reset();
    }

    private static JSONObject post(String call, String... kv) throws Exception {
        return TestSupport.roomCall(server, call, kv);
    }

    /** Logs a user in over HTTP; its session id. */
    private String login(String user, int type) throws Exception {
        return post("login", "roomId", room, "userId", "acct", "viewerType", String.valueOf(type),
                "viewerName", user, "viewerCustomUa", user).getJSONObject("data").getString("sessionid");
    }

    /** Another client in the room: connects to the room's socket.io namespace and keeps what it hears. */
    private Socket other(String sessionId, List<String> heard, String... events) throws Exception {
        // loginRoom answers with the chat URL; the socket joins the room's namespace at
        // chat_url/room and identifies itself by the sessionid query.
        String chat = post("loginRoom", "sessionId", sessionId).getJSONObject("data").getString("chat_url");
        IO.Options options = new IO.Options();
        // forceNew gives each call its own connection instead of a shared manager, so two clients
        // in one test stay separate.
        options.forceNew = true;
        Socket socket = IO.socket(chat + "/" + room + "?sessionid=" + sessionId, options);
        for (String event : events) {
            // Each heard event is stored as its name, a space and its first argument, e.g.
            // page_change followed by the JSON; listeners are added before connect so early events
            // are caught.
            socket.on(event, args -> heard.add(event + " " + args[0]));
        }
        AtomicReference<Boolean> connected = new AtomicReference<>(false);
        socket.on(Socket.EVENT_CONNECT, args -> connected.set(true));
        socket.connect();
        sockets.add(socket);
        // Blocks until the connect event fires; the socket is already in sockets, so tearDown
        // disconnects it even if the wait fails.
        waitFor(connected::get);
        return socket;
    }

    /** Enters the room by its address as ParseMsgUtil does for the H5 page; the room screen it opens. */
    private <T extends Activity> T enter(String role, String user, Class<T> screen) {
        // A plain host activity receives the startActivity from ParseMsgUtil; the room screen is
        // then built separately from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        // The URL carries this test's room, user id acct and the role; the tests use talker for
        // StudentActivity, presenter for TeacherActivity and assistant for AssistantActivity.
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
        // onSuccess stores ok and onFailure stores the message, so a failure reaches the assert
        // below with its reason.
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
    public void studentChatsRaisesHandAndGoesOnTheMic() throws Exception {
        // The teacher here is a socket session, not a screen: it goes live and sets speak mode 3
        // over HTTP before the student enters.
        String teacher = login("teacher3", 0);
        post("startLive", "roomId", room, "userId", "teacher3");
        post("updateSpeakMode", "roomId", room, "mode", "3");
        List<String> heard = new CopyOnWriteArrayList<>();
        other(teacher, heard, "chat_message", "switch_user_settings", "speak_context");
        StudentActivity student = enter("talker", "stu3", StudentActivity.class);

        ((EditText) student.findViewById(R.id.id_student_chat_input)).setText("我有问题");
        student.findViewById(R.id.id_student_chat_send).performClick();
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("chat_message") && h.contains("我有问题")));
        waitFor(() -> student.chatAdapter.getItemCount() == 1);

        student.findViewById(R.id.id_student_handup).performClick();
        // Any recorded event string containing both hand_up and stu3 passes, whichever event name
        // carried it.
        waitFor(() -> heard.stream().anyMatch(h -> h.contains("hand_up") && h.contains("stu3")));
        assertEquals("取消举手", text(student, R.id.id_student_handup));

        student.findViewById(R.id.id_student_lianmaistyle).performClick();
        // Tapping the mic button queues the student (label 取消排麦); the teacher's certainHandup call
        // then turns the label to 下麦.
        waitFor(() -> "取消排麦".equals(text(student, R.id.id_student_lianmaistyle)));
        post("certainHandup", "roomId", room, "userId", "teacher3", "targetId", "stu3");
        waitFor(() -> "下麦".equals(text(student, R.id.id_student_lianmaistyle)));
        // Published: on the mic (3) with the stream the conference handed back to CCBarLeyManager.
        String camera = "{\"id\":\"stu3\",\"status\":3,\"streamId\":\"";
        // The stream id is read on each poll, and the closing quote is part of the match, so the
        // teacher must hear status 3 with exactly that id, not a longer one starting with it.
        waitFor(() -> !CCAtlasClient.getInstance().getCameraStreamId().isEmpty() && heard.stream()
                .anyMatch(h -> h.contains(camera + CCAtlasClient.getInstance().getCameraStreamId() + "\"")));
        waitFor(() -> InteractSessionManager.getInstance().getUsers().stream()
                .anyMatch(u -> u.getUserId().equals("stu3") && u.getLianmaiStatus() == 3));
    }

    @Test
    public void teacherStartsTheClassAndPagesADocument() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        other(login("stu6", 1), heard, "publish_stream", "page_change");
        TeacherActivity teacher = enter("presenter", "teacher6", TeacherActivity.class);

        teacher.findViewById(R.id.id_teacher_start).performClick();
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("publish_stream")));
        waitFor(() -> teacher.mStopLayout.getVisibility() == View.VISIBLE);

        teacher.findViewById(R.id.id_teacher_more).performClick();
        waitFor(() -> teacher.mBlurRoot.getVisibility() == View.VISIBLE);
        teacher.findViewById(R.id.id_teacher_blur_doc).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the first document in the list dialog; its index label then reads 1/3, the first
        // of three pages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "1/3".equals(text(teacher, R.id.id_lecture_bar_doc_index)));
        teacher.findViewById(R.id.id_teacher_doc_forward).performClick();
        // Page numbers in events count from 0 and the label counts from 1, so page 1 in the event
        // shows as 2/3.
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("page_change") && h.contains("d-safety")
                && h.contains("\"page\":1")));
        assertEquals("2/3", text(teacher, R.id.id_lecture_bar_doc_index));
    }

    @Test
    public void studentAcceptsTheTeachersInvite() throws Exception {
        login("teacher7", 0);
        post("startLive", "roomId", room, "userId", "teacher7");
        StudentActivity student = enter("talker", "stu7", StudentActivity.class);
        // Waits until the student is in the session list, so the invite goes to a user already in
        // the room.
        waitFor(() -> InteractSessionManager.getInstance().getUsers().size() == 1);

        post("inviteUserLianMai", "roomId", room, "userId", "teacher7", "targetId", "stu7");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下麦".equals(text(student, R.id.id_student_lianmaistyle)));
    }

    @Test
    public void studentBoardFollowsTheTeachersPage() throws Exception {
        String teacher = login("teacher4", 0);
        post("startLive", "roomId", room, "userId", "teacher4");
        List<String> heard = new CopyOnWriteArrayList<>();
        Socket socket = other(teacher, heard, "page_change");
        turnTo(socket, 1); // before the student enters: the board comes from the room's history
        // The teacher socket only listens for page_change, so one heard event shows the server has
        // relayed the turn before the student joins.
        waitFor(() -> heard.size() == 1);
        StudentActivity student = enter("talker", "stu4", StudentActivity.class);
        // Page 1 from the history shows as 2/3; turning to page 2 then moves the label to 3/3.
        waitFor(() -> "2/3".equals(text(student, R.id.id_lecture_bar_doc_index)));
        turnTo(socket, 2);
        waitFor(() -> "3/3".equals(text(student, R.id.id_lecture_bar_doc_index)));
    }

    @Test
    public void teacherPagesTheDocumentAnotherTeacherShowed() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        Socket socket = other(login("teacher9", 0), heard, "page_change");
        TeacherActivity teacher = enter("presenter", "teacher10", TeacherActivity.class);
        // teacher9 shows page 0 after teacher10's screen is open, so the screen learns the
        // document from a live event rather than from history.
        turnTo(socket, 0);
        waitFor(() -> "1/3".equals(text(teacher, R.id.id_lecture_bar_doc_index)));
        teacher.findViewById(R.id.id_teacher_doc_forward).performClick();
        waitFor(() -> heard.stream().anyMatch(h -> h.contains("\"page\":1")));
        // Takes the first event at page 1 and parses the JSON after the page_change prefix to
        // check the value the app sent.
        String turned = heard.stream().filter(h -> h.contains("\"page\":1")).findFirst().get();
        JSONObject value = new JSONObject(turned.substring("page_change ".length())).getJSONObject("value");
        // The app builds the next page's URL in the server's doc/image/room/d-safety/page.jpg form
        // and keeps the 800 by 600 size of the page it had.
        assertEquals(server.url() + "doc/image/" + room + "/d-safety/1.jpg", value.getString("url"));
        assertEquals(800, value.getInt("width"));
        assertEquals(600, value.getInt("height"));
    }

    /** The teacher's side turns the 3-page document to a page (from 0). */
    private void turnTo(Socket socket, int page) throws Exception {
        // A page_change value for the three-page d-safety document; page 2 gives a URL ending
        // /d-safety/2.jpg, while width, height and mode are fixed.
        JSONObject value = new JSONObject().put("docid", "d-safety").put("fileName", "安全用电讲义").put("totalPage", 3)
                .put("url", server.url() + "doc/image/" + room + "/d-safety/" + page + ".jpg").put("useSDK", false)
                .put("mode", 0).put("page", page).put("width", 800).put("height", 600);
        socket.emit("page_change", new JSONObject().put("action", "page_change").put("value", value).put("time", 5).toString());
    }

    @Test
    public void studentZoomsAndPansTheDocument() {
        StudentActivity student = enter("talker", "stu8", StudentActivity.class);
        View area = student.findViewById(R.id.id_lecture_doc_area);
        View doc = student.findViewById(R.id.id_lecture_doc_rotate);
        View controls = student.findViewById(R.id.id_lecture_doc_bottom_layout);
        int shown = controls.getVisibility();
        // Pointer index 1 is shifted into the action, so two is the second finger going down and
        // twoUp is the second finger lifting.
        int two = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int twoUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60));
        // Fingers at x 60 and 260 start 200 px apart and spread to 320 px apart by the last move,
        // a pinch outward that must zoom in.
        area.dispatchTouchEvent(touch(two, 60, 260));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 290));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 320));
        area.dispatchTouchEvent(touch(twoUp, 0, 320));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        assertTrue(doc.getScaleX() > 1.1f);
        assertEquals(shown, controls.getVisibility()); // a quick pinch is no tap

        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150));
        // A one-finger drag 50 px to the left must leave a negative translationX.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertTrue(doc.getTranslationX() < 0);

        TestSupport.enableClicks(); // a tap still shows or hides the controls
        // Down and up at the same x with no move between them is a tap, which must flip the
        // controls' visibility.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertNotEquals(shown, controls.getVisibility());
    }

    /** A touch of one finger per x, all at y 50. */
    private static MotionEvent touch(int action, float... xs) {
        // Pointer ids run 0 to n-1 in the order of xs, all at y 50; the obtain call uses time 0,
        // no meta or button state, precision 1, and 0 for device, edge flags, source and flags.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void assistantTakesAQueuedStudentUp() throws Exception {
        login("teacher5", 0);
        post("startLive", "roomId", room, "userId", "teacher5");
        List<String> heard = new CopyOnWriteArrayList<>();
        other(login("stu5", 1), heard, "speak_context");
        AssistantActivity assistant = enter("assistant", "assist5", AssistantActivity.class);
        // Entering as assistant leaves the singleton client with role 4.
        assertEquals(4, CCAtlasClient.getInstance().getRole());
        post("requestQueueMai", "roomId", room, "userId", "stu5");
        // After requestQueueMai the session list must show stu5 queued, with mic status 1.
        waitFor(() -> InteractSessionManager.getInstance().getUsers().stream()
                .anyMatch(u -> u.getUserId().equals("stu5") && u.getLianmaiStatus() == 1));

        assistant.findViewById(R.id.id_assistant_class_user_list).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The user-list dialog labels each user with a status; the queued student appears as stu5
        // (排麦中).
        int stu = java.util.Arrays.asList(list.getItems()).indexOf("stu5 (排麦中)");
        list.clickOnItem(stu);
        // Clicking that entry must make the student socket hear stu5 with status 2.
        waitFor(() -> heard.stream().anyMatch(h -> h.contains("{\"id\":\"stu5\",\"status\":2")));
    }
}
