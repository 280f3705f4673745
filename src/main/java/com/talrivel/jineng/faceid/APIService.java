/*
 * Singleton client for a face-recognition cloud over OkHttp. init builds the HTTP client and a
 * main-thread Handler, and initAccessTokenWithAkSk fetches and keeps a token. identify and reg
 * base64-encode a picture file and post it as a form. Every request goes through post, which
 * parses the body off the main thread with a Parser, then posts onResult or onError to the
 * Handler. The token is shared state: url adds it to every non-oauth request, so identify or reg
 * sent before any token has arrived carry an empty one.
 */
package com.talrivel.jineng.faceid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.AccessToken;
import com.talrivel.jineng.faceid.model.RegResult;
import com.talrivel.jineng.faceid.utils.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The face cloud's HTTP API (address: {@link Config#faceUrl()}): fetches the access token, searches
 * the group for a face (identify) and stores a face under a user id (register). Every answer is
 * handed to the listener on the main thread.
 */
public class APIService {

    /**
     * Created on first use under the class lock in getInstance.
     */
    private static APIService instance;

    private OkHttpClient client;
    private Handler handler;
    private String groupId;
    /**
     * Volatile because the token parser writes it on an OkHttp callback thread, while url reads it
     * on whatever thread calls identify or reg.
     */
    private volatile String accessToken;

    private APIService() {
    }

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    /** Sets up the HTTP client; called once at start-up, before any other call. */
    public void init(Context context) {
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
    }

    /** The group that identify searches and register stores into. */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** Fetches the access token with the cloud credentials {@code ak}/{@code sk} and keeps it. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        FormBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", ak)
                .add("client_secret", sk)
                .build();
        post(url("oauth/token"), body, listener, new Parser<AccessToken>() {
            @Override
            public AccessToken parse(String json) throws JSONException, FaceError {
                JSONObject obj = new JSONObject(json);
                String token = obj.optString("access_token", "");
                if (token.isEmpty()) {
                    // A missing error_code falls back to JSON_PARSE_ERROR. The message tries
                    // error_description, then error, then the text "no access_token".
                    throw new FaceError(obj.optInt("error_code", FaceError.JSON_PARSE_ERROR),
                            obj.optString("error_description", obj.optString("error", "no access_token")));
                }
                // Stored during parsing, before the result is posted, so the token is already in
                // place when the listener's onResult runs.
                accessToken = token;
                return new AccessToken(token, obj.optLong("expires_in"));
            }
        });
    }

    /** Searches the group for the face in the picture {@code file}; the answer lists the matches. */
    public void identify(OnResultListener<RegResult> listener, File file) {
        String image = base64(file, listener);
        // base64 has already queued onError for an unreadable file, so nothing is sent.
        if (image == null) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("image", image)
                .add("image_type", "BASE64")
                .add("group_id_list", groupId == null ? "" : groupId)
                .build();
        post(url("identify"), body, listener, REG_RESULT);
    }

    /** Stores the face in the picture {@code file} in the group under {@code uid}, with the user's name. */
    public void reg(OnResultListener<RegResult> listener, File file, String uid, String username) {
        String image = base64(file, listener);
        if (image == null) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("image", image)
                .add("image_type", "BASE64")
                .add("group_id", groupId == null ? "" : groupId)
                .add("user_id", uid)
                .add("user_info", username)
                .build();
        post(url("register"), body, listener, REG_RESULT);
    }

    private interface Parser<T> {
        T parse(String json) throws JSONException, FaceError;
    }

    /** identify and register answer {@code error_code} 0 on success, else the code and {@code error_msg}. */
    private static final Parser<RegResult> REG_RESULT = new Parser<RegResult>() {
        @Override
        public RegResult parse(String json) throws JSONException, FaceError {
            JSONObject obj = new JSONObject(json);
            // An answer without error_code counts as success (0), and RegResult receives the whole
            // raw answer text.
            int code = obj.optInt("error_code", 0);
            if (code != 0) {
                throw new FaceError(code, obj.optString("error_msg"));
            }
            return new RegResult(json);
        }
    };

    private HttpUrl url(String path) {
        HttpUrl.Builder url = HttpUrl.get(Config.faceUrl()).newBuilder().addPathSegments(path);
        // The oauth token request is the only path sent without the token. E.g. url("identify")
        // appends identify to Config.faceUrl() and adds access_token with the stored token.
        // addPathSegments splits "oauth/token" into two segments.
        if (!path.startsWith("oauth/")) {
            url.addQueryParameter("access_token", accessToken == null ? "" : accessToken);
        }
        return url.build();
    }

    private <T> String base64(File file, OnResultListener<T> listener) {
        try {
            // The whole file is read into memory before encoding.
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            deliverError(listener, new FaceError(FaceError.FILE_READ_ERROR, "cannot read " + file, e));
            return null;
        }
    }

    private <T> void post(HttpUrl url, FormBody body, final OnResultListener<T> listener, final Parser<T> parser) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new FaceError(FaceError.NETWORK_REQUEST_ERROR, e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                // try-with-resources closes the response whether parsing succeeds or throws.
                try (Response r = response) {
                    result = parser.parse(r.body().string());
                } catch (FaceError e) {
                    deliverError(listener, e);
                    return;
                } catch (JSONException e) {
                    deliverError(listener, new FaceError(FaceError.JSON_PARSE_ERROR, e.getMessage(), e));
                    return;
                } catch (IOException e) {
                    deliverError(listener, new FaceError(FaceError.NETWORK_REQUEST_ERROR, e.toString(), e));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    private <T> void deliverError(final OnResultListener<T> listener, final FaceError error) {
        // Even a file-read error found synchronously inside identify or reg goes through the
        // Handler to the main thread; the listener is never called directly from those methods.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
