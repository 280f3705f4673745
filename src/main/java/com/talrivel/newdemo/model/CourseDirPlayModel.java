/*
 * Wraps three playback requests. Each passes its arguments in order to the demo API method of the
 * same name and returns that Observable with its threads set; nothing is held between calls.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A course's catalog, the play check of an item and its play code. Each runs on the io scheduler
 * and delivers on the main thread.
 */
public class CourseDirPlayModel {

    /**
     * The catalog of courseId; buyCourseId and userId are sent with it.
     */
    public Observable<CourseDetailEntity.DirectoryEntity> getCourseDirectory(String signId, String sign, String timeStamp,
                                                                             String courseId, String buyCourseId, String userId) {
        return RetrofitUtil.getDemoApi().getCourseDirectory(signId, sign, timeStamp, courseId, buyCourseId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks whether the item catalogId of the course may be played. prevCatalogId is sent along
     * with it.
     */
    public Observable<PlayInfoEntity> checkPlay(String signId, String sign, String timeStamp, String buyCourseId,
                                                String catalogId, String courseId, String prevCatalogId, String userId) {
        return RetrofitUtil.getDemoApi().checkPlay(signId, sign, timeStamp, buyCourseId, catalogId, courseId, prevCatalogId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches a play code for the given playSign and user; playSign is passed on exactly as given.
     */
    public Observable<PlayCodeInfoEntity> getVideoPlayCode(String signId, String sign, String timeStamp, String playSign, String userId) {
        return RetrofitUtil.getDemoApi().getVideoPlayCode(signId, sign, timeStamp, playSign, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
