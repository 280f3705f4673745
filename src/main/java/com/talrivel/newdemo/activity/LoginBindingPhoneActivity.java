/*
 * Drives one screen that either binds a phone number or email to the account, or changes an
 * existing one; the mode comes from an intent extra read in initData. Clicks read the text fields
 * and call the presenter, which reports back through applyResult, sendCodeNum and
 * sendEmailCodeNum; these post an EventBus Message, open the next screen or advance a change flow.
 * A change runs in two passes: the first verifies the current value and stores its code, then
 * currentPhoneClick or currentEmailClick turns true and the second pass submits the new value with
 * that stored code. Two countdown timers drive the get-code buttons and are cancelled in
 * onDestroy.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.BindingPersonalContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.presenter.BindingPersonalPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.CountDownTimerUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginBindingPhoneActivity extends BaseActivity<BindingPersonalPresenter, PublicEntity>
        implements BindingPersonalContract.View {

    @BindView(R.id.change_user_title_back)
    ImageView changeUserTitleBack;
    @BindView(R.id.change_user_title_tv)
    TextView changeUserTitleTv;
    @BindView(R.id.change_phoneNum_edt)
    EditText changePhoneNumEdt;
    @BindView(R.id.change_phone_verification_edt)
    EditText changePhoneVerificationEdt;
    @BindView(R.id.change_phoneNum_getVerfication)
    TextView changePhoneNumGetVerfication;
    @BindView(R.id.change_phoneNum_layout)
    LinearLayout changePhoneNumLayout;
    @BindView(R.id.change_email_edt)
    EditText changeEmailEdt;
    @BindView(R.id.change_email_verification_edt)
    EditText changeEmailVerificationEdt;
    @BindView(R.id.change_email_getVerfication)
    TextView changeEmailGetVerfication;
    @BindView(R.id.change_email_layout)
    LinearLayout changeEmailLayout;
    @BindView(R.id.change_userInfo_btn)
    TextView changeUserInfoBtn;
    private String sessionId;
    /**
     * Kept from getPresenter so click handlers can call presenter methods directly; initData
     * relies on it being set there and attaches this view to it.
     */
    private BindingPersonalPresenter personalPresenter;
    private String firstLogin;
    private boolean isSendVercation = false;

    private CountDownTimerUtils mGetPhoneTimerUtils, mGetEmailTimerUtils;
    private String userMobileNum, userEmailNum;
    private String phoneNum, phoneNum1;
    private String emailNum, emailNum1;
    /**
     * Hold the code typed for the current phone or email in the first pass of a change; the second
     * pass sends it again along with the new value.
     */
    private String checkPhoneCode, checkEmailCode;

    /**
     * These four values select the mode for both click handling and applyResult: 1 and 3 bind, 2
     * and 4 change.
     */
    private final int eventTypeBindingPhoneNum = 1;//绑定手机号码时事件类型
    private final int eventTypeBindingEmail = 3;//绑定邮箱时事件类型
    private final int eventTypeChangePhoneNum = 2;//修改手机号码时事件类型
    private final int eventTypeChangeEmail = 4;//修改邮箱时事件类型
    /**
     * Set once in initData from the intent key; if the key matches none of the four constants it
     * stays 0 and the next button does nothing.
     */
    private int btnTypeEvent;

    /**
     * False during the first pass of a change, when the current value is checked; applyResult sets
     * it true after that check succeeds and nothing on this screen resets it.
     */
    private boolean currentPhoneClick;
    private boolean currentEmailClick;
    /**
     * A single Message reused for every EventBus post: what 17 carries a phone number in obj, what
     * 18 an email.
     */
    private Message message;
    private String appType;
    /**
     * Request code used when sendCodeNum opens LearningAddActivity for a result.
     */
    private int REQUESTCODE_ONE = 66;

    @Override
    public int getLayoutId() {
        return R.layout.act_login_bingding_phone;
    }

    @Override
    public BindingPersonalPresenter getPresenter() {
        // Also stores the presenter in personalPresenter, the only place that field is set.
        personalPresenter = new BindingPersonalPresenter(this);
        return personalPresenter;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.change_userInfo_stateView);
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void initData() {
        // The session id is read once; only bindingPhoneNum sends it.
        sessionId = PreferencesUtils.getString(this, Constant.SESSIONID);
        personalPresenter.attachView(this, this);
        //获取intent进来的值
        String changeKey = getIntent().getStringExtra(Constant.CHANGE_USERINFO_KEY);
        firstLogin = getIntent().getStringExtra("firstLogin");
        appType = getIntent().getStringExtra("thirdType");
        userMobileNum = getIntent().getStringExtra(Constant.USERMOBILENUM_KEY);
        userEmailNum = getIntent().getStringExtra(Constant.USEREMAILNUM_KEY);
        message = new Message();
        // changeKey picks one of four modes; each hides both input groups, shows the one it needs
        // and sets the title. The two change modes also prefill the current number or email and
        // relabel the button as the next step.
        if (changeKey.equals(Constant.BINDING_USERINFO_PHONENUM)) {
            btnTypeEvent = eventTypeBindingPhoneNum;
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_phoneNum));
        } else if (changeKey.equals(Constant.BINDING_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeBindingEmail;
            hideAllUI();
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_email));
        } else if (changeKey.equals(Constant.CHANGE_USERINFO_PHONENUM)) {
            btnTypeEvent = eventTypeChangePhoneNum;
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            changePhoneNumEdt.setText(userMobileNum);
            changeUserTitleTv.setText(getResources().getString(R.string.check_phoneNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        } else if (changeKey.equals(Constant.CHANGE_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeChangeEmail;
            hideAllUI();
            changeEmailEdt.setText(userEmailNum);
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.check_emailNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        }

        //验证码计时器
        mGetPhoneTimerUtils = new CountDownTimerUtils(LoginBindingPhoneActivity.this, changePhoneNumGetVerfication, 60000, 1000);
        mGetEmailTimerUtils = new CountDownTimerUtils(LoginBindingPhoneActivity.this, changeEmailGetVerfication, 60000, 1000);
    }

    /**
     * Hides both the phone and email groups so each mode can then show only its own.
     */
    private void hideAllUI() {
        changeEmailLayout.setVisibility(View.GONE);
        changePhoneNumLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPerfectPwdSuccess(String msg) {

    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(PublicEntity entity) {

    }

    @Override
    public void showDataError(String msg) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.change_user_title_back,
            R.id.change_phoneNum_getVerfication,
            R.id.change_email_getVerfication,
            R.id.change_userInfo_btn
    })
    public void onViewClicked(View view) {
        // All bound views share this handler, and the view id picks the branch.
        switch (view.getId()) {
            //返回按钮
            case R.id.change_user_title_back:
                finish();
                break;
            //更改、绑定手机号获取验证码
            case R.id.change_phoneNum_getVerfication:
                // Binding a phone asks for a code with COMPLETEINFORCODE; a change asks with
                // SENDUPDATECODE for the current number and with SENDBINDCODE for the new one once
                // currentPhoneClick is true. In any other mode this button sends nothing.
                if (btnTypeEvent == eventTypeBindingPhoneNum) {
                    //绑定手机号码获取验证码
                    String phone = changePhoneNumEdt.getText().toString().trim();
                    personalPresenter.sendMobileCode(phone, Constant.COMPLETEINFORCODE);
                } else if (btnTypeEvent == eventTypeChangePhoneNum) {
                    //更换手机号码获取验证码
                    if (currentPhoneClick) {
                        String phone = changePhoneNumEdt.getText().toString().trim();
                        personalPresenter.sendMobileCode(phone, Constant.SENDBINDCODE);
                    } else {
                        String phone = changePhoneNumEdt.getText().toString().trim();
                        personalPresenter.sendMobileCode(phone, Constant.SENDUPDATECODE);
                    }
                }
                break;
            //更改、绑定邮箱获取验证码
            case R.id.change_email_getVerfication:
                // Email binding and the second change pass both ask for SENDBINDCODE, the first
                // change pass for SENDUPDATECODE; any mode other than email binding falls through
                // to the currentEmailClick check.
                if (btnTypeEvent == eventTypeBindingEmail) {
                    //绑定邮箱获取验证码
                    String email = changeEmailEdt.getText().toString().trim();
                    personalPresenter.sendEmailCode(email, Constant.SENDBINDCODE);
                } else if (currentEmailClick) {
                    //更换邮箱获取验证码
                    String email = changeEmailEdt.getText().toString().trim();
                    personalPresenter.sendEmailCode(email, Constant.SENDBINDCODE);
                } else {
                    String email = changeEmailEdt.getText().toString().trim();
                    personalPresenter.sendEmailCode(email, Constant.SENDUPDATECODE);
                }
                break;
            //下一步按钮
            case R.id.change_userInfo_btn:
                // Example for a phone change: the first press sends the current number and its
                // code to checkBindingPhoneNum and keeps that code in checkPhoneCode; after
                // applyResult sets currentPhoneClick, the second press sends the new number, its
                // new code and the kept checkPhoneCode to bindingPhoneNumNew.
                switch (btnTypeEvent) {
                    //绑定手机号下一步按钮
                    case eventTypeBindingPhoneNum:
                        isSendVercation = true;
                        phoneNum = changePhoneNumEdt.getText().toString().trim();
                        String verficationNum = changePhoneVerificationEdt.getText().toString().trim();
                        // Phone binding is the one call here that passes sessionId.
                        personalPresenter.bindingPhoneNum(sessionId, verficationNum, phoneNum);
                        break;
                    case eventTypeBindingEmail:
                        //绑定邮箱下一步按钮
                        emailNum = changeEmailEdt.getText().toString().trim();
                        String verficationNum1 = changeEmailVerificationEdt.getText().toString().trim();
                        // Email binding passes null where the change flow passes the stored
                        // checkEmailCode.
                        personalPresenter.bindingEmailNum(emailNum, verficationNum1, null);
                        break;
                    case eventTypeChangePhoneNum:
                        phoneNum1 = changePhoneNumEdt.getText().toString().trim();
                        if (currentPhoneClick) {
                            String verficationNum2 = changePhoneVerificationEdt.getText().toString().trim();
                            personalPresenter.bindingPhoneNumNew(phoneNum1, verficationNum2, checkPhoneCode);
                        } else {
                            // Saved here because applyResult clears the field before the second
                            // pass needs this code.
                            checkPhoneCode = changePhoneVerificationEdt.getText().toString().trim();
                            personalPresenter.checkBindingPhoneNum(phoneNum1, checkPhoneCode, Constant.SENDUPDATECODE);
                        }
                        break;
                    case eventTypeChangeEmail:
                        emailNum1 = changeEmailEdt.getText().toString().trim();
                        if (currentEmailClick) {
                            String verficationNum3 = changeEmailVerificationEdt.getText().toString().trim();
                            personalPresenter.bindingEmailNum(emailNum1, verficationNum3, checkEmailCode);
                        } else {
                            checkEmailCode = changeEmailVerificationEdt.getText().toString().trim();
                            personalPresenter.checkBindingEmailNum(emailNum1, checkEmailCode);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void setLoginPwd() {
        // Passes the third-party login type on to the password screen and closes this one.
        Bundle bundle = new Bundle();
        bundle.putString("thirdType", appType);
        startActivity(LoginSetPwdActivity.class, bundle);
        finish();
    }

    /**
     * Which branch runs depends on the mode and, for a change, on which pass has just succeeded.
     */
    @Override
    public void applyResult(String msg) {
        //绑定成功后
        switch (btnTypeEvent) {
            case eventTypeBindingPhoneNum:
                // On a first login, msg decides the next step: SUBJECT opens lesson choosing with
                // login type 2, any other text posts a ThirdLoginEvent. In both cases the screen
                // then finishes.
                if ("firstLogin".equals(firstLogin)) {
                    Log.i("wtf", "去绑定专业");
                    if (!msg.equals("SUBJECT")) {
                        EventBus.getDefault().post(new ThirdLoginEvent(appType));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constant.TO_LOGIN_TYPE, 2);
                        bundle.putString("thirdType", appType);
                        startActivity(GuideChooseLessonActivity.class, bundle);
                    }
                } else {
                    ToastUtil.show(msg, Toast.LENGTH_SHORT);
                    isSendVercation = false;
                    // EventBus subscribers receive what 17 with the newly bound phone number in
                    // obj.
                    message.what = 17;
                    message.obj = phoneNum;
                    // 发布事件
                    EventBus.getDefault().post(message);
                }
                finish();
                break;
            case eventTypeBindingEmail:
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
                message.what = 18;
                message.obj = emailNum;
                // 发布事件
                EventBus.getDefault().post(message);
                finish();
                break;
            case eventTypeChangePhoneNum:
                if (currentPhoneClick) {
                    ToastUtil.show(msg, Toast.LENGTH_SHORT);
                    message.what = 17;
                    message.obj = phoneNum1;
                    // 发布事件
                    EventBus.getDefault().post(message);
                    finish();
                } else {
                    // First pass succeeded: retitle for the new number, relabel the button as
                    // save, clear both fields, stop the countdown, then switch to the second pass.
                    changeUserTitleTv.setText(getResources().getString(R.string.check_newPhoneNum));
                    changeUserInfoBtn.setText(getResources().getString(R.string.save));
                    changePhoneNumEdt.setText("");
                    changePhoneVerificationEdt.setText("");
                    // cancel stops the ticks, and onFinish is called directly so the timer's
                    // end-of-count handling runs at once instead of after the remaining seconds.
                    mGetPhoneTimerUtils.cancel();
                    mGetPhoneTimerUtils.onFinish();
                    currentPhoneClick = true;
                }
                break;
            case eventTypeChangeEmail:
                // The second pass of an email change posts what 18 with the new email and finishes
                // without a toast.
                if (currentEmailClick) {
                    message.what = 18;
                    message.obj = emailNum1;
                    // 发布事件
                    EventBus.getDefault().post(message);
                    finish();
                } else {
                    changeUserTitleTv.setText(getResources().getString(R.string.check_newEmailNum));
                    changeUserInfoBtn.setText(getResources().getString(R.string.save));
                    changeEmailEdt.setText("");
                    changeEmailVerificationEdt.setText("");
                    mGetEmailTimerUtils.cancel();
                    mGetEmailTimerUtils.onFinish();
                    currentEmailClick = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void sendCodeNum(PublicEntity entity) {
        Bundle bundle = new Bundle();
        // The null check runs first, so status is compared only when an entity is present. A
        // SUBJECT status opens LearningAddActivity for a result; anything else counts as a sent
        // code, so the message is shown and the phone countdown starts.
        if (entity.getEntity() != null
                && entity.getStatus().equals("SUBJECT")) {
            bundle.putInt(Constant.LEARNING_FLAG, Constant.LEARNING_SUB);
            startActivityForResult(LearningAddActivity.class, bundle, REQUESTCODE_ONE);
        } else {
            ToastUtil.show(entity.getMessage(), Toast.LENGTH_SHORT);
            isSendVercation = false;
            mGetPhoneTimerUtils.start();
        }
    }

    @Override
    public void sendEmailCodeNum(String msg) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
        // The email countdown starts only after the presenter reports the code as sent.
        mGetEmailTimerUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the base teardown so no later tick touches the views of
        // a destroyed activity.
        mGetPhoneTimerUtils.cancel();
        mGetEmailTimerUtils.cancel();
        super.onDestroy();
    }
}
