/*
 * Serves the self-marking screen: it loads the scored answer card of a record, sends each
 * self-marked score and submits the end of marking. The score saves and the final submit are both
 * passed to inOrder with the same single-thread executor, which runs its tasks one at a time in
 * the order they were handed over. The card is loaded through the io helper instead. detachView
 * shuts that executor down after the base class detaches the view.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamSelfEvalContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.inOrder;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** The analysis and self-marking: the scored card, each self-marked score, the end of marking. */
public class ExamSelfEvalPresenter extends BasePresenter<ExamSelfEvalContract.View> implements ExamSelfEvalContract.Presenter {

    /** This screen's saves, one at a time in the order made. */
    private final ExecutorService saves = Executors.newSingleThreadExecutor();

    @Override
    public void detachView() {
        // The base detach runs first; after shutdown the executor still finishes saves already
        // queued, but rejects any new one.
        super.detachView();
        saves.shutdown();
    }

    /**
     * Used only to read the current user id for each request.
     */
    private final Context mContext;

    public ExamSelfEvalPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamCard(int recordId) {
        String userId = userId(mContext);
        // The record id is sent under "examRecordId", both in the signed map and in the request.
        TreeMap<String, String> m = params("userId", userId, "examRecordId", String.valueOf(recordId));
        addSubscription(io(api().getExamCard(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, String.valueOf(recordId)))
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.setExamCard(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("加载失败,请检查网络")));
    }

    /** Sends one score; the reply only tells of a failure (it must not open the report). */
    @Override
    public void examMarkScore(String questionId, String type, String index, String selfScore) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "questionId", questionId, "type", type, "index", index, "selfScore", selfScore);
        // This uses the same executor as examMark, so a submit made after some scores is queued
        // behind those saves.
        addSubscription(inOrder(api().examMarkScore(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, questionId, type, index, selfScore), saves)
                .subscribe(entity -> {
                    // A successful save changes nothing on screen; only a failed one is reported.
                    if (!entity.isSuccess()) {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("分数保存失败,请检查网络")));
    }

    @Override
    public void examMark(String recordId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", recordId);
        // Queued on the saves executor, so the end of marking is sent only after every score
        // handed over before it.
        addSubscription(inOrder(api().examMark(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, recordId), saves)
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        // Only this reply, not a single score save, goes to showDataSuccess.
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("提交失败,请检查网络")));
    }
}
