/*
 * Supplies two registration requests: account creation and a mobile code request. Both forward
 * their strings unchanged to RetrofitUtil.getDemoApi(), subscribe on the IO scheduler and deliver
 * on the Android main thread.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterAccountModel {
    /**
     * All thirteen values are passed in declaration order. The parameter spelled geneder fills its
     * slot by position only, so renaming it changes nothing, but reordering it would.
     */
    public Observable<PublicEntity> registerAccount(String signId, String verifyCode,
                                                    String username, String account, String password,
                                                    String company, String geneder, String departmentName,
                                                    String position, String companyId, String staffId,
                                                    String birthday, String studentCode) {
        return RetrofitUtil.getDemoApi().registerAccount(signId, verifyCode, username, account,
                password, company, geneder, departmentName, position, companyId, staffId,
                birthday, studentCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This makes the same call as ChangeUserInfoModel.sendMobileCode, the API's sendMobileCode
     * with five arguments in the same order. Here the phone parameter is named mobile.
     */
    public Observable<PublicEntity> sendMobileCode(String signId, String mobile, String sendType,
                                                   String timeStamp, String sign) {
        return RetrofitUtil.getDemoApi().sendMobileCode(signId, mobile, sendType,
                timeStamp, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
