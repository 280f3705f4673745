/*
 * Binds the views of an UpdateDialog to its fields and sends clicks on the cancel and confirm
 * views to its onViewClicked, following ButterKnife's Unbinder contract. The constructor finds
 * each view in the given source view. It keeps the two clickable views so that unbind can detach
 * their listeners. After unbind the target's bound fields are null, and a second unbind throws.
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

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
  /**
   * Set to null by unbind, and a null here is how unbind detects bindings that were already
   * cleared.
   */
  protected T target;

  private View view2131299178;

  private View view2131299180;

  @UiThread
  public UpdateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.updateInfo = Utils.findRequiredViewAsType(source, R.id.update_info, "field 'updateInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_cancel, "field 'updateCancel' and method 'onViewClicked'");
    target.updateCancel = Utils.castView(view, R.id.update_cancel, "field 'updateCancel'", TextView.class);
    view2131299178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.updateTip = Utils.findRequiredViewAsType(source, R.id.update_tip, "field 'updateTip'", TextView.class);
    // The confirm view only gets a click listener and no field on the target holds it, so only the
    // local reference below lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.update_confirm, "method 'onViewClicked'");
    view2131299180 = view;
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

    target.updateInfo = null;
    target.updateCancel = null;
    target.updateTip = null;

    view2131299178.setOnClickListener(null);
    view2131299178 = null;
    view2131299180.setOnClickListener(null);
    view2131299180 = null;

    this.target = null;
  }
}
