package com.talrivel.newdemo.constant;

/**
 * Server addresses and the client key. The addresses are settings (Java system properties) that
 * point at this machine by default; they are read when this class is first used, so a test or the
 * start command sets them before that. {@link #serverUrl()} re-reads the setting on each call.
 */
public class Address {

    /** The fixed client key sent as {@code privateKey} with every request and used in the sign. */
    public static final String AUTHORIZATION_CODE = "newdemo-android";

    /** Base URL of the app's back end (Retrofit base URL); always ends with "/". */
    public static final String SERVER_URL = serverUrl();

    /** Base of the H5 pages (also the cookie domain of the web views). */
    public static final String H5URL = SERVER_URL + "h5/";

    /** The H5 page for the user's addresses. */
    public static final String ADDRESS_URL = H5URL + "address";

    /** Folder (under external storage) where the picked and cropped pictures are kept. */
    public static final String PICCACHE = "/newdemo/picCache";

    /** Push messages (WebSocketService); always ends with "/". */
    public static final String WEBSOCKET_URL = webSocketUrl();

    /** The push-message address as the setting gives it now (read at each connect). */
    public static String webSocketUrl() {
        return withSlash(System.getProperty("newdemo.websocket", "ws://localhost:8081/"));
    }

    public static String serverUrl() {
        return withSlash(System.getProperty("newdemo.server", "http://localhost:8080/"));
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
