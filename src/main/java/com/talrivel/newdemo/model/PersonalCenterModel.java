/*
 * Three profile requests, each passed straight to the demo API, with the call on the io scheduler
 * and the reply on the main thread. The avatar image goes up as multipart parts with no key, sign
 * or timestamp. updateUserAvatar and getPersonalData forward the signing values their callers
 * supply.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * Avatar upload and change, and the user's profile. Each runs on the io scheduler and delivers on
 * the main thread.
 */
public class PersonalCenterModel {

    /**
     * The parts list is handed to the API as given; building the MultipartBody parts is the
     * caller's job.
     */
    public Observable<ImgEntity> updateImg(List<MultipartBody.Part> parts) {
        return RetrofitUtil.getDemoApi().updateImg(parts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> updateUserAvatar(String signId, String sign, String timeStamp, String userId, String avatar) {
        return RetrofitUtil.getDemoApi().updateUserAvatar(signId, sign, timeStamp, userId, avatar).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> getPersonalData(String signId, String sign, String timeStamp, String userId) {
        return RetrofitUtil.getDemoApi().getPersonalData(signId, sign, timeStamp, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
