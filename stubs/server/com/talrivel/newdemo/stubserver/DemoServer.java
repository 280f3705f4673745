// Stand-in for the app's back end: a small HTTP server (JDK com.sun.net.httpserver) answering the
// DemoApi calls under /app/<methodName> with signed-request checks, the Baidu face cloud under
// /face/, uploaded files under /files/, and a web-socket server for push messages.
package com.talrivel.newdemo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DemoServer {

    /** The client key every call sends as privateKey; the sign is keyed with it. */
    public static final String AUTHORIZATION_CODE = "newdemo-android";

    /** Answers one request; the returned object is written as JSON (Gson). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One part's set of routes; each part registers its own in {@link #PARTS}. */
    public interface Part {
        void register(DemoServer server);
    }

    /** The one list of route parts. Other parts append theirs here. */
    private static final List<Part> PARTS = Arrays.asList(
            new AccountRoutes(),
            new FaceCloud(),
            new StartRoutes(),
            new ProfileRoutes(),
            new CourseRoutes(),
            new ExamRoutes(),
            new IndexRoutes(),
            new LiveRoutes(),
            new MeRoutes());

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final PushServer push;
    private final Map<String, Handler> appRoutes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> unsigned = new ConcurrentHashMap<>();
    private final Map<String, Handler> pathRoutes = new ConcurrentHashMap<>();

    private DemoServer(int port, int wsPort, Store store) throws IOException, InterruptedException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (Part part : PARTS) {
            part.register(this);
        }
        push = new PushServer(wsPort);
        push.setReuseAddr(true);
        push.start();
        if (!push.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("web-socket server did not start");
        }
        http.start();
    }

    public static DemoServer start(int port) {
        return start(port, 0);
    }

    public static DemoServer start(int port, int wsPort) {
        try {
            return new DemoServer(port, wsPort, Store.load());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** Starts on the port given (default 8080; web socket on the next port or the second argument). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        DemoServer server = start(port, wsPort);
        System.out.println("[server] " + server.url() + " (face cloud " + server.url() + "face/, web socket " + server.wsUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + push.getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Registers POST /app/<methodName>. Its sign is checked over every received non-empty field
     * except sign and privateKey; each of the given unsigned fields (sent by the caller but not
     * always signed) is accepted both in and out of the signed set.
     */
    public void route(String methodName, Handler handler, String... unsignedFields) {
        appRoutes.put(methodName, handler);
        unsigned.put(methodName, new HashSet<>(Arrays.asList(unsignedFields)));
    }

    /**
     * Registers an unsigned route at an exact path (e.g. "/face/identify"), or, for a path ending
     * in "/", at every path under it that has no route of its own; any method.
     */
    public void path(String path, Handler handler) {
        pathRoutes.put(path, handler);
    }

    /** URL under which a file stored by {@link Store#saveFile} is served. */
    public String fileUrl(String name) {
        return url() + "files/" + name;
    }

    /** Sends a text message to every open web-socket connection of the user; returns how many. */
    public int push(String userId, String message) {
        int sent = 0;
        for (WebSocket socket : push.connections(userId)) {
            if (socket.isOpen()) {
                socket.send(message);
                sent++;
            }
        }
        return sent;
    }

    /** Number of open web-socket connections of the user. */
    public int connectedSockets(String userId) {
        int open = 0;
        for (WebSocket socket : push.connections(userId)) {
            if (socket.isOpen()) open++;
        }
        return open;
    }

    // ---- signing ----

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of k1=v1&k2=v2&...&key=AUTHORIZATION_CODE over the non-empty fields in key order. */
    public static String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) continue;
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5Hex(text.append("key=").append(AUTHORIZATION_CODE).toString());
    }

    private boolean signOk(String methodName, Request request) {
        if (!AUTHORIZATION_CODE.equals(request.field("privateKey"))) return false;
        Map<String, String> received = new TreeMap<>(request.fields());
        received.remove("sign");
        received.remove("privateKey");
        // each of the route's unsigned fields may or may not have been signed (e.g. only when not "0")
        String[] optional = unsigned.get(methodName).toArray(new String[0]);
        for (int mask = 0; mask < 1 << optional.length; mask++) {
            Map<String, String> signed = new TreeMap<>(received);
            for (int i = 0; i < optional.length; i++) {
                if ((mask & 1 << i) != 0) signed.remove(optional[i]);
            }
            if (sign(signed).equals(request.field("sign"))) return true;
        }
        return false;
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Handler handler;
            String methodName = null;
            if (path.startsWith("/app/")) {
                methodName = path.substring("/app/".length());
                handler = appRoutes.get(methodName);
            } else {
                handler = pathRoutes.get(path);
                for (String prefix : pathRoutes.keySet()) {
                    if (handler == null && prefix.endsWith("/") && path.startsWith(prefix)) handler = pathRoutes.get(prefix);
                }
            }
            if (handler == null) {
                reply(exchange, 404, Reply.fail("接口不存在: " + path));
                return;
            }
            Request request = Request.read(this, exchange);
            if (methodName != null && !"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, Reply.fail("只支持POST"));
                return;
            }
            if (methodName != null && !signOk(methodName, request)) {
                reply(exchange, 200, Reply.fail("签名错误"));
                return;
            }
            Object answer;
            synchronized (store) {
                answer = handler.handle(request);
            }
            reply(exchange, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, Reply.fail("服务器异常: " + e));
        } finally {
            exchange.close();
        }
    }

    private void reply(HttpExchange exchange, int code, Object answer) throws IOException {
        byte[] body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        boolean html = answer instanceof String && ((String) answer).startsWith("<!DOCTYPE html");
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = store.file(name);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- web socket ----

    /** Clients connect to <wsUrl>.../<userId>[?...]; the last path segment names the user. */
    private final class PushServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        private final Map<String, Set<WebSocket>> byUser = new ConcurrentHashMap<>();

        PushServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        Set<WebSocket> connections(String userId) {
            return byUser.getOrDefault(userId, Collections.emptySet());
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            int query = resource.indexOf('?');
            String path = query < 0 ? resource : resource.substring(0, query);
            String[] segments = path.split("/");
            String userId = segments.length == 0 ? "" : segments[segments.length - 1];
            conn.setAttachment(userId);
            byUser.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            String userId = conn.getAttachment();
            if (userId != null) connections(userId).remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userId", conn.getAttachment());
            record.put("message", message);
            synchronized (store) {
                store.records("socket").add(record);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) ex.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
