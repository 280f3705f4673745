/*
 * Shows and edits the signed-in user's profile, starting from the profile object passed in the
 * launching intent and then applying changes that come back by three routes. Simple fields are
 * edited in other screens, which post EventBus messages back here. Gender, birthday, company and
 * worker type are sent through the presenter's updateUserInfo. The avatar runs as a chain:
 * permission check, photo picker, Luban compression, square crop, image upload, then saving the
 * returned URL. The flags isUpdateBirthday and currentGender, and the fields avatarUrl and files,
 * carry state between these asynchronous steps.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soundcloud.android.crop.Crop;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.PersonalCenterContract;
import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.presenter.PersonalCenterPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.util.UriUtils;
import com.talrivel.newdemo.widget.ChangeSexPop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The class is the view for PersonalCenterPresenter, the EasyPermissions callback target and the
 * listener for gender choices from ChangeSexPop.
 */
public class PersonalCenterActivity extends BaseActivity<PersonalCenterPresenter, PublicEntity> implements EasyPermissions.PermissionCallbacks, PersonalCenterContract.View, ChangeSexPop.OnSexClickListener {
    /**
     * This is an activity-result code, while the next constant is a permission-request code, so
     * the shared value 1 never meets itself in one callback.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    /**
     * This is assigned in getPresenter; initData and every update path call through it.
     */
    private PersonalCenterPresenter personalCenterPresenter;
    private PublicEntity.EntityBean entity;
    private String imgPath;
    private String userNickName;
    private String userRealName;
    private String userInfo;
    private String userMobileNum;
    private String userEmailNum;
    /**
     * Holds the cropped avatar file handed to the upload; onActivityResult rebuilds or clears it
     * before each use.
     */
    private ArrayList<File> files;
    private ChangeSexPop changeSexPop;
    /**
     * Holds the gender last chosen, so applyResult can redraw the label once the update finishes.
     */
    private int currentGender = 0;
    @BindView(R.id.personal_user_realName)
    TextView personalUserRealName;
    @BindView(R.id.personal_phoneNum)
    TextView personalPhoneNum;
    @BindView(R.id.personal_email)
    TextView personalEmail;
    @BindView(R.id.personal_user_sex)
    TextView personalUserSex;
    @BindView(R.id.personal_avator_simg)
    SimpleDraweeView personalAvatorSimg;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.personal_user_nickname)
    TextView personalUserNickname;
    /**
     * Set by updateImg from the upload response, then read again in showDataSuccess to show the
     * saved avatar.
     */
    private String avatarUrl;
    @BindView(R.id.realName)
    TextView realName;
    private String ID;
    @BindView(R.id.IDCard_num)
    TextView IDCardNum;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.worker_name)
    TextView workerName;
    /**
     * These two request codes for SelectCompanyActivity are told apart in onActivityResult; both
     * differ from REQUEST_CODE_CHOOSE_PHOTO and from the crop request code.
     */
    private int UPDATE_COMPANY = 1000;
    private int UPDATE_WORKER = 2000;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    /**
     * birthdayStr holds the date sent in the pending request; isUpdateBirthday tells applyResult
     * whether that request is the one that finished.
     */
    private String birthdayStr;
    private boolean isUpdateBirthday;

    @Override
    protected View injectTarget() {
        // Returns the container the base class uses as its state view.
        return findViewById(R.id.personal_stateView);
    }

    @Override
    public PersonalCenterPresenter getPresenter() {
        // A new presenter is created on each call and kept in the field, so initData must run
        // after this.
        personalCenterPresenter = new PersonalCenterPresenter(this);
        return personalCenterPresenter;
    }

    @Override
    protected void initData() {
        // EventBus throws if the same subscriber registers twice, hence the check;
        // unRegisterSomething undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        personalCenterPresenter.attachView(this, this);
        getMeData();
        changeSexPop = new ChangeSexPop(this);
        changeSexPop.setOnSexClickListener(this);
    }

    /**
     * Fills every label from the profile object stored under Constant.PERSONAL_INFO in the
     * launching intent.
     */
    private void getMeData() {
        entity = (PublicEntity.EntityBean) getIntent().getSerializableExtra(Constant.PERSONAL_INFO);
        // Building the avatar URI sits in its own try block, so a failure there only skips the
        // picture and the rest of the screen still fills.
        try {
            if (entity.getAvatar() != null) {
                personalAvatorSimg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, entity.getAvatar()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userNickName = entity.getNickname();
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            // Only the first ten characters are shown, for example the date part of a longer
            // "yyyy-MM-dd HH:mm:ss" value; the text must be at least that long.
            tvBirthday.setText(entity.getBirthday().substring(0, 10));
        }
        // When there is no nickname, the mobile number fills the nickname label instead.
        if (TextUtils.isEmpty(userNickName)) {
            personalUserNickname.setText(entity.getMobile());
        } else {
            personalUserNickname.setText(userNickName);
        }
        userRealName = (String) entity.getRealName();
        personalUserRealName.setText(userRealName);
        // Seeds currentGender, so a later applyResult without a new choice redraws the same
        // gender.
        currentGender = entity.getGender();
        // Only the codes 0, 1 and 2 have labels; any other value leaves the layout's text in
        // place.
        switch (entity.getGender()) {
            case 0:
                personalUserSex.setText(getResources().getString(R.string.sex_0));
                break;
            case 1:
                personalUserSex.setText(getResources().getString(R.string.sex_1));
                break;
            case 2:
                personalUserSex.setText(getResources().getString(R.string.sex_2));
                break;
        }
        companyName.setText(entity.getEnterpriseName());
        workerName.setText(entity.getWorktypeName());
        IDCardNum.setText(entity.getIdNumber());
        userMobileNum = entity.getMobile();
        personalPhoneNum.setText(userMobileNum);
        userEmailNum = entity.getEmail();
        personalEmail.setText(userEmailNum);
        userInfo = entity.getUserInfo();
        personalSign.setText(userInfo);
    }


    @Override
    public void showDataSuccess(PublicEntity entity) {
        if (entity.getMessage().equals("头像保存成功")) {
            // avatarUrl here is the value stored by updateImg just before updataUserAvatar was
            // called.
            personalAvatorSimg.setImageURI(UriUtils.getUri(Constant.ONLINEPIC, avatarUrl));
            // Tells other EventBus subscribers that the user changed, using MSG_USER_CHANGED with
            // arg1 set to 28.
            Message message = new Message();
            message.what = MSG_USER_CHANGED;
            message.arg1 = 28;
            EventBus.getDefault().post(message);
        } else {
            // Any other success reply is read as a full profile and refreshes the text fields;
            // birthday, company and worker labels are left as they are.
            userNickName = entity.getEntity().getNickname();
            personalUserNickname.setText(userNickName);
            userRealName = (String) entity.getEntity().getRealName();
            personalUserRealName.setText(userRealName);
            switch (entity.getEntity().getGender()) {
                case 0:
                    personalUserSex.setText(getResources().getString(R.string.sex_0));
                    break;
                case 1:
                    personalUserSex.setText(getResources().getString(R.string.sex_1));
                    break;
                case 2:
                    personalUserSex.setText(getResources().getString(R.string.sex_2));
                    break;
            }
            userMobileNum = entity.getEntity().getMobile();
            personalPhoneNum.setText(userMobileNum);
            userEmailNum = entity.getEntity().getEmail();
            personalEmail.setText(userEmailNum);
            userInfo = entity.getEntity().getUserInfo();
            ID = entity.getEntity().getIdNumber();
            personalSign.setText(userInfo);
        }
    }

    /**
     * Runs on the main thread, because it writes views; edit screens post a Message whose what
     * picks the field and whose obj holds the new string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeUserInfoMsg(Message message) {
        switch (message.what) {
            // Each case casts obj to String, so a sender must post a String there; any unlisted
            // code is ignored.
            case 150:
                ID = (String) message.obj;
                IDCardNum.setText(ID);
                break;
            case 14:
                userNickName = (String) message.obj;
                personalUserNickname.setText(userNickName);
                break;
            case 15:
                userRealName = (String) message.obj;
                personalUserRealName.setText(userRealName);
                break;
            case 17:
                userMobileNum = (String) message.obj;
                personalPhoneNum.setText(userMobileNum);
                break;
            case 18:
                userEmailNum = (String) message.obj;
                personalEmail.setText(userEmailNum);
                break;
            case 19:
                userInfo = (String) message.obj;
                personalSign.setText(userInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void applyResult() {
        if (isUpdateBirthday) {
            tvBirthday.setText(birthdayStr);
            isUpdateBirthday = false;
        } else {
            switch (currentGender) {
                case 0:
                    personalUserSex.setText(getResources().getString(R.string.sex_0));
                    break;
                case 1:
                    personalUserSex.setText(getResources().getString(R.string.sex_1));
                    break;
                case 2:
                    personalUserSex.setText(getResources().getString(R.string.sex_2));
                    break;
            }
        }
    }


    /**
     * 选择日期
     */
    private void datePickerDialog() {
        // y, m and d capture today when the dialog opens; they are both the dialog's starting date
        // and the bound a choice must come before.
        Calendar calendar = Calendar.getInstance();//获得Calendar实例
        //创建一个DatePickerDialog对话框实例，并将它显示出来
        int y = calendar.get(Calendar.YEAR);//获取年月日的信息
        final int m = calendar.get(Calendar.MONTH);
        final int d = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            //用户完成日期的选择后会调用这里，view是dialog
            birthdayStr = year + "-" + (month + 1) + "-" + dayOfMonth;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                Date today = sdf.parse(y + "-" + (m + 1) + "-" + d);
                Date picked = sdf.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                // before() is strict, so choosing today itself is rejected with the toast, and
                // only earlier days are sent.
                if (picked.before(today)) {
                    // The birthday is the third argument of updateUserInfo; the flag is set right
                    // after the call so applyResult shows birthdayStr.
                    personalCenterPresenter.updateUserInfo(null, null, year + "-" + (month + 1) + "-" + dayOfMonth, null, null, null);
                    isUpdateBirthday = true;
                } else {
                    isUpdateBirthday = false;
                    showShortToast("生日时间应在当前时间之前");
                }
            } catch (Exception e) {
                isUpdateBirthday = false;
                e.printStackTrace();
            }
        }, y, m, d).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void setAdapter() {

    }


    @Override
    public void showDataError(String message) {
        showShortToast(message);
    }

    @Override
    public void unRegisterSomething() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick({
            R.id.personal_title_back, R.id.personal_change_pwd_layout,
            R.id.personal_nickNameLayout, R.id.personal_realName_layout,
            R.id.personal_sex_layout, R.id.personal_binding_layout,
            R.id.personal_learning_layout, R.id.personal_address_layout,
            R.id.personal_bindingPhone_layout, R.id.personal_bindingEmail_layout,
            R.id.personal_sign_layout, R.id.personal_change_avator,
            R.id.IDCard_layout, R.id.worker_layout, R.id.company_layout, R.id.ll_birthday
    })
    public void onViewClicked(View view) {
        // Most rows open ChangeUserInfoActivity or BindingPersonalActivity with a Constant key
        // naming the field; those screens post their results back through getChangeUserInfoMsg.
        switch (view.getId()) {
            case R.id.personal_title_back:
                this.finish();
                break;
            case R.id.personal_change_pwd_layout:
                Bundle bundle = new Bundle();
                bundle.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_PWD);
                startActivity(ChangeUserInfoActivity.class, bundle);
                break;
            case R.id.personal_nickNameLayout:
                Bundle bundle1 = new Bundle();
                bundle1.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_NICKNAME);
                startActivity(ChangeUserInfoActivity.class, bundle1);
                break;
            case R.id.personal_realName_layout:
                Bundle bundle2 = new Bundle();
                bundle2.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_REALNAME);
                startActivity(ChangeUserInfoActivity.class, bundle2);
                break;
            case R.id.personal_sex_layout:
                changeSexPop.showPopupWindow();
                break;
            case R.id.personal_binding_layout:
                startActivity(BindingActivity.class);
                break;
            case R.id.personal_learning_layout:
                startActivity(LearningActivity.class);
                break;
            case R.id.personal_address_layout:
                Bundle bundle3 = new Bundle();
                // H5Activity receives a tag of 3 and the address page URL.
                bundle3.putInt("tag", 3);
                bundle3.putString("url", Address.ADDRESS_URL);
                startActivity(H5Activity.class, bundle3);
                break;
            case R.id.personal_bindingPhone_layout:
                // Empty phone text opens binding mode; otherwise change mode, which also receives
                // the current number. The email row below follows the same rule.
                if (TextUtils.isEmpty(personalPhoneNum.getText().toString().trim())) {
                    Bundle bundle4 = new Bundle();
                    bundle4.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_PHONENUM);
                    startActivity(BindingPersonalActivity.class, bundle4);
                } else {
                    Bundle bundle4 = new Bundle();
                    bundle4.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_PHONENUM);
                    bundle4.putString(Constant.USERMOBILENUM_KEY, userMobileNum);
                    startActivity(BindingPersonalActivity.class, bundle4);
                }
                break;
            case R.id.personal_bindingEmail_layout:
                if (TextUtils.isEmpty(personalEmail.getText().toString().trim())) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_EMAIL);
                    startActivity(BindingPersonalActivity.class, bundle5);
                } else {
                    Bundle bundle5 = new Bundle();
                    bundle5.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_EMAIL);
                    bundle5.putString(Constant.USEREMAILNUM_KEY, userEmailNum);
                    startActivity(BindingPersonalActivity.class, bundle5);
                }
                break;
            case R.id.personal_sign_layout:
                Bundle bundle6 = new Bundle();
                bundle6.putString(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_SIGN);
                startActivity(ChangeUserInfoActivity.class, bundle6);
                break;
            case R.id.personal_change_avator:
                //权限判断（已有/申请）
                choicePhotoWrapper();
                break;
            case R.id.IDCard_layout:
                Bundle bundle7 = new Bundle();
                bundle7.putString(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_IDCARD);
                startActivity(ChangeUserInfoActivity.class, bundle7);
                break;
            case R.id.worker_layout:
                Bundle bundle8 = new Bundle();
                // The worker row and the company row open the same selection screen; isWorker and
                // the request code tell the two uses apart.
                bundle8.putBoolean("isWorker",true);
                startActivityForResult(SelectCompanyActivity.class,bundle8, UPDATE_WORKER);
                break;
            case R.id.company_layout:
                startActivityForResult(SelectCompanyActivity.class, UPDATE_COMPANY);
                break;
            case R.id.ll_birthday:
                // The date picker opens only while the label is empty or still shows its prompt
                // text; once a birthday is shown, a toast blocks a second edit.
                if (tvBirthday.getText().toString().trim().equals("填写生日有惊喜哦")
                        || TextUtils.isEmpty(tvBirthday.getText().toString().trim())) {
                    datePickerDialog();
                } else {
                    showShortToast("生日不可二次修改");
                }
                break;
            default:
                break;
        }
    }

    /**
     * EasyPermissions calls this method again by itself once every permission asked for under
     * REQUEST_CODE_PERMISSION_PHOTO_PICKER is granted, so onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // Both storage and camera must be held; if either is missing, both are asked for.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The picker uses the PICCACHE folder under external storage as its directory; its
            // result returns under REQUEST_CODE_CHOOSE_PHOTO.
            Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this,
                    new File(Environment.getExternalStorageDirectory(), Address.PICCACHE), REQUEST_CODE_CHOOSE_PHOTO, null,false);
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

        // Only a denial for the avatar permission request shows the toast.
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            ToastUtil.showShort("您拒绝了修改头像所需要的相关权限!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // First avatar step: the picked paths go to compression, which then starts the crop.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            files = new ArrayList<>();
            compressWithLuban(BGAPhotoPickerActivity.getSelectedImages(intent));
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Second step: the crop output is a file URI, so removing the scheme leaves a plain
            // path.
            String croppedPath = Crop.getOutput(intent).toString().replace("file://", "");
            File file = new File(croppedPath);
            // After the null check and clear, the list holds just this file, so the size check
            // passes and exactly one image goes to upload.
            if (files == null) {
                files = new ArrayList<>();
            } else if (files.size() > 0) {
                files.clear();
            }
            files.add(file);
            if (files.size() == 1) {
                personalCenterPresenter.updateImg(files);
            }
        } else if (requestCode == UPDATE_COMPANY && resultCode == RESULT_OK) {
            if (intent != null) {
                companyName.setText(intent.getStringExtra("companyName"));
                // A missing id reads as 0 and is sent as "0"; the company id is the fourth
                // argument of updateUserInfo, the worker id the fifth.
                personalCenterPresenter.updateUserInfo(null, null, null, String.valueOf(intent.getIntExtra("companyId", 0)), null, null);
            }
        } else if (requestCode == UPDATE_WORKER && resultCode == RESULT_OK) {
            if (intent != null) {
                workerName.setText(intent.getStringExtra("workerName"));
                personalCenterPresenter.updateUserInfo(null, null, null, null, String.valueOf(intent.getIntExtra("workerId", 0)), null);
            }
        }
    }

    /**
     * 采用鲁班框架进行压缩
     */
    private void compressWithLuban(List<String> data) {
        // Files under 100 KB are left uncompressed by Luban's ignoreBy; output goes to the same
        // cache folder that getPath creates.
        Luban.with(this)
                .load(data)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onSuccess(File file) {
                        Log.i("yeyeye", file.getAbsolutePath());
                        // The crop writes a square image to avatar.jpg in the cache folder, so
                        // every crop replaces the previous file; its result returns to
                        // onActivityResult under Crop.REQUEST_CROP.
                        Crop.of(Uri.parse("file://" + file.getAbsolutePath()), Uri.fromFile(new File(getPath(), "avatar.jpg"))).asSquare().start(PersonalCenterActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort("图片出错了~,错误信息:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onStart() {

                    }

                }).launch();
    }

    /**
     * 获取保存图片的目录
     */
    private String getPath() {
        // The folder name is joined by plain string concatenation, unlike the picker's
        // File(parent, child), so PICCACHE supplies its own separator.
        String path = Environment.getExternalStorageDirectory() + Address.PICCACHE;
        File file = new File(path);
        // mkdirs returns false when the folder already exists; the path is returned either way.
        if (file.mkdirs()) {
        }
        return path;
    }

    @Override
    public void onSexClick(int type) {
        // Clearing the flag first makes the following applyResult redraw gender, even if a
        // birthday update was marked as pending.
        isUpdateBirthday = false;
        switch (type) {
            case 0:
                // Gender is the second argument of updateUserInfo, sent as "0", "1" or "2";
                // currentGender is updated before the reply, so applyResult shows the new choice.
                personalCenterPresenter.updateUserInfo(null, String.valueOf(0), null, null, null, null);
                currentGender = 0;
                break;
            case 1:
                personalCenterPresenter.updateUserInfo(null, String.valueOf(1), null, null, null, null);
                currentGender = 1;
                break;
            case 2:
                personalCenterPresenter.updateUserInfo(null, String.valueOf(2), null, null, null, null);
                currentGender = 2;
                break;
        }
        // The popup closes for every type, including values outside 0 to 2, which send nothing.
        changeSexPop.dismiss();
    }

    @Override
    public void updateImg(ImgEntity imgEntity) {
        //解析map key为标识符，value为url
        for (Map.Entry<String, String> entry : imgEntity.getEntity().entrySet()) {
            Log.i("wtf", "头像上传成功返回：" + "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            this.avatarUrl = entry.getValue();
        }
        //上传个人头像
        personalCenterPresenter.updataUserAvatar(avatarUrl);
    }

}
