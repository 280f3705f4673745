/*
 * Sends the two calls of the second step of building a paper: one loads the question types, the
 * other sends the chosen layout as JSON and receives the new paper. Each call signs the user id
 * and its own fields with ExamModel.params and runs through ExamModel.io, so results arrive on the
 * main thread.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamFreeNextContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** Step 2 of a self-made paper: the question types, then the paper's record. */
public class ExamFreeNextPresenter extends BasePresenter<ExamFreeNextContract.View> implements ExamFreeNextContract.Presenter {

    private final Context mContext;

    public ExamFreeNextPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamQuestionType() {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId);
        addSubscription(io(api().getExamQuestionType(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId))
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void startExamFreeCustom(String json) {
        // The JSON is both signed and sent as one parameter. Nothing is shown while the request
        // runs.
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "json", json);
        addSubscription(io(api().startExamFreeCustom(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, json))
                .subscribe(entity -> {
                    // Only isSuccess is checked before showExam receives the entity, and a network
                    // error shows a fixed message.
                    if (entity.isSuccess()) {
                        mView.showExam(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("组卷失败,请检查网络")));
    }
}
