/*
 * Shows the app's version from VersionUtils next to a back button. Nothing is requested, so the
 * data callbacks stay empty and injectTarget returns null.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.util.VersionUtils;

/**
 * About the app: its name and installed version.
 */
public class SysAboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_about;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        // The version text is set once, when initData runs.
        findViewById(R.id.sys_about_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.sys_about_version)).setText("版本 " + VersionUtils.getVersionName(this));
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
