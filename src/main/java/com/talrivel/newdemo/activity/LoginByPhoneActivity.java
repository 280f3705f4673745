/*
 * Runs the sign-in screen. The main login button asks for camera permission and then starts face
 * detection. The uid that detection returns is saved and passed to the presenter. The QQ and
 * WeChat icons start a third-party login through ShareSDK, but only when that client app is
 * installed. Results come back through the LoginContract.View methods. loginSuccessResult then
 * sends the user to phone binding or lesson choice, or it stores the user's details and closes.
 * EventBus registration in initView lets a ThirdLoginEvent trigger a binding check, and the back
 * key either exits the app on a second press or leaves by the route set in fromWhere.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.jineng.faceid.utils.ImageSaveUtil;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.AppManager;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.binder.DownloadBinder;
import com.talrivel.newdemo.contract.LoginContract;
import com.talrivel.newdemo.entity.JudgeThirdPartySignEntity;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.presenter.LoginPresenter;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses LoginPresenter and PublicEntity as the type arguments of the base screen, and implements
 * the login view callbacks.
 */
public class LoginByPhoneActivity extends BaseActivity<LoginPresenter, PublicEntity> implements LoginContract.View {

    @BindView(R.id.login_account_edt)
    EditText loginAccountEdt;
    @BindView(R.id.login_pwd_edt)
    EditText loginPwdEdt;
    @BindView(R.id.login_qq_tv)
    ImageView mLoginQQTv;
    @BindView(R.id.login_title_back)
    ImageView loginBack;
    @BindView(R.id.login_wechat_tv)
    ImageView mLoginWechatTv;
    @BindView(R.id.login_or_tv)
    TextView mLoginOrTv;

    /**
     * Together with pwd, this field is declared but never read or written in the shown code.
     */
    private String accountID;
    private String pwd;
    private LoginPresenter loginPresenter;
    /**
     * Comes from the TO_LOGIN_TYPE extra and is -1 when absent. finshToWhere reads it, and it is
     * passed on to the register and information screens.
     */
    private int fromWhere;
    /**
     * Holds the third-party platform name from the last login success; it stays null after a face
     * login. onThirdLoginEvent acts only when it is non-empty.
     */
    private String appType;

