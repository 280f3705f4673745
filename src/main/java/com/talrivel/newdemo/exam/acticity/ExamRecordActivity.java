package com.talrivel.newdemo.exam.acticity;

import android.os.Bundle;

import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.exam.contract.ExamRecordContract;
import com.talrivel.newdemo.exam.entity.DataEvent;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;
import com.talrivel.newdemo.exam.presenter.ExamRecordPresenter;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base of the screens of a finished record (EXAM_RECORD_ID, EXAM_TYPE_KEY): they fetch its
 * questions and hand them to ExamAnalysisActivity as the sticky DataEvent it reads.
 */
public abstract class ExamRecordActivity extends BaseActivity<ExamRecordPresenter, SelfEvaluationEntity> implements ExamRecordContract.View {

    protected int recordId;
    protected int examType;
    /** The extras of the analysis opened once the questions arrive. */
    private Bundle analysisExtras;

    @Override
    public ExamRecordPresenter getPresenter() {
        ExamRecordPresenter presenter = new ExamRecordPresenter(this);
        presenter.attachView(this, this);
        recordId = getIntent().getIntExtra(Constant.EXAM_RECORD_ID, 0);
        examType = getIntent().getIntExtra(Constant.EXAM_TYPE_KEY, 0);
        return presenter;
    }

    /** Fetches the questions, then opens the analysis with these extras (plus record and type). */
    protected void openAnalysis(Bundle extras) {
        analysisExtras = extras;
        analysisExtras.putInt(Constant.EXAM_RECORD_ID, recordId);
        analysisExtras.putInt(Constant.EXAM_TYPE_KEY, examType);
        mPresenter.getQuestions(examType, recordId);
    }

    @Override
    public void showQuestions(List<ExamQuestionEntity.EntityBean.ListBean> questions) {
        EventBus.getDefault().postSticky(new DataEvent(questions));
        startActivity(ExamAnalysisActivity.class, analysisExtras);
    }

    @Override
    public void showDataSuccess(SelfEvaluationEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
