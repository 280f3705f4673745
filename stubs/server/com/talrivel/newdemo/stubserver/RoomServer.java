package com.talrivel.newdemo.stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the class-room server behind CCAtlasClient: the HTTP API ({@code POST api/<call>},
 * answers {"result":"OK","data":..}), a socket.io server (netty-socketio, one namespace per room) that
 * relays the room's events between its clients and pushes room_context / speak_context, an MQTT broker
 * (moquette) for the room topics, and the document history ({@code api/view/info}). Rooms are built from
 * the requests that name them; the co-hosting calls move the users' lianmai status (0 idle, 1 queued,
 * 2 going up, 3 on the mic, 4 invited); a call it does not know is answered FAIL. Every room offers
 * the seed documents ({@code DOCS}) to its teacher and assistant ({@code api/v1/serve/doc/auth/list},
 * answered at the top level, as is {@code getLiveStatus}).
 */
public final class RoomServer {
    private static final String[] RELAYED = {"media_chat", "switch_user_settings", "kick_out", "router",
            "start_rollcall", "answer_rollcall", "reply_vote", "warn_teacher_selfdown", "switch_platform_to_talker"};

    /** The seed documents every room is given: id, name, pages. */
    private static final String[][] DOCS = {{"d-safety", "安全用电讲义", "3"}, {"d-ground", "接地保护", "2"}};

    static final class User {
        String id;
        String name;
        String role;
        String roomId;
        int status;
        String streamId = "";
        String requestTime = "0";
        boolean online;
    }

    static final class Room {
        final String id;
        int live;
        String liveId = "";
        long liveTime;
        int lianmaiMode = 1;
        final Map<String, User> users = new LinkedHashMap<>();
        final JSONArray pageChange = new JSONArray();
        final JSONArray animation = new JSONArray();
        final JSONArray draw = new JSONArray();
        SocketIONamespace namespace;

        Room(String id) {
            this.id = id;
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<UUID, User> clients = new ConcurrentHashMap<>();
    private HttpServer http;
    private SocketIOServer io;
    private io.moquette.broker.Server mqtt;
    private int mqttPort;
    private long lastTime;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public static RoomServer start() throws IOException {
        RoomServer server = new RoomServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        server.io = new SocketIOServer(config);
        server.io.start();
        server.mqttPort = freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(server.mqttPort));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("data_path", Files.createTempDirectory("room-mqtt").toString());
        server.mqtt = new io.moquette.broker.Server();
        server.mqtt.startServer(props);
        return server;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        io.stop();
        mqtt.stopServer();
    }

    /** The room of that id (made on first use). */
    public synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        if (room.namespace == null) {
            room.namespace = io.addNamespace("/" + roomId);
            final Room r = room;
            room.namespace.addConnectListener(client -> {
                User user = sessions.get(String.valueOf(client.getHandshakeData().getSingleUrlParam("sessionid")));
                if (user != null) {
                    clients.put(client.getSessionId(), user);
                    user.online = true;
                    // netty-socketio runs this before it confirms the namespace to the client, and
                    // socket.io-client 1.0.0 garbles events it buffers before that: push a moment later.
                    timer.schedule(() -> pushContexts(r), 300, TimeUnit.MILLISECONDS);
                }
            });
            room.namespace.addDisconnectListener(client -> {
                User user = clients.remove(client.getSessionId());
                if (user != null) {
                    user.online = false;
                    pushContexts(r);
                }
            });
            room.namespace.addEventListener("chat_message", String.class, (client, msg, ack) -> {
                User user = clients.get(client.getSessionId());
                JSONObject chat = new JSONObject();
                chat.put("userid", user == null ? "" : user.id);
                chat.put("username", user == null ? "" : user.name);
                chat.put("userrole", user == null ? "" : user.role);
                chat.put("msg", msg);
                chat.put("time", System.currentTimeMillis());
                r.namespace.getBroadcastOperations().sendEvent("chat_message", chat.toString());
            });
            room.namespace.addEventListener("page_change", String.class, recording(r, r.pageChange, "page_change"));
            room.namespace.addEventListener("animation_change", String.class, recording(r, r.animation, "animation_change"));
            room.namespace.addEventListener("draw", String.class, recording(r, r.draw, "draw"));
            room.namespace.addEventListener("room_user_count", String.class, (client, data, ack) -> {
                JSONObject count = new JSONObject();
                count.put("classCount", online(r).size());
                count.put("audienceCount", 0);
                client.sendEvent("room_user_count", count.toString());
            });
            for (final String event : RELAYED) {
                room.namespace.addEventListener(event, String.class,
                        (client, data, ack) -> r.namespace.getBroadcastOperations().sendEvent(event, data));
            }
        }
        return room;
    }

