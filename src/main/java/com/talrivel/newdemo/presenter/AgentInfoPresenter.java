/*
 * Loads the logged-in user's agent data and moves the view through its loading, content, error and
 * retry states. getAgentInfo reads the stored user id and signs it with ParameterUtils. It then
 * sends the request on io and handles the reply on the main thread.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.AgentInfoEntity;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the logged-in user's agent account (income, settlement accounts, settlements, rules).
 */
public class AgentInfoPresenter extends BasePresenter<BaseView<AgentInfoEntity>> {

    public AgentInfoPresenter(Context context) {
        this.context = context;
    }

    public void getAgentInfo() {
        // The id is stored as an int, so it is turned into a string for signing and sending; an id
        // of 42 becomes "42".
        String userId = String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY));
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(RetrofitUtil.getDemoApi().getAgentInfo(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The loading view is replaced on every reply, successful or not. A failure
                    // that reaches the error callback shows the retry view instead.
                    mView.showContentView();
                    if (entity.isSuccess()) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showRetryView()));
    }
}
