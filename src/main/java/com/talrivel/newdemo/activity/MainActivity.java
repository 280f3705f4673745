/*
 * Hosts the app's five bottom tabs, each a fragment kept in one container and switched by hiding
 * and showing rather than replacing, so each fragment instance stays alive across switches.
 * Startup runs through initData: the storage permission check, the server version check through
 * the presenter, download-service binding, tab setup and EventBus registration. Permission results
 * come back through EasyPermissions and decide whether the download manager is initialised and
 * whether UpdateService is started with the URL from the version check. Tab clicks and sticky
 * EventBus messages both end in changeFrgTab, which keeps currentTab and the tab highlight in
 * step, while back presses go to the two-press exit.
 */
package com.talrivel.newdemo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.koo96.sdk.DownloadManager;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.AppManager;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.binder.DownloadBinder;
import com.talrivel.newdemo.contract.VersionCheckContract;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;
import com.talrivel.newdemo.course96k.video.Const96k;
import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.fragment.ClassFragment;
import com.talrivel.newdemo.fragment.DiscoverFragment;
import com.talrivel.newdemo.fragment.MeFragment;
import com.talrivel.newdemo.main.ExamMainNewFragment;
import com.talrivel.newdemo.main.StudyNewFragment;
import com.talrivel.newdemo.presenter.VersionCheckPresenter;
import com.talrivel.newdemo.service.DownloadService;
import com.talrivel.newdemo.service.UpdateService;
import com.talrivel.newdemo.service.WebSocketService;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.VersionUtils;
import com.talrivel.newdemo.widget.UpdateDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity<VersionCheckPresenter, VersionCheckEntity> implements EasyPermissions.PermissionCallbacks, DownloadManager.OnDownloaderInitCompleteListener, VersionCheckContract.View {
    @BindView(R.id.main_fragment)
    FrameLayout mainFragment;
    /**
     * Tab fragments keyed by PAGE_ONE to PAGE_FIVE, filled once by initFragment and looked up by
     * changeFrgTab, which expects every index it is given to be present.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<>();
    //fragment替换的锚点控件
    private int fragmentContentId = R.id.main_fragment;
    /**
     * Index of the tab now shown; changeFrgTab hides the fragment under this key before showing
     * the new one, so it must always name a key that exists in fragments.
     */
    private int currentTab = PAGE_ONE;
    @BindView(R.id.main_one_img)
    ImageView mainOneImg;
    @BindView(R.id.main_one_tv)
    TextView mainOneTv;
    @BindView(R.id.main_one_lin)
    LinearLayout mainOneLin;
    @BindView(R.id.main_two_img)
    ImageView mainTwoImg;
    @BindView(R.id.main_two_tv)
    TextView mainTwoTv;
    @BindView(R.id.main_two_lin)
    LinearLayout mainTwoLin;
    @BindView(R.id.main_three_img)
    ImageView mainThreeImg;
    @BindView(R.id.main_three_tv)
    TextView mainThreeTv;
    @BindView(R.id.main_three_lin)
    LinearLayout mainThreeLin;
    @BindView(R.id.main_four_img)
    ImageView mainFourImg;
    @BindView(R.id.main_four_tv)
    TextView mainFourTv;
    @BindView(R.id.main_four_lin)
    LinearLayout mainFourLin;
    @BindView(R.id.main_five_img)
    ImageView mainFiveImg;
    @BindView(R.id.main_five_tv)
    TextView mainFiveTv;
    @BindView(R.id.main_five_lin)
    LinearLayout mainFiveLin;
    private VersionCheckPresenter versionCheckPresenter;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * only shows the hint.
     */
    private long mExitTime;
    private int userId;
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;
    public static final int PAGE_FIVE = 4;
    /**
     * Download address from the latest version check, read later when storage access is granted so
     * that UpdateService can be started with it.
     */
    private String updateUrl;
    private Dialog dialog;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first tab shown is PAGE_ONE, which onViewClicked also pairs with the
        // half-transparent status bar.
        setHalfTransparent();
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.activity_main);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {


    }

    @Override
    public VersionCheckPresenter getPresenter() {
        // initData calls methods on this field without a null check, so this method has to have
        // run before initData.
        versionCheckPresenter = new VersionCheckPresenter(this);
        return versionCheckPresenter;
    }

    @Override
    protected void initData() {
        // Request code 2 here makes onPermissionsGranted initialise the download manager only,
        // without starting an update download.
        downloadPermissions();
        versionCheckPresenter.attachView(this, this);
        // The answer arrives in showDataSuccess or showDataError.
        versionCheckPresenter.checkVersion();
        DownloadBinder.getInstance(this);//绑定service
        handler = new Handler();
        initBottomTab();
        // EventBus throws when the same subscriber registers twice, and the check stops a repeated
        // initData from throwing. Registering also delivers the latest sticky Message to
        // getShowPageEvent right away.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initFragment() {
        fragments.put(PAGE_ONE, new StudyNewFragment());
        fragments.put(PAGE_TWO, new DiscoverFragment());
        fragments.put(PAGE_THREE, new ExamMainNewFragment());
        fragments.put(PAGE_FOUR, new ClassFragment());
        fragments.put(PAGE_FIVE, new MeFragment());
    }

    private void defaultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager can still hold fragments restored
        // into the container. Removing them before adding a fresh PAGE_ONE keeps old and new
        // fragments from stacking in the same view. The list can be null, hence the check.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == fragmentContentId) {
                    transaction.remove(f);
                }
            }
        }
        transaction.add(fragmentContentId, fragments.get(PAGE_ONE));
        currentTab = PAGE_ONE;
        transaction.commit();
    }
    /**
     * Switches tabs by adding the target fragment the first time, then hiding the current one and
     * showing the target in one transaction. For example, going from PAGE_ONE to PAGE_THREE the
     * first time adds and shows ExamMainNewFragment and hides StudyNewFragment; a later switch
     * back only hides and shows. tabIndex must be one of the PAGE constants, because fragments.get
     * of any other value returns null.
     */
    private void changeFrgTab(int tabIndex) {
        // Returning here also skips SelectColor, so calling with the current tab does not refresh
        // the highlight.
        if (currentTab == tabIndex) {
            return;
        }
        Fragment fragment = fragments.get(tabIndex);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(fragmentContentId, fragment);
        }
        transaction.hide(fragments.get(currentTab));
        transaction.show(fragments.get(tabIndex));

        // currentTab and the highlight are updated even when the commit below is skipped.
        currentTab = tabIndex;
        //碎片切换不同颜色
        SelectColor(currentTab);
        // Nothing is committed while the activity is finishing. commitAllowingStateLoss lets a
        // switch triggered by an event after onSaveInstanceState go through instead of throwing.
        if (MainActivity.this.isFinishing()) {
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Resets every tab to its idle icon and colour, then highlights only the given one. An index
     * outside PAGE_ONE to PAGE_FIVE leaves all five idle.
     */
    private void SelectColor(int tabIndex) {
        SelectColorDef();
        if (tabIndex == PAGE_ONE) {
            mainOneImg.setBackgroundResource(R.drawable.studytab_select);
            mainOneTv.setTextColor(getResources().getColor(R.color.col_4587F8));
        } else if (tabIndex == PAGE_TWO) {
            mainTwoImg.setBackgroundResource(R.drawable.communitytab_select);
            mainTwoTv.setTextColor(getResources().getColor(R.color.col_4587F8));
        } else if (tabIndex == PAGE_THREE) {
            mainThreeImg.setBackgroundResource(R.drawable.examtab_select);
            mainThreeTv.setTextColor(getResources().getColor(R.color.col_4587F8));
        } else if (tabIndex == PAGE_FOUR) {
            mainFourImg.setBackgroundResource(R.drawable.coursetab_select);
            mainFourTv.setTextColor(getResources().getColor(R.color.col_4587F8));
        } else if (tabIndex == PAGE_FIVE) {
            mainFiveImg.setBackgroundResource(R.drawable.metab_select);
            mainFiveTv.setTextColor(getResources().getColor(R.color.col_4587F8));
        }
    }

    private void SelectColorDef() {
        mainOneImg.setBackgroundResource(R.drawable.studytab_null);
        mainOneTv.setTextColor(getResources().getColor(R.color.col_2A323A));

        mainTwoImg.setBackgroundResource(R.drawable.communitytab_null);
        mainTwoTv.setTextColor(getResources().getColor(R.color.col_2A323A));

        mainThreeImg.setBackgroundResource(R.drawable.examtab_null);
        mainThreeTv.setTextColor(getResources().getColor(R.color.col_2A323A));

        mainFourImg.setBackgroundResource(R.drawable.coursetab_null);
        mainFourTv.setTextColor(getResources().getColor(R.color.col_2A323A));

        mainFiveImg.setBackgroundResource(R.drawable.metab_null);
        mainFiveTv.setTextColor(getResources().getColor(R.color.col_2A323A));


    }


    @Override
    public void setAdapter() {

    }

    /**
     * Each tab also sets the status bar style, and only PAGE_ONE uses the half-transparent one.
     */
    @OnClick({R.id.main_one_lin, R.id.main_two_lin, R.id.main_three_lin, R.id.main_four_lin, R.id.main_five_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_one_lin:        //首页
                setHalfTransparent();
                changeFrgTab(PAGE_ONE);
                break;
            case R.id.main_two_lin:        //发现
                setStatusBarNormal();
                changeFrgTab(PAGE_TWO);
                break;
            case R.id.main_three_lin:        //考试
                setStatusBarNormal();
                changeFrgTab(PAGE_THREE);
                break;
            case R.id.main_four_lin:        //班级
                setStatusBarNormal();
                changeFrgTab(PAGE_FOUR);
                break;
            case R.id.main_five_lin:       //我的
                setStatusBarNormal();
                changeFrgTab(PAGE_FIVE);
                break;
        }
    }

    //底部按钮切换
    private void initBottomTab() {
        // The fragments must exist before defaultFragment adds PAGE_ONE, so this order matters.
        initFragment();
        defaultFragment();
        // defaultFragment has just set currentTab to PAGE_ONE, so this call returns at its first
        // check.
        changeFrgTab(currentTab);
        //跳转至登录页
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", true);
        // LoginActivity is opened on top of the tabs each time this runs, with fromMain set in its
        // bundle.
        startActivity(LoginActivity.class, bundle);

    }

    @Override
    public void applyResult() {

    }

    @Override
    public void showDataSuccess(VersionCheckEntity data) {
        // The update dialog appears only when the server's version number is strictly greater than
        // the installed one's. Equal numbers show nothing.
        if (VersionUtils.getVersionNum(data.getEntity().getAnVersion()) > VersionUtils.getVersionNum(VersionUtils.getVersionName(MainActivity.this))) {
            String anDepict = data.getEntity().getAnDepict();
            // Stored for againApplyPermissions and onPermissionsGranted, which start the update
            // download once storage access is granted.
            updateUrl = data.getEntity().getAnUrl();
            showDiaLog(anDepict, data.getEntity().getIsMust());
        }
    }
    /*
     *检查 是否有 未下载完成的
     */
    private void checkDownload() {
        //获取下载数据库中的数据
        GreenDaoManager mGreenDaoManager = GreenDaoManager.getInstance();
        List<OwnDownloadInfo> downloadInfos = mGreenDaoManager.getNewSession().getOwnDownloadInfoDao().loadAll();
        // Skipped when SERVICE_STOP_SELF is stored as true or the table is empty. Otherwise each
        // entry whose status is stopped or running goes to callGoOnDownload with its id, url and
        // video flag, and entries in any other state are left alone.
        if (!PreferencesUtils.getBoolean(MainActivity.this, Constant.SERVICE_STOP_SELF, false) && downloadInfos != null && downloadInfos.size() != 0) {
            for (OwnDownloadInfo info : downloadInfos) {
                if (info.getStatus() == DownloadService.STATUS_STOPPED || info.getStatus() == DownloadService.STATUS_RUNNING) {
                    DownloadBinder.getInstance(MainActivity.this).getDownloadService().callGoOnDownload(info.getDownloadId(), info.getUrl(), info.getIsVideo());
                }
            }
        }
    }


    @Override
    public void showDataError(String data) {
        showShortToast(data);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShowPageEvent(Message message) {
        setStatusBarNormal();
        if (message.what == 112) {//跳转到考试页
            changeFrgTab(PAGE_THREE);
        } else if (message.what == 111) {//跳转到首页
            setHalfTransparent();
            changeFrgTab(PAGE_ONE);
        } else if (message.what == 119) {//跳转到发现页
            changeFrgTab(PAGE_TWO);
        }

    }


    @Override
    public void unRegisterSomething() {
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears sticky events of every type on the default bus, not
            // only the Message handled here.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /*----------退出操作---------*/

    private void exit() {

        // Two presses within 2000 ms are needed to leave. With mExitTime at 10000, a press at
        // 11500 gives 1500 and exits, while a press at 12500 gives 2500, so it shows the hint
        // again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showShortToast("再按一次离开示例学堂");
            //System.currentTimeMillis()无论何时调用，肯定大于2000
            mExitTime = System.currentTimeMillis();
        } else {
            if (handler != null) {
                handler = null;
            }
            try {
                // Download progress is saved before the service is stopped. A failure in either
                // step is logged and does not prevent the exit.
                DownloadBinder.getInstance(this).getDownloadService().callSaveDownload();//保存下载信息
                DownloadBinder.getInstance(this).stopService();
            } catch (Exception e) {
                Log.e("zqdown", "exit: 解绑下载服务异常" + e.getMessage());
                e.printStackTrace();
            }
            Intent intent = new Intent(getBaseContext(), WebSocketService.class);
            stopService(intent);
            //退出设置为false
            PreferencesUtils.putBoolean(MainActivity.this, Constant.REALMSGKEY, false);
            // 退出
            AppManager.getAppManager().AppExit(DemoApplication.getAppContext(), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts, so holding it does not fire exit
        // repeatedly. Returning true stops the default back handling from finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Log.d("onKeyDown", keyCode + "");
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 1 comes from againApplyPermissions after the update dialog, and code 2 from
        // downloadPermissions at start. Both initialise the download manager, and only code 1 also
        // starts UpdateService with updateUrl.
        switch (requestCode) {

            case 1:
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("downloadUrl", updateUrl);
                startService(intent);
                DownloadManager.init(Const96k.DOWNLOAD_PATH, this);//用户同意后 再去初始化下载路径
                Log.i("zqdown", "1已经通过的权限:" + perms.toString());
                break;
            case 2:
                DownloadManager.init(Const96k.DOWNLOAD_PATH, this);//用户同意后 再去初始化下载路径
                Log.i("zqdown", "2已经通过的权限:" + perms.toString());
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i("zqdown", "拒绝了的权限:" + perms.toString());
        // The settings dialog lets the user grant the permissions again. Its negative button shuts
        // the app down, saving download state and stopping the download service first.
        new AppSettingsDialog
                .Builder(this, "您拒绝了必要的权限，可能会导致应用无法正常运行，请打开设置重新授权")
                .setTitle("权限提示")
                .setPositiveButton("设置")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出操作
                        if (handler != null) {
                            handler = null;
                        }
                        try {
                            DownloadBinder.getInstance(MainActivity.this).getDownloadService().callSaveDownload();//保存下载信息
                            DownloadBinder.getInstance(MainActivity.this).stopService();
                        } catch (Exception e) {
                            Log.e("zqdown", "exit: 解绑下载服务异常" + e.getMessage());
                            e.printStackTrace();
                        }
                        PreferencesUtils.putBoolean(MainActivity.this, Constant.REALMSGKEY, false);
                        AppManager.getAppManager().AppExit(DemoApplication.getAppContext(), false);
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Callbacks from DownloadManager.init; both only log.
     */
    @Override
    public void onComplete() {
        Log.i("zqdown", "下载onComplete");
    }

    @Override
    public void onError(Exception e) {
        Log.i("zqdown", "MainAc中初始化下载异常:" + e.getMessage());
    }

    /*
    判断 是否 给存储权限
     */
    private void downloadPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // When both storage permissions are already held, the download manager is initialised at
        // once and no permission callback follows.
        if (EasyPermissions.hasPermissions(this, perms)) {
            DownloadManager.init(Const96k.DOWNLOAD_PATH, this);
        } else {
            EasyPermissions.requestPermissions(this, "示例学堂需要存储权限", 2, perms);
        }
    }


    /**
     * Runs when the user accepts the update dialog. With storage access it starts UpdateService
     * with updateUrl directly; otherwise the same work happens in onPermissionsGranted under
     * request code 1.
     */
    private void againApplyPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //有权限
            Intent intent = new Intent(this, UpdateService.class);
            intent.putExtra("downloadUrl", updateUrl);
            startService(intent);
            DownloadManager.init(Const96k.DOWNLOAD_PATH, this);
        } else {
            EasyPermissions.requestPermissions(this, "示例学堂需要存储权限", 1, perms);
        }
    }

    /**
     * The dialog receives info and isMust through its arguments bundle. The update listener is
     * attached after show, and accepting leads to againApplyPermissions.
     */
    public void showDiaLog(String info, String isMust) {
        final UpdateDialog dialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        bundle.putString("isMust", isMust);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "UpdateDialog");
        dialog.setOnUpdateListener(() -> {
            againApplyPermissions();//申请下载软件权限
        });
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void reloadActivity() {

    }

}
