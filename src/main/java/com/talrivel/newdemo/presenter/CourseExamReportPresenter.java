/*
 * Loads one exam record's report through ExamModel's static helpers instead of a model of its own.
 * params builds the map, sign signs it, api gives the service and io wraps the call. The reply
 * drives the loading, content, error and retry views.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.CourseExamReportContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** Loads the report of an in-class exercise record (the same server report as the exam screens). */
public class CourseExamReportPresenter extends BasePresenter<CourseExamReportContract.View> implements CourseExamReportContract.Presenter {

    private final Context mContext;

    public CourseExamReportPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamReport(String examRecordId) {
        String userId = userId(mContext);
        // params takes alternating keys and values; both userId and examRecordId are signed and
        // sent.
        TreeMap<String, String> m = params("userId", userId, "examRecordId", examRecordId);
        // Loading is shown before the request. A reply always restores content first, and a
        // transport error goes to the retry view instead.
        mView.showLoadingView();
        addSubscription(io(api().getExamRecordReport(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, examRecordId))
                .subscribe(entity -> {
                    mView.showContentView();
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }
}
