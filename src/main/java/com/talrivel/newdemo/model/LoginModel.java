/*
 * Builds login-related requests: password login, face login, account binding, face ID binding and
 * a third-party sign lookup. Each is a single call on RetrofitUtil.getDemoApi() with its arguments
 * passed through unchanged. Subscription runs on the IO scheduler and results arrive on the
 * Android main thread. No state is kept between calls.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.JudgeThirdPartySignEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel {

    public Observable<PublicEntity> logIn(String signId, String loginName,
                                          String pwd, String verifyCode,
                                          String openId,String studentCode) {
        // logIn calls the API's gotoLogin. openId and studentCode are always sent, even when
        // empty, because no argument is checked here.
        return RetrofitUtil.getDemoApi().gotoLogin(signId, loginName, pwd, verifyCode, openId, studentCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> loginWithFace(String signId, String loginName, String password, String remember) {
        return RetrofitUtil.getDemoApi().loginWithFace(signId, loginName, password, remember).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each of the eight slots must be filled, if only with null or empty strings, because no
     * shorter overload exists.
     */
    public Observable<PublicEntity> loginBinding(String signId, String phone, String weiXin, String qq, String weiBo, String sina, String email, String otherId) {
        return RetrofitUtil.getDemoApi().loginBinding(signId, phone, weiXin, qq, weiBo, sina, email, otherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> bindingFaceId(String signId, String openId, String studentId, String photo, String studentCode) {
        return RetrofitUtil.getDemoApi().bindingFaceId(signId, openId, studentId, photo,studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * siId goes in the first position. This is the only method here whose result is
     * JudgeThirdPartySignEntity.
     */
    public Observable<JudgeThirdPartySignEntity> thirdPartySign(String siId, String appKey, String timeStamp) {
        return RetrofitUtil.getDemoApi().getThirdPartySign(siId,appKey,timeStamp).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
