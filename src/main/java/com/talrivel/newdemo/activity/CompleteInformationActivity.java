/*
 * Collects a phone number and a verification code to complete the user's details. The get-code
 * button asks the presenter to send a code; on showDataSuccess the screen toasts the returned
 * message and starts a countdown on that button. The submit button passes the code, a session id
 * from preferences, the phone number and the agreement checkbox state to the presenter.
 * applyResult moves on to GuideChooseLessonActivity, carrying the TO_LOGIN_TYPE value read from
 * the launching intent, and closes this screen; showDataError only shows a toast.
 */
package com.talrivel.newdemo.activity;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CompleteInformationContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.CompleteInformationPresenter;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.CountDownTimerUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.PreventClicks;
import com.talrivel.newdemo.util.ToastUtil;

public class CompleteInformationActivity extends BaseActivity<CompleteInformationPresenter, PublicEntity> implements CompleteInformationContract.View {

    @BindView(R.id.register_account_edt)
    EditText registerAccountEdt;
    @BindView(R.id.register_verification_edt)
    EditText registerVerificationEdt;
    @BindView(R.id.register_getVerfication)
    TextView registerGetVerfication;
    @BindView(R.id.register_pwd_edt)
    EditText registerPwdEdt;
    @BindView(R.id.register_yes_ckb)
    CheckBox registerYesCkb;
    @BindView(R.id.registermsg_tv)
    TextView registermsgTv;
    @BindView(R.id.register_success_tv)
    TextView registerSuccessTv;
    @BindView(R.id.register_title_back)
    ImageView registerTitleBack;

    /**
     * TO_LOGIN_TYPE value taken from the launching intent (0 if it is absent) and passed on
     * unchanged to the next screen.
     */
    private int fromWhere;

    private String mobileNum;
    private String verificationCode;
    private CompleteInformationPresenter completeInformationPresenter;

    private String pwd;//密码

    private CountDownTimerUtils countDownTimerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_information;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.register_card_view);
    }

    @Override
    public CompleteInformationPresenter getPresenter() {
        // The presenter is kept in a field because initView and the click handler use it directly,
        // so initView depends on getPresenter having run first.
        completeInformationPresenter = new CompleteInformationPresenter(this);
        return completeInformationPresenter;
    }

    @Override
    protected void initView() {
        completeInformationPresenter.attachView(this, this);
    }

    @Override
    protected void initData() {
        fromWhere = getIntent().getIntExtra(Constant.TO_LOGIN_TYPE, 0);
        Log.i("zq", "完善资料页面initData: loginType-----------" + fromWhere);
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(PublicEntity registerBean) {
        ToastUtil.showShort(registerBean.getMessage());
        // 60000 ms in total with 1000 ms ticks gives 60 ticks on the get-code button.
        countDownTimerUtils = new CountDownTimerUtils(this, registerGetVerfication, 60000, 1000);
        countDownTimerUtils.start();
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void applyResult() {
        // The next screen receives the same TO_LOGIN_TYPE this screen was started with, and this
        // screen then closes.
        startActivity(GuideChooseLessonActivity.class, BundleFactory.builder().putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
        finish();
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops it from ticking against the button after the screen is
        // gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.register_getVerfication, R.id.register_success_tv, R.id.register_title_back, R.id.registermsg_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_getVerfication:
                //获取验证码
                if (PreventClicks.isClickAllowed()) {
                    mobileNum = registerAccountEdt.getText().toString().trim();
                    completeInformationPresenter.getVerificationCode(mobileNum);
                }

                break;
            case R.id.register_title_back:
                finish();
                break;
            case R.id.register_success_tv:
                // The phone number is read again at submit time, so any edit made after requesting
                // the code is used.
                mobileNum = registerAccountEdt.getText().toString().trim();
                verificationCode = registerVerificationEdt.getText().toString().trim();
                // The session id comes from stored preferences, not from this screen.
                String sessionId = PreferencesUtils.getString(this, Constant.SESSIONID);
                // The checkbox state is passed as it is; what an unchecked agreement means is left
                // to the presenter.
                completeInformationPresenter.completeInformation(verificationCode, sessionId, mobileNum, registerYesCkb.isChecked());
                break;
            case R.id.registermsg_tv://内容协议
                startActivity(ProtocolActivity.class);
                break;
        }
    }


}