    /**
     * True when the caller passed fromMain. It hides the back arrow and turns the back key into a
     * double-press exit.
     */
    private boolean fromMain;
    /**
     * Holds the time of the last back press that showed the exit prompt. It starts at 0, so the
     * first press always prompts.
     */
    private long mExitTime;
    @BindView(R.id.margin_view)
    View marginView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.card_view);
    }

    @Override
    public LoginPresenter getPresenter() {
        // initView and every callback use this field rather than a base-class reference, so it
        // must be assigned before initView runs.
        loginPresenter = new LoginPresenter(this);
        return loginPresenter;
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void initView() {
        // The guard stops a second registration, because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is attached before the switch request, and the reply arrives in thridPartySign.
        loginPresenter.attachView(this,this);
        //判断第三方登陆开关
        loginPresenter.ThirdPartySign();
        fromWhere = getIntent().getIntExtra(Constant.TO_LOGIN_TYPE, -1);
        fromMain = getIntent().getBooleanExtra("fromMain",false);
        if (fromMain) {
            loginBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All six clickable views share this handler, and the view id picks the action.
     */
    @OnClick({R.id.login_forget_pwd_tv, R.id.login_qq_tv, R.id.login_tv, R.id.login_register_tv, R.id.login_title_back, R.id.login_wechat_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_forget_pwd_tv:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.login_qq_tv:
                checkOtherClient(QQ.NAME);
                break;
            // This button never reads the account or password fields; it always goes to face
            // detection.
            case R.id.login_tv:
                //先进入识别
                RxPermissions rxPermissions = new RxPermissions(LoginByPhoneActivity.this);

                // RxPermissions emits true only when the camera permission is granted. A denial
                // shows a toast and starts nothing.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 发起人脸识别登陆请求
                            Intent intent = new Intent(LoginByPhoneActivity.this, DetectLoginActivity.class);
                            // The result is handled in onActivityResult under
                            // REQUEST_DETECT_LOGIN.
                            startActivityForResult(intent, REQUEST_DETECT_LOGIN);
                        } else {
                            Toast.makeText(context, "人像验证需要您授权使用相机", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case R.id.login_register_tv:
                startActivity(RegisterAccountActivity.class, BundleFactory.builder().putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
                break;
            case R.id.login_wechat_tv:
                checkOtherClient(Wechat.NAME);
                break;
            case R.id.login_title_back:
                finshToWhere();
                break;
            default:
                break;
        }
    }

    /**
     * The last face bitmap is kept so it can be recycled before the next one loads.
     */
    private Bitmap mHeadBmp;
    private static final int REQUEST_DETECT_LOGIN = 1000;    //调转到识别界面的请求码
    private String facePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any result other than RESULT_OK, are ignored.
        if (requestCode == REQUEST_DETECT_LOGIN) {  //人像识别登陆回来
            if (resultCode == RESULT_OK) { //识别登陆成功
                //拿到图片路径
                facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
                // Recycling frees the old bitmap's pixel memory before the field is overwritten.
                if (mHeadBmp != null) {
                    mHeadBmp.recycle();
                }
                mHeadBmp = ImageSaveUtil.loadBitmapFromPath(this, facePath);
                Bitmap headBitmap = mHeadBmp;

                // The uid from the detection result is saved under FACE_ID before the face login
                // request is sent.
                String uid = data.getStringExtra("uid");
                Log.i("wtf", "uid：" + uid);
                PreferencesUtils.putString(this, Constant.FACE_ID, uid);    //保存uid

                //用uid进行人脸登录
                loginPresenter.loginWithFace(uid);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromMain) {
                //用户两次点击才退出
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    showShortToast("再按一次离开集能教育");
                    mExitTime = System.currentTimeMillis();
                    //正常退出app
                } else {
                    // Download state is saved and the service is stopped before exit. A failure
                    // here is only logged, so the exit still goes ahead.
                    try {
                        DownloadBinder.getInstance(this).getDownloadService().callSaveDownload();
                        DownloadBinder.getInstance(this).stopService();
                    } catch (Exception e) {
                        Log.e("zqdown", "exit: 解绑下载服务异常" + e.getMessage());
                        e.printStackTrace();
                    }
                    PreferencesUtils.putBoolean(this, Constant.REALMSGKEY, false);
                    AppManager.getAppManager().AppExit(DemoApplication.getAppContext(), false);
                }
                // Returning true consumes the key, so the superclass never sees the back press
                // while the exit prompt is active.
                return true;
            } else {
                // When the screen was not opened from the main screen, it follows fromWhere and
                // swaps in the enter/exit animation, then passes the key on to the superclass.
                this.finshToWhere();
                // 设置切换动画
                this.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A value of 1 opens MainActivity without finishing this screen, and 2 only finishes it. Any
     * other value, including the default -1, does nothing.
     */
    private void finshToWhere() {
        switch (fromWhere) {
            case 1:
                startActivity(MainActivity.class);
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    /***
     * 查看第三方客户端
     */
    private ProgressDialog progressDialog;

    /**
     * The login proceeds only if ShareSDK reports the client app as valid. The progress dialog is
     * built once, reused on later calls, and dismissed in loginWithCallback.
     */
    private void checkOtherClient(String clientType) {
        if (ShareSDK.getPlatform(clientType).isClientValid()) {
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("登录中...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            loginPresenter.loginWith(clientType);
        } else {
            // Any platform name other than WeChat gets the QQ install message.
            if (clientType.equals(Wechat.NAME)) {
                showShortToast("请安装微信客户端");
            } else {
                showShortToast("请安装QQ客户端");
            }
        }
    }

    @Override
    public void loginWithCallback() {
        progressDialog.dismiss();
    }

    @Override
    public void thridPartySign(JudgeThirdPartySignEntity judgeEntity) {
        String qq = judgeEntity.getEntity().getQQ();
        String wx = judgeEntity.getEntity().getWX();
        if (!qq.equals("ON")) {
            mLoginQQTv.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
        }
        if (!wx.equals("ON")) {
            mLoginWechatTv.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
        }
        // The separator label is hidden only when both platforms are off.
        if ((!qq.equals("ON") && !wx.equals("ON"))) {
            mLoginQQTv.setVisibility(View.GONE);
            mLoginWechatTv.setVisibility(View.GONE);
            mLoginOrTv.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoginSuccess(PublicEntity entity) {
        loginSuccessResult(entity, null);
    }

    /**
     * The session id is stored in every case. A non-null status means onboarding is still needed;
     * any status other than MOBILE or SUBJECT leaves the screen open with nothing more done. A
     * null status stores the user id, nickname and token, notifies listeners and closes the
     * screen.
     */
    private void loginSuccessResult(PublicEntity entity, String ThirdType) {
        appType = ThirdType;
        PreferencesUtils.putString(this, Constant.SESSIONID, entity.getSessionId());
        if (null != entity.getStatus()) {
            String status = entity.getStatus();
            Bundle bundle = new Bundle();
            if ("MOBILE".equals(status)) {  //第一次登录   没有绑定手机号
                // A sticky message is posted before the binding screen opens, so the
                // personal-centre view updates even if it subscribes later.
                sendUpdateUserInfo();
                bundle.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_PHONENUM);
                bundle.putString("firstLogin", "firstLogin");
                bundle.putString("thirdType", ThirdType);
                startActivity(LoginBindingPhoneActivity.class, bundle);
            } else if ("SUBJECT".equals(status)) {  //表示第一次登录,但是绑定过手机号的
                // Passes 2 as the login type, the same value that makes finshToWhere just finish.
                bundle.putInt(Constant.TO_LOGIN_TYPE,2);
                bundle.putString("thirdType", ThirdType);
                startActivity(GuideChooseLessonActivity.class, bundle);
            }
        } else {
            PreferencesUtils.putInt(this, Constant.USERIDKEY, entity.getEntity().getId());
            PreferencesUtils.putString(this, Constant.USER_NAME_KEY, entity.getEntity().getNickname());
            PreferencesUtils.putString(this, Constant.USER_LOGIN_TOKEN, entity.getSessionId());
            PreferencesUtils.putString(this, Constant.USER_NAME, entity.getEntity().getNickname());
            // The static token is set as well as the stored preference, so code reading
            // DemoApplication sees the new login at once.
            DemoApplication.userLoginToken = entity.getSessionId();
            EventBus.getDefault().post(new LoginEvent());//登录之后更新个人中心
            finish();
        }
    }

    @Override
    public void onLoginFailure(PublicEntity entity) {
        showShortToast("登录失败:" + entity.getMessage());
    }

    @Override
    public void onLoginBindingUser(PublicEntity publicEntity) {
        // Stores the session id, then opens the information screen with the user keyword, status
        // and fromWhere. This screen stays open.
        PreferencesUtils.putString(this, Constant.SESSIONID, publicEntity.getSessionId());
        startActivity(CompleteInformationActivity.class, BundleFactory.builder().putData(Constant.USERKEYWORD, publicEntity.getEntity().getUserKeyWord())
                .putData(Constant.USERSTATUS, publicEntity.getEntity().getUserStatus())
                .putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
    }

    /**
     * Opens MainActivity when the flag is true and the lesson guide otherwise, then finishes this
     * screen either way.
     */
    private void startWhereActivity(boolean checkUserCustom) {
        if (checkUserCustom) {
            startActivity(MainActivity.class);
        } else {
            startActivity(GuideChooseLessonActivity.class, BundleFactory.builder().putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
        }
        finish();
    }

    /***
     * 是否完善个人信息
     */
    private boolean checkUserCustom(PublicEntity publicEntity) {
        // Both a null status and an empty one give false.
        return !TextUtils.isEmpty(publicEntity.getStatus());
    }

    private void sendUpdateUserInfo() {
        // postSticky keeps the Message with what set to MSG_USER_CHANGED, so a subscriber that
        // registers later still receives it.
        Message msg = new Message();
        msg.what = MSG_USER_CHANGED;  //更新个人中心界面
        EventBus.getDefault().postSticky(msg);
    }

    @Override
    public void onLoginWithSuccess(PublicEntity publicEntity, String thridType) {
        loginSuccessResult(publicEntity, thridType);
    }

    @Override
    public void onLoginWithFailure(PublicEntity publicEntity) {
        showShortToast(publicEntity.getMessage());
    }

    @Override
    public void showDataError(String errorMsg) {
        showShortToast(errorMsg);
    }

    @Override
    public void applyResult() {

    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void unRegisterSomething() {
        // Passes this activity to the base-class cleanup.
        super.unRegisterSomething(this);
    }

    @Override
    public void showDataSuccess(PublicEntity publicEntity) {

    }
    //人脸识别登录成功
    @Override
    public void onFaceBindingSuccess(PublicEntity publicEntity) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginEvent(ThirdLoginEvent loginEvent) {
        // After a face login appType is null, so the event is ignored.
        if (!TextUtils.isEmpty(appType)) {
            //判断第三方登陆过程中是否该openid中绑定过手机号
            loginPresenter.tryLoginBinding();
        }
    }
}
