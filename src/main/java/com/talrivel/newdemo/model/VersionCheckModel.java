/*
 * Asks the demo API for version data using only the caller's three signing values, requesting on
 * io and delivering on the main thread.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The newest release of the app, delivered on the main thread.
 */
public class VersionCheckModel {

    public Observable<VersionCheckEntity> checkVersion(String signId, String sign, String timeStamp) {
        return RetrofitUtil.getDemoApi().checkVersion(signId, sign, timeStamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
