/*
 * Builds POST calls against a fixed base URL. The Builder sets the timeouts and normalises the
 * base. createCall resolves each path against that base and encodes the parameters as a form body,
 * giving an EasyCall ready to enqueue or execute.
 */
package com.bokecc.sskt.base.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** An OkHttp client on one base URL; each call POSTs its options' parameters as a form. */
public class EasyOKHttp {
    private final String baseUrl;
    private final OkHttpClient client;

    private EasyOKHttp(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public EasyOKHttp withTimeouts(long connectMs, long readMs) {
        // newBuilder keeps the existing client's settings and shared resources and changes only
        // the connect and read timeouts; the write timeout stays as built.
        return new EasyOKHttp(baseUrl, client.newBuilder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS).build());
    }

    public EasyCall createCall(String path, EasyOptions options) {
        // A relative path extends the base: with a base ending in api/, the path login gives
        // api/login under the same host, while /login replaces the whole path.
        HttpUrl url = HttpUrl.get(baseUrl).resolve(path);
        if (url == null) {
            throw new IllegalArgumentException("bad path " + path);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (options != null) {
            for (Map.Entry<String, Object> entry : options.getParams().entrySet()) {
                // Null values are skipped and the others are sent through String.valueOf, so 5
                // becomes "5".
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        return new EasyCall(client.newCall(request));
    }

    public static class Builder {
        private String baseUrl;
        private long connectTimeoutMs = 10000;
        private long readTimeoutMs = 10000;

        public Builder baseUrl(String baseUrl) {
            // The trailing slash makes relative paths resolve under the last segment; without it,
            // a base ending in api and the path login would lose the api segment.
            this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            return this;
        }

        public Builder connectTimeout(long ms) {
            this.connectTimeoutMs = ms;
            return this;
        }

        public Builder readTimeout(long ms) {
            this.readTimeoutMs = ms;
            return this;
        }

        public EasyOKHttp build() {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            return new EasyOKHttp(baseUrl, client);
        }
    }
}
