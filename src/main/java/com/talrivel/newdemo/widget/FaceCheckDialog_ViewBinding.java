/*
 * Connects the confirm button of the face check layout to FaceCheckDialog.onViewClicked through
 * ButterKnife, and removes that connection in unbind.
 */
package com.talrivel.newdemo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class FaceCheckDialog_ViewBinding<T extends FaceCheckDialog> implements Unbinder {
  protected T target;

  private View confirmFaceCheck;

  @UiThread
  public FaceCheckDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view; the debouncing listener drops taps that follow a
    // previous tap too quickly.
    view = Utils.findRequiredView(source, R.id.confirm_face_check, "method 'onViewClicked'");
    confirmFaceCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    confirmFaceCheck.setOnClickListener(null);
    confirmFaceCheck = null;

    this.target = null;
  }
}
