/*
 * Loads the home tab data. The stored user id is signed and sent through StudyNewModel, and the
 * reply is passed to the view. Both callbacks check mView first, so a reply that arrives while
 * mView is null is dropped.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.StudyNewContract;
import com.talrivel.newdemo.model.StudyNewModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.TreeMap;

/**
 * Loads the home tab for the logged-in user (or a guest, user id -1).
 */
public class StudyNewPresenter extends BasePresenter<StudyNewContract.View> implements StudyNewContract.Presenter {

    private final StudyNewModel model = new StudyNewModel();
    private final Context mContext;

    public StudyNewPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getIndexData() {
        // The stored int is sent as text, e.g. 42 becomes "42".
        String userId = String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY));
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getIndexData(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), userId)
                .subscribe(entity -> {
                    if (mView == null) {
                        return;
                    }
                    // A success with no entity is reported as an error with the server's message,
                    // so showDataSuccess never gets a null entity.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> {
                    if (mView != null) {
                        // The exception's own message is shown; Throwable.getMessage may be null.
                        mView.showDataError(e.getMessage());
                    }
                }));
    }
}
