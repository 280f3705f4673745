/*
 * Fetches the subjects on offer and saves the user's choice, both through AccountModel.
 * getLessonList drives the loading, content, empty and retry views. saveLessons sends the chosen
 * ids with the session id read from preferences. Both build and sign their parameters through the
 * static ParameterUtils builder.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.GuideChooseLessonContract;
import com.talrivel.newdemo.model.AccountModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.TreeMap;

/**
 * Loads the subjects to choose from and saves the choice for the session's account.
 */
public class GuideChooseLessonPresenter extends BasePresenter<GuideChooseLessonContract.View> {

    private final AccountModel model = new AccountModel();

    public GuideChooseLessonPresenter(Context mContext) {
        this.context = mContext;
    }

    public void getLessonList() {
        // Loading is shown first. Success switches to content, a failed reply shows the empty view
        // with the server's message, and a transport error shows the retry view.
        mView.showLoadingView();
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.getChooseLessonList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP)).subscribe(entity -> {
            // This entity exposes getSuccess rather than isSuccess.
            if (entity.getSuccess()) {
                mView.showContentView();
                mView.showDataSuccess(entity);
            } else {
                mView.showEmptyView(entity.getMessage());
            }
        }, e -> mView.showRetryView()));
    }

    /** subjectIds: the chosen ids joined by commas. */
    public void saveLessons(String subjectIds) {
        // Only an empty string is rejected; a value such as "3,7" is sent as is, without checking
        // its format.
        if (TextUtils.isEmpty(subjectIds)) {
            mView.showDataError("请至少选择一个学科");
            return;
        }
        // Read with the context set in the constructor, and not checked before sending.
        String sessionId = PreferencesUtils.getString(context, Constant.SESSIONID);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("sessionId", sessionId);
        ParameterUtils.putParams("subjectIds", subjectIds);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        addSubscription(model.saveChooseLesson(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), sessionId, subjectIds).subscribe(entity -> {
            if (entity.isSuccess()) {
                mView.onLessonsSaved(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        }, e -> mView.showDataError("网络异常:" + e.getMessage())));
    }
}
