/*
 * Connects ClassroomLiveDetailActivity's header, price, buy and tab views to its fields and sends
 * clicks from seven views to its single onViewClicked handler. The constructor fills eighteen
 * fields and attaches a debouncing listener to each clickable view, keeping those views in private
 * fields. back and tvJoinBtn are both a field and a click target, while the other five views only
 * take clicks. unbind reverses all of this and can run only once per instance.
 */
package com.talrivel.newdemo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.talrivel.newdemo.R;

public class ClassroomLiveDetailActivity_ViewBinding<T extends ClassroomLiveDetailActivity> implements Unbinder {
  /**
   * Holds the activity until unbind clears it; null marks the binding as already released.
   */
  protected T target;

  /**
   * Each of these seven fields keeps a clicked view so unbind can remove its listener, including
   * views the activity has no field for.
   */
  private View view2131296477;

  private View view2131299123;

  private View view2131296688;

  private View view2131296664;

  private View view2131296644;

  private View view2131296662;

  private View view2131296647;

  /**
   * Every lookup is required, so a layout missing any of these ids throws here rather than leaving
   * a field null.
   */
  @UiThread
  public ClassroomLiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleHead = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleHead'", TextView.class);
    target.classroomAppBarLayout = Utils.findRequiredViewAsType(source, R.id.classroom_appBarLayout, "field 'classroomAppBarLayout'", AppBarLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.titleCourseName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleCourseName'", TextView.class);
    // One lookup serves two roles: the view is checked and cast as a Toolbar for the back field,
    // then given the click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", Toolbar.class);
    view2131296477 = view;
    // Like every listener here, the debouncing listener drops rapid repeat clicks before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    // The tab layout and view pager are only bound here; this class does not link them to each
    // other.
    target.courseDetailTablayout = Utils.findRequiredViewAsType(source, R.id.live_detail_tablayout, "field 'courseDetailTablayout'", SlidingTabLayout.class);
    target.courseDetailViewpager = Utils.findRequiredViewAsType(source, R.id.live_detail_viewpager, "field 'courseDetailViewpager'", ViewPager.class);
    // Same two-role pattern as back: tvJoinBtn is typed as a TextView and also sends its clicks to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_joinBtn, "field 'tvJoinBtn' and method 'onViewClicked'");
    target.tvJoinBtn = Utils.castView(view, R.id.tv_joinBtn, "field 'tvJoinBtn'", TextView.class);
    view2131299123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.liveDetailImage = Utils.findRequiredViewAsType(source, R.id.live_detail_image, "field 'liveDetailImage'", ImageView.class);
    target.classRMBTv = Utils.findRequiredViewAsType(source, R.id.class_RMB_tv, "field 'classRMBTv'", TextView.class);
    target.classPriceTv = Utils.findRequiredViewAsType(source, R.id.class_price_tv, "field 'classPriceTv'", TextView.class);
    target.classBuyNowTv = Utils.findRequiredViewAsType(source, R.id.class_buy_now_tv, "field 'classBuyNowTv'", TextView.class);
    target.classUnbuyLayout = Utils.findRequiredViewAsType(source, R.id.class_unbuy_layout, "field 'classUnbuyLayout'", LinearLayout.class);
    // Bound as a RadioGroup, so the view with this id must be a RadioGroup or the type check
    // throws.
    target.classBuyLayout = Utils.findRequiredViewAsType(source, R.id.class_buy_layout, "field 'classBuyLayout'", RadioGroup.class);
    // From here on the clickable views have no activity field; only the private fields hold them,
    // which unbind needs to detach their listeners.
    view = Utils.findRequiredView(source, R.id.class_unbuy_consult, "method 'onViewClicked'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_go_buy_layout, "method 'onViewClicked'");
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_buy_consult, "method 'onViewClicked'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_feedback, "method 'onViewClicked'");
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All seven listeners pass the clicked view to the same onViewClicked, so that one handler
    // tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.class_buy_share, "method 'onViewClicked'");
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field, then detaches and drops all seven listeners, and clears target last
   * so a repeat call throws IllegalStateException instead of touching released views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleHead = null;
    target.classroomAppBarLayout = null;
    target.titleName = null;
    target.tvTeacher = null;
    target.tvStudentCount = null;
    target.tvBuyCount = null;
    target.titleCourseName = null;
    target.back = null;
    target.tvLiveTime = null;
    target.courseDetailTablayout = null;
    target.courseDetailViewpager = null;
    target.tvJoinBtn = null;
    target.liveDetailImage = null;
    target.classRMBTv = null;
    target.classPriceTv = null;
    target.classBuyNowTv = null;
    target.classUnbuyLayout = null;
    target.classBuyLayout = null;

    // Each listener is removed before its reference is dropped, since afterwards the view could no
    // longer be reached from here.
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131299123.setOnClickListener(null);
    view2131299123 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;

    this.target = null;
  }
}
