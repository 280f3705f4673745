/*
 * Lets the user bind or change the phone number or email on their account, with the mode chosen
 * from an intent extra in initData and kept in btnTypeEvent. Clicks read the inputs and ask the
 * presenter either to send a verification code or to submit. The presenter's callbacks then start
 * a countdown on the code label (sendCodeNum, sendEmailCodeNum) or complete the step
 * (applyResult). Binding takes one step; changing takes two: the current value is verified with a
 * code, then the new value is submitted together with that first code. On success a shared Message
 * carrying the new value is posted on EventBus, with what 17 for phone or 18 for email, and the
 * activity finishes.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.os.Message;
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

/**
 * 功能描述：绑定手机号
 */
public class BindingPersonalActivity extends BaseActivity<BindingPersonalPresenter, PublicEntity> implements BindingPersonalContract.View {

    @BindView(R.id.change_user_title_back)
    ImageView changeUserTitleBack;
    @BindView(R.id.change_user_title_tv)
    TextView changeUserTitleTv;
    @BindView(R.id.change_phoneNum_layout)
    LinearLayout changePhoneNumLayout;
    @BindView(R.id.change_email_layout)
    LinearLayout changeEmailLayout;
    @BindView(R.id.change_phoneNum_edt)
    EditText changePhoneNumEdt;
    @BindView(R.id.change_email_edt)
    EditText changeEmailEdt;
    @BindView(R.id.change_phoneNum_getVerfication)
    TextView changePhoneNumGetVerfication;
    @BindView(R.id.change_email_getVerfication)
    TextView changeEmailGetVerfication;
    @BindView(R.id.change_phone_verification_edt)
    EditText changePhoneVerificationEdt;
    @BindView(R.id.change_email_verification_edt)
    EditText changeEmailVerificationEdt;
    @BindView(R.id.change_userInfo_btn)
    TextView changeUserInfoBtn;
    /**
     * Countdowns for the two "get code" labels; created at the end of initData and started only
     * from the presenter callbacks after a code send.
     */
    private CountDownTimerUtils mGetEmailTimerUtils;
    private CountDownTimerUtils mGetPhoneTimerUtils;
    private String sessionId;
    private BindingPersonalPresenter personalPresenter;
    /**
     * Set true when a phone binding is submitted, and back to false after that succeeds or after a
     * phone code send.
     */
    private boolean isSendVercation = false;
    private int btnTypeEvent;
    private String phoneNum;
    private String firstLogin;
    private String emailNum;
    /**
     * New number or email, read on every submit in change mode and kept so applyResult can post it
     * once step two succeeds.
     */
    private String phoneNum1;
    private String emailNum1;
    /**
     * Code entered for the current phone number in step one; it is sent again with the new number
     * in step two, so it must survive the UI reset between steps.
     */
    private String checkPhoneCode;
    /**
     * False during step one of a phone change; applyResult sets it true once the current number is
     * verified, and nothing here resets it, so later clicks stay in step two. currentEmailClick
     * follows the same pattern for email.
     */
    private boolean currentPhoneClick;
    private String checkEmailCode;
    private boolean currentEmailClick;
    /**
     * A single Message instance reused for every post; what and obj are overwritten just before
     * each post.
     */
    private Message message;
    /**
     * Mode values for btnTypeEvent: 1 bind phone, 2 change phone, 3 bind email, 4 change email.
     * Because they are final and initialised with constants, they can serve as the case labels in
     * the switches below.
     */
    private final int eventTypeBindingPhoneNum = 1;
    private final int eventTypeBindingEmail = 3;
    private final int eventTypeChangePhoneNum = 2;
    private final int eventTypeChangeEmail = 4;
    private String userMobileNum;
    private String userEmailNum;

