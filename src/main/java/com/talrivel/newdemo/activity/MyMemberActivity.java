/*
 * Fetches the membership for localUserId and sets the state text and button label from it: a
 * member sees the plan name and a renew label, anyone else an open label. The button opens
 * OpenMemberActivity in either case. load runs on start, on retry and on a user-change message,
 * and the latest request is disposed when the screen unregisters.
 */
package com.talrivel.newdemo.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.model.MeModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

/**
 * 我的会员: whether the user is a member (the plan of a paid member order) and the way to open one
 * (OpenMemberActivity).
 */
public class MyMemberActivity extends BaseActivity {

    /**
     * Latest membership request, replaced on each load.
     */
    private Disposable request;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_member;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.my_member_content);
    }

    @Override
    protected void initData() {
        findViewById(R.id.my_member_back).setOnClickListener(v -> finish());
        findViewById(R.id.my_member_open).setOnClickListener(v -> startActivity(OpenMemberActivity.class));
        load();
    }

    private void load() {
        showLoadingView();
        request = new MeModel().getMemberInfo(String.valueOf(localUserId)).subscribe(entity -> {
            // A failed reply or a missing entity stops here with the message and the retry view,
            // so the text views below keep their previous contents.
            if (!entity.isSuccess() || entity.getEntity() == null) {
                showDataError(entity.getMessage());
                showRetryView();
                return;
            }
            showContentView();
            TextView state = findViewById(R.id.my_member_state);
            TextView open = findViewById(R.id.my_member_open);
            if (entity.getEntity().isMember()) {
                state.setText("会员：" + entity.getEntity().getMemberName());
                open.setText("续费会员");
            } else {
                state.setText("您还不是会员");
                open.setText("开通会员");
            }
        }, e -> showNetErrorView());
    }

    /** A change of user reloads the membership. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAgain(Message message) {
        // EventBus hands every posted Message to this method, so the what code filters out all but
        // the user change.
        if (message.what == MSG_USER_CHANGED) {
            load();
        }
    }

    @Override
    protected void reloadActivity() {
        load();
    }

    @Override
    public void unRegisterSomething() {
        if (request != null) {
            request.dispose();
        }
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
