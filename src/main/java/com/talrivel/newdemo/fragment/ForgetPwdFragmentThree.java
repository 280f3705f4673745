/*
 * Takes the new password twice and sends it with the phone and code received from step two. The
 * step-two message must arrive before the done click, or mobile and code are still null when sent.
 * When the presenter reports success through applyResult, MSG_FORGET_DONE is posted for the host.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.ForgetPwdActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.ForgetPwdContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.ForgetPwdPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forgotten password, step three: the new password for the phone checked in step two.
 */
public class ForgetPwdFragmentThree extends BaseFragment<ForgetPwdPresenter, PublicEntity> implements ForgetPwdContract.View {

    private EditText newPwdEdt;
    private EditText againPwdEdt;
    private String mobile;
    private String code;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_pwd_three;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public ForgetPwdPresenter getPresenter() {
        // The view is attached here as the presenter is created, instead of in initData.
        ForgetPwdPresenter presenter = new ForgetPwdPresenter();
        presenter.attachView(this, getContext());
        return presenter;
    }

    @Override
    protected void initView() {
        // getView must already be non-null when initView runs.
        View root = getView();
        newPwdEdt = root.findViewById(R.id.forget_new_pwd_edt);
        againPwdEdt = root.findViewById(R.id.forget_again_pwd_edt);
        // Both entries are trimmed and passed as they are; comparing them is left to the
        // presenter.
        root.findViewById(R.id.forget_done_btn).setOnClickListener(v -> mPresenter.resetPwd(mobile, code,
                newPwdEdt.getText().toString().trim(), againPwdEdt.getText().toString().trim()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void doRetry() {
    }

    /** The phone and code of step two. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPwdTwoNum(Message message) {
        if (message.what == ForgetPwdActivity.MSG_FORGET_TWO_NUM) {
            // obj must be a String array with the phone at 0 and the code at 1, the order step two
            // builds.
            String[] phoneAndCode = (String[]) message.obj;
            mobile = phoneAndCode[0];
            code = phoneAndCode[1];
        }
    }

    /**
     * Code checking belongs to step two; nothing happens here.
     */
    @Override
    public void onCodeChecked(String mobile, String code) {
    }

    /** The new password is set. */
    @Override
    public void applyResult() {
        Message message = new Message();
        message.what = ForgetPwdActivity.MSG_FORGET_DONE;
        EventBus.getDefault().post(message);
    }

    @Override
    public void showDataSuccess(PublicEntity data) {
    }

    @Override
    public void setAdapter() {
    }
}
