/*
 * Runs the settings screen. It shows the cache size and the local version, asks a
 * VersionCheckPresenter for the server's version, and handles every settings button in one click
 * switch. initView calls the presenter through the versionCheckPresenter field, so getPresenter
 * must have run first; initView also builds the clear-cache and log-out popups with this activity
 * as their listener. showDataSuccess sets isUpdate, updateUrl and anDepict, which the update
 * button and the permission callbacks read later. Logging out clears the stored login, stops
 * WebSocketService and posts the change on EventBus.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.VersionCheckContract;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.presenter.VersionCheckPresenter;
import com.talrivel.newdemo.service.UpdateService;
import com.talrivel.newdemo.service.WebSocketService;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.FileUtil;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.VersionUtils;
import com.talrivel.newdemo.widget.ClearCachePop;
import com.talrivel.newdemo.widget.ExitLoginPop;
import com.talrivel.newdemo.widget.UpdateDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class SysSettingActivity extends BaseActivity<VersionCheckPresenter, VersionCheckEntity> implements
        EasyPermissions.PermissionCallbacks, VersionCheckContract.View, ClearCachePop.OnClearCacheListener, ExitLoginPop.OnExitClickListener {
    @BindView(R.id.sys_only_wifi_switch)
    CheckBox sysOnlyWifiSwitch;
    @BindView(R.id.sys_sdcard_space)
    TextView sysSdcardSpace;
    @BindView(R.id.sys_out_login_btn)
    TextView outLogin;
    @BindView(R.id.version_dis)
    TextView versionDis;
    @BindView(R.id.local_versionNum)
    TextView localVersionNum;
    @BindView(R.id.has_new_apk)
    ImageView hasNewApk;

    private File cacheDir;
    private long cacheSize;
    private String formetFileSize;
    /**
     * updateUrl and anDepict hold the server entity's AnUrl and AnDepict values; they are set only
     * when showDataSuccess finds a greater version, so isUpdate true means both are filled.
     */
    private String updateUrl;
    private String anDepict;
    private boolean isUpdate;
    private VersionCheckPresenter versionCheckPresenter;
    private ClearCachePop clearCachePop;
    private ExitLoginPop exitLoginPop;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.activity_sys_setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_setting;
    }

    @Override
    public VersionCheckPresenter getPresenter() {
        // The presenter is stored as well as returned because initView calls attachView and
        // checkVersion on this field; if the field is still null there, those calls throw.
        versionCheckPresenter = new VersionCheckPresenter(this);
        return versionCheckPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user id is read on every resume, so coming back from another screen after a
        // log-in or log-out updates the button. The default id is what onExitClick writes, and it
        // hides the log-out button.
        localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        if (localUserId == Constant.USERDEFAULTID) {
            outLogin.setVisibility(View.GONE);
        } else {
            outLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        versionCheckPresenter.attachView(this, this);
        clearCachePop = new ClearCachePop(this);
        clearCachePop.setOnClearCacheListener(this);
        exitLoginPop = new ExitLoginPop(this);
        exitLoginPop.setOnExitClickListener(this);
        // The switch shows the inverse of the stored ONLY_WIFI flag: true leaves it unchecked and
        // false checks it. The click handler keeps this same mapping.
        if (PreferencesUtils.getBoolean(this, Constant.ONLY_WIFI)) {
            sysOnlyWifiSwitch.setChecked(false);
        } else {
            sysOnlyWifiSwitch.setChecked(true);
        }
        showLocalVersion();
        versionCheckPresenter.checkVersion();
    }

    @Override
    protected void initData() {
        try {
            cacheDir = getCacheDir();
            // Any exception while measuring or formatting the folder size is swallowed, and the
            // label keeps its layout text.
            cacheSize = FileUtil.getFolderSize(cacheDir);
            formetFileSize = FileUtil.FormetFileSize(cacheSize);
            sysSdcardSpace.setText(formetFileSize);
        } catch (Exception e) {

        }

    }

    @Override
    public void showDataSuccess(VersionCheckEntity entity) {
        // Only a strictly greater server version number marks an update. An equal or lower one
        // falls back to showLocalVersion, which also resets isUpdate to false.
        if (VersionUtils.getVersionNum(entity.getEntity().getAnVersion())
                > VersionUtils.getVersionNum(VersionUtils.getVersionName(this))) {
            anDepict = entity.getEntity().getAnDepict();
            updateUrl = entity.getEntity().getAnUrl();
            versionDis.setText("有新版本");
            localVersionNum.setText(entity.getEntity().getAnVersion());
            hasNewApk.setVisibility(View.VISIBLE);
            isUpdate = true;
        } else {
            showLocalVersion();
        }
    }

    /**
     * This is also the reset path: it clears isUpdate, so the update button does nothing until a
     * later check finds a greater version.
     */
    private void showLocalVersion() {
        versionDis.setText("当前版本");
        localVersionNum.setText(VersionUtils.getVersionName(this));
        hasNewApk.setVisibility(View.GONE);
        isUpdate = false;
    }

    @Override
    public void showDataError(String message) {
        showShortToast(message);
    }


    @Override
    public void setAdapter() {

    }

    @OnClick({R.id.loginout_account, R.id.sys_about_btn, R.id.sys_clear_cache_btn, R.id.sys_only_wifi_switch, R.id.sys_out_login_btn
            , R.id.sys_setting_back, R.id.sys_apk_update, R.id.user_policy_btn, R.id.user_privacy_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginout_account://账号变更
                LoginOutActivity.start(this);
                break;

            case R.id.sys_setting_back://返回
                finish();
                break;

            case R.id.sys_only_wifi_switch://仅在wifi下提示

                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state. Checked stores false and unchecked stores true, which
                // matches initView; setChecked then reapplies the same state.
                if (sysOnlyWifiSwitch.isChecked()) {
                    Log.i("zq", "6666");
                    PreferencesUtils.putBoolean(SysSettingActivity.this, Constant.ONLY_WIFI, false);
                    sysOnlyWifiSwitch.setChecked(true);
                } else {
                    Log.i("zq", "9999");
                    PreferencesUtils.putBoolean(SysSettingActivity.this, Constant.ONLY_WIFI, true);
                    sysOnlyWifiSwitch.setChecked(false);
                }

                break;

            case R.id.sys_clear_cache_btn://清理缓存

                clearCachePop.showPopupWindow();
                break;

            case R.id.sys_about_btn://关于我们
                startActivity(SysAboutActivity.class);
                break;

            case R.id.sys_out_login_btn://退出登录
                exitLoginPop.showPopupWindow();
                break;

            case R.id.sys_apk_update://检查apk更新
                // When no greater version was found, the click is ignored. The dialog is marked
                // optional with isMust set to off, and its update callback goes through
                // againApplyPermissions before any download starts.
                if (isUpdate) {
                    UpdateDialog dialog = new UpdateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("info", anDepict);
                    bundle.putString("isMust", "off");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "UpdateDialog");
                    dialog.setOnUpdateListener(() -> againApplyPermissions());
                }
                break;

            case R.id.user_policy_btn://用户协议
                startActivity(new Intent(this, ProtocolActivity.class));
                break;

            case R.id.user_privacy_btn://隐私政策
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("isPrivacy", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void onClearClick() {
        // cacheDir is set in initData. The label is emptied rather than measured again.
        FileUtil.deleteFolderFile(cacheDir.getAbsolutePath(), true);
        sysSdcardSpace.setText("");
        clearCachePop.dismiss();
    }

    @Override
    public void onExitClick() {
        // onResume checks for this default id to hide the log-out button. The face id and the
        // token are blanked in preferences, and the token is also blanked in DemoApplication's
        // static field.
        PreferencesUtils.putInt(SysSettingActivity.this, Constant.USERIDKEY, Constant.USERDEFAULTID);
        PreferencesUtils.putString(SysSettingActivity.this, Constant.FACE_ID, "");
        PreferencesUtils.putString(SysSettingActivity.this, Constant.USER_LOGIN_TOKEN, "");
        DemoApplication.userLoginToken = "";
        FileUtil.deleteFolderFile(DemoApplication.getAppContext().getExternalCacheDir().getAbsolutePath(), false);
        exitLoginPop.dismiss();
        stopService(new Intent(getBaseContext(), WebSocketService.class));
        // Two events go out on the default EventBus: a Message whose what and arg1 carry
        // MSG_USER_CHANGED and MSG_ARG_LOGGED_OUT, and a LoginEvent.
        Message message = new Message();
        message.what = MSG_USER_CHANGED;
        message.arg1 = MSG_ARG_LOGGED_OUT;
        EventBus.getDefault().post(message);
        EventBus.getDefault().post(new LoginEvent());
        finish();
    }

    private void againApplyPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // All three permissions must already be held for the download to start directly. Otherwise
        // request code 1 asks for them, and the download waits for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            //已经打开权限
            Intent intent = new Intent(SysSettingActivity.this, UpdateService.class);
            intent.putExtra("downloadUrl", updateUrl);
            startService(intent);
        } else {
            //没有打开相关权限、申请权限
            EasyPermissions.requestPermissions(this, "示例学堂需要开启您的下载功能,请打开权限", 1, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the same UpdateService download as againApplyPermissions, passing updateUrl as
        // downloadUrl; requestCode and perms are not inspected.
        Intent intent = new Intent(SysSettingActivity.this, UpdateService.class);
        intent.putExtra("downloadUrl", updateUrl);
        startService(intent);
    }

    /**
     * A denial leaves the update undone; tapping the update button again repeats the permission
     * check.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void applyResult() {

    }
}
