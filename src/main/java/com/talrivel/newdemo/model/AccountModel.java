/*
 * Wraps four account requests of the demo API. Each method passes its arguments, in order, to the
 * method of the same name on RetrofitUtil.getDemoApi() and returns that Observable with its
 * threads set. No state is kept between calls. The request is made only when the caller
 * subscribes.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The account calls of the screens added to the first commit: first login password, forgotten
 * password, the subjects to learn. Like the other models: io scheduler, result on the main thread.
 */
public class AccountModel {

    /**
     * Sets the user's password for the session named by sessionId. userPassword and rsaSign are
     * passed on exactly as given.
     */
    public Observable<PublicEntity> perfectPwd(String privateKey, String sign, String timestamps, String sessionId,
                                               String userPassword, String rsaSign) {
        return RetrofitUtil.getDemoApi().perfectPwd(privateKey, sign, timestamps, sessionId, userPassword, rsaSign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resets the password of the account behind mobile, using the code the user entered.
     */
    public Observable<PublicEntity> forgetPwd(String privateKey, String sign, String timestamps, String mobile,
                                              String code, String userPassword, String rsaSign) {
        return RetrofitUtil.getDemoApi().forgetPwd(privateKey, sign, timestamps, mobile, code, userPassword, rsaSign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs no session: only the three signing values are sent.
     */
    public Observable<VocationNewEntity> getChooseLessonList(String privateKey, String sign, String timestamps) {
        return RetrofitUtil.getDemoApi().getChooseLessonList(privateKey, sign, timestamps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the user's chosen subjects. subjectIds is a single string that is sent exactly as
     * built by the caller.
     */
    public Observable<PublicEntity> saveChooseLesson(String privateKey, String sign, String timestamps, String sessionId,
                                                     String subjectIds) {
        return RetrofitUtil.getDemoApi().saveChooseLesson(privateKey, sign, timestamps, sessionId, subjectIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
