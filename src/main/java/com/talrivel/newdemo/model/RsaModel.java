package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a one-time RSA public key and its key id (sign) for encrypting a password. Runs on the
 * io scheduler and delivers on the main thread.
 */
public class RsaModel {

    public Observable<RsaEntity> getRsaSgin(String signId, String sign, String timeStamp) {
        return RetrofitUtil.getDemoApi().getRsaSgin(signId, sign, timeStamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
