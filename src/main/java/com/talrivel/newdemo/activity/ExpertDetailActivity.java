/*
 * Shows the activity_expert_detail layout and does nothing else. Loading, the adapter callbacks
 * and the EventBus subscriber are empty, and injectTarget returns null.
 */
package com.talrivel.newdemo.activity;

import android.os.Message;
import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** An expert's detail page. Nothing starts it; only the EventBus index names it. */
public class ExpertDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_detail;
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

    /**
     * Any android.os.Message delivered to this subscriber is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAgain(Message message) {
    }
}
