package com.talrivel.jineng.faceid.model;

/**
 * The face cloud's access token, sent with every identify and register call.
 */
public class AccessToken {
    private final String accessToken;
    private final long expiresIn;

    public AccessToken(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Seconds the token stays valid, as the cloud answered. */
    public long getExpiresIn() {
        return expiresIn;
    }
}
