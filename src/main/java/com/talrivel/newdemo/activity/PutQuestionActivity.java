/*
 * Sends a question to a lesson's teacher. initData wires the submit button. submit checks the
 * text, reads the ids from the extras, fills the signed parameter map through ParameterUtils and
 * calls CourseDetailModel.putQuestion. The server's message is toasted either way, and only a
 * successful answer closes the screen. The pending call is kept in one field so that
 * unRegisterSomething can dispose of it.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.model.CourseDetailModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.TreeMap;

import io.reactivex.disposables.Disposable;

/**
 * A question to the teacher of a lesson: TEACHERID_KEY, "courseId", optional "packageId" and
 * "catalogId" (callers put it as an int or as a String; both are read).
 */
public class PutQuestionActivity extends BaseActivity<BasePresenter, Object> {

    private EditText content;
    /**
     * Holds only the latest submission, because a second tap overwrites it.
     */
    private Disposable request;

    @Override
    public int getLayoutId() {
        return R.layout.activity_put_question;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        content = findViewById(R.id.question_content);
        findViewById(R.id.question_back).setOnClickListener(v -> finish());
        findViewById(R.id.question_submit).setOnClickListener(v -> submit());
    }

    /** An int extra, also when the caller put it as a String; 0 when absent. */
    private int intExtra(String key) {
        Bundle extras = getIntent().getExtras();
        // extras.get returns whatever type was put, and String.valueOf turns both Integer 5 and
        // String "5" into "5" before parsing. A value that is not a number, such as "abc", yields
        // 0.
        Object value = extras == null ? null : extras.get(key);
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submit() {
        String text = content.getText().toString().trim();
        // The text is trimmed first, so input of spaces alone counts as empty and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            showShortToast("请输入问题内容");
            return;
        }
        String teacherId = String.valueOf(intExtra(Constant.TEACHERID_KEY));
        String courseId = String.valueOf(intExtra("courseId"));
        // Without the extra, packageId stays null: it is left out of the signed map but still
        // passed to putQuestion as null. If the extra is present but cannot be parsed, it becomes
        // "0".
        String packageId = getIntent().hasExtra("packageId") ? String.valueOf(intExtra("packageId")) : null;
        // Unlike packageId, catalogId is always sent, as "0" when the extra is absent.
        String catalogId = String.valueOf(intExtra("catalogId"));
        String userId = String.valueOf(PreferencesUtils.getInt(this, Constant.USERIDKEY));
        // The store is reset first so that only this question's keys go into the map and the
        // signature.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("teacherId", teacherId);
        ParameterUtils.putParams("courseId", courseId);
        if (packageId != null) ParameterUtils.putParams("packageId", packageId);
        ParameterUtils.putParams("catalogId", catalogId);
        ParameterUtils.putParams("content", text);
        ParameterUtils.putParams("userId", userId);
        // The time stamp is never put here, yet it is read back from this map below. The signature
        // is computed over the same map.
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // Any error gets the same generic toast, and the screen stays open with the text so it can
        // be sent again.
        request = new CourseDetailModel().putQuestion(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), teacherId, courseId, packageId, catalogId, text, userId)
                .subscribe(entity -> {
                    showShortToast(entity.getMessage());
                    if (entity.isSuccess()) {
                        finish();
                    }
                }, e -> showShortToast("网络异常,请稍后重试"));
    }

    @Override
    public void unRegisterSomething() {
        // request is null when nothing was submitted.
        if (request != null) request.dispose();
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
