/*
 * Extends ExamListActivity to reuse its presenter and callbacks. Submit trims the typed text and
 * shows a toast if it is empty; otherwise it sends the question id and the text through
 * mPresenter.errorCorrection. When the corrected callback fires, it shows the returned message and
 * closes the screen.
 */
package com.talrivel.newdemo.exam.acticity;

import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.util.Constant;

/** Reports an error in a question (EXAM_QUESTION_ID_KEY): the user's description is sent. */
public class ErrorCorrectionActivity extends ExamListActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_error_correction;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.error_correction_back).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.error_correction_content);
        findViewById(R.id.error_correction_submit).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // The check runs after trim, so text made only of spaces counts as empty and sends
            // nothing.
            if (text.isEmpty()) {
                showShortToast("请描述试题的错误");
            } else {
                // A missing extra gives id 0, which is sent as the string "0".
                mPresenter.errorCorrection(String.valueOf(getIntent().getIntExtra(Constant.EXAM_QUESTION_ID_KEY, 0)), text);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void corrected(String msg) {
        showShortToast(msg);
        // Closes only after the callback, so a failed request leaves the text on screen to send
        // again.
        finish();
    }
}
