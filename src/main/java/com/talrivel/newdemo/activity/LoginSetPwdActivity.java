/*
 * Collects the new password twice and hands both values to the presenter, which reports success
 * through setPerfectPwdSuccess. That callback shows the message, posts a ThirdLoginEvent carrying
 * the thirdType extra, and closes the screen. getPresenter both creates the presenter and attaches
 * this view to it; the other contract callbacks are left empty.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.BindingPersonalContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.presenter.BindingPersonalPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the login password of an account made by a QQ/WeChat login, after its phone was bound.
 * Extra thirdType: the third-party type, whose login then completes (ThirdLoginEvent).
 */
public class LoginSetPwdActivity extends BaseActivity<BindingPersonalPresenter, PublicEntity>
        implements BindingPersonalContract.View {

    private EditText pwdEdt;
    private EditText againEdt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_set_pwd;
    }

    @Override
    public BindingPersonalPresenter getPresenter() {
        BindingPersonalPresenter presenter = new BindingPersonalPresenter(this);
        presenter.attachView(this, this);
        return presenter;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.login_set_pwd_state_view);
    }

    @Override
    protected void initView() {
        pwdEdt = findViewById(R.id.login_set_pwd_edt);
        againEdt = findViewById(R.id.login_set_pwd_again_edt);
        findViewById(R.id.login_set_pwd_back).setOnClickListener(v -> finish());
        // Both fields are trimmed before sending, so leading and trailing spaces never count
        // toward the password.
        findViewById(R.id.login_set_pwd_btn).setOnClickListener(v -> mPresenter.perfectPwd(
                pwdEdt.getText().toString().trim(), againEdt.getText().toString().trim()));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPerfectPwdSuccess(String msg) {
        showShortToast(msg);
        // getStringExtra returns null when the extra is absent, and the event then carries null.
        EventBus.getDefault().post(new ThirdLoginEvent(getIntent().getStringExtra("thirdType")));
        finish();
    }

    @Override
    public void setLoginPwd() {
    }

    @Override
    public void applyResult(String msg) {
    }

    @Override
    public void sendCodeNum(PublicEntity entity) {
    }

    @Override
    public void sendEmailCodeNum(String msg) {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(PublicEntity data) {
    }

    @Override
    public void applyResult() {
    }
}
