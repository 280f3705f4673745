/*
 * Sends a verification code to the trimmed phone number, and on success shows the reply message
 * and starts a 60-second countdown on the get-code view. The next button asks the presenter to
 * check the phone and code. onCodeChecked stops the timer and posts MSG_FORGET_STEP_THREE with
 * both values for the host. A phone number can be pre-filled from MSG_FORGET_ONE_DATA.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.ForgetPwdActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.ForgetPwdContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.ForgetPwdPresenter;
import com.talrivel.newdemo.util.CountDownTimerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forgotten password, step two: the registered phone and the code sent to it.
 */
public class ForgetPwdFragmentTwo extends BaseFragment<ForgetPwdPresenter, PublicEntity> implements ForgetPwdContract.View {

    private EditText phoneEdt;
    private EditText codeEdt;
    private TextView getCode;
    private CountDownTimerUtils timer;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_pwd_two;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public ForgetPwdPresenter getPresenter() {
        ForgetPwdPresenter presenter = new ForgetPwdPresenter();
        presenter.attachView(this, getContext());
        return presenter;
    }

    @Override
    protected void initView() {
        View root = getView();
        phoneEdt = root.findViewById(R.id.forget_phone_edt);
        codeEdt = root.findViewById(R.id.forget_code_edt);
        getCode = root.findViewById(R.id.forget_get_code);
        // 60000 ms in 1000 ms ticks gives a 60-tick countdown shown on the get-code view.
        timer = new CountDownTimerUtils(getContext(), getCode, 60000, 1000);
        getCode.setOnClickListener(v -> mPresenter.sendCode(phoneEdt.getText().toString().trim()));
        root.findViewById(R.id.forget_next_btn).setOnClickListener(v -> mPresenter.checkCode(
                phoneEdt.getText().toString().trim(), codeEdt.getText().toString().trim()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void doRetry() {
    }

    /** Fills in a phone number handed on by the host. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetFragmentOneData(Message message) {
        // A non-String obj, including null, is ignored instead of throwing.
        if (message.what == ForgetPwdActivity.MSG_FORGET_ONE_DATA && message.obj instanceof String) {
            phoneEdt.setText((String) message.obj);
        }
    }

    /** The code was sent. */
    @Override
    public void showDataSuccess(PublicEntity data) {
        showShortToast(data.getMessage());
        // The countdown starts only after the code was sent, not on the click itself.
        timer.start();
    }

    @Override
    public void onCodeChecked(String mobile, String code) {
        // Stops the countdown before moving on, so it does not keep ticking on this step.
        timer.cancel();
        Message message = new Message();
        message.what = ForgetPwdActivity.MSG_FORGET_STEP_THREE;
        // Array order is phone then code, matching how step three reads indices 0 and 1.
        message.obj = new String[]{mobile, code};
        EventBus.getDefault().post(message);
    }

    @Override
    public void onDestroyView() {
        // timer is null if initView never ran; cancelling stops ticks from reaching the destroyed
        // view.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }
}
