/*
 * Drives a registration screen: it checks input, builds signed request parameters through the
 * static ParameterUtils, runs model calls and reports each outcome to mView. Requesting a code is
 * one signed call. Registering is two chained calls: a request with no parameters fetches a public
 * key and a sign, then flatMap encrypts the password with that key and sends the registration
 * request, signed over a fresh parameter set. Every subscription goes through addSubscription, and
 * a successful registration stores the returned session id in preferences through mContext.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.RegisterAccountContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.model.RegisterAccountModel;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PhoneUtil;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.TreeMap;

public class RegisterAccountPresenter extends BasePresenter<RegisterAccountContract.View> implements RegisterAccountContract.Presenter {
    /**
     * Model for the code and registration requests; rsaModel, declared at the bottom, serves the
     * key request.
     */
    RegisterAccountModel registerAccountModel = new RegisterAccountModel();

    /**
     * Used only to write the session id into preferences after a successful registration.
     */
    private final Context mContext;

    public RegisterAccountPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getVerificationCode(String mobile) {
        // Both checks return early, so no request is built for an empty or malformed number. The
        // empty check runs first, so an empty number shows only the empty message.
        if (TextUtils.isEmpty(mobile)) {
            mView.showDataError("手机号不能为空!");
            return;
        }
        if (!PhoneUtil.isMobile(mobile)) {
            mView.showDataError("手机号码不正确!");
            return;
        }
        // Parameters are reset, filled, then read as one map, and the sign and timestamp sent both
        // come from that map. The mobile and status put here are the same values passed to
        // sendMobileCode, so the signed map and the call carry the same values.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", mobile);
        ParameterUtils.putParams("status", Constant.SENDREGISTERCODE);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(registerAccountModel.sendMobileCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), mobile, Constant.SENDREGISTERCODE)
                .subscribe(new Consumer<PublicEntity>() {
                    @Override
                    public void accept(PublicEntity publicEntity) throws Exception {
                        // A response that reports failure shows the server message and leaves the
                        // view state as it is; only success also calls showContentView.
                        if (publicEntity.isSuccess()) {
                            mView.VerificationCodeSuccess(publicEntity);
                            mView.showContentView();
                        } else {
                            mView.showDataError(publicEntity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error shows its message, logs it and restores the content view.
                        mView.showDataError("获取验证码异常:" + throwable.getMessage());
                        Log.e("zqerror", "获取验证码异常:" + throwable.getMessage());
                        mView.showContentView();
                    }
                }));
    }

    @Override
    public void registerAccountId(String mobile, String code, String pwd, boolean select,String faceToken,String enterpriseId,String worktypeId,String idNumber,String realname) {
        // Only the first failing check reports: with an empty code and an empty password, the user
        // sees only the code message. Nothing is sent until all four pass, and the agreement box
        // is checked last.
        if (TextUtils.isEmpty(mobile)) {
            mView.showDataError("手机号不能为空!");
        } else if (TextUtils.isEmpty(code)) {
            mView.showDataError("验证码不能为空!");
        } else if (TextUtils.isEmpty(pwd)) {
            mView.showDataError("密码不能为空!");
        } else if (!select) {
            mView.showDataError("请同意示例学堂用户协议");
        } else {
            // The loading view stays up until one of the two subscribers below calls
            // showContentView.
            mView.showLoadingView();
            // 第一步:获取公钥
            ParameterUtils.resetParams();
            // The key request carries no business fields; its map only supplies the sign and the
            // timestamp.
            ParameterUtils.noParams();
            TreeMap<String, String> params = ParameterUtils.getParamsMap();
            addSubscription(
                    rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP))
                            .flatMap(new Function<RsaEntity, Observable<PublicEntity>>() { // 用RsaEntity接收公钥实体类
                                @Override
                                public Observable<PublicEntity> apply(RsaEntity rsaEntity) throws Exception {
                                    // 加密密码处理
                                    String encodePwd = RSAUtils.encodePwd(pwd, rsaEntity.getEntity().getPublicKey());
                                    // Runs only once the key response arrives. The parameter set
                                    // is rebuilt for the second request, and the encrypted
                                    // password, the from value and the key's sign go into it, so
                                    // the signed map holds the same values passed to
                                    // registerAccount. The plain password is never put into the
                                    // map.
                                    ParameterUtils.resetParams();
                                    ParameterUtils.putParams("mobile", mobile);
                                    ParameterUtils.putParams("code", code);
                                    ParameterUtils.putParams("userPassword", encodePwd);
                                    ParameterUtils.putParams("from", "1");
                                    ParameterUtils.putParams("rsaSign", rsaEntity.getEntity().getSign());
                                    ParameterUtils.putParams("faceToken", faceToken);
                                    ParameterUtils.putParams("enterpriseId", enterpriseId);
                                    ParameterUtils.putParams("worktypeId", worktypeId);
                                    ParameterUtils.putParams("idNumber", idNumber);
                                    ParameterUtils.putParams("realName", realname);
                                    TreeMap<String, String> params = ParameterUtils.getParamsMap();
                                    // Returning this Observable from flatMap chains the
                                    // registration after the key call, so an error in either call
                                    // reaches the same error consumer.
                                    return registerAccountModel.registerAccount(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), mobile, code, encodePwd, "1", rsaEntity.getEntity().getSign(),faceToken,enterpriseId,worktypeId,idNumber,realname);
                                }
                            }).subscribe(new Consumer<PublicEntity>() {
                        @Override
                        public void accept(PublicEntity result) throws Exception {
                            // The loading view is dismissed before the result is inspected, for
                            // success and failure alike.
                            mView.showContentView();
                            if (result.isSuccess()) {
                                // The session id is saved before the view is told, so code that
                                // reacts to showDataSuccess can already read it from preferences.
                                PreferencesUtils.putString(mContext, Constant.SESSIONID, result.getSessionId());
                                mView.showDataSuccess(result);
                            } else {
                                // A rejected registration reports its message through
                                // VerificationCodeError, not showDataError.
                                mView.VerificationCodeError(result.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the key call, the encryption or the registration call
                            // all land here. They are logged and the content view is restored,
                            // with no message sent to the view.
                            Log.e("zqerror", "注册账号异常:" + throwable.getMessage());
                            mView.showContentView();

                        }
                    })
            );
        }
    }

    /**
     * Field initializers run at construction, so this model exists before registerAccountId can
     * use it, even though it is declared last.
     */
    private RsaModel rsaModel = new RsaModel();
}
