/*
 * Each subclass gets its presenter from getPresenter, which builds an ExamListPresenter, attaches
 * this activity as view and context, and returns it. The empty callbacks let a subclass override
 * only the replies its screen uses. startExam is the shared way into the exam screen by record id.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.Context;

import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.exam.contract.ExamListContract;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamHistoryEntity;
import com.talrivel.newdemo.exam.presenter.ExamListPresenter;

/** Base of the exam tab's smaller screens: their presenter, and each reply ignored unless a screen uses it. */
public abstract class ExamListActivity extends BaseActivity<ExamListPresenter, ExamHistoryEntity> implements ExamListContract.View {

    /** Opens a record in the exam screen. */
    static void startExam(Context context, int examRecordId) {
        // Package-private so that sibling screens, such as the history list, can resume an
        // unfinished record by its id.
        ExamBeginAcitivity.start(context, examRecordId);
    }

    @Override
    public ExamListPresenter getPresenter() {
        ExamListPresenter presenter = new ExamListPresenter(this);
        // Both attachView arguments are this activity, so replies come back to the same screen
        // that asked.
        presenter.attachView(this, this);
        return presenter;
    }

    /**
     * Does nothing by default; ExamMyHistoryActivity overrides it to fill its pages.
     */
    @Override
    public void showDataSuccess(ExamHistoryEntity data) {
    }

    @Override
    public void showSubjects(VocationNewEntity entity) {
    }

    @Override
    public void subjectsSaved(String subjectIds) {
    }

    @Override
    public void showErrorExam(CreateCustomExamEntity entity) {
    }

    @Override
    public void corrected(String msg) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
