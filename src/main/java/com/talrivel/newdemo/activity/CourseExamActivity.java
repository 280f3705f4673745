/*
 * The only live code is the click dispatcher. Back closes the screen. The question card lists
 * numbers drawn from the pager adapter's count and jumps to the chosen one. Hand-in finishes with
 * RESULT_OK. Every EventBus handler has an empty body.
 */
package com.talrivel.newdemo.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.exam.entity.ExamAnswerEntity;
import com.talrivel.newdemo.exam.entity.ExamFillInMessage;
import com.talrivel.newdemo.exam.entity.ExamMultiOptionEntity;
import com.talrivel.newdemo.exam.entity.ExamSubCountMessage;
import com.talrivel.newdemo.exam.entity.ExamSubOptionMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The old course-exam screen: a title and a pager of questions. Nothing starts it; its binding
 * and the EventBus index name it, with the answer messages it subscribes to.
 */
public class CourseExamActivity extends BaseActivity {

    /**
     * Package-visible and not assigned in this class; onViewClicked reads examViewpager, so it has
     * to be set before the question card is tapped.
     */
    TextView examTitleName;
    ViewPager examViewpager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_exam;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    /** Back closes the screen; the question card jumps to a question; put question hands the paper in. */
    public void onViewClicked(View view) {
        // Ids outside the three cases do nothing.
        switch (view.getId()) {
            case R.id.exam_back:
                finish();
                break;
            case R.id.exam_question_card:
                // With no adapter the count is 0, and the dialog opens with no items.
                int count = examViewpager.getAdapter() == null ? 0 : examViewpager.getAdapter().getCount();
                String[] numbers = new String[count];
                for (int i = 0; i < count; i++) {
                    // Labels are 1-based while pager indices are 0-based: tapping "3" selects item
                    // 2.
                    numbers[i] = String.valueOf(i + 1);
                }
                new AlertDialog.Builder(this).setItems(numbers, (dialog, which) -> examViewpager.setCurrentItem(which)).show();
                break;
            case R.id.exam_put_question:
                // RESULT_OK carries no data, so the caller learns only that the paper was handed
                // in.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubOptionData(ExamSubOptionMessage message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void optionChangeView(ExamAnswerEntity entity) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultiOptiondata(ExamMultiOptionEntity entity) {
    }

    /**
     * Same event type as getMultiOptiondata, so each ExamMultiOptionEntity posted reaches both
     * methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubMultiOptiondata(ExamMultiOptionEntity entity) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFillInData(ExamFillInMessage message) {
    }

    /**
     * Same event type as getFillInData, so both receive every ExamFillInMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubFillInData(ExamFillInMessage message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubCount(ExamSubCountMessage message) {
    }
}
