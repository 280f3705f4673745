package com.talrivel.newdemo.exam.acticity;

import android.os.Bundle;
import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.util.Constant;

/**
 * The submitted paper has free-text answers to mark by oneself: "start" opens the analysis in
 * self-marking mode, which ends in the report.
 */
public class SelfEvaluationActivity extends ExamRecordActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_self_evaluation;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.self_eval_state_view);
    }

    @Override
    protected void initData() {
        findViewById(R.id.self_eval_back).setOnClickListener(v -> finish());
        findViewById(R.id.self_eval_start).setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putBoolean(Constant.EXAM_EVAL_KEY, true);
            openAnalysis(extras);
        });
    }

    @Override
    public void showQuestions(java.util.List<com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean> questions) {
        super.showQuestions(questions);
        finish();
    }
}
