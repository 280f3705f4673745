/*
 * Binds the tiling fragment's video list and a click-catching frame. Tapping the frame calls
 * animateTopAndBottom through a debounced listener. unbind clears both fields and detaches that
 * listener, and it can only be called once.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.jineng.R;

public class TilingFragment_ViewBinding<T extends TilingFragment> implements Unbinder {
  protected T target;

  private View receiveClickView;

  @UiThread
  public TilingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types throw here, at bind time.
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_tiling_videos, "field 'mVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_tiling_receive_click, "field 'mReceiveClick' and method 'animateTopAndBottom'");
    target.mReceiveClick = Utils.castView(view, R.id.id_tiling_receive_click, "field 'mReceiveClick'", FrameLayout.class);
    receiveClickView = view;
    // Debounced, so repeated quick taps on the frame start the animation once rather than
    // overlapping.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding; this.target becomes null only on the last line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mReceiveClick = null;

    receiveClickView.setOnClickListener(null);
    receiveClickView = null;

    this.target = null;
  }
}
