package com.talrivel.newdemo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments, the same pattern as {@link BaseActivity}.
 * <p>
 * onCreateView inflates getLayoutResource() and binds it; onViewCreated: mPresenter =
 * getPresenter() → initView → initData(savedInstanceState) → EventBus registration.
 * onDestroyView: unRegisterSomething() → EventBus unregistration → mPresenter.detachView() →
 * unbind. {@link #showFragment()} runs whenever the fragment is shown again (hide/show of the tab
 * host, or becoming the visible page of a pager).
 * <p>
 * The state views cover the view whose id {@link #injectTarget()} returns (0 = none); retry
 * calls {@link #doRetry()}.
 */
public abstract class BaseFragment<P extends BasePresenter, T> extends Fragment implements BaseView<T> {

    protected P mPresenter;
    protected Context mContext;
    /** The logged-in user's id, {@link Constant#USERDEFAULTID} when nobody is logged in. */
    protected int localUserId;
    /** Extras for LoginActivity that make it come back here after login. */
    protected Bundle bundleHere;

    private View rootView;
    private Unbinder unbinder;
    private StateViews stateViews;
    private boolean stateViewsDone;

    protected abstract int getLayoutResource();

    /** Id of the view the state views cover, 0 for none. */
    protected abstract int injectTarget();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    /** Run by the retry and network-error views. */
    protected abstract void doRetry();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        localUserId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
        bundleHere = new Bundle();
        bundleHere.putInt(Constant.TO_LOGIN_TYPE, 2);
        mPresenter = getPresenter();
        initView();
        initData(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The fragment's presenter; none by default. */
    public P getPresenter() {
        return null;
    }

    /** Called each time the fragment is shown again; refreshes {@link #localUserId}. */
    protected void showFragment() {
        if (mContext != null) {
            localUserId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showFragment();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null) {
            showFragment();
        }
    }

    /** Teardown of the fragment's own things, from onDestroyView. */
    public void unRegisterSomething() {
    }

    @Override
    public void onDestroyView() {
        unRegisterSomething();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        stateViews = null;
        stateViewsDone = false;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(Message message) {
        if (message.what == BaseActivity.MSG_USER_CHANGED && mContext != null) {
            localUserId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
        }
    }

    /** Sticky: a fragment created after a login still learns of it. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateUserInfoLoginAfater(Message message) {
        if (message.what == BaseActivity.MSG_USER_CHANGED && mContext != null) {
            localUserId = PreferencesUtils.getInt(mContext, Constant.USERIDKEY);
        }
    }

    public void showShortToast(String msg) {
        if (msg != null && mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, null, requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Height of the system status bar in px (0 if unknown). */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    private StateViews stateViews() {
        if (!stateViewsDone && rootView != null) {
            View target = injectTarget() == 0 ? null : rootView.findViewById(injectTarget());
            stateViews = StateViews.wrap(target, this::doRetry);
            // A target not yet inside a parent (the root before it is added) is tried again.
            stateViewsDone = target == null || stateViews != null;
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
