/*
 * Finds the filter menu view for ClassroomLiveListActivity and wires clicks on the back view to
 * the activity's no-argument onViewClicked. unbind clears the menu field, removes that listener
 * and marks the binding as spent, so a second unbind throws.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.widget.LiveListFilterDropMenu;

public class ClassroomLiveListActivity_ViewBinding<T extends ClassroomLiveListActivity> implements Unbinder {
  protected T target;

  private View view2131297985;

  @UiThread
  public ClassroomLiveListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listFilterMenu = Utils.findRequiredViewAsType(source, R.id.list_filter_menu, "field 'listFilterMenu'", LiveListFilterDropMenu.class);
    // The back view is not stored in the activity; it is kept only in view2131297985 so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.live_classroom_back, "method 'onViewClicked'");
    view2131297985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listFilterMenu = null;

    view2131297985.setOnClickListener(null);
    view2131297985 = null;

    this.target = null;
  }
}
