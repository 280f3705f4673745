/*
 * Connects a SysFeedBackActivity's layout to the activity. The two EditText fields are looked up
 * and assigned into the target. Two clickable views, sys_feed_back and sys_feed_back_btn, both
 * forward their clicks to target.onViewClicked. unbind reverses every one of these steps and may
 * run only once.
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

public class SysFeedBackActivity_ViewBinding<T extends SysFeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the sys_feed_back view; view2131298949 does the
   * same for sys_feed_back_btn.
   */
  private View view2131298948;

  private View view2131298949;

  @UiThread
  public SysFeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sysFeedbackEdit = Utils.findRequiredViewAsType(source, R.id.sys_feedback_edit, "field 'sysFeedbackEdit'", EditText.class);
    target.sysFeedbackUserNum = Utils.findRequiredViewAsType(source, R.id.sys_feedback_userNum, "field 'sysFeedbackUserNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sys_feed_back, "method 'onViewClicked'");
    view2131298948 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sys_feed_back_btn, "method 'onViewClicked'");
    view2131298949 = view;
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
    // A second unbind finds target already null and throws here, rather than calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sysFeedbackEdit = null;
    target.sysFeedbackUserNum = null;

    view2131298948.setOnClickListener(null);
    view2131298948 = null;
    view2131298949.setOnClickListener(null);
    view2131298949 = null;

    this.target = null;
  }
}
