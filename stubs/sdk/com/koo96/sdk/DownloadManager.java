// Stand-in for the koo96 media SDK's DownloadManager (com.koo96.sdk.DownloadManager), which no
// registry serves. init makes the download directory; download fetches a URL over HTTP into a file
// in it, reporting progress. Answers arrive on the main thread.
package com.koo96.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    public interface OnDownloaderInitCompleteListener {
        void onComplete();

        void onError(Exception e);
    }

    public interface OnDownloadListener {
        /** {@code total} is -1 when the server does not say the length. */
        void onProgress(long downloadId, long done, long total);

        void onComplete(long downloadId, File file);

        void onError(long downloadId, Exception e);
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static volatile OkHttpClient client;
    private static volatile File directory;

    /** Makes {@code path} the download directory, creating it if needed. */
    public static void init(String path, final OnDownloaderInitCompleteListener listener) {
        final File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            directory = dir;
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        } else {
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new IOException("cannot create the download directory " + dir));
                }
            });
        }
    }

    /**
     * Downloads {@code url} into {@code fileName} in the download directory (the file appears only
     * once complete) and answers the download's id.
     */
    public static long download(String url, String fileName, final OnDownloadListener listener) {
        final long id = NEXT_ID.getAndIncrement();
        if (directory == null) {
            error(listener, id, new IllegalStateException("DownloadManager.init was not called"));
            return id;
        }
        final File target = new File(directory, fileName);
        final File part = new File(directory, fileName + ".part");
        if (client == null) {
            client = new OkHttpClient();
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(listener, id, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + r.request().url());
                    }
                    final long total = r.body().contentLength();
                    long done = 0;
                    long reported = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (done - reported >= 64 * 1024) {
                                reported = done;
                                progress(listener, id, done, total);
                            }
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move the download to " + target);
                    }
                    if (done != reported) {
                        progress(listener, id, done, total);
                    }
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(id, target);
                        }
                    });
                } catch (IOException e) {
                    part.delete();
                    error(listener, id, e);
                }
            }
        });
        return id;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void progress(final OnDownloadListener listener, final long id, final long done, final long total) {
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(id, done, total);
            }
        });
    }

    private static void error(final OnDownloadListener listener, final long id, final Exception e) {
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(id, e);
            }
        });
    }
}
