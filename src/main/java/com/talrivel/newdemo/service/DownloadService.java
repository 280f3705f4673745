package com.talrivel.newdemo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.koo96.sdk.DownloadManager;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.Message.Cons;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The bound download service: it runs the downloads (koo96 DownloadManager, into
 * Const96k.DOWNLOAD_PATH), keeps their state in the OwnDownloadInfo table (saved on each change and
 * on {@link #callSaveDownload()}) and posts each change as a sticky DownloadMessage. Status values:
 * 6 running, 8 paused or failed, 2 finished.
 */
public class DownloadService extends Service {

    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_RUNNING = 6;
    public static final int STATUS_STOPPED = 8;

    private final Map<String, OwnDownloadInfo> downloads = new LinkedHashMap<>();
    private final Map<String, Integer> progress = new HashMap<>();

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

    /**
     * Starts the download of a lesson chosen on the download screen: records the lesson and its
     * row, then fetches its URL into the file DownloadModel names. A lesson already complete is
     * only announced again.
     */
    public synchronized void startDownload(DownloadedEntity lesson) {
        DownloadModel.saveLesson(lesson);
        OwnDownloadInfo info = DownloadModel.findInfo(lesson.getUrl());
        if (info != null && info.getStatus() == STATUS_FINISHED) {
            EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_FINISH, lesson.getUrl(), 100));
            return;
        }
        if (info == null) {
            info = new OwnDownloadInfo(null, 0, lesson.getUrl(), lesson.isVideo(), STATUS_RUNNING);
        }
        run(info, DownloadModel.fileName(lesson));
    }

    /** Starts again the download saved under downloadId from its URL. */
    public synchronized void callGoOnDownload(long downloadId, String url, boolean isVideo) {
        OwnDownloadInfo info = DownloadModel.findInfo(url);
        if (info == null) {
            info = new OwnDownloadInfo(null, downloadId, url, isVideo, STATUS_RUNNING);
        }
        DownloadedEntity lesson = DownloadModel.getLesson(url);
        String name = lesson != null ? DownloadModel.fileName(lesson) : url.substring(url.lastIndexOf('/') + 1);
        run(info, name);
    }

    /** The percentage of the download from url that has arrived (0 if unknown). */
    public synchronized int getProgress(String url) {
        Integer p = progress.get(url);
        return p == null ? 0 : p;
    }

    private void run(final OwnDownloadInfo info, String name) {
        final String url = info.getUrl();
        info.setStatus(STATUS_RUNNING);
        downloads.put(url, info);
        progress.put(url, 0);
        long id = DownloadManager.download(url, name, new DownloadManager.OnDownloadListener() {
            @Override
            public void onProgress(long id, long done, long total) {
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                synchronized (DownloadService.this) {
                    progress.put(url, percent);
                }
                EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_PROGRESS, url, percent));
            }

            @Override
            public void onComplete(long id, File file) {
                synchronized (DownloadService.this) {
                    progress.put(url, 100);
                }
                setStatus(info, STATUS_FINISHED);
                EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_FINISH, url, 100));
            }

            @Override
            public void onError(long id, Exception e) {
                Log.e("DownloadService", "download " + url + " failed: " + e);
                setStatus(info, STATUS_STOPPED);
                EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_ERROR, url, getProgress(url)));
            }
        });
        info.setDownloadId(id);
        save(info);
        EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_START, url, 0));
    }

    private void save(OwnDownloadInfo info) {
        GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().insertOrReplace(info);
    }

    private synchronized void setStatus(OwnDownloadInfo info, int status) {
        info.setStatus(status);
        save(info);
    }
}
