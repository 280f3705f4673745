package com.talrivel.newdemo.exam.acticity;

import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;

/** The paper waits for a teacher's marking of its free-text answers; the history shows the score later. */
public class BackstageReviewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_backstage_review;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        findViewById(R.id.backstage_back).setOnClickListener(v -> finish());
        findViewById(R.id.backstage_ok).setOnClickListener(v -> finish());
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
