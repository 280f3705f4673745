/*
 * Drives the binding screen: it sends phone or e-mail codes, binds a first phone to a session,
 * changes the phone or e-mail, checks a code for the current one, and sets a login password. Every
 * request follows the same steps. It resets the static ParameterUtils set, puts the request's
 * fields, takes the map, signs it and reads its timestamp, then calls a model and registers the
 * subscription with addSubscription. Replies go to the view, and request errors go through failed.
 * perfectPwd chains two requests: it fetches a one-time RSA key and encrypts the password with it
 * before the second call.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;
import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.BindingPersonalContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.PublicStringEntity;
import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.model.AccountModel;
import com.talrivel.newdemo.model.ChangeUserInfoModel;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RSAUtils;

import java.util.TreeMap;

/**
 * Sends phone/e-mail codes, binds or changes the phone or e-mail, checks the current one, and
 * sets the login password of an account that has none (after a first QQ/WeChat login).
 */
public class BindingPersonalPresenter extends BasePresenter<BindingPersonalContract.View> {

    /**
     * ChangeUserInfoModel serves codes and bindings, RsaModel the one-time key, and AccountModel
     * the password setting.
     */
    private final ChangeUserInfoModel model = new ChangeUserInfoModel();
    private final RsaModel rsaModel = new RsaModel();
    private final AccountModel accountModel = new AccountModel();
    private final Context mContext;

    public BindingPersonalPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shared error path for every request. It leaves the loading view, then shows the error's
     * message after a fixed prefix. It does nothing while mView is null.
     */
    private void failed(Throwable e) {
        if (mView != null) {
            mView.showContentView();
            mView.showDataError("网络异常:" + e.getMessage());
        }
    }

