/*
 * Uploads one file as a multipart form POST, in field "file" under the file's name, through one
 * OkHttpClient that is built on first use. updateFile is updateFileWithProgress without a progress
 * listener. When a ProgressListener is given, the file part is wrapped so that each write to the
 * network sink reports the running byte count. The call is enqueued, so both listeners are called
 * later on OkHttp's worker threads, not on the caller's thread.
 */
package com.bokecc.sskt.base.OkhttpNet;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** File uploads (multipart POST, form field "file") with status and progress callbacks. */
public final class OKHttpUtil {
    /**
     * Shared by all uploads and written only inside the synchronized init.
     */
    private static OkHttpClient client;

    private OKHttpUtil() {
    }

    /**
     * Only the first call builds the client (15 s connect timeout, 60 s read and write timeouts);
     * later calls keep the existing one.
     */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Calls init first, so uploads work even if init was never called.
     */
    private static synchronized OkHttpClient client() {
        init();
        return client;
    }

    public static void updateFile(Context context, String url, File file, Map<String, String> headers,
                                  OKHttpStatusListener listener) {
        updateFileWithProgress(context, url, file, headers, listener, null);
    }

    public static void updateFileWithProgress(Context context, String url, File file, Map<String, String> headers,
                                              final OKHttpStatusListener listener, final ProgressListener progressListener) {
        // Sent as generic binary; its length comes from the file when the body is written.
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), progressListener == null ? fileBody : new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return fileBody.contentType();
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return fileBody.contentLength();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // The total is the file length, so done reaches total once the whole file
                        // has passed.
                        final long total = contentLength();
                        progressListener.onProgressStart(total);
                        // Counts bytes after they have gone on to the wrapped sink; e.g. writes of
                        // 8192, 8192 and 3616 bytes on a 20000-byte file report 8192, 16384 and
                        // then 20000 out of 20000.
                        Sink counting = new ForwardingSink(sink) {
                            long done;

                            @Override
                            public void write(Buffer source, long byteCount) throws IOException {
                                super.write(source, byteCount);
                                done += byteCount;
                                progressListener.onProgressChanged(done, total);
                            }
                        };
                        BufferedSink buffered = Okio.buffer(counting);
                        fileBody.writeTo(buffered);
                        // Flush pushes the last buffered bytes through the counter before
                        // onProgressFinish; without it the final progress call could be lost or
                        // come after finish.
                        buffered.flush();
                        progressListener.onProgressFinish();
                    }
                })
                .build();
        Request.Builder request = new Request.Builder().url(url).post(body);
        // Null headers are allowed; addHeader keeps repeated names instead of replacing them.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // Transport failures use code -1; the message can be null.
                    listener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the listener check, so it is consumed and closed in
                // every case; a missing body gives "".
                String text = response.body() == null ? "" : response.body().string();
                if (listener == null) {
                    return;
                }
                // Only 2xx statuses count as success; any other status passes the server's code
                // and body text to onFailed.
                if (response.isSuccessful()) {
                    listener.onSuccessed(text);
                } else {
                    listener.onFailed(response.code(), text);
                }
            }
        });
    }
}
