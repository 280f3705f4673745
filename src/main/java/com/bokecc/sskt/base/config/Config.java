package com.bokecc.sskt.base.config;

/** Where the class-room server is: the system property newdemo.room (CONVENTIONS.md). */
public final class Config {
    public static final String ROOM_PROPERTY = "newdemo.room";
    public static final String DEFAULT_ROOM_URL = "http://localhost:8090/";

    /** The class-room server URL as it was when this class was first used (document board). */
    public static final String HOST = roomUrl();

    private Config() {
    }

    /** Base URL of the class-room HTTP API, always ending in "/"; read at each call. */
    public static String roomUrl() {
        String url = System.getProperty(ROOM_PROPERTY, DEFAULT_ROOM_URL);
        return url.endsWith("/") ? url : url + "/";
    }
}
