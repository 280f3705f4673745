/*
 * Binds LoginOutActivity's account and password fields through ButterKnife and routes clicks on
 * the back arrow and the cancel-account button to onViewClicked. Both clickable views are kept so
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class LoginOutActivity_ViewBinding<T extends LoginOutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131298106;

  private View view2131299129;

  @UiThread
  public LoginOutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // The back arrow has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.login_title_back, "method 'onViewClicked'");
    view2131298106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onViewClicked'");
    view2131299129 = view;
    // The debouncing listener lets a quick double tap call onViewClicked only once.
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etAccount = null;
    target.etPwd = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    view2131298106.setOnClickListener(null);
    view2131298106 = null;
    view2131299129.setOnClickListener(null);
    view2131299129 = null;

    this.target = null;
  }
}
