/*
 * Cancels the account in two chained requests: a request with no business fields fetches a
 * one-time RSA public key and sign, then the password is encrypted with that key and sent with the
 * account and that sign. The view gets the loading state first and the content state on every
 * outcome. A refused key request ends in the same error branch as a network failure.
 */
package com.talrivel.newdemo.presenter;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.LoginOutContract;
import com.talrivel.newdemo.model.RsaModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RSAUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Cancels the account: the password goes RSA-encrypted with a one-time key, as at login, and the
 * server removes the account when account and password match.
 */
public class LoginOutPresenter extends BasePresenter<LoginOutContract.View> implements LoginOutContract.Presenter {

    private final RsaModel rsaModel = new RsaModel();

    @Override
    public void cancellation(String account, String password) {
        mView.showLoadingView();
        // Each request rebuilds the parameters held by ParameterUtils, starting from a reset. The
        // map read back after noParams still carries the time stamp that is sent next to the sign.
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> rsaParams = ParameterUtils.getParamsMap();
        addSubscription(rsaModel.getRsaSgin(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(rsaParams), rsaParams.get(Constant.TIME_STAMP))
                .flatMap(rsa -> {
                    if (!rsa.isSuccess()) {
                        // Throwing here sends a refused key request into the error consumer below,
                        // so the user sees the fixed cancellation error rather than the server's
                        // message.
                        throw new IllegalStateException(rsa.getMessage());
                    }
                    String pwd = RSAUtils.encodePwd(password, rsa.getEntity().getPublicKey());
                    // The parameters are reset again so the second sign covers only the
                    // cancellation fields and not the key request's. The encrypted password and
                    // the key's sign are both signed and sent.
                    ParameterUtils.resetParams();
                    ParameterUtils.putParams("account", account);
                    ParameterUtils.putParams("userPassword", pwd);
                    ParameterUtils.putParams("rsaSign", rsa.getEntity().getSign());
                    TreeMap<String, String> params = ParameterUtils.getParamsMap();
                    return RetrofitUtil.getDemoApi().cancellation(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                            params.get(Constant.TIME_STAMP), account, pwd, rsa.getEntity().getSign())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                })
                .subscribe(entity -> {
                    // The content view is restored before branching, so the loading state ends on
                    // success and on a server refusal alike.
                    mView.showContentView();
                    if (entity.isSuccess()) {
                        mView.showResult();
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> {
                    mView.showContentView();
                    mView.showDataError("注销异常,请稍后重试");
                }));
    }
}
