package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The subject / vocation classification. Runs on the io scheduler and delivers on the main thread.
 */
public class CLClassificationFragmentModel {

    public Observable<VocationNewEntity> getVocationData(String signId, String sign, String timeStamp) {
        return RetrofitUtil.getDemoApi().getVocationData(signId, sign, timeStamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
