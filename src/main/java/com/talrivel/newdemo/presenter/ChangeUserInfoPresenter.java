/*
 * Sends the user's data changes and code requests and reports the results to the view. Each method
 * resets the static ParameterUtils set, adds only non-empty fields through put, signs the map and
 * reads its timestamp. It then hands the model's Observable to done for changes or to checked for
 * code checks, while code sends subscribe inline. updateUserPwd first fetches a one-time RSA key
 * and encrypts all three passwords before the change request. Errors appear as fixed messages,
 * except the IllegalStateException raised for a failed key reply, whose own message is shown.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;
import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.ChangeUserInfoContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.PublicStringEntity;
import com.talrivel.newdemo.model.ChangeUserInfoModel;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RSAUtils;

import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Changes of the user's data: profile fields, password (RSA-encrypted with a one-time key), and
 * the phone/e-mail codes and bindings. Code sends report through sendCodeNum/sendEmailCodeNum,
 * everything else through applyResult.
 */
public class ChangeUserInfoPresenter extends BasePresenter<ChangeUserInfoContract.View> implements ChangeUserInfoContract.Presenter {

    private final ChangeUserInfoModel model = new ChangeUserInfoModel();
    private final RsaModel rsaModel = new RsaModel();

    /**
     * Keeps the context passed to userId(context) in each request.
     */
    public ChangeUserInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * Leaves null or empty values out of the signed set. For example, a nickname of "" is not
     * signed, while the model call still receives it as given.
     */
    private static void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            ParameterUtils.putParams(key, value);
        }
    }

    @Override
    public void updateUserInfo(String nickName, String realName, String gender, String birthday, String userInfo, String idNumber) {
        // The loading view shows before the set is built, and done leaves it on any outcome.
        mView.showLoadingView();
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("nickname", nickName);
        put("realName", realName);
        put("gender", gender);
        put("birthday", birthday);
        put("userInfo", userInfo);
        put("idNumber", idNumber);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // Three positions of updateUserInfo are sent as null. withData is false, so a successful
        // reply only calls applyResult.
        done(model.updateUserInfo(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                userId(context), nickName, realName, gender, birthday, userInfo, null, null, null, idNumber), false);
    }

    @Override
    public void updateUserPwd(String oldPwd, String newPwd, String againPwd) {
        // All three passwords must be non-empty and the new one must match its repeat before
        // anything is sent, so these errors appear without a loading view.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(againPwd)) {
            mView.showDataError("密码不能为空");
            return;
        }
        if (!newPwd.equals(againPwd)) {
            mView.showDataError("两次输入的密码不一致");
            return;
        }
        mView.showLoadingView();
        ParameterUtils.resetParams();
        // The key request signs a set with no fields of its own.
        ParameterUtils.noParams();
        TreeMap<String, String> rsaParams = ParameterUtils.getParamsMap();
        // The key request and the change request form one chain handed to done with withData true,
        // so success calls showDataSuccess and then applyResult.
        done(rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(rsaParams), rsaParams.get(Constant.TIME_STAMP))
                .flatMap(rsa -> {
                    // A failed key reply becomes an IllegalStateException. RxJava routes it to
                    // done's error callback, which shows this message rather than the generic one.
                    if (!rsa.isSuccess()) {
                        throw new IllegalStateException(rsa.getMessage());
                    }
                    String key = rsa.getEntity().getPublicKey();
                    String rsaSign = rsa.getEntity().getSign();
                    // All three passwords use the same one-time key, and its sign is sent as
                    // rsaSign beside them.
                    String oldEnc = RSAUtils.encodePwd(oldPwd, key);
                    String newEnc = RSAUtils.encodePwd(newPwd, key);
                    String againEnc = RSAUtils.encodePwd(againPwd, key);
                    // The set is reset again because this lambda runs later, on the main thread
                    // where RsaModel delivers, and it must hold only the change request's fields.
                    ParameterUtils.resetParams();
                    ParameterUtils.putParams("userId", userId(context));
                    ParameterUtils.putParams("oldPwd", oldEnc);
                    ParameterUtils.putParams("newPwd", newEnc);
                    ParameterUtils.putParams("confirmPwd", againEnc);
                    ParameterUtils.putParams("rsaSign", rsaSign);
                    TreeMap<String, String> params = ParameterUtils.getParamsMap();
                    return model.updateUserPwd(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                            userId(context), oldEnc, newEnc, againEnc, rsaSign);
                }), true);
    }

    @Override
    public void sendMobileCode(String phone, String type) {
        // Code sends show no loading view. A request failure shows a fixed message, and a server
        // refusal shows the reply's message.
        ParameterUtils.resetParams();
        put("mobile", phone);
        put("status", type);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.sendMobileCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), phone, type)
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.sendCodeNum(entity.getMessage());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("验证码发送失败,请稍后重试")));
    }

    @Override
    public void sendEmailCode(String email, String type) {
        ParameterUtils.resetParams();
        put("email", email);
        put("status", type);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.sendEmailCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), email, type)
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.sendEmailCodeNum(entity.getMessage());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("验证码发送失败,请稍后重试")));
    }

    @Override
    public void bindingPhoneNum(String sessionId, String code, String phone) {
        // Unlike BindingPersonalPresenter, this binding checks no input and reads no status: any
        // success goes to applyResult with no argument.
        ParameterUtils.resetParams();
        put("sessionId", sessionId);
        put("code", code);
        put("mobile", phone);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        done(model.bindingPhoneNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                sessionId, code, phone), false);
    }

    @Override
    public void bindingPhoneNumNew(String phone, String code, String oldCode) {
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("mobile", phone);
        put("code", code);
        put("oldCode", oldCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        done(model.bindingPhoneNumNew(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                userId(context), phone, code, oldCode), false);
    }

    @Override
    public void bindingEmailNum(String email, String code, String oldCode) {
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("email", email);
        put("code", code);
        put("oldCode", oldCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        done(model.bindingEmailNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                userId(context), email, code, oldCode), false);
    }

    @Override
    public void checkBindingPhoneNum(String phone, String code, String type) {
        ParameterUtils.resetParams();
        put("mobile", phone);
        put("code", code);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        checked(model.checkBindingPhoneNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), phone, code));
    }

    @Override
    public void checkBindingEmailNum(String email, String code) {
        ParameterUtils.resetParams();
        put("email", email);
        put("code", code);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        checked(model.checkBindingEmailNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), email, code));
    }

    /** A change's reply: success shows it (withData: to showDataSuccess first) and calls applyResult. */
    private void done(Observable<PublicEntity> call, boolean withData) {
        addSubscription(call.subscribe(entity -> {
            mView.showContentView();
            if (entity.isSuccess()) {
                if (withData) {
                    mView.showDataSuccess(entity);
                }
                mView.applyResult();
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> {
            mView.showContentView();
            // An IllegalStateException carries the failed key reply's message from updateUserPwd.
            // Any other error, such as a network failure, gets a fixed message.
            mView.showDataError(e instanceof IllegalStateException ? e.getMessage() : "修改个人信息异常,请稍后重试");
        }));
    }

    /**
     * Code checks show no loading view, so this handler never calls showContentView; success calls
     * applyResult with no argument.
     */
    private void checked(Observable<PublicStringEntity> call) {
        addSubscription(call.subscribe(entity -> {
            if (entity.isSuccess()) {
                mView.applyResult();
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> mView.showDataError("验证失败,请稍后重试")));
    }
}
