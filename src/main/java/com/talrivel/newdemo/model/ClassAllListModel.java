/*
 * Wraps two class requests. Each method passes its arguments unchanged to the demo API method of
 * the same name, and nothing is held between calls.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Class search and joining a class. Each runs on the io scheduler and delivers on the main thread.
 */
public class ClassAllListModel {

    /**
     * className narrows the search, and currentPage selects the page of results.
     */
    public Observable<ClassAllEntity> getClassAllList(String signId, String sign, String timeStamp, String className, int currentPage) {
        return RetrofitUtil.getDemoApi().getClassAllList(signId, sign, timeStamp, className, currentPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the user named by userId to the class named by classId.
     */
    public Observable<AddClassEntity> addClass(String signId, String sign, String timeStamp, String userId, String classId) {
        return RetrofitUtil.getDemoApi().addClass(signId, sign, timeStamp, userId, classId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
