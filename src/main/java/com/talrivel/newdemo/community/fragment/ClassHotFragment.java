/*
 * An empty page shell of the class community. It uses the shared fragment_community_class layout
 * and names no state-view target, and every callback is a no-op.
 */
package com.talrivel.newdemo.community.fragment;

import android.os.Bundle;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.entity.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A page of the class community that nothing creates; only the EventBus index names it. */
public class ClassHotFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_community_class;
    }

    @Override
    protected int injectTarget() {
        // 0 names no view id, so no state views are set up over this page's content.
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void doRetry() {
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

    /**
     * Subscribed to LoginEvent on the main thread; the body does nothing, so this page ignores
     * logins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginEvent event) {
    }
}
