/*
 * Fetches the home tab's index data for one user, forwarding the caller's signing values, and
 * returns an Observable that requests on io and delivers on the main thread.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.StudyNewEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab's data, delivered on the main thread.
 */
public class StudyNewModel {

    public Observable<StudyNewEntity> getIndexData(String signId, String sign, String timeStamp, String userId) {
        return RetrofitUtil.getDemoApi().getIndexData(signId, sign, timeStamp, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
