package com.talrivel.newdemo.activity;

import android.os.Message;
import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.fragment.ForgetPwdFragmentThree;
import com.talrivel.newdemo.fragment.ForgetPwdFragmentTwo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forgotten password in two steps: phone and code (ForgetPwdFragmentTwo), then the new password
 * (ForgetPwdFragmentThree). The steps talk through EventBus Messages.
 */
public class ForgetPwdActivity extends BaseActivity<BasePresenter, Object> {

    /** Step two done: obj = {mobile, code}; the new-password step opens. */
    public static final int MSG_FORGET_STEP_THREE = 0x4650;
    /** To step three: obj = {mobile, code}. */
    public static final int MSG_FORGET_TWO_NUM = 0x4651;
    /** To step two: obj = the phone number to fill in. */
    public static final int MSG_FORGET_ONE_DATA = 0x4652;
    /** The password is set: the screen closes. */
    public static final int MSG_FORGET_DONE = 0x4653;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        findViewById(R.id.forget_pwd_back).setOnClickListener(v -> finish());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.forget_pwd_container, new ForgetPwdFragmentTwo()).commitNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFragment(Message message) {
        if (message.what == MSG_FORGET_STEP_THREE) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.forget_pwd_container, new ForgetPwdFragmentThree()).commitNow();
            Message toThree = new Message();
            toThree.what = MSG_FORGET_TWO_NUM;
            toThree.obj = message.obj;
            EventBus.getDefault().post(toThree);
        } else if (message.what == MSG_FORGET_DONE) {
            finish();
        }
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
