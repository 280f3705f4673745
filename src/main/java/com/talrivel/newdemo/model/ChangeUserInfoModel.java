/*
 * Builds the account-change requests: mobile and email codes, profile updates, phone and email
 * rebinding, binding checks and password changes. Every method forwards its string arguments
 * unchanged, and in the order received, to one call on RetrofitUtil.getDemoApi(). Every method
 * except sendEmailCode calls the API method of its own name. Each method returns that Observable
 * with subscription moved to the RxJava IO scheduler and delivery moved to the Android main
 * thread. The class keeps no fields, so calls are independent and may be made in any order.
 */
package com.talrivel.newdemo.model;

import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.PublicStringEntity;
import com.talrivel.newdemo.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeUserInfoModel {

    public Observable<PublicEntity> sendMobileCode(String signId, String phone, String sendType, String timeStamp, String sign) {
        // subscribeOn(Schedulers.io()) takes the subscription work off the caller's thread.
        // observeOn(AndroidSchedulers.mainThread()) delivers onNext, onError and onComplete on the
        // main thread, so subscribers may update views. The same pair ends every method in these
        // model classes.
        return RetrofitUtil.getDemoApi().sendMobileCode(signId, phone, sendType, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All thirteen parameters are Strings passed by position, so swapping two at a call site still
     * compiles. Their order must stay in step with the API declaration. Nothing is checked here,
     * so null or empty values reach the API as given.
     */
    public Observable<PublicEntity> updateUserInfo(String signId, String userId, String verifyCode, String name, String birthday, String sex, String companyId, String workerId, String educationId, String interest,String gwId,String zyId,String photoPath) {
        return RetrofitUtil.getDemoApi().updateUserInfo(signId, userId, verifyCode, name, birthday, sex, companyId, workerId, educationId, interest,gwId,zyId,photoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> bindingPhoneNum(String signId, String userId, String oldVerifyCode, String oldPhone, String newVerifyCode, String newPhone) {
        return RetrofitUtil.getDemoApi().bindingPhoneNum(signId, userId, oldVerifyCode, oldPhone, newVerifyCode, newPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This takes the same six values as bindingPhoneNum plus studentCode, but it calls a separate
     * API method. The two methods cannot be swapped for each other.
     */
    public Observable<PublicEntity> bindingPhoneNumNew(String signId, String userId, String oldVerifyCode, String oldPhone, String newVerifyCode, String newPhone, String studentCode) {
        return RetrofitUtil.getDemoApi().bindingPhoneNumNew(signId, userId, oldVerifyCode, oldPhone,
                newVerifyCode,
                newPhone, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicEntity> bindingEmailNum(String signId, String userId, String oldVerifyCode, String oldEmail,
                                                    String newVerifyCode, String newEmail, String studentCode) {
        return RetrofitUtil.getDemoApi().bindingEmailNum(signId, userId, oldVerifyCode, oldEmail,
                newVerifyCode, newEmail, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three check methods share one parameter list (signId, userId, phone, email, studentCode)
     * and differ only in the API call they make. They return PublicStringEntity, not PublicEntity.
     */
    public Observable<PublicStringEntity> checkBindingPhoneNum(String signId, String userId, String phone, String email, String studentCode) {
        return RetrofitUtil.getDemoApi().checkBindingPhoneNum(signId, userId, phone, email, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicStringEntity> checkBindingPhoneNumUser(String signId, String userId, String phone, String email, String studentCode) {
        return RetrofitUtil.getDemoApi().checkBindingPhoneNumUser(signId, userId, phone, email, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublicStringEntity> checkBindingEmailNum(String signId, String userId, String phone, String email, String studentCode) {
        return RetrofitUtil.getDemoApi().checkBindingEmailNum(signId, userId, phone, email, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     */
    public Observable<PublicEntity> updateUserPwd(String signId, String userId, String oldPwd, String newPwd, String confirmNewwPwd, String timeStamp, String sign, String studentCode) {
        // confirmNewwPwd is forwarded as given and is never compared with newPwd in this class.
        return RetrofitUtil.getDemoApi().updateUserPwd(signId, userId, oldPwd, newPwd, confirmNewwPwd, timeStamp, sign, studentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送邮箱验证码
     */
    public Observable<PublicEntity> sendEmailCode(String signId, String email, String sendType, String timeStamp,
                                                  String sign) {
        // The five values go to the API's checkBinding in the same order they arrive; no API
        // method named sendEmailCode is called.
        return RetrofitUtil.getDemoApi().checkBinding(signId, email, sendType, timeStamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
