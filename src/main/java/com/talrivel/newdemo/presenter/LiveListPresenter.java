/*
 * Sends two signed LiveModel requests that return the same entity type and share one reply
 * handler, show. show restores the content view, then either passes the data on or marks the list
 * as failed. getLiveCourseList is keyed by page number; getHistoryLiveList is keyed by the stored
 * user id and a date.
 */
package com.talrivel.newdemo.presenter;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.LiveListContract;
import com.talrivel.newdemo.entity.LiveCourseListEntity;
import com.talrivel.newdemo.model.LiveModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * Loads the pages of live courses and the user's live lessons of one day.
 */
public class LiveListPresenter extends BasePresenter<LiveListContract.View> implements LiveListContract.Presenter {

    private final LiveModel model = new LiveModel();

    @Override
    public void getLiveCourseList(int currentPage) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("currentPage", String.valueOf(currentPage));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        show(model.getLiveCourseList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                String.valueOf(currentPage)));
    }

    @Override
    public void getHistoryLiveList(String liveDate) {
        // The user id is stored as an int in preferences and turned into text, for example 42
        // becomes "42"; context is the inherited field.
        String userId = String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY));
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        ParameterUtils.putParams("liveDate", liveDate);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        show(model.getHistoryLiveList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                userId, liveDate));
    }

    /**
     * Content is restored on every outcome. Data is shown only for success with a non-null entity.
     * Both failure paths call setLiveListError, and a failed reply shows its message first.
     */
    private void show(Observable<LiveCourseListEntity> call) {
        addSubscription(call.subscribe(entity -> {
            mView.showContentView();
            if (entity.isSuccess() && entity.getEntity() != null) {
                mView.showDataSuccess(entity);
            } else {
                mView.showDataError(entity.getMessage());
                mView.setLiveListError();
            }
        }, e -> {
            mView.showContentView();
            mView.setLiveListError();
        }));
    }
}