    private DataListener<String> recording(final Room room, final JSONArray history, final String event) {
        return (SocketIOClient client, String data, AckRequest ack) -> {
            synchronized (room) {
                JSONObject value = new JSONObject(data).getJSONObject("value");
                if (history == room.pageChange) { // the history names a page's total docTotalPage
                    value.put("docTotalPage", value.optInt("totalPage"));
                }
                history.put(value);
            }
            room.namespace.getBroadcastOperations().sendEvent(event, data);
        };
    }

    /** A strictly growing stamp, so that each context outdates the one before. */
    private synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static List<User> online(Room room) {
        List<User> list = new ArrayList<>();
        synchronized (room) {
            for (User u : room.users.values()) {
                if (u.online) {
                    list.add(u);
                }
            }
        }
        return list;
    }

    private void pushContexts(Room room) {
        try {
            pushContextsOrFail(room);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pushContextsOrFail(Room room) throws JSONException {
        JSONArray users = new JSONArray();
        JSONArray speak = new JSONArray();
        for (User u : online(room)) {
            JSONObject setting = new JSONObject().put("allow_audio", true).put("allow_video", true)
                    .put("allow_chat", true).put("allow_draw", false).put("setup_teacher", false);
            users.put(new JSONObject().put("id", u.id).put("name", u.name).put("role", u.role)
                    .put("status", u.status).put("streamId", u.streamId).put("requestTime", u.requestTime)
                    .put("setting", setting));
            speak.put(new JSONObject().put("id", u.id).put("status", u.status)
                    .put("streamId", u.streamId).put("requestTime", u.requestTime));
        }
        room.namespace.getBroadcastOperations().sendEvent("room_context",
                new JSONObject().put("time", nextTime()).put("onlineUsers", users).toString());
        room.namespace.getBroadcastOperations().sendEvent("speak_context",
                new JSONObject().put("time", nextTime()).put("speakUsers", speak).toString());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        String body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/iclass/")) {
                body = "<html><body><script>function pageChange(p){}function animationChange(a){}"
                        + "window.setDocCss=function(c){};</script></body></html>";
                type = "text/html; charset=utf-8";
            } else if (path.equals("/api/v1/serve/doc/auth/list")) {
                body = docList(form.get("room_id"));
            } else if (path.endsWith("/getLiveStatus")) {
                Room room = room(form.get("roomId"));
                body = new JSONObject().put("result", "OK").put("started", room.live == 1).put("liveid", room.liveId).toString();
            } else {
                JSONObject data = api(path.substring(path.lastIndexOf('/') + 1), path, form);
                body = data == null ? fail("unknown call") : new JSONObject().put("result", "OK").put("data", data).toString();
            }
        } catch (RuntimeException | JSONException e) {
            body = fail(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The room's documents as the document list answers them (all converted, status 1). */
    private String docList(String roomId) throws JSONException {
        JSONArray docs = new JSONArray();
        for (String[] d : DOCS) {
            docs.put(new JSONObject().put("id", d[0]).put("name", d[1]).put("pageSize", Integer.parseInt(d[2]))
                    .put("roomId", roomId).put("useSDK", 0).put("status", 1).put("size", 1024));
        }
        return new JSONObject().put("result", "OK").put("picDomain", url() + "doc").put("docs", docs).toString();
    }

    private static String fail(String msg) {
        try {
            return failOrThrow(msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String failOrThrow(String msg) throws JSONException {
        return new JSONObject().put("result", "FAIL").put("errorMsg", msg).toString();
    }

    private static final String[] ROLES = {"presenter", "talker", "auditor", "inspector", "assistant"};

    private JSONObject api(String call, String path, Map<String, String> f) throws JSONException {
        if (path.equals("/api/view/info")) {
            Room room = room(f.get("roomid"));
            synchronized (room) {
                return new JSONObject().put("pageChange", new JSONArray(room.pageChange.toString()))
                        .put("animation", new JSONArray(room.animation.toString()))
                        .put("draw", new JSONArray(room.draw.toString()));
            }
        }
        switch (call) {
            case "login": {
                Room room = room(f.get("roomId"));
                User user = new User();
                String custom = f.get("viewerCustomUa");
                user.id = custom == null || custom.isEmpty() ? "u" + UUID.randomUUID().toString().replace("-", "") : custom;
                user.name = f.get("viewerName");
                user.role = ROLES[Integer.parseInt(f.get("viewerType"))];
                user.roomId = room.id;
                synchronized (room) {
                    User known = room.users.get(user.id);
                    if (known != null) {
                        user = known;
                    } else {
                        room.users.put(user.id, user);
                    }
                }
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sessionId, user);
                return new JSONObject().put("sessionid", sessionId);
            }
            case "loginRoom": {
                String sessionId = f.get("sessionId");
                User user = sessions.get(sessionId);
                if (user == null) {
                    throw new IllegalStateException("no session");
                }
                Room room = room(user.roomId);
                JSONObject data = new JSONObject();
                data.put("user", new JSONObject().put("id", user.id).put("name", user.name).put("role", user.role)
                        .put("sessionid", sessionId).put("setting", new JSONObject().put("allow_audio", true)
                                .put("allow_video", true).put("allow_chat", true)));
                data.put("room", new JSONObject().put("id", room.id).put("name", "room " + room.id)
                        .put("lianmai_mode", room.lianmaiMode).put("template", 1).put("max_streams", 6));
                data.put("live", new JSONObject().put("id", room.liveId).put("time", room.live == 1 ? String.valueOf(room.liveTime) : "")
                        .put("status", room.live));
                data.put("chat_url", "http://127.0.0.1:" + io.getConfiguration().getPort());
                data.put("mq_server", "tcp://127.0.0.1:" + mqttPort);
                data.put("mq_token", sessionId);
                data.put("platform", 0);
                data.put("live_token", "room-" + room.id);
                data.put("doc_server", url().substring(0, url().length() - 1));
                return data;
            }
            case "startLive":
            case "stopLive": {
                Room room = room(f.get("roomId"));
                boolean start = call.equals("startLive");
                room.live = start ? 1 : 0;
                room.liveTime = System.currentTimeMillis();
                room.liveId = start ? "live" + room.liveTime : room.liveId;
                room.namespace.getBroadcastOperations().sendEvent(start ? "publish_stream" : "end_stream",
                        new JSONObject().put("liveId", room.liveId).put("time", room.liveTime).toString());
                return new JSONObject();
            }
            case "requestQueueMai":
                return speak(f.get("roomId"), f.get("userId"), 1, null);
            case "cancelQueueMai":
            case "downMai":
                return speak(f.get("roomId"), f.get("userId"), 0, "");
            case "certainHandup":
            case "acceptInvite":
                return speak(f.get("roomId"), call.equals("acceptInvite") ? f.get("userId") : f.get("targetId"), 2, null);
            case "inviteUserLianMai":
                return speak(f.get("roomId"), f.get("targetId"), 4, null);
            case "updateSpeakStatus":
            case "assistantUpdateSpeakStatus":
            case "sendSpeakStatus":
                return speak(f.get("roomId"), f.get("userId"), "1".equals(f.get("status")) ? 3 : 0, f.get("streamId"));
            case "syncRoomContext":
                pushContexts(room(f.get("roomId")));
                return new JSONObject();
            case "updateSpeakMode": {
                Room room = room(f.get("roomId"));
                room.lianmaiMode = Integer.parseInt(f.get("mode"));
                room.namespace.getBroadcastOperations().sendEvent("switch_settings", new JSONObject()
                        .put("action", new JSONArray().put("allow_speak"))
                        .put("value", new JSONObject().put("allow_speak", room.lianmaiMode)).toString());
                return new JSONObject();
            }
            case "fetchPlayUrl": // no room has a warm-up video
            case "leaveBreak": // the socket's disconnect takes the user offline
            case "streamAdded":
            case "updateStreamStatus":
            case "status": // report/status, report/device: the client's reports, taken as they come
            case "device":
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject speak(String roomId, String userId, int status, String streamId) throws JSONException {
        Room room = room(roomId);
        synchronized (room) {
            User user = room.users.get(userId);
            if (user == null) {
                throw new IllegalStateException("no such user");
            }
            user.status = status;
            if (status == 1) {
                user.requestTime = String.valueOf(System.currentTimeMillis());
            }
            if (streamId != null) {
                user.streamId = streamId;
            }
        }
        pushContexts(room);
        return new JSONObject();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String body = out.toString("UTF-8");
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Runs the stand-in alone; prints its URL (set newdemo.room to it). */
    public static void main(String[] args) throws IOException, JSONException {
        System.out.println("[room] " + start().url());
    }
}
