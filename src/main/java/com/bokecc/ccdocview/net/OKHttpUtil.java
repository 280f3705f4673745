/*
 * Sends OKHttpOptions requests asynchronously through a single shared OkHttp client with 10-second
 * connect and read timeouts. POST parameters become a form body and GET parameters become query
 * parameters, each value turned to text with String.valueOf. Results reach the
 * OKHttpStatusListener on OkHttp's own threads rather than the main thread, so a listener must
 * switch threads before touching views.
 */
package com.bokecc.ccdocview.net;

import android.content.Context;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The document board's HTTP client: one OkHttp client, answers on its threads. */
public final class OKHttpUtil {
    private static OkHttpClient client;

    private OKHttpUtil() {
    }

    /**
     * Synchronized and null-checked so concurrent first calls still create only one client.
     */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
        }
    }

    public static void accessNetwork(Context context, OKHttpOptions options, final OKHttpStatusListener listener) {
        // Runs on every request, so callers need no separate setup step.
        init();
        Request.Builder request = new Request.Builder();
        if (options.method == OKHttpOptions.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (options.params != null) {
                for (Map.Entry<String, Object> e : options.params.entrySet()) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            request.url(options.url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, before any
            // request is queued.
            HttpUrl.Builder url = HttpUrl.get(options.url).newBuilder();
            if (options.params != null) {
                for (Map.Entry<String, Object> e : options.params.entrySet()) {
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            request.url(url.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // Connection errors and timeouts arrive here with the code -1.
                    listener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even when no listener is set; string() also closes it.
                String body = response.body() == null ? "" : response.body().string();
                if (listener == null) {
                    return;
                }
                // Codes 200 to 299 count as success; any other code passes the HTTP code and
                // reason phrase.
                if (response.isSuccessful()) {
                    listener.onSuccessed(body);
                } else {
                    listener.onFailed(response.code(), response.message());
                }
            }
        });
    }
}
