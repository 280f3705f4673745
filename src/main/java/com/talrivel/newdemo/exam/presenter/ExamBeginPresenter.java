/*
 * Each call reads the user id, builds a signed parameter map with ExamModel.params, and passes
 * sign(m) and the time stamp from that same map, so both come from one set of parameters. Loading
 * calls run on the io scheduler. The three save calls go through the single-thread saves executor
 * via inOrder, so answer and record saves reach the server in the order they were made. Results
 * reach mView on the main thread. Failures lead to the retry view, an error message, or nothing
 * (for the card).
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamBeginContract;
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

/** Taking an exam: opens the record, pages in its questions and card, saves answers and the record. */
public class ExamBeginPresenter extends BasePresenter<ExamBeginContract.View> implements ExamBeginContract.Presenter {

    /** This screen's saves, one at a time in the order made. */
    private final ExecutorService saves = Executors.newSingleThreadExecutor();

    /**
     * shutdown lets saves already queued run, but the executor accepts no new work after detach.
     */
    @Override
    public void detachView() {
        super.detachView();
        saves.shutdown();
    }

    /**
     * Used only to read the stored user id.
     */
    private final Context mContext;

    public ExamBeginPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void startExam(String examRecordId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", examRecordId);
        mView.showLoadingView();
        addSubscription(io(api().startExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, examRecordId))
                .subscribe(entity -> {
                    // Success also requires a non-null entity; otherwise the content view returns
                    // and the error is shown.
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showContentView();
                        mView.showExamErrorData(entity);
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void getCourseExam(String courseId, String packCourseId, String catalogId) {
        String userId = userId(mContext);
        // params leaves out null ids from the signed map, but the call still passes them to the
        // API.
        TreeMap<String, String> m = params("userId", userId, "courseId", courseId, "packCourseId", packCourseId, "catalogId", catalogId);
        mView.showLoadingView();
        addSubscription(io(api().getCourseExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, courseId, packCourseId, catalogId))
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.showDataSuccess(entity);
                    } else {
                        mView.showContentView();
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void getExamQuestion(int type, int id, int page) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "type", String.valueOf(type), "id", String.valueOf(id), "currentPage", String.valueOf(page));
        addSubscription(io(api().getExamQuestion(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId,
                String.valueOf(type), String.valueOf(id), String.valueOf(page)))
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.setExamQuestion(entity);
                    } else {
                        mView.showContentView();
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void getExamCard(int id) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", String.valueOf(id));
        addSubscription(io(api().getExamCard(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, String.valueOf(id)))
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.setExamCard(entity);
                    }
                }, throwable -> {
                }));
    }

    @Override
    public void saveQuestionRecord(String examRecordId, String questionId, String answerJson) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", examRecordId, "questionId", questionId, "answerJson", answerJson);
        addSubscription(inOrder(api().saveQuestionRecord(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, examRecordId, questionId, answerJson), saves)
                .subscribe(entity -> {
                    if (!entity.isSuccess()) {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("答案保存失败,请检查网络")));
    }

    @Override
    public void saveExamRecord(String examRecordId, String examTime, String status) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examRecordId", examRecordId, "examTime", examTime, "status", status);
        addSubscription(inOrder(api().saveExamRecord(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, examRecordId, examTime, status), saves)
                .subscribe(entity -> {
                    if (entity.isSuccess() && entity.getEntity() != null) {
                        mView.saveExamRecordSuccess(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("提交失败,请检查网络")));
    }

    @Override
    public void saveCourseExam(String courseId, String catalogId, String examRecordId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "courseId", courseId, "catalogId", catalogId, "examRecordId", examRecordId);
        addSubscription(inOrder(api().saveCourseExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, courseId, catalogId, examRecordId), saves)
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.saveCourseExam(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("提交失败,请检查网络")));
    }
}
