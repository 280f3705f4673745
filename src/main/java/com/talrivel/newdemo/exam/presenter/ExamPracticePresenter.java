/*
 * Loads the knowledge points of one subject for the practice screen and starts a practice on one
 * point, turning each server reply into a call on the attached view. Both requests build a sorted
 * parameter map, sign it, send the timestamp held in that same map, go through the model's io
 * helper and are registered with addSubscription so the base presenter holds them. The list
 * request moves the view through loading, content, empty, error and retry states; the start
 * request reports only success or an error message.
 */
package com.talrivel.newdemo.exam.presenter;

import android.content.Context;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.contract.ExamPracticeContract;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import static com.talrivel.newdemo.exam.model.ExamModel.api;
import static com.talrivel.newdemo.exam.model.ExamModel.io;
import static com.talrivel.newdemo.exam.model.ExamModel.params;
import static com.talrivel.newdemo.exam.model.ExamModel.sign;
import static com.talrivel.newdemo.exam.model.ExamModel.userId;

/** Knowledge-point practice: the subject's points, then a practice record of one point. */
public class ExamPracticePresenter extends BasePresenter<ExamPracticeContract.View> implements ExamPracticeContract.Presenter {

    /**
     * Used only to look up the current user id when a request is built.
     */
    private final Context mContext;

    public ExamPracticePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void getExamPractice(String subjectId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "subjectId", subjectId);
        mView.showLoadingView();
        // The timestamp is read from the map that was signed, so the signature and the timestamp
        // sent describe the same parameters.
        addSubscription(io(api().getExamPractice(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, subjectId))
                .subscribe(entity -> {
                    // The content view comes first so that each of the three outcomes below
                    // replaces the loading view.
                    mView.showContentView();
                    // A successful reply whose list is null or empty falls to the next branch and
                    // shows the empty view instead of the data.
                    if (entity.isSuccess() && entity.getEntity() != null && !entity.getEntity().isEmpty()) {
                        mView.showDataSuccess(entity);
                    } else if (entity.isSuccess()) {
                        mView.showEmptyView("该科目暂无考点");
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showRetryView()));
    }

    @Override
    public void startPointExam(String loreId, String subjectId) {
        String userId = userId(mContext);
        TreeMap<String, String> m = params("userId", userId, "loreId", loreId, "subjectId", subjectId);
        // No loading view is shown here, and a network failure becomes an error message rather
        // than the retry view, so the point list stays on screen.
        addSubscription(io(api().startPointExam(Address.AUTHORIZATION_CODE, sign(m), m.get(Constant.TIME_STAMP), userId, loreId, subjectId))
                .subscribe(entity -> {
                    if (entity.isSuccess()) {
                        mView.showPointExam(entity);
                    } else {
                        mView.showDataError(entity.getMessage());
                    }
                }, throwable -> mView.showDataError("开始练习失败,请检查网络")));
    }
}
