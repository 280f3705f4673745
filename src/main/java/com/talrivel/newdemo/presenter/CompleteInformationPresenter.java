/*
 * Runs the two steps of finishing an account for the view. getVerificationCode checks the phone
 * locally and asks the server for a code under the COMPLETEINFORCODE status. completeInformation
 * then sends the entered code, the session id and the phone to bind them. Each request is built in
 * the static ParameterUtils builder, signed, and subscribed through addSubscription, and each
 * reply is turned into view calls.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.CompleteInformationContract;
import com.talrivel.newdemo.model.ChangeUserInfoModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PhoneUtil;

import java.util.TreeMap;

/**
 * Completes a new account: sends a code to the phone (COMPLETEINFORCODE), then binds that phone to
 * the session's account.
 */
public class CompleteInformationPresenter extends BasePresenter<CompleteInformationContract.View> {

    /**
     * One model serves both requests; it is created with the presenter and never replaced.
     */
    private final ChangeUserInfoModel model = new ChangeUserInfoModel();

    public CompleteInformationPresenter(Context mContext) {
        this.context = mContext;
    }

    public void getVerificationCode(String mobile) {
        // The empty check runs before the format check, so the view gets the more specific
        // message; neither failure reaches the network.
        if (TextUtils.isEmpty(mobile)) {
            mView.showDataError("手机号不能为空!");
            return;
        }
        if (!PhoneUtil.isMobile(mobile)) {
            mView.showDataError("手机号码不正确!");
            return;
        }
        // Reset first so the signed map holds only this call's mobile and status, plus the
        // timestamp entry read two lines below.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("mobile", mobile);
        ParameterUtils.putParams("status", Constant.COMPLETEINFORCODE);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The sign and the timestamp both come from the same map, so they match the values sent; a
        // failed reply passes the server's message to the view unchanged.
        addSubscription(model.sendMobileCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), mobile, Constant.COMPLETEINFORCODE).subscribe(entity -> {
            if (entity.isSuccess()) {
                mView.showDataSuccess(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> mView.showDataError("获取验证码异常:" + e.getMessage())));
    }

    /**
     * Checks run in the order phone, code, agreement, and only the first failure is shown;
     * sessionId is not checked here and is sent as given.
     */
    public void completeInformation(String code, String sessionId, String mobile, boolean agree) {
        if (TextUtils.isEmpty(mobile)) {
            mView.showDataError("手机号不能为空!");
        } else if (TextUtils.isEmpty(code)) {
            mView.showDataError("验证码不能为空!");
        } else if (!agree) {
            mView.showDataError("请同意示例学堂用户协议");
        } else {
            // The loading view appears only after validation passes, and both the reply path and
            // the error path restore the content view before reporting.
            mView.showLoadingView();
            ParameterUtils.resetParams();
            ParameterUtils.putParams("sessionId", sessionId);
            ParameterUtils.putParams("code", code);
            ParameterUtils.putParams("mobile", mobile);
            TreeMap<String, String> params = ParameterUtils.getParamsMap();
            addSubscription(model.bindingPhoneNum(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                    params.get(Constant.TIME_STAMP), sessionId, code, mobile).subscribe(entity -> {
                mView.showContentView();
                if (entity.isSuccess()) {
                    // applyResult signals that the binding succeeded; the reply entity is not
                    // passed on.
                    mView.applyResult();
                } else {
                    mView.showDataError(entity.getMessage());
                }
            }, e -> {
                mView.showContentView();
                mView.showDataError("网络异常:" + e.getMessage());
            }));
        }
    }
}
