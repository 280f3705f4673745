/*
 * Shows either the user agreement or the privacy policy from string resources, chosen by one
 * boolean extra. Nothing is requested, so the data callbacks stay empty and injectTarget returns
 * null.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;

/**
 * The user agreement, or the privacy policy when the extra isPrivacy is true.
 */
public class ProtocolActivity extends BaseActivity<BasePresenter, Object> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        // A missing extra reads as false. The same flag picks both the title and the content, so
        // the two always match.
        boolean isPrivacy = getIntent().getBooleanExtra("isPrivacy", false);
        ((TextView) findViewById(R.id.protocol_title)).setText(isPrivacy ? "隐私政策" : "用户协议");
        ((TextView) findViewById(R.id.protocol_content)).setText(isPrivacy ? R.string.acc_protocol_privacy : R.string.acc_protocol_user);
        findViewById(R.id.protocol_back).setOnClickListener(v -> finish());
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
}