    public void sendMobileCode(String phone, String type) {
        // An empty or null phone is rejected before any request, and no loading view is shown.
        if (TextUtils.isEmpty(phone)) {
            mView.showDataError("手机号不能为空");
            return;
        }
        // The type argument is signed and sent under the key status.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", phone);
        ParameterUtils.putParams("status", type);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.sendMobileCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), phone, type).subscribe(entity -> {
            if (entity.isSuccess()) {
                // The phone path hands the whole reply to sendCodeNum, while the e-mail path
                // passes only the reply's message.
                mView.sendCodeNum(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, this::failed));
    }

    public void sendEmailCode(String email, String type) {
        if (TextUtils.isEmpty(email)) {
            mView.showDataError("邮箱不能为空");
            return;
        }
        ParameterUtils.resetParams();
        ParameterUtils.putParams("email", email);
        ParameterUtils.putParams("status", type);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.sendEmailCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), email, type).subscribe(entity -> {
            if (entity.isSuccess()) {
                mView.sendEmailCodeNum(entity.getMessage());
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, this::failed));
    }

    /** First phone of the session's account; the reply's status tells what is still to do. */
    public void bindingPhoneNum(String sessionId, String code, String phone) {
        // Both the phone and the code must be non-empty before the loading view appears.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mView.showDataError("手机号和验证码不能为空");
            return;
        }
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("sessionId", sessionId);
        ParameterUtils.putParams("code", code);
        ParameterUtils.putParams("mobile", phone);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.bindingPhoneNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), sessionId, code, phone).subscribe(entity -> {
            mView.showContentView();
            // A successful reply is read by its status. PASSWORD asks the view to set a login
            // password, SUBJECT is passed on as the literal "SUBJECT", and any other status passes
            // the reply's message to applyResult. For example, status SUBJECT gives
            // applyResult("SUBJECT") whatever the message says.
            if (!entity.isSuccess()) {
                mView.showDataError(entity.getMessage());
            } else if ("PASSWORD".equals(entity.getStatus())) {
                mView.setLoginPwd();
            } else {
                mView.applyResult("SUBJECT".equals(entity.getStatus()) ? "SUBJECT" : entity.getMessage());
            }
        }, this::failed));
    }

    /** Changes the phone: code was sent to the new phone, oldCode to the current one. */
    public void bindingPhoneNumNew(String phone, String code, String oldCode) {
        mView.showLoadingView();
        ParameterUtils.resetParams();
        // The four fields are signed in this set and then passed again, in the same order, to the
        // model.
        ParameterUtils.putParams("userId", userId(mContext));
        ParameterUtils.putParams("mobile", phone);
        ParameterUtils.putParams("code", code);
        ParameterUtils.putParams("oldCode", oldCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.bindingPhoneNumNew(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(mContext), phone, code, oldCode).subscribe(this::bound, this::failed));
    }

    /** Binds (oldCode null) or changes the e-mail. */
    public void bindingEmailNum(String email, String code, String oldCode) {
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId(mContext));
        ParameterUtils.putParams("email", email);
        ParameterUtils.putParams("code", code);
        // oldCode is put even when null, unlike ChangeUserInfoPresenter, whose put helper skips
        // null and empty values.
        ParameterUtils.putParams("oldCode", oldCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.bindingEmailNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(mContext), email, code, oldCode).subscribe(this::bound, this::failed));
    }

    /**
     * Shared reply handler for both changes. It leaves the loading view, then passes the server's
     * message to applyResult on success or shows it as an error.
     */
    private void bound(PublicEntity entity) {
        mView.showContentView();
        if (entity.isSuccess()) {
            mView.applyResult(entity.getMessage());
        } else {
            mView.showDataError(entity.getMessage());
        }
    }

    /** Checks the code sent to the current phone (type: the status it was sent with). */
    public void checkBindingPhoneNum(String phone, String code, String type) {
        // Checks show no loading view, so checked never calls showContentView.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", phone);
        ParameterUtils.putParams("code", code);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.checkBindingPhoneNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), phone, code).subscribe(this::checked, this::failed));
    }

    public void checkBindingEmailNum(String email, String code) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("email", email);
        ParameterUtils.putParams("code", code);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.checkBindingEmailNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), email, code).subscribe(this::checked, this::failed));
    }

    /**
     * Check replies are PublicStringEntity; success passes the message to applyResult and failure
     * shows it.
     */
    private void checked(PublicStringEntity entity) {
        if (entity.isSuccess()) {
            mView.applyResult(entity.getMessage());
        } else {
            mView.showDataError(entity.getMessage());
        }
    }

    /** Sets the login password of the session's account (RSA-encrypted like login). */
    public void perfectPwd(String pwd, String againPwd) {
        // Two checks run before any request: an empty password, then a mismatch with the repeat. A
        // null againPwd counts as a mismatch because equals returns false.
        if (TextUtils.isEmpty(pwd)) {
            mView.showDataError("密码不能为空");
            return;
        }
        if (!pwd.equals(againPwd)) {
            mView.showDataError("两次输入的密码不一致");
            return;
        }
        // The session id is read once, before the chain, and reused in both the signed set and the
        // request.
        String sessionId = PreferencesUtils.getString(mContext, Constant.SESSIONID);
        mView.showLoadingView();
        ParameterUtils.resetParams();
        // The key request signs a set with no request fields of its own, built by noParams after
        // the reset.
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP))
                .flatMap((RsaEntity rsa) -> {
                    String encoded = RSAUtils.encodePwd(pwd, rsa.getEntity().getPublicKey());
                    ParameterUtils.resetParams();
                    ParameterUtils.putParams("sessionId", sessionId);
                    ParameterUtils.putParams("userPassword", encoded);
                    ParameterUtils.putParams("rsaSign", rsa.getEntity().getSign());
                    TreeMap<String, String> pwdParams = ParameterUtils.getParamsMap();
                    return accountModel.perfectPwd(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(pwdParams),
                            pwdParams.get(Constant.TIME_STAMP), sessionId, encoded, rsa.getEntity().getSign());
                }).subscribe(entity -> {
                    // An error from either request, or one thrown inside the flatMap lambda,
                    // reaches failed.
                    mView.showContentView();
                    if (entity.isSuccess()) {
                        mView.setPerfectPwdSuccess(entity.getMessage());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, this::failed));
    }
}
