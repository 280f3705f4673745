package com.talrivel.newdemo.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens.
 * <p>
 * onCreate: setContentView(getLayoutId()) → ButterKnife.bind → mPresenter = getPresenter() (the
 * screen attaches its view itself) → initToolbar → initView → initData → EventBus registration
 * (so the subscribers of every screen, these two included, get their events). onDestroy:
 * unRegisterSomething() → EventBus unregistration → mPresenter.detachView().
 * <p>
 * The state views (loading, content, retry, empty, network error) are shown over the view that
 * {@link #injectTarget()} returns (none when it returns null); retry calls {@link #reloadActivity()}.
 *
 * @param <P> the screen's presenter
 * @param <T> the entity of {@link #showDataSuccess(Object)}
 */
public abstract class BaseActivity<P extends BasePresenter, T> extends AppCompatActivity implements BaseView<T> {

    /** The Message.what that tells the screens the user (login state or profile) has changed. */
    public static final int MSG_USER_CHANGED = 27;
    /** Its arg1 when the user logged out. */
    public static final int MSG_ARG_LOGGED_OUT = 28;

    protected P mPresenter;
    protected Context context;
    protected Context mContext;
    /** The logged-in user's id, {@link Constant#USERDEFAULTID} when nobody is logged in. */
    protected int localUserId;
    /** Extras for LoginActivity that make it come back here after login. */
    protected Bundle bundleHere;

    private StateViews stateViews;
    private boolean stateViewsTried;

    public abstract int getLayoutId();

    protected abstract void initData();

    /** The view the state views cover, or null for none. */
    protected abstract View injectTarget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        bundleHere = new Bundle();
        bundleHere.putInt(Constant.TO_LOGIN_TYPE, 2);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mPresenter = getPresenter();
        initToolbar();
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The screen's presenter; none by default. */
    public P getPresenter() {
        return null;
    }

    protected void initToolbar() {
    }

    protected void initView() {
    }

    /** Run by the retry and network-error views. */
    protected void reloadActivity() {
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
    }

    /** Called from onResume. */
    public void childOnResume() {
    }

    /** Teardown of the screen's own things, from onDestroy. */
    public void unRegisterSomething() {
    }

    /** Unregisters the subscriber from EventBus if it is registered. */
    public void unRegisterSomething(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        childOnResume();
    }

    @Override
    protected void onDestroy() {
        unRegisterSomething();
        unRegisterSomething(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackPressedEvent();
    }

    /** What the back key does; by default it closes the screen. */
    public void onBackPressedEvent() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the screen's PermissionCallbacks and
        // @AfterPermissionGranted methods.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(Message message) {
        if (message.what == MSG_USER_CHANGED) {
            localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        }
    }

    /** Sticky: a screen opened after a login still learns of it. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateUserInfoLoginAfater(Message message) {
        if (message.what == MSG_USER_CHANGED) {
            localUserId = PreferencesUtils.getInt(this, Constant.USERIDKEY);
        }
    }

    /** Forgets the logged-in user (id, face id, token, session) and tells the screens. */
    public void logout() {
        PreferencesUtils.putInt(this, Constant.USERIDKEY, Constant.USERDEFAULTID);
        PreferencesUtils.putString(this, Constant.FACE_ID, "");
        PreferencesUtils.putString(this, Constant.USER_LOGIN_TOKEN, "");
        PreferencesUtils.putString(this, Constant.SESSIONID, "");
        localUserId = Constant.USERDEFAULTID;
        Message message = new Message();
        message.what = MSG_USER_CHANGED;
        message.arg1 = MSG_ARG_LOGGED_OUT;
        EventBus.getDefault().post(message);
    }

    /**
     * The server no longer accepts the login: tells the user, forgets the login and opens the
     * login screen, which comes back here afterwards.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> {
                    logout();
                    Intent intent = new Intent().setClassName(this, "com.talrivel.newdemo.activity.LoginActivity");
                    intent.putExtras(bundleHere);
                    startActivity(intent);
                })
                .show();
    }

    public void showShortToast(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Content drawn under a transparent status bar. */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** The ordinary status bar in the theme's dark colour, content below it. */
    protected void setStatusBarNormal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    private StateViews stateViews() {
        if (!stateViewsTried) {
            stateViewsTried = true;
            stateViews = StateViews.wrap(injectTarget(), this::reloadActivity);
        }
        return stateViews;
    }

    @Override
    public void showLoadingView() {
        if (stateViews() != null) {
            stateViews.showLoading();
        }
    }

    @Override
    public void showContentView() {
        if (stateViews() != null) {
            stateViews.showContent();
        }
    }

    @Override
    public void showRetryView() {
        if (stateViews() != null) {
            stateViews.showRetry();
        }
    }

    @Override
    public void showEmptyView(String msg) {
        if (stateViews() != null) {
            stateViews.showEmpty(msg);
        }
    }

    @Override
    public void showNetErrorView() {
        if (stateViews() != null) {
            stateViews.showNetError();
        }
    }
}
