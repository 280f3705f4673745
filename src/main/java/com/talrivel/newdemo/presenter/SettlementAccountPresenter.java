/*
 * Loads an agent's available income and settles it to one of the agent's accounts.
 * countAvailableIncome stores the agent id that settlementIncomeInfo later sends, and setAccountId
 * stores the target account, so both must run before a settlement. Each call rebuilds the
 * ParameterUtils parameters, signs them and sends the same values as explicit arguments. Replies
 * are handled on the main thread.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.SettlementAccountContract;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An agent's available income and its settlement. The agent is the one whose income was last
 * counted.
 */
public class SettlementAccountPresenter extends BasePresenter<SettlementAccountContract.View> implements SettlementAccountContract.Presenter {

    /**
     * Stays null until countAvailableIncome runs; settlementIncomeInfo sends whatever value it
     * holds.
     */
    private String agentId;
    /**
     * Stays 0 until setAccountId runs; it is sent as text through String.valueOf.
     */
    private int accountId;

    public SettlementAccountPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void countAvailableIncome(String agentId) {
        this.agentId = agentId;
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId(context));
        // The same user and agent values are signed here and passed again as explicit request
        // arguments below.
        ParameterUtils.putParams("agentId", agentId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(RetrofitUtil.getDemoApi().countAvailableIncome(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), agentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A refused reply shows both the retry view and the server's message, while a
                    // network failure shows only the retry view, with no message.
                    if (bean.isSuccess()) {
                        mView.showContentView();
                        mView.showDataSuccess(bean);
                    } else {
                        mView.showRetryView();
                        mView.showDataError(bean.getMessage());
                    }
                }, e -> mView.showRetryView()));
    }

    /** The agent's account the income is settled to (the one chosen before the settlement screen). */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /** Settles the available income (type 2: all of it) to the chosen account of the agent. */
    @Override
    public void settlementIncomeInfo(int type) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId(context));
        ParameterUtils.putParams("agentId", agentId);
        // The signed map and the explicit arguments carry the same values, each int converted with
        // String.valueOf, e.g. account 7 and type 2 become "7" and "2".
        ParameterUtils.putParams("accountId", String.valueOf(accountId));
        ParameterUtils.putParams("type", String.valueOf(type));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(RetrofitUtil.getDemoApi().settlementIncomeInfo(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), agentId, String.valueOf(accountId), String.valueOf(type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Unlike the income load, settlement never switches the view to loading or
                    // content; it only reports the result or the error text.
                    if (entity.isSuccess()) {
                        mView.showSettlementDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> mView.showDataError("结算异常,请稍后重试")));
    }
}
