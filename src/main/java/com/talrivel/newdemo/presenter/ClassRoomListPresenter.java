/*
 * Loads live-class kinds and paged live-class lists for the class-room screen. Both methods sign
 * their fields through the static ParameterUtils set and call LiveModel. Its Observables already
 * deliver on the main thread, so the callbacks update the view directly.
 */
package com.talrivel.newdemo.presenter;

import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.ClassRoomListContract;
import com.talrivel.newdemo.model.LiveModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.TreeMap;

/**
 * Loads the kinds of live classes and their pages (filtered by kind, sorted by orderType).
 */
public class ClassRoomListPresenter extends BasePresenter<ClassRoomListContract.View> implements ClassRoomListContract.Presenter {

    private final LiveModel model = new LiveModel();

    @Override
    public void getKindList() {
        ParameterUtils.resetParams();
        // The kinds request carries no fields of its own, so only noParams follows the reset.
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getClassRoomKindList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP))
                .subscribe(entity -> {
                    // A success with a null entity is treated as an error. A failed request is
                    // only logged, so the view keeps whatever state it had.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.setKindList(entity.getEntity());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, e -> Log.e("zqerror", "获取直播分类异常:" + e.getMessage())));
    }

    @Override
    public void getLiveList(String subjectId, int orderType, int currentPage) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("subjectId", subjectId);
        // The ints are signed as the same strings that are sent; orderType 1 and page 2 become "1"
        // and "2" in both places.
        ParameterUtils.putParams("orderType", String.valueOf(orderType));
        ParameterUtils.putParams("currentPage", String.valueOf(currentPage));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getClassRoomLiveList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                subjectId, String.valueOf(orderType), String.valueOf(currentPage))
                .subscribe(entity -> {
                    // Content shows on every outcome. A refusal, a null entity or a request error
                    // all end in setLiveListError.
                    mView.showContentView();
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.setLiveListError();
                    }
                }, e -> {
                    mView.showContentView();
                    mView.setLiveListError();
                }));
    }
}
