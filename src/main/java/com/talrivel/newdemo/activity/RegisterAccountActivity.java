/*
 * Collects a phone number, SMS code, password, enterprise, work type, ID number, real name, a
 * captured face photo and agreement consent, then registers the account through the presenter.
 * Selection screens and face capture report back through onActivityResult, filling enterpriseId,
 * workerId and facePath. The register tap validates everything and calls reg, which waits a second
 * and calls checkFace to search existing faces; a strong match registers with the matched user id,
 * otherwise faceReg enrolls the face first. The presenter answers through the VerificationCode and
 * showData callbacks, and the async face callbacks read field values captured at tap time.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.idl.face.platform.ui.utils.Base64Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.talrivel.jineng.faceid.APIService;
import com.talrivel.jineng.faceid.FaceDetectActivity;
import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.RegResult;
import com.talrivel.jineng.faceid.utils.ImageSaveUtil;
import com.talrivel.jineng.faceid.utils.Md5;
import com.talrivel.jineng.faceid.utils.OnResultListener;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.RegisterAccountContract;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.RegisterAccountPresenter;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.ClickProxy;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.CountDownTimerUtils;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the contract's View; registerAccountPresenter is assigned only in getPresenter, so
 * initView depends on getPresenter having run first.
 */
public class RegisterAccountActivity extends BaseActivity<RegisterAccountPresenter, PublicEntity> implements RegisterAccountContract.View {
    /**
     * Kept distinct from UPDATE_COMPANY and UPDATE_WORKER so onActivityResult can tell the three
     * returning screens apart.
     */
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    @BindView(R.id.register_title_back)
    ImageView registerTitleBack;
    @BindView(R.id.register_account_edt)
    EditText registerAccountEdt;
    @BindView(R.id.register_getVerfication)
    TextView registerGetVerfication;
    @BindView(R.id.register_verification_edt)
    EditText registerVerificationEdt;
    @BindView(R.id.register_pwd_edt)
    EditText registerPwdEdt;
    @BindView(R.id.register_yes_ckb)
    CheckBox registerYesCkb;
    @BindView(R.id.registermsg_tv)
    TextView registermsgTv;
    @BindView(R.id.register_success_tv)
    TextView registerSuccessTv;
    /**
     * Set from the edit texts when register is tapped and read later by the face service
     * callbacks, whereas ID number and real name are re-read from their fields at that later
     * moment.
     */
    private String mobileNum;
    private String pwd;
    private String verificationCode;
    private RegisterAccountPresenter registerAccountPresenter;
    private int REQUESTCODE_ONE = 66;
    /**
     * Counts every register tap, including taps rejected by validation; it is reset only on the
     * fourth tap.
     */
    private int numClickRegister = 0;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    /**
     * Bitmap currently shown in avatarIv; it is recycled before being replaced and in onDestroy.
     */
    private Bitmap mHeadBmp;
    /**
     * Null until a face capture returns RESULT_OK, and while empty the register tap stops with the
     * capture prompt.
     */
    private String facePath;
    private CountDownTimerUtils countDownTimerUtils;
    @BindView(R.id.select_company)
    EditText selectCompany;
    @BindView(R.id.select_worker)
    EditText selectWorker;
    @BindView(R.id.register_realName_edt)
    EditText realNameEdt;
    @BindView(R.id.register_idCard_edt)
    EditText idCardEdt;
    /**
     * Zero means nothing chosen, and both validation paths block on zero; they are sent to the
     * presenter as decimal strings.
     */
    private int enterpriseId;
    private int workerId;
    private int UPDATE_COMPANY = 10000;
    private int UPDATE_WORKER = 20000;
    /**
     * Bound to the main looper so toast() can show a Toast from face service callbacks whatever
     * thread they arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected View injectTarget() {
        return findViewById(R.id.register_card_view);
    }

    @Override
    public void applyResult() {

    }

    @Override
    public RegisterAccountPresenter getPresenter() {
        // Each call builds a new presenter and overwrites the field, so the rest of the class uses
        // the most recently created instance.
        registerAccountPresenter = new RegisterAccountPresenter(this);
        return registerAccountPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_account;
    }

    @Override
    protected void initView() {
        registerSuccessTv.setEnabled(true);
        // Attaching is what lets the presenter deliver its results to the View callbacks below.
        registerAccountPresenter.attachView(this, this);
    }


    private int fromWhere;

    @Override
    protected void initData() {
        // Falls back to -1 when the launching intent has no login type extra.
        fromWhere = getIntent().getIntExtra(Constant.TO_LOGIN_TYPE, -1);
        registerSuccessTv.setOnClickListener(new ClickProxy() {
            @Override
            protected void onIClick(View v) {
                // Taps 1, 2 and 3 run the checks below; tap 4 takes the else branch, resets the
                // count to 0, and tap 5 is handled like tap 1 again.
                numClickRegister += 1;
                if (numClickRegister < 4) {
                    Log.e("yzs", numClickRegister + "");
                    // Captured before validation, so these fields are overwritten on every counted
                    // tap even if a check below stops it.
                    mobileNum = registerAccountEdt.getText().toString().trim();
                    verificationCode = registerVerificationEdt.getText().toString().trim();
                    pwd = registerPwdEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(registerAccountEdt.getText().toString().trim())) {
                        ToastUtil.show("手机号不能为空", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(registerVerificationEdt.getText().toString().trim())) {
                        ToastUtil.show("验证码不能为空", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(registerPwdEdt.getText().toString().trim())) {
                        ToastUtil.show("密码不能为空", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (enterpriseId == 0) {
                        ToastUtil.show("请选择企业", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (workerId == 0) {
                        ToastUtil.show("请选择工种", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(idCardEdt.getText().toString().trim())) {
                        ToastUtil.show("请输入身份证号", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(realNameEdt.getText().toString().trim())) {
                        ToastUtil.show("请输入真实姓名", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Checked after the text fields, so the capture prompt only appears once
                    // everything else is filled.
                    if (TextUtils.isEmpty(facePath)) {
                        ToastUtil.show("请先完成人像采集", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Consent is checked last; an unchecked box only shows a toast, and that tap
                    // still counts toward the limit.
                    if (!registerYesCkb.isChecked()) {
                        ToastUtil.show("请同意示例平台用户协议", Toast.LENGTH_SHORT);
                    } else {
                        // Passes the phone text read again from the field, which matches mobileNum
                        // captured at the top of this tap.
                        reg(registerAccountEdt.getText().toString().trim(), facePath);
                    }
                } else {
                    ToastUtil.show("可以尝试稍等片刻", Toast.LENGTH_SHORT);
                    numClickRegister = 0;
                }
            }
        });
    }

    /**
     * Handles face capture, both agreement links, SMS code request, back, and the two selection
     * screens.
     */
    @OnClick({R.id.add_face, R.id.registermsg_tv, R.id.register_getVerfication, R.id.registermsg2_tv, R.id.register_title_back, R.id.select_company, R.id.select_worker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_face:
                // Repeats the register checks except face and consent, so the camera is only
                // offered once the form itself is complete.
                if (TextUtils.isEmpty(registerAccountEdt.getText().toString().trim())) {
                    ToastUtil.show("手机号不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(registerVerificationEdt.getText().toString().trim())) {
                    ToastUtil.show("验证码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(registerPwdEdt.getText().toString().trim())) {
                    ToastUtil.show("密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (enterpriseId == 0) {
                    ToastUtil.show("请选择企业", Toast.LENGTH_SHORT);
                    return;
                }
                if (workerId == 0) {
                    ToastUtil.show("请选择工种", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(idCardEdt.getText().toString().trim())) {
                    ToastUtil.show("请输入身份证号", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(realNameEdt.getText().toString().trim())) {
                    ToastUtil.show("请输入真实姓名", Toast.LENGTH_SHORT);
                    return;
                }
                // RxPermissions emits a single Boolean for the combined request, true only when
                // camera and both storage permissions are granted.
                new RxPermissions(RegisterAccountActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent intent = new Intent(RegisterAccountActivity.this, FaceDetectActivity.class);
                                    // The capture result comes back to onActivityResult under
                                    // REQUEST_CODE_DETECT_FACE.
                                    startActivityForResult(intent, REQUEST_CODE_DETECT_FACE);
                                } else {
                                    Toast.makeText(context, "采集人像需要您授权使用相机等相关功能", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.registermsg_tv:
                //用户协议
                startActivity(ProtocolActivity.class);
                break;
            case R.id.register_getVerfication:
                //获取验证码
                mobileNum = registerAccountEdt.getText().toString().trim();
                registerAccountPresenter.getVerificationCode(mobileNum);
                break;
            case R.id.registermsg2_tv:
                //《隐私政策》
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrivacy", true);
                startActivity(ProtocolActivity.class, bundle);
                break;
            case R.id.register_title_back:
                finish();
                break;
            case R.id.select_company:
                // The returned intent carries companyName and companyId.
                startActivityForResult(SelectCompanyActivity.class, UPDATE_COMPANY);
                break;
            case R.id.select_worker:
                Bundle bundle1 = new Bundle();
                // Opens the same selection screen with the isWorker flag set; its result carries
                // workerName and workerId instead.
                bundle1.putBoolean("isWorker", true);
                startActivityForResult(SelectCompanyActivity.class, bundle1, UPDATE_WORKER);
                break;
        }
    }

    @Override
    public void VerificationCodeSuccess(PublicEntity publicEntity) {
        showShortToast(publicEntity.getMessage());
        if (publicEntity.getMessage().equals("短信发送成功")) {
            registerGetVerfication.setTextColor(Color.GRAY);
            registerGetVerfication.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray));
        }
        countDownTimerUtils = new CountDownTimerUtils(this, registerGetVerfication, 60000, 1000);
        countDownTimerUtils.start();
        //倒计时事件
    }

    @Override
    public void VerificationCodeError(String error) {
        // Re-enables the register button that initView and the other callbacks also keep enabled.
        registerSuccessTv.setEnabled(true);
        ToastUtil.show(error, Toast.LENGTH_SHORT);
    }

    @Override
    public void showDataError(String error) {
        ToastUtil.show(error, Toast.LENGTH_SHORT);
    }

    @Override
    public void showDataSuccess(PublicEntity publicEntity) {
        //注册信息提交成功
        registerSuccessTv.setEnabled(true);
        if (publicEntity.getEntity() == null) {
            Bundle bundle = new Bundle();
            if (publicEntity.getStatus().equals("SUBJECT")) {
                //跳转到选课界面
                startActivity(GuideChooseLessonActivity.class, BundleFactory.builder()
                        .putData(Constant.TO_LOGIN_TYPE, 2).end());
            } else if (publicEntity.getStatus().equals("MOBILE")) {
                //跳转 绑定手机号界面
                bundle.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_PHONENUM);
                startActivity(BindingPersonalActivity.class, bundle);
            }
        } else {
            //保存注册信息
            PreferencesUtils.putInt(this, Constant.USERIDKEY, publicEntity.getEntity().getId());
            PreferencesUtils.putString(this, Constant.USER_NAME_KEY, publicEntity.getEntity().getNickname());
            PreferencesUtils.putString(this, Constant.USER_LOGIN_TOKEN, publicEntity.getSessionId());
            // Keeps an in-memory copy of the token alongside the preferences entry.
            DemoApplication.userLoginToken = publicEntity.getSessionId();
            startActivity(MainActivity.class);
        }
        finish();
    }


    @Override
    public void setAdapter() {

    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETECT_FACE && resultCode == RESULT_OK) {
            // 读取人像采集保存的头像
            facePath = ImageSaveUtil.loadCameraBitmapPath(
                    RegisterAccountActivity.this, "head_tmp.jpg");
            if (mHeadBmp != null) {
                // 将上一次保存的bmp回收，因为我们下面需要为mHeadBmp赋值一个新的bmp
                avatarIv.setImageDrawable(null);
                mHeadBmp.recycle();
            }
            // If loading fails, the avatar is left empty, but facePath is still set and
            // submission proceeds with it.
            mHeadBmp = ImageSaveUtil.loadBitmapFromPath(RegisterAccountActivity.this, facePath);
            if (mHeadBmp != null) {
                avatarIv.setImageBitmap(mHeadBmp);
            }
            Log.i("faceId", "facePath：" + facePath);
        } else if (requestCode == UPDATE_COMPANY && resultCode == RESULT_OK) {
            // Missing extras default the id to 0, which keeps validation blocking as if nothing
            // were chosen.
            if (data != null) {
                selectCompany.setText(data.getStringExtra("companyName"));
                enterpriseId = data.getIntExtra("companyId", 0);
            }
        } else if (requestCode == UPDATE_WORKER && resultCode == RESULT_OK) {
            if (data != null) {
                selectWorker.setText(data.getStringExtra("workerName"));
                workerId = data.getIntExtra("workerId", 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the countdown from updating the button after the screen is gone.
        super.onDestroy();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        // 释放内存资源
        if (mHeadBmp != null) {
            mHeadBmp.recycle();
        }
    }

    /**
     * Re-checks the phone and that the captured image file still exists before any network work;
     * the loading view shown here is hidden by the checkFace callbacks.
     */
    private void reg(String username, String imgPath) {
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final File file = new File(imgPath);
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingView();
        // Handler() binds to the calling thread's looper; called from the click handler, the
        // Runnable runs on that thread one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFace(username, file);
            }
        }, 1000);
    }

    /**
     * Enrolls the face under a uid produced by Md5.MD5 from the phone number in UTF-8, then
     * registers the account with that uid. Loading is shown again because checkFace already hid it
     * before calling here; on error only a toast is shown and registration stops.
     */
    private void faceReg(String username, File file) {
        showLoadingView();
        String uid = Md5.MD5(username, "utf-8");
        APIService.getInstance().reg(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                showContentView();
                Log.i("faceId", "orientation->" + result.getJsonRes());
                Log.i("faceId", "人像验证通过！");
                // Uses the tap-time phone, code and password fields, but the consent box, ID
                // number and name are read as they are when the enrollment answer arrives.
                registerAccountPresenter.registerAccountId(mobileNum, verificationCode, pwd, registerYesCkb.isChecked(),uid,
                        String.valueOf(enterpriseId),String.valueOf(workerId),idCardEdt.getText().toString().trim(),realNameEdt.getText().toString().trim());
            }

            @Override
            public void onError(FaceError error) {
                showContentView();
                toast("人像验证失败");
                Log.i("faceId", "error->" + error.getMessage());
                Log.i("faceId", "errorCode->" + error.getErrorCode());
            }
        }, file, uid, username);
    }

    /**
     * Posting to the main-looper handler makes this callable from any thread.
     */
    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterAccountActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Searches existing faces for the captured image and picks the best-scoring user. Example:
     * user_list scores 85 and 93.5 leave score 93.5 with the second entry's user_id, which is
     * above 90, so registration uses that id. With no result object or an empty list the score
     * stays 0 and faceReg enrolls instead. An empty response returns early with loading hidden and
     * no message.
     */
    private void checkFace(String username, File file) {
        APIService.getInstance().identify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                showContentView();
                double score = 0;
                String uid = "";

                String resultStr = result.getJsonRes();
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(resultStr).optJSONObject("result");
                    if (json != null) {
                        JSONArray jsonArray = json.optJSONArray("user_list");
                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            JSONObject j = (JSONObject) jsonArray.get(i);
                            if (j == null) {
                                continue;
                            }
                            // Strict greater-than means a tie keeps the earlier entry's user_id.
                            double s = j.getDouble("score");
                            if (s > score) {
                                score = s;
                                uid = j.getString("user_id");
                                j.getString("user_info");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure keeps whatever best score and uid were found before it, and
                    // the flow continues to the threshold check.
                    e.printStackTrace();
                }
                Log.i("faceId", "orientation->" + result.getJsonRes());
                //分数>90时视为已有该人像，直接用匹配到的用户id注册账号
                if (score > 90) {
                    Log.i("faceId", "人像验证通过！");
                    Md5.MD5(username, "utf-8");
                    // Registers with the matched user_id rather than the phone-number digest that
                    // faceReg would use.
                    registerAccountPresenter.registerAccountId(mobileNum, verificationCode, pwd, registerYesCkb.isChecked(),uid,
                            String.valueOf(enterpriseId),String.valueOf(workerId),idCardEdt.getText().toString().trim(),realNameEdt.getText().toString().trim());
                } else {
                    Log.i("faceId", "得分低，可以认为是没有，去注册人像！");
                    faceReg(username, file);
                }
            }

            @Override
            public void onError(FaceError error) {
                showContentView();
                error.printStackTrace();
                // Error code 222207 is treated the same as a low score and leads to enrollment;
                // any other code only shows the failure toast.
                if (error.getErrorCode() == 222207) {
                    Log.i("faceId", "没有，去注册人像！");
                    faceReg(username, file);
                } else {
                    toast("人像验证失败");
                }
                Log.i("faceId", "error->" + error.getMessage());
                Log.i("faceId", "errorCode->" + error.getErrorCode());
            }
        }, file);
    }

    /**
     * Decodes the Base64 text into bytes and then into a Bitmap; BitmapFactory returns null when
     * the bytes are not a decodable image.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
