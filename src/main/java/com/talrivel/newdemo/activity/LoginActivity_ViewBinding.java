/*
 * Wires LoginActivity's views to its fields and sends clicks on seven views to its single
 * onViewClicked handler. The constructor looks up each view by id inside the given source view,
 * casts it to the field's type and stores it on the target. Clickable views are also kept in
 * private fields so unbind can later detach their listeners. unbind must run once, after binding,
 * and clears both the target's fields and those listener references.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

/**
 * The type parameter lets a subclass of LoginActivity use the same binding; target is held only
 * until unbind clears it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field keeps one clicked view so its listener can be removed in unbind; the
   * matching field on the target is nulled separately.
   */
  private View loginQqTvView;

  private View loginTitleBackView;

  private View loginWechatTvView;

  private View loginByPhoneView;

  private View loginTvView;

  private View loginForgetPwdTvView;

  private View loginRegisterTvView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong class
   * throws at once, and the quoted text names the field or method in that error.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast into the target field, remembered
    // here, then given a listener.
    View view;
    target.loginAccountEdt = Utils.findRequiredViewAsType(source, R.id.login_account_edt, "field 'loginAccountEdt'", EditText.class);
    target.loginPwdEdt = Utils.findRequiredViewAsType(source, R.id.login_pwd_edt, "field 'loginPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_qq_tv, "field 'mLoginQQTv' and method 'onViewClicked'");
    target.mLoginQQTv = Utils.castView(view, R.id.login_qq_tv, "field 'mLoginQQTv'", ImageView.class);
    loginQqTvView = view;
    // Every listener calls the same onViewClicked, which tells views apart by the view passed in;
    // debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_title_back, "field 'loginBack' and method 'onViewClicked'");
    target.loginBack = Utils.castView(view, R.id.login_title_back, "field 'loginBack'", ImageView.class);
    loginTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_tv, "field 'mLoginWechatTv' and method 'onViewClicked'");
    target.mLoginWechatTv = Utils.castView(view, R.id.login_wechat_tv, "field 'mLoginWechatTv'", ImageView.class);
    loginWechatTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoginOrTv = Utils.findRequiredViewAsType(source, R.id.login_or_tv, "field 'mLoginOrTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_by_phone, "field 'loginByPhone' and method 'onViewClicked'");
    target.loginByPhone = Utils.castView(view, R.id.login_by_phone, "field 'loginByPhone'", TextView.class);
    loginByPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.login_tv, "field 'loginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.marginView = Utils.findRequiredView(source, R.id.margin_view, "field 'marginView'");
    // The forget-password and register views have no field on the target; only their click is
    // bound, so they are kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.login_forget_pwd_tv, "method 'onViewClicked'");
    loginForgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_tv, "method 'onViewClicked'");
    loginRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the last step sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginAccountEdt = null;
    target.loginPwdEdt = null;
    target.mLoginQQTv = null;
    target.avatarIv = null;
    target.loginBack = null;
    target.mLoginWechatTv = null;
    target.mLoginOrTv = null;
    target.loginByPhone = null;
    target.loginTv = null;
    target.marginView = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity is not
    // kept reachable through its views.
    loginQqTvView.setOnClickListener(null);
    loginQqTvView = null;
    loginTitleBackView.setOnClickListener(null);
    loginTitleBackView = null;
    loginWechatTvView.setOnClickListener(null);
    loginWechatTvView = null;
    loginByPhoneView.setOnClickListener(null);
    loginByPhoneView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    loginForgetPwdTvView.setOnClickListener(null);
    loginForgetPwdTvView = null;
    loginRegisterTvView.setOnClickListener(null);
    loginRegisterTvView = null;

    this.target = null;
  }
}
