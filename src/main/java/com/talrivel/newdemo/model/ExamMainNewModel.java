/*
 * Wraps two exam lookups for a user. Each passes the signing values and userId to the demo API
 * method of the same name.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.ExamMajorTvEntity;
import com.talrivel.newdemo.exam.entity.MyExamCountEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The exam tab's two lookups, delivered on the main thread.
 */
public class ExamMainNewModel {

    /**
     * Returns the major text for userId.
     */
    public Observable<ExamMajorTvEntity> getMajorTv(String signId, String sign, String timeStamp, String userId) {
        return RetrofitUtil.getDemoApi().getMajorTv(signId, sign, timeStamp, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the user's exam counts.
     */
    public Observable<MyExamCountEntity> getExamData(String signId, String sign, String timeStamp, String userId) {
        return RetrofitUtil.getDemoApi().getExamData(signId, sign, timeStamp, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
