/*
 * Fetches an update package over HTTP on a background thread. It streams the body into a ".part"
 * file beside the target and renames it into place only once the whole body has arrived. Each
 * start request ends with stopSelf for its own startId, whether the extra is missing, the download
 * succeeds or it fails.
 */
package com.talrivel.newdemo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app package named by the extra "downloadUrl" into the app's external files
 * folder ({@link #APK_NAME}), then stops itself.
 */
public class UpdateService extends Service {

    public static final String APK_NAME = "newdemo-update.apk";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent is checked for null before reading the extra, so a missing intent or a
        // missing or empty URL ends this start at once.
        final String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (url == null || url.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File target = new File(getExternalFilesDir(null), APK_NAME);
        // OkHttp's execute() blocks, so the request and the file copy run on their own thread
        // rather than on the main thread.
        new Thread(() -> {
            // Writing to a sibling ".part" file means the APK_NAME file is only ever produced
            // whole, by the rename.
            File part = new File(target.getPath() + ".part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // renameTo returns false instead of throwing, so the failure is turned into an
                // exception to reach the clean-up below.
                if (!part.renameTo(target)) {
                    throw new java.io.IOException("cannot move " + part + " to " + target);
                }
                Log.i("UpdateService", "downloaded " + target);
            } catch (Exception e) {
                // Any failure, whether an HTTP status, an I/O error or a failed rename, removes
                // the partial file.
                part.delete();
                Log.e("UpdateService", "download failed: " + e);
            } finally {
                // stopSelf(startId) stops the service only if no later start request has arrived,
                // so an overlapping download keeps it alive.
                stopSelf(startId);
            }
        }, "UpdateService").start();
        return START_NOT_STICKY;
    }
}
