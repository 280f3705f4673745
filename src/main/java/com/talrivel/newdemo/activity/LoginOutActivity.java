/*
 * Closes the user's account after confirmation. It checks that the account and password fields are
 * not empty. It then shows a confirmation dialog whose confirm action sends both values to the
 * presenter's cancellation request. showResult shows a toast, logs out locally and closes the
 * screen.
 */
package com.talrivel.newdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.LoginOutContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.LoginOutPresenter;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.widget.LogoutAccountDialog;

/**
 * 注销账号
 */
public class LoginOutActivity extends BaseActivity<LoginOutPresenter, PublicEntity> implements LoginOutContract.View {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginOutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.activity_login);
    }

    @Override
    public LoginOutPresenter getPresenter() {
        // Returns a new presenter on every call. initData attaches mPresenter to this view.
        return new LoginOutPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_out;
    }

    @Override
    protected void initData() {
        mPresenter.attachView(this, this);
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(PublicEntity data) {

    }

    @Override
    public void showDataError(String errorMsg) {
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void applyResult() {

    }

    @OnClick({R.id.login_title_back, R.id.tv_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_title_back:
                finish();
                break;
            case R.id.tv_login_out:
                // The field values are read here only to check them; the dialog reads them again
                // on confirm.
                String account = etAccount.getText().toString();
                String password = etPwd.getText().toString();
                // An empty account or password shows a toast and returns early, so the dialog
                // never appears.
                if (TextUtils.isEmpty(account)) {
                    showDataError("账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showDataError("密码不能为空");
                    return;
                }

                // 显示自定义Dialog
                LogoutAccountDialog logoutAccountDialog = new LogoutAccountDialog();
                // The confirm action reads the fields again at that moment, so any edit made while
                // the dialog is open is what gets sent.
                logoutAccountDialog.setOnConfirmListener(() -> {
                    //确认注销
                    String account1 = etAccount.getText().toString();
                    String password1 = etPwd.getText().toString();
                    mPresenter.cancellation(account1, password1);
                });
                // The dialog is shown through the support FragmentManager under this tag.
                logoutAccountDialog.show(getSupportFragmentManager(), "LogoutAccountDialog");
                break;
        }
    }

    @Override
    public void showResult() {
        // A successful cancellation logs out locally through the base class before the screen
        // closes.
        ToastUtil.showShort("注销成功");
        logout();
        finish();
    }
}
