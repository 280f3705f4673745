/*
 * Binds a LiveDetailNewDescFrg to its layout. The constructor fills twelve view fields of the
 * target, looking each up by id with a type check, and attaches debounced click listeners to six
 * views. Each of these listeners calls target.onViewClicked, which tells the views apart by id.
 * unbind may run only once after construction; it nulls the fields, removes the listeners and
 * drops the held views.
 */
package com.talrivel.newdemo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class LiveDetailNewDescFrg_ViewBinding<T extends LiveDetailNewDescFrg> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, and the guard in unbind relies on it.
   */
  protected T target;

  private View view2131298041;

  private View view2131298046;

  private View view2131298597;

  private View view2131298594;

  private View view2131298604;

  private View view2131298964;

  @UiThread
  public LiveDetailNewDescFrg_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, so the layout must hold every one of
    // these ids with the matching type: a RadioGroup for ll_top and a LinearLayout for ll_below.
    target.liveDetailTeacherListView = Utils.findRequiredViewAsType(source, R.id.live_detail_teacher_list_view, "field 'liveDetailTeacherListView'", RecyclerView.class);
    target.liveDetailActivityListView = Utils.findRequiredViewAsType(source, R.id.live_detail_activity_list_view, "field 'liveDetailActivityListView'", RecyclerView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RadioGroup.class);
    target.llBelow = Utils.findRequiredViewAsType(source, R.id.ll_below, "field 'llBelow'", LinearLayout.class);
    target.tvApplyPrice = Utils.findRequiredViewAsType(source, R.id.tv_apply_price, "field 'tvApplyPrice'", TextView.class);
    target.liveDetailName = Utils.findRequiredViewAsType(source, R.id.live_detail_name, "field 'liveDetailName'", TextView.class);
    target.liveDetailTeachers = Utils.findRequiredViewAsType(source, R.id.live_detail_teachers, "field 'liveDetailTeachers'", TextView.class);
    target.liveDetailValidDay = Utils.findRequiredViewAsType(source, R.id.live_detail_validDay, "field 'liveDetailValidDay'", TextView.class);
    target.liveDetailUpdateTo = Utils.findRequiredViewAsType(source, R.id.live_detail_update_to, "field 'liveDetailUpdateTo'", TextView.class);
    target.liveAllStudyNum = Utils.findRequiredViewAsType(source, R.id.live_all_study_num, "field 'liveAllStudyNum'", TextView.class);
    target.liveDetailService = Utils.findRequiredViewAsType(source, R.id.live_detail_service, "field 'liveDetailService'", TextView.class);
    target.liveDetailContent = Utils.findRequiredViewAsType(source, R.id.live_detail_content, "field 'liveDetailContent'", TextView.class);
    // The rb_ ids are also bound for the catalog fragment; each binding searches only its own
    // source view, so each fragment gets its own listeners.
    view2131298594 = Utils.findRequiredView(source, R.id.rb_consult, "method 'onViewClicked'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a double tap reaches onViewClicked once.
    view2131298594.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298964 = Utils.findRequiredView(source, R.id.take_coupon, "method 'onViewClicked'");
    view2131298964.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298597 = Utils.findRequiredView(source, R.id.rb_feedback, "method 'onViewClicked'");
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
    view2131298041 = Utils.findRequiredView(source, R.id.ll_apply, "method 'onViewClicked'");
    view2131298041.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131298046 = Utils.findRequiredView(source, R.id.ll_consult, "method 'onViewClicked'");
    view2131298046.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target already null and throws instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These fields become null here, which is why isBuy checks llTop and llBelow before using
    // them.
    target.liveDetailTeacherListView = null;
    target.liveDetailActivityListView = null;
    target.llTop = null;
    target.llBelow = null;
    target.tvApplyPrice = null;
    target.liveDetailName = null;
    target.liveDetailTeachers = null;
    target.liveDetailValidDay = null;
    target.liveDetailUpdateTo = null;
    target.liveAllStudyNum = null;
    target.liveDetailService = null;
    target.liveDetailContent = null;

    // Detaching each listener stops the views from holding the fragment through target after
    // unbinding.
    view2131298594.setOnClickListener(null);
    view2131298594 = null;
    view2131298964.setOnClickListener(null);
    view2131298964 = null;
    view2131298597.setOnClickListener(null);
    view2131298597 = null;
    view2131298604.setOnClickListener(null);
    view2131298604 = null;
    view2131298041.setOnClickListener(null);
    view2131298041 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;

    this.target = null;
  }
}
