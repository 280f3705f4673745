/*
 * Wraps one OkHttp Call and turns its Response into an EasyResponse whose body is already read and
 * closed. enqueue and execute both go through toEasyResponse, so async and sync callers get the
 * same code, url and body string.
 */
package com.bokecc.sskt.base.net;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One OkHttp request; enqueue hands the answer (body read in full) to an EasyCallback. */
public class EasyCall {
    private final Call call;

    public EasyCall(Call call) {
        this.call = call;
    }

    public EasyCall enqueue(final EasyCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) {
                    callback.onFailure(EasyCall.this, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                EasyResponse easyResponse;
                try {
                    // A failure to read the body is routed to onFailure, so the callback gets a
                    // single outcome and never a half-read response. HTTP error codes still arrive
                    // through onResponse.
                    easyResponse = toEasyResponse(response);
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                if (callback != null) {
                    callback.onResponse(EasyCall.this, easyResponse);
                }
            }
        });
        return this;
    }

    public EasyResponse execute() throws IOException {
        return toEasyResponse(call.execute());
    }

    private static EasyResponse toEasyResponse(Response response) throws IOException {
        // Try-with-resources closes the body after reading; a missing body becomes an empty
        // string.
        try (ResponseBody body = response.body()) {
            return new EasyResponse(response.code(), response.request().url().toString(),
                    body == null ? "" : body.string());
        }
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public void cancel() {
        call.cancel();
    }
}
