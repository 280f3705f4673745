package com.talrivel.newdemo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.koo96.sdk.DownloadManager;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bound download service: it keeps the downloads it runs (koo96 DownloadManager) with their
 * state and saves them to the OwnDownloadInfo table on {@link #callSaveDownload()}. Status values:
 * 6 running, 8 paused or failed, 2 finished.
 */
public class DownloadService extends Service {

    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_RUNNING = 6;
    public static final int STATUS_STOPPED = 8;

    private final Map<Long, OwnDownloadInfo> downloads = new LinkedHashMap<>();

    public class DownloadServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadServiceBinder();
    }

    /** Saves the state of every download this service knows to the database. */
    public synchronized void callSaveDownload() {
        if (!downloads.isEmpty()) {
            GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().insertOrReplaceInTx(new ArrayList<>(downloads.values()));
        }
    }

    /** Starts again the download saved under downloadId from its URL. */
    public synchronized void callGoOnDownload(long downloadId, String url, boolean isVideo) {
        final OwnDownloadInfo info = new OwnDownloadInfo(downloadId, downloadId, url, isVideo, STATUS_RUNNING);
        downloads.put(downloadId, info);
        String name = url.substring(url.lastIndexOf('/') + 1);
        DownloadManager.download(url, name, new DownloadManager.OnDownloadListener() {
            @Override
            public void onProgress(long id, long done, long total) {
            }

            @Override
            public void onComplete(long id, File file) {
                setStatus(info, STATUS_FINISHED);
            }

            @Override
            public void onError(long id, Exception e) {
                Log.e("DownloadService", "download " + url + " failed: " + e);
                setStatus(info, STATUS_STOPPED);
            }
        });
    }

    private synchronized void setStatus(OwnDownloadInfo info, int status) {
        info.setStatus(status);
    }
}
