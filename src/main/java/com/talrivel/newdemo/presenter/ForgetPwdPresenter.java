/*
 * Runs the forgotten-password flow in three calls. sendCode requests a code under SENDUPDATECODE.
 * checkCode verifies the code against the phone and hands both back through onCodeChecked.
 * resetPwd chains two requests: it fetches an RSA public key and sign, encrypts the new password
 * with them, then signs and sends the reset. Each call builds its parameters in the static
 * ParameterUtils builder and reports failures through showDataError.
 */
package com.talrivel.newdemo.presenter;

import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.ForgetPwdContract;
import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.model.AccountModel;
import com.talrivel.newdemo.model.ChangeUserInfoModel;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PhoneUtil;
import com.talrivel.newdemo.util.RSAUtils;

import java.util.TreeMap;

/**
 * Forgotten password: a code to the registered phone (SENDUPDATECODE), its check, then the new
 * password (RSA-encrypted like login).
 */
public class ForgetPwdPresenter extends BasePresenter<ForgetPwdContract.View> {

    private final ChangeUserInfoModel model = new ChangeUserInfoModel();
    private final AccountModel accountModel = new AccountModel();
    /**
     * Supplies only the key and sign used to encrypt the new password.
     */
    private final RsaModel rsaModel = new RsaModel();

    public void sendCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            mView.showDataError("手机号不能为空!");
            return;
        }
        // The format check follows the empty check, so an empty field gets its own message.
        if (!PhoneUtil.isMobile(mobile)) {
            mView.showDataError("手机号码不正确!");
            return;
        }
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", mobile);
        ParameterUtils.putParams("status", Constant.SENDUPDATECODE);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.sendMobileCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), mobile, Constant.SENDUPDATECODE).subscribe(entity -> {
            if (entity.isSuccess()) {
                mView.showDataSuccess(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> mView.showDataError("获取验证码异常:" + e.getMessage())));
    }

    /** The code must be the one sent to a registered phone. */
    public void checkCode(String mobile, String code) {
        // If either field is empty the method stops here with one combined message.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            mView.showDataError("手机号和验证码不能为空");
            return;
        }
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", mobile);
        ParameterUtils.putParams("code", code);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.checkBindingPhoneNumUser(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), mobile, code).subscribe(entity -> {
            if (entity.isSuccess()) {
                // Only a success reply hands the phone and code back to the view.
                mView.onCodeChecked(mobile, code);
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> mView.showDataError("网络异常:" + e.getMessage())));
    }

    /**
     * Only the password fields are checked here; mobile and code are sent as given.
     */
    public void resetPwd(String mobile, String code, String pwd, String againPwd) {
        if (TextUtils.isEmpty(pwd)) {
            mView.showDataError("密码不能为空");
            return;
        }
        // pwd is known to be non-empty here, so calling equals on it cannot throw; a null againPwd
        // simply counts as a mismatch.
        if (!pwd.equals(againPwd)) {
            mView.showDataError("两次输入的密码不一致");
            return;
        }
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The first request fetches the RSA key. Its map is read here, before flatMap resets the
        // builder for the second request.
        addSubscription(rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP))
                .flatMap((RsaEntity rsa) -> {
                    // If the key reply has no entity, this line throws inside flatMap and RxJava
                    // routes the error to the handler below, which shows the network message.
                    String encoded = RSAUtils.encodePwd(pwd, rsa.getEntity().getPublicKey());
                    ParameterUtils.resetParams();
                    ParameterUtils.putParams("mobile", mobile);
                    ParameterUtils.putParams("code", code);
                    ParameterUtils.putParams("userPassword", encoded);
                    // The sign from the key reply is put into the signed map and sent with the
                    // encrypted password.
                    ParameterUtils.putParams("rsaSign", rsa.getEntity().getSign());
                    TreeMap<String, String> pwdParams = ParameterUtils.getParamsMap();
                    return accountModel.forgetPwd(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(pwdParams),
                            pwdParams.get(Constant.TIME_STAMP), mobile, code, encoded, rsa.getEntity().getSign());
                }).subscribe(entity -> {
                    // On success the server's message is shown before applyResult, so the user
                    // sees the reply text as well.
                    if (entity.isSuccess()) {
                        mView.showDataError(entity.getMessage());
                        mView.applyResult();
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("网络异常:" + e.getMessage())));
    }
}
