/*
 * Sends two independent signed requests for the exam tab, each keyed only by the user id read from
 * the stored context. Each callback checks mView for null before using it, so a reply that arrives
 * while no view is attached is dropped. getMajorTv hands every reply to the view without checking
 * success, while getExamData requires success and an entity.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.ExamMainNewContract;
import com.talrivel.newdemo.model.ExamMainNewModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * Loads the exam tab's subject label and the logged-in user's exam totals; a failed totals load
 * hands the error to the view, which then shows zeros.
 */
public class ExamMainNewPresenter extends BasePresenter<ExamMainNewContract.View> implements ExamMainNewContract.Presenter {

    private final ExamMainNewModel model = new ExamMainNewModel();
    /**
     * Used only to look up the user id.
     */
    private final Context mContext;

    public ExamMainNewPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMajorTv() {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The whole entity goes to onMajorTvSuccess even when the reply failed, so the view has to
        // read its success flag.
        addSubscription(model.getMajorTv(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), userId)
                .subscribe(entity -> {
                    if (mView != null) {
                        mView.onMajorTvSuccess(entity);
                    }
                }, e -> {
                    if (mView != null) {
                        // Only the exception message is passed on, and it may be null.
                        mView.showDataError(e.getMessage());
                    }
                }));
    }

    @Override
    public void getExamData() {
        String userId = userId(mContext);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getExamData(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), userId)
                .subscribe(entity -> {
                    // With no view attached the reply is discarded and not retried.
                    if (mView == null) {
                        return;
                    }
                    // A success flag without an entity takes the error path with the server's
                    // message.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.onExamDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> {
                    if (mView != null) {
                        mView.showDataError(e.getMessage());
                    }
                }));
    }
}
