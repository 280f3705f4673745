/*
 * Runs the login screen, offering password login, face login and third-party login through
 * ShareSDK platforms; each request goes to LoginPresenter and comes back through the View
 * callbacks. A password or third-party result either routes by its status to phone binding,
 * subject choice or face capture, or, with no status, is held in pendingLoginData while a face
 * check runs. In that face check, the CHECK_CODE branch of onActivityResult compares the returned
 * uid with the stored FACE_ID. Face capture under status "FACE" runs identify, then registration
 * if nothing matches well, then bindingFaceId on the presenter. Both completion paths (the
 * CHECK_CODE branch and onFaceBindingSuccess) save the same preference keys, set
 * DemoApplication.userLoginToken, start WebSocketService, post LoginEvent and finish.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.talrivel.jineng.faceid.APIService;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.jineng.faceid.FaceDetectActivity;
import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.RegResult;
import com.talrivel.jineng.faceid.utils.ImageSaveUtil;
import com.talrivel.jineng.faceid.utils.Md5;
import com.talrivel.jineng.faceid.utils.OnResultListener;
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
import com.talrivel.newdemo.service.WebSocketService;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter, PublicEntity> implements LoginContract.View {
    /**
     * Request codes that onActivityResult uses to tell three camera flows apart: face login from
     * the login button, face capture under status FACE, and the face check that follows a
     * status-less password or third-party login.
     */
    private static final int REQUEST_DETECT_LOGIN = 0x03e8;
    private static final int REQUEST_CODE_DETECT_FACE = 0x03e9;
    private static final int CHECK_CODE = 0x03ea;

    @BindView(R.id.margin_view)
    View marginView;
    @BindView(R.id.login_title_back)
    ImageView loginBack;
    @BindView(R.id.login_account_edt)
    EditText loginAccountEdt;
    @BindView(R.id.login_pwd_edt)
    EditText loginPwdEdt;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_by_phone)
    TextView loginByPhone;
    @BindView(R.id.login_wechat_tv)
    ImageView mLoginWechatTv;
    @BindView(R.id.login_qq_tv)
    ImageView mLoginQQTv;

    @BindView(R.id.login_or_tv)
    TextView mLoginOrTv;

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    private ProgressDialog progressDialog;

    /**
     * Value of Constant.TO_LOGIN_TYPE from the launching intent, -1 when absent; finshToWhere acts
     * only on 1 and 2, and the value is passed on to the register, phone login and completion
     * screens.
     */
    private int fromWhere;
    //判断是否从mainActivity过来
    private boolean fromMain;

    /**
     * Bitmap shown in avatarIv; before it is replaced, the drawable is cleared and then the bitmap
     * recycled, so the view never draws a recycled bitmap.
     */
    private Bitmap mHeadBmp;
    private String facePath;
    /**
     * Time of the last back press on the fromMain path; a second press within 2000 ms of it exits
     * the app.
     */
    private long mExitTime;

    //登录
    private LoginPresenter loginPresenter;
    /**
     * Trimmed contents of the two edit texts, captured at the moment of a password login.
     */
    private String accountID, pwd;
    /**
     * Third-party platform name of the current login, or null for a password login;
     * onThirdLoginEvent acts only when it is non-empty.
     */
    private String appType;
    private int loginFlag;
    /**
     * Login result held back until the CHECK_CODE face check confirms the same person; cleared
     * once consumed, so a repeated result cannot reuse it.
     */
    private PublicEntity pendingLoginData;

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view must be attached before ThirdPartySign, so that the reply can reach
        // thridPartySign and hide the disabled platform buttons.
        loginPresenter.attachView(this,this);
        loginPresenter.ThirdPartySign();
        fromWhere = getIntent().getIntExtra(Constant.TO_LOGIN_TYPE, -1);
        fromMain = getIntent().getBooleanExtra("fromMain", false);
        // Opened from the main screen, back exits the app instead of returning, so the back arrow
        // is hidden.
        if (fromMain) {
            loginBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public LoginPresenter getPresenter() {
        // initView and every click handler use the instance kept here in loginPresenter.
        loginPresenter = new LoginPresenter(this);
        return loginPresenter;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.card_view);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void applyResult() {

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
    public void showDataError(String code) {
        // The given string is shown unchanged in a short toast.
        showShortToast(code);
    }

    @Override
    public void unRegisterSomething() {
        super.unRegisterSomething(this);
    }


    @OnClick({R.id.login_title_back, R.id.login_register_tv, R.id.login_forget_pwd_tv,
            R.id.login_wechat_tv, R.id.login_qq_tv, R.id.login_tv, R.id.login_by_phone})
    public void onViewClicked(View view) {
        // Each clicked view id maps to one login route or navigation step; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.login_wechat_tv://微信登录
                checkOtherClient(Wechat.NAME);
                break;
            case R.id.login_qq_tv://qq登录
                checkOtherClient(QQ.NAME);
                break;
            case R.id.login_title_back://返回
                finshToWhere();
                break;
            case R.id.login_forget_pwd_tv://  忘记密码
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.login_register_tv://  注册
                startActivity(RegisterAccountActivity.class, BundleFactory.builder()
                        .putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
                break;
            case R.id.login_tv://登录
                // The same button doubles as face login: when its text is anything other than 登录,
                // a camera permission request leads to DetectLoginActivity under
                // REQUEST_DETECT_LOGIN.
                if (loginTv.getText().equals("登录")) {
                    accountID = loginAccountEdt.getText().toString().trim();
                    pwd = loginPwdEdt.getText().toString().trim();
                    //密码登录
                    loginPresenter.login(accountID, pwd);
                } else {
                    // RxPermissions emits true only when CAMERA is granted; otherwise a toast
                    // explains the need and nothing is started.
                    new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Intent intent = new Intent(LoginActivity.this, DetectLoginActivity.class);
                                startActivityForResult(intent, REQUEST_DETECT_LOGIN);
                            } else {
                                Toast.makeText(context, "人像验证需要您授权使用相机", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.login_by_phone://手机号登录: it takes this screen's place
                startActivity(LoginByPhoneActivity.class, BundleFactory.builder()
                        .putData(Constant.TO_LOGIN_TYPE, fromWhere).putData("fromMain", fromMain).end());
                finish();
                break;
            default:
                break;
        }
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Face login result: reads the saved capture head_tmp.jpg, shows it, stores the returned
        // uid as FACE_ID and logs in with that uid.
        if (requestCode == REQUEST_DETECT_LOGIN && resultCode == RESULT_OK) {
            facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
            // The drawable is cleared before recycling so avatarIv does not keep drawing a bitmap
            // whose pixels are released.
            if (mHeadBmp != null) {
                avatarIv.setImageDrawable(null);
                mHeadBmp.recycle();
            }
            mHeadBmp = ImageSaveUtil.loadBitmapFromPath(this, facePath);
            if (mHeadBmp != null) {
                avatarIv.setImageBitmap(mHeadBmp);
            }
            String userId = data.getStringExtra("uid");
            Log.i("wtf", "uid：" + userId);
            PreferencesUtils.putString(this, Constant.FACE_ID, userId);

            loginPresenter.loginWithFace(userId);

        } else if (requestCode == REQUEST_CODE_DETECT_FACE && resultCode == RESULT_OK) {
            // Face capture result for status FACE: the old bitmap is released and nulled, and
            // registration is driven from the account field rather than from the image view.
            facePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
            if (mHeadBmp != null) {
                avatarIv.setImageDrawable(null);
                mHeadBmp.recycle();
                mHeadBmp = null;
            }
            // reg needs the typed account as its username; an empty field stops there with a
            // toast.
            reg(loginAccountEdt.getText().toString().trim(), facePath);
            Log.i("faceId", "facePath：" + facePath);

        } else if (requestCode == CHECK_CODE && resultCode == RESULT_OK) {//以图识人回调

            // Succeeds only when the uid returned by DetectLoginActivity equals the FACE_ID saved
            // from getFaceToken and a login is still pending; e.g. stored "abc" and returned "abc"
            // completes the login, anything else shows a failure toast and keeps the user on this
            // screen.
            String userId = data.getStringExtra("uid");
            String storedFaceId = PreferencesUtils.getString(this, Constant.FACE_ID);

            if (storedFaceId.equals(userId) && pendingLoginData != null) {//同一个人
                // The pending data is taken and cleared before use, so a later CHECK_CODE result
                // without a new login always fails.
                PublicEntity loginData = pendingLoginData;
                pendingLoginData = null;
                PreferencesUtils.putInt(this, Constant.USERIDKEY, loginData.getEntity().getId());
                PreferencesUtils.putString(this, Constant.USER_NAME_KEY, loginData.getEntity().getNickname());
                PreferencesUtils.putString(this, Constant.USER_LOGIN_TOKEN, loginData.getSessionId());//验证令牌
                PreferencesUtils.putString(this, Constant.USER_NAME, loginData.getEntity().getNickname());//用户名

                // The session id goes both to preferences and to the application-wide static
                // field.
                DemoApplication.userLoginToken = loginData.getSessionId();

                // The socket service starts only after the token has been written in both places.
                startService(new Intent(getBaseContext(), WebSocketService.class));

                EventBus.getDefault().post(new LoginEvent());
                finish();

            } else {//不是
                //login error
                Toast.makeText(LoginActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFaceBindingSuccess(PublicEntity data) {
        // Same session-saving steps as the CHECK_CODE branch of onActivityResult; the two must
        // stay in step if a key changes.
        PreferencesUtils.putInt(this, Constant.USERIDKEY, data.getEntity().getId());
        PreferencesUtils.putString(this, Constant.USER_NAME_KEY, data.getEntity().getNickname());
        PreferencesUtils.putString(this, Constant.USER_LOGIN_TOKEN, data.getSessionId());//验证令牌
        PreferencesUtils.putString(this, Constant.USER_NAME, data.getEntity().getNickname());//用户名

        DemoApplication.userLoginToken = data.getSessionId();

        //webSocket 启动的位置

        startService(new Intent(getBaseContext(), WebSocketService.class));

        EventBus.getDefault().post(new LoginEvent());

        finish();
    }


    /**
     * Checks the username and the captured file, shows the loading view, then calls checkFace one
     * second later through a Handler on the calling thread's looper.
     */
    private void reg(String username, String filePath) {

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFace(username, file);
            }
        }, 1000);


    }


    /**
     * Asks the face service to identify the image and keeps the best user_list entry; e.g. scores
     * 72 and 95 keep the user_id of the 95 entry. A best score above 90 binds that user_id to the
     * session; otherwise the face is registered.
     */
    private void checkFace(final String username, final File file) {
        APIService.getInstance().identify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                showContentView();

                String res = result.getJsonRes();
                // An empty response returns with the loading view already hidden, and neither
                // binding nor registration happens.
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                // Starting at 0 with an empty user_id means a response without "result" ends in
                // the registration branch.
                double maxFaceScore = 0;
                String user_id = "";
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject resultObj = jsonObject.optJSONObject("result");
                    if (resultObj != null) {
                        JSONArray user_list = resultObj.optJSONArray("user_list");
                        for (int i = 0, len = user_list.length(); i < len; i++) {
                            JSONObject faceObj = (JSONObject) user_list.get(i);
                            if (faceObj != null) {
                                double faceScore = faceObj.getDouble("score");//人脸得分
                                // The comparison is strict, so a tie keeps the earlier entry and a
                                // score of 0 is never selected.
                                if (faceScore > maxFaceScore) {

                                    user_id = faceObj.getString("user_id");
                                    String user_info = faceObj.getString("user_info");//用户名字
                                    maxFaceScore = faceScore;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("faceId", "orientation->" + result.getJsonRes());
                // The threshold is strict: a score of exactly 90 leads to registration.
                if (maxFaceScore > 90) {
                    Log.i("faceId", "人像验证通过！");
                    String md5UserName = Md5.MD5(username, "utf-8");
                    // Binds the matched user_id from the service to the session id that
                    // loginSuccessResult saved.
                    loginPresenter.bindingFaceId(PreferencesUtils.getString(LoginActivity.this, Constant.SESSIONID), user_id);


                } else {
                    //可以认为是没有，去注册人像
                    Log.i("faceId", "得分低，可以认为是没有，去注册人像！");
                    faceReg(username, file);
                }
            }

            @Override
            public void onError(FaceError error) {
                showContentView();
                error.printStackTrace();
                // Error code 222207 is handled like a low score and leads to registration; any
                // other error only shows a failure toast.
                if (error.getErrorCode() == 222207) {
                    Log.i("faceId", "没有，去注册人像！");
                    //可以认为是没有，去注册人像
                    faceReg(username, file);
                } else {
                    Toast.makeText(context, "人像验证失败", Toast.LENGTH_SHORT).show();
                }
                Log.i("faceId", "error->" + error.getMessage());
                Log.i("faceId", "errorCode->" + error.getErrorCode());
            }
        }, file);

    }

    /**
     * Registers the face with the MD5 of the username as uid, then binds that same MD5 value to
     * the session; both MD5 calls use the same input and charset, so they yield equal strings.
     */
    private void faceReg(final String username, final File file) {
        showLoadingView();
        final String uid = Md5.MD5(username, "utf-8");

        APIService.getInstance().reg(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                showContentView();
                Log.i("faceId", "orientation->" + result.getJsonRes());
                //登录成功
                Log.i("faceId", "人像验证通过！");
                String md5UserName = Md5.MD5(username, "utf-8");
                loginPresenter.bindingFaceId(PreferencesUtils.getString(LoginActivity.this, Constant.SESSIONID), md5UserName);

            }

            @Override
            public void onError(FaceError error) {
                showContentView();
                Toast.makeText(context, "人像验证失败", Toast.LENGTH_SHORT).show();
                Log.i("faceId", "error->" + error.getMessage());
                Log.i("faceId", "errorCode->" + error.getErrorCode());
            }
        }, file, uid, username);
    }

    /**
     * From main, the first back press shows a toast and opens a 2000 ms window, and a second press
     * inside it saves download records, stops the download service, clears REALMSGKEY and exits;
     * the event is consumed either way. Otherwise finshToWhere runs and the key still goes on to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fromMain) {//从主页过来，直接退出程序
                // mExitTime starts at 0, so the first press always shows the toast; e.g. a press
                // at t followed by one at t+1500 exits, while one at t+2500 only restarts the
                // window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    showShortToast("再按一次离开青禾学堂");
                    mExitTime = System.currentTimeMillis();
                } else {
                    // Download service errors are logged and do not stop the exit.
                    try {
                        //直接保存下载记录（否则会有误差）
                        DownloadBinder.getInstance(this).getDownloadService().callSaveDownload();

                        //退出app时解绑、解注册
                        DownloadBinder.getInstance(this).stopService();
                    } catch (Exception e) {
                        Log.e("zqdown", "exit: 解绑下载服务异常" + e.getMessage());
                        e.printStackTrace();
                    }
                    //杀死应用时，存储在Preferences中直播消息记录清空
                    PreferencesUtils.putBoolean(this, Constant.REALMSGKEY, false);

                    AppManager.getAppManager().AppExit(DemoApplication.getAppContext(), false);
                }

                return true;
            } else {
                finshToWhere();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Value 1 opens MainActivity without finishing, 2 finishes, and any other value (including the
     * default -1) does nothing, so the back arrow then has no effect.
     */
    private void finshToWhere() {//从那里过来的返回到那里去
        switch (fromWhere) {
            case 1:
                startActivity(MainActivity.class);
                break;
            case 2:
                finish();
                break;
        }
    }

    private void checkOtherClient(String strplat) {
        // A third-party login is attempted only when ShareSDK reports the platform's client as
        // valid; the progress dialog is created once and reused on later attempts.
        if (ShareSDK.getPlatform(strplat).isClientValid() == true) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("登录中...");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            loginPresenter.loginWith(strplat);
        } else {
            if (strplat.equals(Wechat.NAME)) {
                showShortToast("请安装微信客户端");
            } else {
                showShortToast("请安装QQ客户端");
            }
        }
    }

    @Override
    public void loginWithCallback() {
        // Dismisses the dialog that checkOtherClient showed before the third-party attempt.
        progressDialog.dismiss();
    }

    @Override
    public void thridPartySign(JudgeThirdPartySignEntity judgeEntity) {
        // Each platform button stays visible only when its switch is exactly "ON"; the last block
        // repeats the first two and additionally hides the "or" label when both are off.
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
        if (!qq.equals("ON") && !wx.equals("ON")) {
            mLoginQQTv.setVisibility(View.GONE);
            mLoginWechatTv.setVisibility(View.GONE);
            mLoginOrTv.setVisibility(View.GONE);
            marginView.setVisibility(View.GONE);
        }

    }

    /**
     * 账号密码登录成功的逻辑处理
     */
    @Override
    public void onLoginSuccess(PublicEntity data) {
        loginSuccessResult(data, null);
    }

    /**
     * @param appType qq 或者 微信
     */
    private void loginSuccessResult(PublicEntity data, String appType) {
        // appType is kept so onThirdLoginEvent can tell a third-party login from a password one;
        // the session id is saved first because the later face binding reads Constant.SESSIONID.
        this.appType = appType;
        PreferencesUtils.putString(this, Constant.SESSIONID, data.getSessionId());
        if (data.getStatus() != null) {
            String LoginStatus = data.getStatus();
            Bundle bundle = new Bundle();
            // A non-null status picks the next step: MOBILE goes to phone binding, SUBJECT to
            // course choice, FACE to face capture; any other status does nothing.
            switch (LoginStatus) {
                case "MOBILE"://绑定手机号
                    // Sticky posting lets the message reach subscribers that register after it is
                    // sent, such as a screen opened next.
                    sendUpdateUserInfo();
                    bundle.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_PHONENUM);
                    bundle.putString("firstLogin", "firstLogin");
                    bundle.putString("thirdType", appType);
                    startActivity(LoginBindingPhoneActivity.class, bundle);
                    break;
                case "SUBJECT"://选择学科
                    bundle.putInt(Constant.TO_LOGIN_TYPE, 2);
                    bundle.putString("thirdType", appType);
                    startActivity(GuideChooseLessonActivity.class, bundle);
                    break;
                case "FACE":
                    Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    // All three permissions are requested together; RxPermissions emits true only
                    // if every one is granted.
                    new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                Intent intent = new Intent(LoginActivity.this, FaceDetectActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_DETECT_FACE);
                            } else {
                                Toast.makeText(context, "采集人像需要您授权使用相机等相关功能", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        } else {
            // Null status: the server face token becomes FACE_ID and the result waits in
            // pendingLoginData until the CHECK_CODE result confirms the face.
            PreferencesUtils.putString(this, Constant.FACE_ID, data.getEntity().getFaceToken());
            pendingLoginData = data;


            //验证用户人脸
            new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Intent intent = new Intent(LoginActivity.this, DetectLoginActivity.class);
                        startActivityForResult(intent, CHECK_CODE);
                    } else {
                        Toast.makeText(context, "人像验证需要您授权使用相机", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onLoginFailure(PublicEntity data) {
        // The server message is appended to a fixed failure prefix.
        showShortToast("登录失败:" + data.getMessage());
    }

    @Override
    public void onLoginBindingUser(PublicEntity data) {
        // The session is saved before the completion screen opens; that screen receives the user
        // keyword, the user status and fromWhere.
        PreferencesUtils.putString(this, Constant.SESSIONID, data.getSessionId());
        startActivity(CompleteInformationActivity.class, BundleFactory.builder()
                .putData(Constant.USERKEYWORD, data.getEntity().getUserKeyWord())
                .putData(Constant.USERSTATUS, data.getEntity().getUserStatus())
                .putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
    }

    /**
     * true opens MainActivity and false opens the course choice with fromWhere; this screen
     * finishes in both cases.
     */
    private void startWhereActivity(boolean isLogin) {
        if (isLogin) {
            startActivity(MainActivity.class);
        } else {
            startActivity(GuideChooseLessonActivity.class, BundleFactory.builder().putData(Constant.TO_LOGIN_TYPE, fromWhere).end());
        }
        finish();
    }

    /**
     * Returns true when the status is null or empty; e.g. status "SUBJECT" gives false.
     */
    private boolean checkUserCustom(PublicEntity data) {
        boolean selectCourse;
        String status = data.getStatus();
        if (TextUtils.isEmpty(status)) {
            selectCourse = true;
        } else {
            selectCourse = false;
        }
        return selectCourse;
    }

    private void sendUpdateUserInfo() {
        // The message carries only its what code, MSG_USER_CHANGED, with no data attached.
        Message msg = new Message();
        msg.what = MSG_USER_CHANGED;
        EventBus.getDefault().postSticky(msg);
    }


    @Override
    public void onLoginWithSuccess(PublicEntity data, String appType) {
        // Third-party success joins the password path in loginSuccessResult, differing only by a
        // non-null appType.
        loginSuccessResult(data, appType);
    }

    @Override
    public void onLoginWithFailure(PublicEntity data) {
        // Third-party failure shows the server message without a prefix.
        showShortToast(data.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginEvent(ThirdLoginEvent event) {
        // After a third-party login, this event triggers a check of whether the account needs
        // binding; after a password login appType is null and the event is ignored.
        if (!TextUtils.isEmpty(appType)) {
            //查询是否需要绑定账号
            loginPresenter.tryLoginBinding();
        }

    }

}
