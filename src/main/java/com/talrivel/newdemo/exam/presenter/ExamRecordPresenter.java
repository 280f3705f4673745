/*
 * Loads the report of one exam record and gathers every question of a record, across all server
 * pages, into one list for the analysis screen. getQuestions clears the shared list and starts at
 * page 1; getPage appends each page and asks for the next one from its own success callback, so
 * pages arrive one after another in order. The view gets a copy once the page count in the reply
 * is reached. An unsuccessful reply or a failure on any page stops the chain with an error message
 * and hands no questions to the view.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamRecordContract;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** The report screens: a record's report, and all its questions (every page) for the analysis. */
public class ExamRecordPresenter extends BasePresenter<ExamRecordContract.View> implements ExamRecordContract.Presenter {

    private final Context mContext;
    /**
     * Collects the pages of one getQuestions call; it is cleared when a new call starts.
     */
    private final List<ExamQuestionEntity.EntityBean.ListBean> questions = new ArrayList<>();

    public ExamRecordPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamReport(int examRecordId) {
        String userId = userId(mContext);
        // Turned into text once, so the signed map and the request carry the same string.
        String id = String.valueOf(examRecordId);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", id);
        mView.showLoadingView();
        addSubscription(io(api().getExamRecordReport(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, id))
                .subscribe(entity -> {
                    mView.showContentView();
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void getQuestions(int type, int examRecordId) {
        // Cleared here rather than per page, so the pages of one call add up into one list.
        questions.clear();
        getPage(type, examRecordId, 1);
    }

    private void getPage(int type, int examRecordId, int page) {
        String userId = userId(mContext);
        // The record id travels under the key "id" here, where the report request uses
        // "examRecordId".
        TreeMap<String, String> m = params("userId", userId, "type", String.valueOf(type), "id", String.valueOf(examRecordId), "currentPage", String.valueOf(page));
        addSubscription(io(api().getExamQuestion(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId,
                String.valueOf(type), String.valueOf(examRecordId), String.valueOf(page)))
                .subscribe(entity -> {
                    if (!entity.isSuccess() || entity.getEntity() == null) {
                        mView.showDataError(entity.getMessage());
                        return;
                    }
                    // A page with a null list adds nothing but still counts toward the page total.
                    if (entity.getEntity().getList() != null) {
                        questions.addAll(entity.getEntity().getList());
                    }
                    // With getPages() = 3, pages 1 and 2 each request the next page and page 3
                    // delivers the list; with 0 or 1, page 1 delivers at once.
                    if (page < entity.getEntity().getPages()) {
                        getPage(type, examRecordId, page + 1);
                    } else {
                        // A copy is handed over, so the view's list does not change when a later
                        // getQuestions clears the collected questions.
                        mView.showQuestions(new ArrayList<>(questions));
                    }
                }, throwable -> mView.showDataError("获取试题失败,请检查网络")));
    }
}
