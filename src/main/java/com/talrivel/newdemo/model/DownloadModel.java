package com.talrivel.newdemo.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;
import com.talrivel.newdemo.course96k.download.greendao.OwnDownloadInfoDao;
import com.talrivel.newdemo.course96k.video.Const96k;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads as the screens see them: the lessons chosen for download (kept by URL in the
 * preferences file "download_lessons") joined with their rows in the OwnDownloadInfo table, whose
 * status says whether the file is complete.
 */
public class DownloadModel {
    private static final String PREFS = "download_lessons";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return DemoApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static OwnDownloadInfoDao dao() {
        return GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
    }

    /** Records the lesson a download fetches (under its URL). */
    public static void saveLesson(DownloadedEntity lesson) {
        prefs().edit().putString(lesson.getUrl(), GSON.toJson(lesson)).apply();
    }

    /** The lesson downloaded from url, or null. */
    public static DownloadedEntity getLesson(String url) {
        String json = prefs().getString(url, null);
        return json == null ? null : GSON.fromJson(json, DownloadedEntity.class);
    }

    /** The file a lesson is stored in: its play code with the koo96 suffix of its kind. */
    public static String fileName(DownloadedEntity lesson) {
        return lesson.getVideoCode() + (lesson.isVideo() ? Const96k.VIDEO_SUFFIX : Const96k.AUDIO_SUFFIX);
    }

    /** The row of the download from url, or null. */
    public static OwnDownloadInfo findInfo(String url) {
        List<OwnDownloadInfo> rows = dao().queryBuilder().where(OwnDownloadInfoDao.Properties.Url.eq(url)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Integer> statuses() {
        Map<String, Integer> status = new HashMap<>();
        for (OwnDownloadInfo info : dao().loadAll()) {
            status.put(info.getUrl(), info.getStatus());
        }
        return status;
    }

    /** Lessons recorded for download (in no fixed order) with the given finished state. */
    private static List<DownloadedEntity> lessons(boolean finished) {
        Map<String, Integer> status = statuses();
        List<DownloadedEntity> found = new ArrayList<>();
        for (Object json : prefs().getAll().values()) {
            DownloadedEntity lesson = GSON.fromJson((String) json, DownloadedEntity.class);
            Integer s = status.get(lesson.getUrl());
            if (s == null) {
                continue;
            }
            if ((s == DownloadService.STATUS_FINISHED) == finished) {
                found.add(lesson);
            }
        }
        return found;
    }

    /** The number of downloads not yet complete (running, paused or failed). */
    public static int getDownloadingNum() {
        return getDownloadingLessons().size();
    }

    public static List<DownloadedEntity> getDownloadingLessons() {
        return lessons(false);
    }

    /** One entry per course that has complete downloads, keyed by the course id. */
    public static Map<String, DownloadedEntity> getDownloadedData() {
        Map<String, DownloadedEntity> courses = new LinkedHashMap<>();
        for (DownloadedEntity lesson : lessons(true)) {
            if (!courses.containsKey(lesson.getCourseId())) {
                courses.put(lesson.getCourseId(), lesson);
            }
        }
        return courses;
    }

    /** The complete downloads of one course. */
    public static List<DownloadedEntity> getDownloadedLessons(String courseId) {
        List<DownloadedEntity> found = new ArrayList<>();
        for (DownloadedEntity lesson : lessons(true)) {
            if (lesson.getCourseId().equals(courseId)) {
                found.add(lesson);
            }
        }
        return found;
    }

    /** Removes a downloaded lesson: its file, its table row and its record. */
    public static void deleteLesson(DownloadedEntity lesson) {
        new File(Const96k.DOWNLOAD_PATH, fileName(lesson)).delete();
        OwnDownloadInfo info = findInfo(lesson.getUrl());
        if (info != null) {
            dao().delete(info);
        }
        prefs().edit().remove(lesson.getUrl()).apply();
    }
}
