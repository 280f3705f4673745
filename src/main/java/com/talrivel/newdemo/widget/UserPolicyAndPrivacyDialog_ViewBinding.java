/*
 * Connects the four TextViews of UserPolicyAndPrivacyDialog to its fields and forwards clicks on
 * the disagree and agree views to onViewClicked. It keeps references to those two clickable views
 * so that unbind can remove their listeners. unbind clears every bound field and the target, and a
 * second call throws IllegalStateException.
 */
package com.talrivel.newdemo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class UserPolicyAndPrivacyDialog_ViewBinding<T extends UserPolicyAndPrivacyDialog> implements Unbinder {
  protected T target;

  private View view2131299197;

  private View view2131299191;

  @UiThread
  public UserPolicyAndPrivacyDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userPolicyInfo = Utils.findRequiredViewAsType(source, R.id.user_policy_info, "field 'userPolicyInfo'", TextView.class);
    target.userRead = Utils.findRequiredViewAsType(source, R.id.user_read, "field 'userRead'", TextView.class);
    // Both disagree and agree are needed as a field and as a click source, so each is looked up
    // once and then cast separately.
    view = Utils.findRequiredView(source, R.id.user_disagree, "field 'userDisagree' and method 'onViewClicked'");
    target.userDisagree = Utils.castView(view, R.id.user_disagree, "field 'userDisagree'", TextView.class);
    view2131299197 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself,
    // so a double tap is less likely to advance the dialog's two-stage state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agree, "field 'userAgree' and method 'onViewClicked'");
    target.userAgree = Utils.castView(view, R.id.user_agree, "field 'userAgree'", TextView.class);
    view2131299191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userPolicyInfo = null;
    target.userRead = null;
    target.userDisagree = null;
    target.userAgree = null;

    // Listeners are detached before the references are dropped, so the views stop calling into a
    // dialog whose fields are now null.
    view2131299197.setOnClickListener(null);
    view2131299197 = null;
    view2131299191.setOnClickListener(null);
    view2131299191 = null;

    this.target = null;
  }
}