    /**
     * Stores the new presenter in personalPresenter; initData and every click path dereference
     * that field, so this must have run before initData.
     */
    @Override
    public BindingPersonalPresenter getPresenter() {
        personalPresenter = new BindingPersonalPresenter(this);
        return personalPresenter;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.change_userInfo_stateView);
    }

    /**
     * Request code used when sendCodeNum opens LearningAddActivity for a result.
     */
    private int REQUESTCODE_ONE = 0X42;

    @Override
    protected void initData() {
        sessionId = PreferencesUtils.getString(BindingPersonalActivity.this, Constant.SESSIONID);
        personalPresenter.attachView(this, this);
        // Precondition: the CHANGE_USERINFO_KEY extra must be set, since equals is called on it
        // directly. If it matches none of the four constants, btnTypeEvent stays 0, no layout is
        // toggled and every mode-dependent click branch does nothing.
        String flagKey = getIntent().getStringExtra(Constant.CHANGE_USERINFO_KEY);
        //判断是修改的是邮箱还是手机号
        firstLogin = getIntent().getStringExtra("firstLogin");
        userMobileNum = getIntent().getStringExtra(Constant.USERMOBILENUM_KEY);
        userEmailNum = getIntent().getStringExtra(Constant.USEREMAILNUM_KEY);
        message = new Message();
        if (flagKey.equals(Constant.BINDING_USERINFO_PHONENUM)) {
            btnTypeEvent = eventTypeBindingPhoneNum;
            // Hiding both layouts first ensures only the one made visible next is shown.
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_phoneNum));
        } else if (flagKey.equals(Constant.BINDING_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeBindingEmail;
            hideAllUI();
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_email));
        } else if (flagKey.equals(Constant.CHANGE_USERINFO_PHONENUM)) {
            btnTypeEvent = eventTypeChangePhoneNum;
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            // Change modes prefill the current value so that step one verifies what is already on
            // the account.
            changePhoneNumEdt.setText(userMobileNum);
            changeUserTitleTv.setText(getResources().getString(R.string.check_phoneNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        } else if (flagKey.equals(Constant.CHANGE_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeChangeEmail;
            hideAllUI();
            changeEmailEdt.setText(userEmailNum);
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.check_emailNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        }
        // Created after the mode branch, so both exist whichever mode was picked.
        mGetPhoneTimerUtils = new CountDownTimerUtils(BindingPersonalActivity.this, changePhoneNumGetVerfication, 60000, 1000);
        mGetEmailTimerUtils = new CountDownTimerUtils(BindingPersonalActivity.this, changeEmailGetVerfication, 60000, 1000);
    }

    private void hideAllUI() {
        changeEmailLayout.setVisibility(View.GONE);
        changePhoneNumLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bingding_personal;
    }

    @Override
    protected void reloadActivity() {
    }

    @Override
    public void applyResult() {
    }

    /**
     * 接口请求失败之后的抛出
     *
     * @param msg
     */
    @Override
    public void showDataError(String msg) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.change_user_title_back, R.id.change_phoneNum_getVerfication, R.id.change_userInfo_btn, R.id.change_email_getVerfication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_user_title_back:
                finish();
                break;
            case R.id.change_phoneNum_getVerfication:
                //获取验证码
                if (btnTypeEvent == eventTypeBindingPhoneNum) {
                    String phoneNum = changePhoneNumEdt.getText().toString().trim();
                    //如果是绑定第一步
                    personalPresenter.sendMobileCode(phoneNum, Constant.COMPLETEINFORCODE);
                } else if (btnTypeEvent == eventTypeChangePhoneNum) {
                    if (currentPhoneClick) {
                        /**如果是修改第二步：点击下一步之后：重新获取验证码**/
                        String phoneNum = changePhoneNumEdt.getText().toString().trim();
                        personalPresenter.sendMobileCode(phoneNum, Constant.SENDBINDCODE);
                    } else {
                        /**如果是修改第一步：验证原绑定手机号**/
                        String phoneNum = changePhoneNumEdt.getText().toString().trim();
                        personalPresenter.sendMobileCode(phoneNum, Constant.SENDUPDATECODE);
                    }
                }
                break;
            case R.id.change_email_getVerfication:
                //获取验证码
                if (btnTypeEvent == eventTypeBindingEmail) {
                    String emailNum = changeEmailEdt.getText().toString().trim();
                    //绑定第一步
                    personalPresenter.sendEmailCode(emailNum, Constant.SENDBINDCODE);
                } else if (currentEmailClick) {
                    String emailNum = changeEmailEdt.getText().toString().trim();
                    //修改第二步：发送新邮箱验证码
                    personalPresenter.sendEmailCode(emailNum, Constant.SENDBINDCODE);
                } else {
                    String emailNum = changeEmailEdt.getText().toString().trim();
                    //发送修改邮箱验证码接口
                    personalPresenter.sendEmailCode(emailNum, Constant.SENDUPDATECODE);
                }
                break;
            case R.id.change_userInfo_btn:
                //验证绑定
                switch (btnTypeEvent) {
                    case eventTypeBindingPhoneNum:
                        //绑定手机号
                        isSendVercation = true;
                        // Kept in a field because applyResult posts this number after the
                        // presenter reports success.
                        phoneNum = changePhoneNumEdt.getText().toString().trim();
                        String phoneVerification = changePhoneVerificationEdt.getText().toString().trim();
                        personalPresenter.bindingPhoneNum(sessionId, phoneVerification, phoneNum);
                        break;
                    case eventTypeChangePhoneNum:
                        //修改手机号
                        phoneNum1 = changePhoneNumEdt.getText().toString().trim();
                        if (currentPhoneClick) {
                            String phoneVerification1 = changePhoneVerificationEdt.getText().toString().trim();
                            personalPresenter.bindingPhoneNumNew(phoneNum1,phoneVerification1,checkPhoneCode);
                        } else {
                            //点击下一步：验证修改的手机号：验证码：根据输入的验证码更改手机号
                            checkPhoneCode = changePhoneVerificationEdt.getText().toString().trim();
                            personalPresenter.checkBindingPhoneNum(phoneNum1, checkPhoneCode, Constant.SENDUPDATECODE);
                        }
                        break;
                    case eventTypeBindingEmail:
                        //绑定邮箱
                        emailNum  = changeEmailEdt.getText().toString().trim();
                        String emailVerification = changeEmailVerificationEdt.getText().toString().trim();
                        // A first binding has no earlier code, so null goes where a change passes
                        // checkEmailCode.
                        personalPresenter.bindingEmailNum(emailNum,emailVerification,null);
                        break;
                    case eventTypeChangeEmail:
                        //修改邮箱
                        emailNum1 = changeEmailEdt.getText().toString().trim();
                        if (currentEmailClick) {
                            String emailVerification1 = changeEmailVerificationEdt.getText().toString().trim();
                            personalPresenter.bindingEmailNum(emailNum1,emailVerification1,checkEmailCode);
                        } else {
                            //点击下一步：验证修改的邮箱验证码无误
                             checkEmailCode =   changeEmailVerificationEdt.getText().toString().trim();
                            personalPresenter.checkBindingEmailNum(emailNum1, checkEmailCode);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void setPerfectPwdSuccess(String message) {
    }

    @Override
    public void setLoginPwd() {
    }

    @Override
    public void applyResult(String msg) {
        //修改手机号、邮箱成功，则关闭以后的页面
        switch (btnTypeEvent) {
            case eventTypeBindingPhoneNum:
                // During a first login the binding posts a ThirdLoginEvent instead of the
                // phone-changed Message and shows no toast; finish runs either way.
                if ("firstLogin".equals(firstLogin)) {
                    EventBus.getDefault().post(new ThirdLoginEvent(firstLogin));
                } else {
                    //绑定手机号成功--这个接口如果非不是第一次登陆，应该进行其它的逻辑处理，弹框就行
                    ToastUtil.show(msg, Toast.LENGTH_SHORT);
                    isSendVercation = false;
                    //绑定成功后，手动通知原手机号改变啦
                    message.what = 17;
                    message.obj = phoneNum;
                    EventBus.getDefault().post(message);
                }
                finish();
                break;
            case eventTypeChangePhoneNum:
                if (currentPhoneClick) {
                    ToastUtil.show(msg, Toast.LENGTH_SHORT);
                    //修改手机号成功后，手动通知原手机号改变啦
                    message.what = 17;
                    message.obj = phoneNum1;
                    EventBus.getDefault().post(message);
                    finish();
                } else {
                    changeUserTitleTv.setText(getResources().getString(R.string.check_newPhoneNum));
                    changeUserInfoBtn.setText(getResources().getString(R.string.save));
                    //已经点过下一步，则更改UI状态
                    changePhoneNumEdt.setText("");
                    changePhoneVerificationEdt.setText("");
                    mGetPhoneTimerUtils.cancel();
                    // Calling onFinish right after cancel runs the countdown's end handling now
                    // instead of after the remaining time.
                    mGetPhoneTimerUtils.onFinish();
                    currentPhoneClick = true;
                }
                break;
            case eventTypeBindingEmail:
                //绑定邮箱
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
                //绑定成功后，手动通知原邮箱改变啦
                message.what = 18;
                message.obj = emailNum;
                EventBus.getDefault().post(message);
                finish();
                break;
            case eventTypeChangeEmail:
                //修改邮箱
                if (currentEmailClick) {
                    // Step two of an email change posts what 18 with the new email, like the
                    // binding branch but without a toast.
                    message.what = 18;
                    message.obj = emailNum1;
                    //修改邮箱成功后，手动通知原邮箱改变啦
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
        }
    }

    @Override
    public void showDataSuccess(PublicEntity publicEntity) {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void sendCodeNum(PublicEntity publicEntity) {
        Bundle bundle = new Bundle();
        // An entity together with status "SUBJECT" opens LearningAddActivity in LEARNING_SUB mode
        // instead of treating the code as sent; any other result shows the server message and
        // starts the phone countdown.
        if (publicEntity.getEntity() != null && publicEntity.getStatus().equals("SUBJECT")) {
            bundle.putInt(Constant.LEARNING_FLAG, Constant.LEARNING_SUB);
            startActivityForResult(LearningAddActivity.class, bundle, REQUESTCODE_ONE);
        } else {
            ToastUtil.show(publicEntity.getMessage(), Toast.LENGTH_SHORT);
            isSendVercation = false;
            mGetPhoneTimerUtils.start();
        }
    }

    @Override
    public void sendEmailCodeNum(String message) {
        // Shows the presenter's message and starts the email countdown; the phone countdown is
        // left untouched.
        ToastUtil.show(message, Toast.LENGTH_SHORT);
        mGetEmailTimerUtils.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops the countdowns from touching labels of a
        // finished activity; the null checks cover an initData that threw before creating them.
        if (mGetPhoneTimerUtils != null) {
            mGetPhoneTimerUtils.cancel();
        }
        if (mGetEmailTimerUtils != null) {
            mGetEmailTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
