/*
 * Shows one editable profile field per launch (nickname, password, real name, phone, email,
 * signature or ID number), chosen by a key in the launching intent, and sends the edit through
 * ChangeUserInfoPresenter. initView maps the key to a mode in btnTypeEvent, shows only that mode's
 * layout and sets the title. Clicks read the visible inputs and call the presenter method for that
 * mode. The presenter reports back through the View callbacks. applyResult posts a reused Message
 * on EventBus with the new value and closes the screen, or moves the phone and email change flows
 * from checking the current address to entering a new one.
 */
package com.talrivel.newdemo.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.ChangeUserInfoContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.ChangeUserInfoPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.CountDownTimerUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.StringUtils;
import com.talrivel.newdemo.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息修改页面
 */
public class ChangeUserInfoActivity extends BaseActivity<ChangeUserInfoPresenter, PublicEntity> implements ChangeUserInfoContract.View {
    @BindView(R.id.change_user_title_back)//返回
    ImageView changeUserTitleBack;
    @BindView(R.id.change_user_title_tv)//标题
    TextView changeUserTitleTv;
    @BindView(R.id.change_nickName)//昵称
    EditText changeNickName;
    @BindView(R.id.change_old_pwd)//旧密码
    EditText changeOldPwd;
    @BindView(R.id.change_input_newpwd)//新密码
    EditText changeInputNewpwd;
    @BindView(R.id.change_input_newpwd_again)//再次输入新密码
    EditText changeInputNewpwdAgain;
    @BindView(R.id.change_pwd_layout)//修改密码父布局
    LinearLayout changePwdLayout;
    @BindView(R.id.change_realName)//修改真实姓名
    EditText changeRealName;
    @BindView(R.id.change_userInfo_btn)//修改完成按钮
    TextView changeUserInfoBtn;
    @BindView(R.id.change_phoneNum_layout)//手机号修改父布局
    LinearLayout changePhoneNumLayout;
    @BindView(R.id.change_email_layout)//邮箱修改父布局
    LinearLayout changeEmailLayout;
    @BindView(R.id.change_phoneNum_edt)//手机号
    EditText changePhoneNumEdt;
    @BindView(R.id.change_email_edt)//邮箱
    EditText changeEmailEdt;
    @BindView(R.id.change_phone_verification_edt)//手机验证码
    EditText changePhoneVerificationEdt;
    @BindView(R.id.change_email_verification_edt)//邮箱验证码
    EditText changeEmailVerificationEdt;
    @BindView(R.id.change_phoneNum_getVerfication)//获取手机验证码
    TextView getPhoneVerficationBtn;
    @BindView(R.id.change_email_getVerfication)//获取邮箱验证码
    TextView getEmailVerfication;
    @BindView(R.id.change_personal_sign_layout)
    RelativeLayout changePerSignLayout;//修改个人签名父布局
    @BindView(R.id.change_personal_sign)
    EditText changePersonalSign;//个人签名输入框
    @BindView(R.id.change_personal_sign_prompt)
    TextView changePerSignPrompt;//还能输入多少字提示
    /**
     * Read from preferences in initView; only the binding-phone submit passes it to the presenter.
     */
    private String sessionId;
    /**
     * One Message is created in initView and reused for every EventBus post; each post overwrites
     * what and obj first.
     */
    private Message message;
    /**
     * Each timer is built at the end of initView on its own "get code" button, counting 60000 ms
     * in 1000 ms ticks.
     */
    private CountDownTimerUtils mGetPhoneTimerUtils;//手机验证码
    private CountDownTimerUtils mGetEmailTimerUtils;//邮箱验证码
    private ChangeUserInfoPresenter changeUserInfoPresenter;
    private String signText;
    /**
     * Written by the signature watcher: length comes from StringUtils.signTextLength and
     * afterLength is 100 minus it, so a negative afterLength means the text is over the limit.
     */
    private double length;//已输入字数
    private double afterLength;
    //上一步的账号信息
    private String userMobileNum;
    /**
     * Both values come from intent extras. Only the change-phone and change-email modes copy them
     * into the input fields as the starting value.
     */
    private String userEmailNum;
    //两次验证码
    private String checkPhoneCode;
    /**
     * Code typed in the first step of a change flow, kept so the second step can send it again as
     * the third presenter argument; checkPhoneCode works the same way for phone.
     */
    private String checkEmailCode;
    //修改的昵称真实姓名密码个性签名
    private String nickName;
    private String realName;
    private String oldPwd;
    private String newPwd;
    private String againPwd;
    private String phoneNum;
    private String emailNum;
    /**
     * The change flows use phoneNum1 and emailNum1, and the binding flows use phoneNum and
     * emailNum. Whichever one the mode uses is the value posted when that mode finishes.
     */
    private String phoneNum1;
    private String emailNum1;
    private String sign;
    private String ID;
    /**
     * Set once in initView and never changed. It stays 0 when no key matches, and then neither
     * mode switch has a matching case.
     */
    private int btnTypeEvent;
    /**
     * Mode ids used as case labels in the switches; they must stay distinct constants.
     */
    private final int eventTypeChangeNickName = 1;
    private final int eventTypeChangePwd = 2;
    private final int eventTypeChangeRealName = 3;
    private final int eventTypeBindingPhoneNum = 4;
    private final int eventTypeChangePhoneNum = 5;
    private final int eventTypeBindingEmail = 6;
    private final int eventTypeChangeEmail = 7;
    private final int eventTypeChangeSign = 8;
    private final int eventTypeChangeID = 9;
    /**
     * Step flags for the change flows: false while the current phone or email is being checked,
     * true once applyResult has moved to entering the new one. Nothing resets them to false.
     */
    private boolean currentPhoneClick = false;
    private boolean currentEmailClick = false;
    /**
     * Set true only by the binding-phone submit. It is cleared by a phone code request, by
     * showDataError, by sendCodeNum and by the applyResult branches that read it.
     */
    private boolean isSendVercation = false;
    /**
     * Set true by the email code button and cleared by the change-email submit and by applyResult;
     * showDataError does not clear it.
     */
    private boolean isSendEmailVercation=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.change_userInfo_stateView);
    }

    /**
     * Also keeps the presenter in a field, which initView and every click handler dereference.
     */
    @Override
    public ChangeUserInfoPresenter getPresenter() {
        changeUserInfoPresenter = new ChangeUserInfoPresenter(this);
        return changeUserInfoPresenter;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The presenter is attached here, before any click can reach it.
        sessionId = PreferencesUtils.getString(this, Constant.SESSIONID);
        changeUserInfoPresenter.attachView(this, this);
        message = new Message();
        // The intent must carry this extra: if it is missing, eventKey is null and the first
        // equals call throws.
        String eventKey = getIntent().getStringExtra(Constant.CHANGE_USERINFO_KEY);
        userMobileNum = getIntent().getStringExtra(Constant.USERMOBILENUM_KEY);
        userEmailNum = getIntent().getStringExtra(Constant.USEREMAILNUM_KEY);
        // Every branch calls hideAllUI first, so exactly one input group is visible afterwards.
        if (eventKey.equals(Constant.CHANGE_USERINFO_NICKNAME)) {
            btnTypeEvent = eventTypeChangeNickName;
            hideAllUI();
            changeNickName.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.change_nickName));
        } else if (eventKey.equals(Constant.CHANGE_USERINFO_PWD)) {
            btnTypeEvent = eventTypeChangePwd;
            hideAllUI();
            changePwdLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.change_pwd));
        } else if (eventKey.equals(Constant.CHANGE_USERINFO_REALNAME)) {
            btnTypeEvent = eventTypeChangeRealName;
            hideAllUI();
            changeRealName.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.change_realName));
        } else if (eventKey.equals(Constant.CHANGE_USERINFO_PHONENUM)) {
            // First step of the phone change: the old number is prefilled and the button reads
            // "next step" until applyResult switches to the second step.
            btnTypeEvent = eventTypeChangePhoneNum;
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            changePhoneNumEdt.setText(userMobileNum);//上一步的手机号
            changeUserTitleTv.setText(getResources().getString(R.string.check_phoneNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        } else if (eventKey.equals(Constant.CHANGE_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeChangeEmail;
            hideAllUI();
            changeEmailEdt.setText(userEmailNum);
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.check_emailNum));
            changeUserInfoBtn.setText(getResources().getString(R.string.next_step));
        } else if (eventKey.equals(Constant.CHANGE_USERINFO_SIGN)) {
            btnTypeEvent = eventTypeChangeSign;
            hideAllUI();
            changePerSignLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.change_personal_sign));
        } else if (eventKey.equals(Constant.BINDING_USERINFO_PHONENUM)) {
            btnTypeEvent = eventTypeBindingPhoneNum;
            hideAllUI();
            changePhoneNumLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_phoneNum));
        } else if (eventKey.equals(Constant.BINDING_USERINFO_EMAIL)) {
            btnTypeEvent = eventTypeBindingEmail;
            hideAllUI();
            changeEmailLayout.setVisibility(View.VISIBLE);
            changeUserTitleTv.setText(getResources().getString(R.string.personal_binding_email));
        } else if (eventKey.equals(Constant.BINDING_USERINFO_IDCARD)) {
            btnTypeEvent = eventTypeChangeID;
            hideAllUI();
            changeIDCard.setVisibility(View.VISIBLE);
            // onViewClicked compares the title against this exact literal to detect the ID mode,
            // so both strings must stay identical.
            changeUserTitleTv.setText("修改身份证号");
        }

        // Updates the remaining-character prompt on every edit. onTextChanged runs before
        // afterTextChanged, so afterLength already holds the new value when the prompt is written.
        // The result is only displayed; the submit check for the signature rejects empty text
        // only.
        changePersonalSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                signText = changePersonalSign.getText().toString();
                length = StringUtils.signTextLength(signText);
                // Example: a measured length of 37.5 gives 62.5, which Math.round shows as
                // "还能输入63个字".
                afterLength = 100.0 - length;//剩余字数
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (afterLength >= 0) {
                    changePerSignPrompt.setText("还能输入" + Math.round(afterLength) + "个字");
                } else {
                    // Example: a measured length of 103 gives -3, shown as "字数超过3个字".
                    double lengthAbs = Math.abs(afterLength);
                    changePerSignPrompt.setText("字数超过" + Math.round(lengthAbs) + "个字");
                }
            }
        });
        mGetPhoneTimerUtils = new CountDownTimerUtils(ChangeUserInfoActivity.this, getPhoneVerficationBtn, 60000, 1000);
        mGetEmailTimerUtils = new CountDownTimerUtils(ChangeUserInfoActivity.this, getEmailVerfication, 60000, 1000);
    }

    @BindView(R.id.change_IDCard)
    EditText changeIDCard;//身份证号输入框


    /**
     * 隐藏所有的修改布局
     */
    private void hideAllUI() {
        changeEmailLayout.setVisibility(View.GONE);
        changeNickName.setVisibility(View.GONE);
        changePwdLayout.setVisibility(View.GONE);
        changeRealName.setVisibility(View.GONE);
        changePhoneNumLayout.setVisibility(View.GONE);
        changePerSignLayout.setVisibility(View.GONE);
        changeIDCard.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter() {

    }

    /**
     * Only the password mode shows the returned message; the other modes report through
     * applyResult.
     */
    @Override
    public void showDataSuccess(PublicEntity publicEntity) {
        if (btnTypeEvent == eventTypeChangePwd)
            ToastUtil.showShort(publicEntity.getMessage());
    }

    /**
     * Called back by the presenter. Modes that post always post before finish(), so subscribers
     * receive the value before the screen closes.
     */
    @Override
    public void applyResult() {
        switch (btnTypeEvent) {
            case eventTypeChangeNickName:
                message.what = 14;
                message.obj = nickName;
                EventBus.getDefault().post(message);
                finish();
                break;
            case eventTypeChangePwd:
                finish();
                break;
            case eventTypeChangeRealName:
                message.what = 15;
                message.obj = realName;
                EventBus.getDefault().post(message);
                finish();
                break;
            // A true flag means the binding submit produced this result, so the number is posted
            // and the screen closes. Otherwise only the countdown restarts.
            case eventTypeBindingPhoneNum:
                if(isSendVercation) {
                    isSendVercation=false;
                    message.what = 17;
                    message.obj = phoneNum;
                    EventBus.getDefault().post(message);
                    finish();
                }else{
                    mGetPhoneTimerUtils.start();
                }
                break;
            // Four cases. In step two, a result with the flag cleared posts the new number and
            // closes. In step one it switches the screen to step two. With the flag set, either
            // step just restarts the countdown.
            case eventTypeChangePhoneNum:
                if (currentPhoneClick) {
                    if (isSendVercation) {
                        isSendVercation=false;
                        mGetPhoneTimerUtils.start();
                    } else {
                        message.what = 17;
                        message.obj = phoneNum1;
                        EventBus.getDefault().post(message);
                        finish();
                    }
                } else {
                    if(isSendVercation){
                        isSendVercation=false;
                        mGetPhoneTimerUtils.start();
                    }else{
                    // Moves to step two: new title and button text, empty inputs for the new
                    // number and code, and currentPhoneClick=true so later clicks use the
                    // new-number calls.
                    changeUserTitleTv.setText(getResources().getString(R.string.check_newPhoneNum));
                    changeUserInfoBtn.setText(getResources().getString(R.string.save));
                    changePhoneNumEdt.setText("");
                    changePhoneVerificationEdt.setText("");
                    mGetPhoneTimerUtils.cancel();
                    // Calling onFinish directly after cancel runs the countdown's end handling
                    // now, so the code button is in its finished state before a code is requested
                    // for the new number.
                    mGetPhoneTimerUtils.onFinish();
                    currentPhoneClick = true;
                }
                }
                break;
            // Same shape as binding phone, but the flag here is set by the email code button.
            case eventTypeBindingEmail:
                if(isSendEmailVercation) {
                    isSendEmailVercation=false;
                    message.what = 18;
                    message.obj = emailNum;
                    EventBus.getDefault().post(message);
                    finish();
                }else {
                    mGetEmailTimerUtils.start();
                }
                break;
            // Mirrors the phone change flow with the email flag, step flag, timer and views.
            case eventTypeChangeEmail:
                if (currentEmailClick) {
                    if (isSendEmailVercation) {
                        isSendEmailVercation=false;
                        mGetEmailTimerUtils.start();
                    } else {
                        message.what = 18;
                        message.obj = emailNum1;
                        EventBus.getDefault().post(message);
                        finish();
                    }
                } else {
                    if(isSendEmailVercation){
                        isSendEmailVercation=false;
                        mGetEmailTimerUtils.start();
                    }else{
                    changeUserTitleTv.setText(getResources().getString(R.string.check_newEmailNum));
                    changeUserInfoBtn.setText(getResources().getString(R.string.save));
                    changeEmailEdt.setText("");
                    changeEmailVerificationEdt.setText("");
                    mGetEmailTimerUtils.cancel();
                    mGetEmailTimerUtils.onFinish();
                    currentEmailClick = true;
                }
                }
                break;
            case eventTypeChangeSign:
                message.what = 19;
                message.obj = sign;
                EventBus.getDefault().post(message);
                finish();
                break;
            // The ID text was stored in ID by onViewClicked before the update call.
            case eventTypeChangeID:
                message.what = 150;
                message.obj = ID;
                EventBus.getDefault().post(message);
                finish();
                break;
        }
    }

    @Override
    public void showDataError(String error) {
        // Clears only the phone flag, so a later phone result is handled as a code send, not a
        // submit.
        ToastUtil.showShort(error);
        isSendVercation=false;
    }

    @Override
    protected void reloadActivity() {

    }

    @OnClick({R.id.change_userInfo_btn, R.id.change_phoneNum_getVerfication, R.id.change_email_getVerfication, R.id.change_user_title_back})
    public void onViewClicked(View view) {
        // Read on every click, including back; the real-name and signature updates send this
        // nickname text along even though its field is hidden.
        nickName = changeNickName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.change_userInfo_btn:
                // The ID mode is detected by title text before the btnTypeEvent switch, which has
                // no case for it. Empty input is rejected with a toast and no request.
                if(changeUserTitleTv.getText().toString().trim().equals("修改身份证号")){
                    if(TextUtils.isEmpty(changeIDCard.getText().toString().trim())){
                        Toast.makeText(context,"请输入身份证号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ID=changeIDCard.getText().toString().trim();
                    // The ID goes in the sixth argument; the other slots are null.
                    changeUserInfoPresenter.updateUserInfo(null,null,null,null,null,changeIDCard.getText().toString().trim());
                    return;
                }
                switch (btnTypeEvent) {
                    case eventTypeChangeNickName://修改昵称
                        changeUserInfoPresenter.updateUserInfo(nickName, null, null, null, null,null);
                        break;
                    case eventTypeChangePwd://修改密码
                        // All three password fields are passed through unchecked; any comparison
                        // happens in the presenter.
                        oldPwd = changeOldPwd.getText().toString().trim();
                        newPwd = changeInputNewpwd.getText().toString().trim();
                        againPwd = changeInputNewpwdAgain.getText().toString().trim();
                        changeUserInfoPresenter.updateUserPwd(oldPwd, newPwd, againPwd);
                        break;
                    case eventTypeChangeRealName://修改真实姓名
                        realName = changeRealName.getText().toString().trim();
                        changeUserInfoPresenter.updateUserInfo(nickName, realName, null, null, null,null);
                        break;
                    case eventTypeBindingPhoneNum://绑定手机号码
                        // Set before the request so applyResult handles the result as the final
                        // binding step.
                        isSendVercation=true;
                        phoneNum = changePhoneNumEdt.getText().toString().trim();
                        String verificationNum = changePhoneVerificationEdt.getText().toString().trim();
                        changeUserInfoPresenter.bindingPhoneNum(sessionId, verificationNum, phoneNum);
                        break;
                    case eventTypeChangePhoneNum://修改手机号码
                        phoneNum1 = changePhoneNumEdt.getText().toString().trim();
                        // Step two sends the new number, its code and the code saved in step one.
                        // Step one saves the typed code and checks the current number with it.
                        if (currentPhoneClick) {
                            String newVerificationNum = changePhoneVerificationEdt.getText().toString().trim();
                            changeUserInfoPresenter.bindingPhoneNumNew(phoneNum1, newVerificationNum, checkPhoneCode);
                        } else {
                            checkPhoneCode = changePhoneVerificationEdt.getText().toString().trim();
                            changeUserInfoPresenter.checkBindingPhoneNum(phoneNum1, checkPhoneCode, Constant.SENDUPDATECODE);
                        }
                        break;
                    case eventTypeBindingEmail://绑定邮箱
                        emailNum = changeEmailEdt.getText().toString().trim();
                        String verificationEmailNum = changeEmailVerificationEdt.getText().toString().trim();
                        changeUserInfoPresenter.bindingEmailNum(emailNum, verificationEmailNum, null);
                        break;
                    case eventTypeChangeEmail://修改邮箱
                        // Clearing the flag before the request makes applyResult treat the result
                        // as the submit, not as a code send.
                        isSendEmailVercation = false;
                        emailNum1 = changeEmailEdt.getText().toString().trim();
                        if (currentEmailClick) {
                            String newVerificationEmailNum = changeEmailVerificationEdt.getText().toString().trim();
                            changeUserInfoPresenter.bindingEmailNum(emailNum1, newVerificationEmailNum, checkEmailCode);
                        } else {
                            checkEmailCode = changeEmailVerificationEdt.getText().toString().trim();
                            changeUserInfoPresenter.checkBindingEmailNum(emailNum1, checkEmailCode);
                        }
                        break;
                    case eventTypeChangeSign:
                        sign = changePersonalSign.getText().toString().trim();
                        if (TextUtils.isEmpty(sign)) {
                            showShortToast("签名不能为空!请检查输入!");
                            return;
                        }
                        changeUserInfoPresenter.updateUserInfo(nickName, null, null, null, sign,null);
                        break;
                }
                break;
            case R.id.change_phoneNum_getVerfication:
                // Cleared so a successful code request makes applyResult restart the countdown
                // instead of posting the number.
                isSendVercation = false;
                switch (btnTypeEvent) {
                    case eventTypeBindingPhoneNum:
                        String checkPhoneNum = changePhoneNumEdt.getText().toString().trim();
                        changeUserInfoPresenter.sendMobileCode(checkPhoneNum, Constant.COMPLETEINFORCODE);
                        break;
                    case eventTypeChangePhoneNum:
                        if (currentPhoneClick) {
                            String checkPhone = changePhoneNumEdt.getText().toString().trim();
                            changeUserInfoPresenter.sendMobileCode(checkPhone, Constant.SENDBINDCODE);
                        } else {
                            // This local shadows the field and takes the field's current text,
                            // which the user may have edited.
                            String userMobileNum = changePhoneNumEdt.getText().toString().trim();
                            changeUserInfoPresenter.sendMobileCode(userMobileNum, Constant.SENDUPDATECODE);
                        }
                        break;
                }
                break;
            case R.id.change_email_getVerfication:
                // Marks the following result as an email code send. Submitting in change-email
                // mode clears this flag.
                isSendEmailVercation=true;
                switch (btnTypeEvent) {
                    // Binding sends SENDBINDCODE here, while phone binding sends
                    // COMPLETEINFORCODE.
                    case eventTypeBindingEmail:
                        String checkEmail = changeEmailEdt.getText().toString().trim();
                        changeUserInfoPresenter.sendEmailCode(checkEmail, Constant.SENDBINDCODE);
                        break;
                    case eventTypeChangeEmail:
                        if (currentEmailClick) {
                            String newEmail = changeEmailEdt.getText().toString().trim();
                            changeUserInfoPresenter.sendEmailCode(newEmail, Constant.SENDBINDCODE);
                        } else {
                            String userEmailNum = changeEmailEdt.getText().toString().trim();
                            changeUserInfoPresenter.sendEmailCode(userEmailNum, Constant.SENDUPDATECODE);
                        }
                        break;
                }
                break;
            case R.id.change_user_title_back:
                finish();
                break;
        }
    }

    @Override
    public void sendCodeNum(String codeNum) {
        // Shows the returned text, clears the phone flag and starts the phone countdown whatever
        // the mode.
        ToastUtil.show(codeNum, Toast.LENGTH_SHORT);
        isSendVercation = false;
            mGetPhoneTimerUtils.start();
    }

    @Override
    public void sendEmailCodeNum(String emailCodeNum) {
        // Unlike sendCodeNum, this leaves isSendEmailVercation unchanged.
        ToastUtil.show(emailCodeNum, Toast.LENGTH_SHORT);
        mGetEmailTimerUtils.start();
    }

    @Override
    public void bindingSuccess(String success) {
        ToastUtil.show(success, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // The timers stay null if initView threw before creating them, for example on a missing
        // key. Cancelling stops ticks from updating the buttons after the screen is destroyed.
        if (mGetPhoneTimerUtils != null) {
            mGetPhoneTimerUtils.cancel();
        }
        if (mGetEmailTimerUtils != null) {
            mGetEmailTimerUtils.cancel();
        }
        super.onDestroy();
    }

}
