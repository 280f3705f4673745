/*
 * A screen that exists only to make a wrong-question paper. start() passes the subject ids,
 * initData asks the presenter for the paper, and showErrorExam hands the result to startExam from
 * ExamListActivity, then closes. reloadActivity repeats the same request with the saved ids.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;

/**
 * Wrong-question practice: makes a paper of the user's wrong questions in the given subjects and
 * opens it in the exam screen; with none it says so.
 */
public class ExamErrorTestActivity extends ExamListActivity {

    /**
     * Kept from the intent so reloadActivity can resend the same request after a failure. It is
     * null if start() was not used.
     */
    private String subjectIds;

    public static void start(Context context, String subjectIds) {
        Intent starter = new Intent(context, ExamErrorTestActivity.class);
        // The key "subjectIds" must match the getStringExtra call in initData.
        starter.putExtra("subjectIds", subjectIds);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_list_page;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_list_state_view);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.exam_list_title)).setText("\u9519\u9898\u7ec3\u4e60");
        findViewById(R.id.exam_list_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        subjectIds = getIntent().getStringExtra("subjectIds");
        mPresenter.startErrorExam(subjectIds);
    }

    @Override
    protected void reloadActivity() {
        mPresenter.startErrorExam(subjectIds);
    }

    @Override
    public void showErrorExam(CreateCustomExamEntity entity) {
        startExam(this, entity.getEntity());
        // Closing right after startExam keeps this screen off the back stack, so backing out of
        // the exam does not return to a blank page.
        finish();
    }
}
