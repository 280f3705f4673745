// Stand-in for the koo96 media SDK's MediaServer (com.koo96.sdk.MediaServer), which no registry
// serves. It resolves a play code to a URL on the back-end stand-in, <newdemo.server>media/<code>
// (the setting newdemo.server, default http://localhost:8080/), and finds downloaded files on disk.
// Answers arrive on the main thread.
package com.koo96.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class MediaServer {

    public interface OnPreparedListener {
        /** A local file is ready: its URI. */
        void onPrepared(String uri);

        /** A network stream is resolved: the URLs by kind ("96ke_low_url", "96ke_high_url", "96ke_audio_url"). */
        void onPrepared(JSONObject output);

        void onError();
    }

    /** Resolves the play {@code code} to its stream URLs. */
    public static void prepareNetworkStreamAsync(final String code, boolean live, final OnPreparedListener listener) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (code == null || code.trim().isEmpty()) {
                    listener.onError();
                    return;
                }
                String server = System.getProperty("newdemo.server", "http://localhost:8080/");
                String url = (server.endsWith("/") ? server : server + "/") + "media/" + Uri.encode(code.trim());
                JSONObject output = new JSONObject();
                try {
                    output.put("96ke_low_url", url);
                    output.put("96ke_high_url", url);
                    output.put("96ke_audio_url", url);
                } catch (JSONException e) {
                    listener.onError();
                    return;
                }
                listener.onPrepared(output);
            }
        });
    }

    /**
     * Finds the downloaded file {@code path}, stored as is or with the suffix
     * ".&lt;type&gt;.&lt;version&gt;" (2 video, 3 audio), and answers its file URI; onError if absent.
     */
    public static void prepareLocalFileAsync(final String path, final int type, final int version,
                                             final OnPreparedListener listener) {
        main().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (!file.isFile()) {
                    file = new File(path + "." + type + "." + version);
                }
                if (file.isFile()) {
                    listener.onPrepared(Uri.fromFile(file).toString());
                } else {
                    listener.onError();
                }
            }
        });
    }

    /** The URL a player opens for a resolved stream URL: the stream is served unencrypted, so itself. */
    public static String preparePlay(String url) {
        return url;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
