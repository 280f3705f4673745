/*
 * Binds the catalog fragment's RecyclerView and routes clicks on its feedback, share and consult
 * buttons to onViewClicked; unbind undoes all of it and may be called only once per instance.
 */
package com.talrivel.newdemo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class ClassroomLiveCatalogFragment_ViewBinding<T extends ClassroomLiveCatalogFragment> implements Unbinder {
  protected T target;

  /**
   * The three button views are kept so unbind can remove their listeners later.
   */
  private View view2131298597;

  private View view2131298604;

  private View view2131298594;

  /**
   * Each required lookup throws if the view is absent from source, and the debouncing listeners
   * drop rapid repeat clicks.
   */
  @UiThread
  public ClassroomLiveCatalogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Also checks that the found view is a RecyclerView before assigning it to the fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_live_catalog, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rb_feedback, "method 'onViewClicked'");
    view2131298597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_share, "method 'onViewClicked'");
    view2131298604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_consult, "method 'onViewClicked'");
    view2131298594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the field, detaches every listener and nulls target last, so a second call hits the
   * already-cleared check and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    view2131298597.setOnClickListener(null);
    view2131298597 = null;
    view2131298604.setOnClickListener(null);
    view2131298604 = null;
    view2131298594.setOnClickListener(null);
    view2131298594 = null;

    this.target = null;
  }
}
