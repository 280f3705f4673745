/*
 * Loads the account's binding state, shows one row per platform and binds on tap. load asks
 * MeModel for the binding info and sets each row's visibility and label. bind checks that the
 * client is installed, authorises through ShareSDK and, on completion, sends the unionid to the
 * server, reloading on success. Every request goes into one CompositeDisposable, which
 * unRegisterSomething disposes so that pending answers are dropped.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.BindingInfoEntity;
import com.talrivel.newdemo.model.MeModel;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 账号绑定 (from the personal centre): whether the account is bound to WeChat / QQ; "去绑定"
 * authorises with that client (ShareSDK) and binds its unionid to the account on the server.
 * A binding the server has switched off is hidden.
 */
public class BindingActivity extends BaseActivity {

    /**
     * Holds each subscription of this screen so they can all be cut together at teardown.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private final MeModel model = new MeModel();

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.binding_content);
    }

    @Override
    protected void initData() {
        findViewById(R.id.binding_back).setOnClickListener(v -> finish());
        findViewById(R.id.binding_wechat_state).setOnClickListener(v -> bind(Wechat.NAME, "WEIXIN"));
        findViewById(R.id.binding_qq_state).setOnClickListener(v -> bind(QQ.NAME, "QQ"));
        load();
    }

    private void load() {
        showLoadingView();
        // localUserId comes from BaseActivity and is sent as text.
        requests.add(model.getBindingInfo(String.valueOf(localUserId)).subscribe(entity -> {
            // A failed answer or a missing entity shows the message and the retry view;
            // reloadActivity, the retry path, calls load again.
            if (!entity.isSuccess() || entity.getEntity() == null) {
                showDataError(entity.getMessage());
                showRetryView();
                return;
            }
            showContentView();
            BindingInfoEntity.EntityBean info = entity.getEntity();
            // A row is shown only when the server's switch is exactly "ON"; null or any other
            // value hides it. The bound flag decides the label.
            show(R.id.binding_wechat_layout, R.id.binding_wechat_state, "ON".equals(info.getWX()), info.isWxBound());
            show(R.id.binding_qq_layout, R.id.binding_qq_state, "ON".equals(info.getQQ()), info.isQqBound());
        }, e -> showNetErrorView()));
    }

    private void show(int layoutId, int stateId, boolean open, boolean bound) {
        findViewById(layoutId).setVisibility(open ? View.VISIBLE : View.GONE);
        TextView state = findViewById(stateId);
        state.setText(bound ? "已绑定" : "去绑定");
        // A bound row's label is disabled, so its click listener cannot start a second binding.
        state.setEnabled(!bound);
    }

    private void bind(String platformName, String appType) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Without the platform's client installed, no authorisation is attempted.
        if (!platform.isClientValid()) {
            showShortToast(Wechat.NAME.equals(platformName) ? "请安装微信客户端" : "请安装QQ客户端");
            return;
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
                // The unionid is read from the platform's stored data after authorisation and sent
                // as the app id for that app type.
                String appId = p.getDb().get("unionid");
                // The callback is not assumed to run on the main thread, so the request and its
                // toasts are posted to the UI thread.
                runOnUiThread(() -> requests.add(model.bindingThirdParty(String.valueOf(localUserId), appType, appId).subscribe(entity -> {
                    showShortToast(entity.getMessage());
                    if (entity.isSuccess()) {
                        // Reloading turns the row to 已绑定 and disables its label.
                        load();
                    }
                }, e -> showShortToast("绑定失败"))));
            }

            @Override
            public void onError(Platform p, int i, Throwable throwable) {
                runOnUiThread(() -> showShortToast("绑定失败:" + throwable.getMessage()));
            }

            @Override
            public void onCancel(Platform p, int i) {
            }
        });
        platform.authorize();
    }

    @Override
    protected void reloadActivity() {
        load();
    }

    @Override
    public void unRegisterSomething() {
        requests.dispose();
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
