/*
 * Connects a LiveDetailNewCatalogFrg to its inflated layout. The constructor finds the catalog
 * RecyclerView and stores it in the target's field. It then finds three buttons and routes each
 * one's clicks to target.onViewClicked through a debouncing listener. unbind clears the field,
 * detaches the listeners and drops every held view, so a second call throws.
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

/**
 * 直播详情目录
 */
public class LiveDetailNewCatalogFrg_ViewBinding<T extends LiveDetailNewCatalogFrg> implements Unbinder {
  /**
   * Kept until unbind; null afterwards is what marks the bindings as cleared.
   */
  protected T target;

  private View view2131298597;

  private View view2131298604;

  private View view2131298594;

  @UiThread
  public LiveDetailNewCatalogFrg_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_live_catalog, "field 'recyclerView'", RecyclerView.class);
    // Throws if source has no view with this id; the description string only names the bound
    // method in that error message.
    view2131298597 = Utils.findRequiredView(source, R.id.rb_feedback, "method 'onViewClicked'");
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view2131298597.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298604 = Utils.findRequiredView(source, R.id.rb_share, "method 'onViewClicked'");
    view2131298604.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298594 = Utils.findRequiredView(source, R.id.rb_consult, "method 'onViewClicked'");
    view2131298594.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131298597.setOnClickListener(null);
    view2131298597 = null;
    view2131298604.setOnClickListener(null);
    view2131298604 = null;
    view2131298594.setOnClickListener(null);
    view2131298594 = null;

    this.target = null;
  }
}
