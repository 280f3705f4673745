/*
 * Builds the feedback request when submit is tapped: the trimmed text and contact go into
 * ParameterUtils' map, whose sign and timestamp travel with them through RetrofitUtil. The request
 * runs on the io scheduler and its reply comes back on the main thread. The screen shows the
 * server's message and closes only on success. The remaining BaseActivity hooks are empty.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The feedback form: the user's text and a contact number, sent to the server. Nothing starts
 * it; only its binding names it.
 */
public class SysFeedBackActivity extends BaseActivity {

    /**
     * Read only when submit is tapped; the text must not be blank after trimming.
     */
    EditText sysFeedbackEdit;
    /**
     * Its text is sent even when empty; nothing checks it.
     */
    EditText sysFeedbackUserNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_feedback;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View injectTarget() {
        // With no target, BaseActivity wraps nothing, so its loading, empty and error views never
        // appear here.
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

    /** Back closes the screen; submit sends the feedback and closes the screen once the server takes it. */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sys_feed_back:
                finish();
                break;
            case R.id.sys_feed_back_btn:
                // Trimming makes a text of spaces count as empty.
                String content = sysFeedbackEdit.getText().toString().trim();
                if (content.isEmpty()) {
                    showShortToast("请输入反馈内容");
                    return;
                }
                String contact = sysFeedbackUserNum.getText().toString().trim();
                // ParameterUtils is used through static calls, so it is reset before this
                // request's parameters are put, which keeps an earlier request's values out of the
                // sign.
                ParameterUtils.resetParams();
                ParameterUtils.putParams("userId", String.valueOf(localUserId));
                ParameterUtils.putParams("content", content);
                ParameterUtils.putParams("contact", contact);
                // The timestamp is read back from this same map, so the one that is signed is the
                // one that is sent.
                TreeMap<String, String> map = ParameterUtils.getParamsMap();
                RetrofitUtil.getDemoApi().addSysFeedBack(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(map),
                        map.get(Constant.TIME_STAMP), String.valueOf(localUserId), content, contact)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // The server's message is shown on failure too.
                            showShortToast(entity.getMessage());
                            // On failure the form stays open with its text, so the user can send
                            // again.
                            if (entity.isSuccess()) {
                                finish();
                            }
                        }, e -> showShortToast("网络错误"));
                break;
        }
    }
}
