/*
 * Shows one checkbox seeded from the EXAM_SHOW_ANSWER extra, which is false when absent. Every
 * finish, the back button included, returns the checkbox state under the same key with result code
 * 802.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.util.Constant;

/** The answering settings: whether answers and analyses show; the choice goes back with result 802. */
public class ExamSettingActivity extends BaseActivity {

    private CheckBox showAnswer;

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_setting;
    }

    @Override
    protected View injectTarget() {
        // The screen has no state view, so null is returned.
        return null;
    }

    @Override
    protected void initData() {
        showAnswer = findViewById(R.id.exam_setting_show_answer);
        showAnswer.setChecked(getIntent().getBooleanExtra(Constant.EXAM_SHOW_ANSWER, false));
        findViewById(R.id.exam_setting_back).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        // The result is set in finish rather than in the back handler, so every route that
        // finishes the screen reports the current state. showAnswer must already be bound by
        // initData.
        setResult(802, new Intent().putExtra(Constant.EXAM_SHOW_ANSWER, showAnswer.isChecked()));
        super.finish();
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
