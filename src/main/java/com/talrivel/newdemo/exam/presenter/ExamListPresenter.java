/*
 * Serves the list screen: loading and saving the subject choice, paging the exam history, starting
 * wrong-question practice and sending question error reports. Every call signs the user id and its
 * fields with ExamModel.params, sends sign(m) and the time stamp from the same map, and receives
 * its result on the main thread through ExamModel.io. Only getExamSubject and startErrorExam show
 * the loading view first.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamListContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** The subject picker, the history, wrong-question practice and error reports. */
public class ExamListPresenter extends BasePresenter<ExamListContract.View> implements ExamListContract.Presenter {

    private final Context mContext;

    public ExamListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamSubject() {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId);
        mView.showLoadingView();
        addSubscription(io(api().getExamSubject(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId))
                .subscribe(entity -> {
                    mView.showContentView();
                    if (entity.getSuccess() && entity.getEntity() != null) {
                        mView.showSubjects(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void saveExamSubject(String subjectIds) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "subjectIds", subjectIds);
        addSubscription(io(api().saveExamSubject(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, subjectIds))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.subjectsSaved(subjectIds);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("保存失败,请检查网络")));
    }

    /** An empty first page shows the empty view, an empty later page ends loading. */
    @Override
    public void getExamHistory(String currentPage) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "currentPage", currentPage);
        addSubscription(io(api().getExamHistory(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, currentPage))
                .subscribe(entity -> {
                    mView.showContentView();
                    // A failed result or a null entity shows the message before emptiness is
                    // considered.
                    if (!entity.isSuccess() || entity.getEntity() == null) {
                        mView.showDataError(entity.getMessage());
                    } else if (!entity.getEntity().isEmpty()) {
                        mView.showDataSuccess(entity);
                    } else if ("1".equals(currentPage)) {
                        mView.showEmptyView("暂无考试记录");
                    } else {
                        mView.applyResult();
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void startErrorExam(String subjectIds) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "subjectIds", subjectIds);
        mView.showLoadingView();
        addSubscription(io(api().startErrorExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, subjectIds))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.showErrorExam(entity);
                    } else {
                        mView.showEmptyView(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void errorCorrection(String questionId, String content) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "questionId", questionId, "content", content);
        addSubscription(io(api().errorCorrection(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, questionId, content))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.corrected(entity.getMessage());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("提交失败,请检查网络")));
    }
}
