/*
 * Serves the real-exam list: the subjects, pages of papers filtered by order, subject and year,
 * starting one paper, and a free sign-up. Each request builds a sorted parameter map, signs it,
 * sends the map's own timestamp, runs through the model's io helper and is registered with
 * addSubscription. Paging is decided per reply: rows go to the view when present, and an empty
 * reply is treated differently for the first page and for later ones. Start and sign-up report
 * success or an error message; the subject request updates the view only on success.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamRealTopicContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** The real-exam list: subjects, pages of papers, starting a paper, free sign-up. */
public class ExamRealTopicPresenter extends BasePresenter<ExamRealTopicContract.View> implements ExamRealTopicContract.Presenter {

    /**
     * Used only to read the current user id for each request.
     */
    private final Context mContext;

    public ExamRealTopicPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getVocationData() {
        // No request-specific pairs are added, but the map still supplies the timestamp read
        // below.
        TreeMap<String, String> m = params();
        addSubscription(io(api().getVocationData(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP)))
                .subscribe(entity -> {
                    // Only a successful reply with an entity reaches the view; an unsuccessful
                    // reply or a failure leaves the view as it was.
                    if (entity.getSuccess() && entity.getEntity() != null) {
                        mView.showVocationData(entity);
                    }
                }, throwable -> {
                }));
    }

    /** An empty first page shows the empty view, an empty later page ends loading. */
    @Override
    public void getExamListData(String currentPage, String order, String subjectId, String year) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "currentPage", currentPage, "order", order, "subjectId", subjectId, "year", year);
        // Decided before the request, so each reply is judged against the page it answers: page
        // "1" with no items shows the empty view, while page "3" with no items only ends loading.
        boolean firstPage = "1".equals(currentPage);
        addSubscription(io(api().getExamListData(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, currentPage, order, subjectId, year))
                .subscribe(entity -> {
                    mView.showContentView();
                    // An unsuccessful reply or a missing entity is an error whatever page was
                    // asked for.
                    if (!entity.isSuccess() || entity.getEntity() == null) {
                        mView.showDataError(entity.getMessage());
                    } else if (entity.getEntity().getList() != null && !entity.getEntity().getList().isEmpty()) {
                        mView.showDataSuccess(entity);
                    } else if (firstPage) {
                        // The empty first page is still handed to showDataSuccess, and the empty
                        // view is shown after it.
                        mView.showDataSuccess(entity);
                        mView.showEmptyView("暂无相应的试卷");
                    } else {
                        // A later page with no items leaves the rows already listed and only calls
                        // applyResult.
                        mView.applyResult();
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void startTrueExam(String examId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "examId", examId);
        // A failure here is shown as an error message, not the retry view, so the list stays on
        // screen.
        addSubscription(io(api().startTrueExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, examId))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.showTrueExam(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("开始考试失败,请检查网络")));
    }

    @Override
    public void createFreeOrder(String recordId, String payType, String otherId, String from) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "recordId", recordId, "payType", payType, "otherId", otherId, "from", from);
        // The same five values go into the signed map and into the request, so the signature
        // covers exactly what is sent.
        addSubscription(io(api().createFreeOrder(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, recordId, payType, otherId, from))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        // The server's message is used as the success text.
                        mView.freeJoinSuccess(entity.getMessage());
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("报名失败,请检查网络")));
    }
}
