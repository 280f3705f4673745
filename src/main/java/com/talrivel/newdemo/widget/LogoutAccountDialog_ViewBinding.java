/*
 * Binds the confirm and cancel buttons of the logout layout to LogoutAccountDialog.onViewClicked,
 * passing the tapped view so the dialog can switch on its id.
 */
package com.talrivel.newdemo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class LogoutAccountDialog_ViewBinding<T extends LogoutAccountDialog> implements Unbinder {
  protected T target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public LogoutAccountDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing from the layout, and both click listeners are
    // debounced against rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Calling unbind twice throws; both buttons lose their click listener before the references
    // are dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
