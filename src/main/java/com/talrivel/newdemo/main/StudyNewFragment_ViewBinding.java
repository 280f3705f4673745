/*
 * Binds the StudyNewFragment's layout views to its fields and routes clicks on eleven of them to
 * the fragment's single onViewClicked handler. The constructor looks up every view by resource id
 * in the given root, casts it to the field's type and assigns it onto the target. Each clickable
 * view is also kept in a private field of this class so that unbind can detach its listener later.
 * unbind reverses all of this: it nulls every field it set on the fragment, clears the listeners
 * and drops the target, so a second call fails.
 */
package com.talrivel.newdemo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.widget.ObservableScrollView;
import com.talrivel.newdemo.widget.VerticalTextview;
import com.youth.banner.Banner;

/**
 * Holds the fragment and the click-source views between construction and unbind. The type
 * parameter lets a subclass of StudyNewFragment be bound with the same code.
 */
public class StudyNewFragment_ViewBinding<T extends StudyNewFragment> implements Unbinder {
  /**
   * Non-null from the constructor until unbind runs. unbind uses null here to detect a repeated
   * call.
   */
  protected T target;

  /**
   * This and the following ten View fields each keep one view that received a click listener.
   * unbind needs them because two of the views are not stored on the fragment at all, and the
   * fragment's fields are nulled before the listeners are cleared.
   */
  private View view2131299047;

  private View view2131296522;

  private View view2131298488;

  private View view2131298490;

  private View view2131296815;

  private View view2131296811;

  private View view2131297999;

  private View view2131297958;

  private View view2131296549;

  private View view2131296533;

  private View view2131299045;

  /**
   * Must run on the main thread, because it reads the view hierarchy and attaches listeners. Every
   * id looked up here must exist in source with a compatible type. Otherwise ButterKnife's Utils
   * throws an IllegalStateException, and the quoted field or method text is used in its message.
   * Any fields and listeners assigned before that point stay set.
   */
  @UiThread
  public StudyNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast. It is used for views that only need
    // a field and get no listener.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.iconBroadcast = Utils.findRequiredViewAsType(source, R.id.icon_broadcast, "field 'iconBroadcast'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.titleFra = Utils.findRequiredViewAsType(source, R.id.title_fra, "field 'titleFra'", FrameLayout.class);
    target.recType = Utils.findRequiredViewAsType(source, R.id.rec_type, "field 'recType'", RecyclerView.class);
    target.hotLiveTv = Utils.findRequiredViewAsType(source, R.id.hot_live_tv, "field 'hotLiveTv'", TextView.class);
    target.recLive = Utils.findRequiredViewAsType(source, R.id.rec_live, "field 'recLive'", RecyclerView.class);
    target.recCourseFree = Utils.findRequiredViewAsType(source, R.id.rec_course_free, "field 'recCourseFree'", RecyclerView.class);
    target.classLiveLayout = Utils.findRequiredViewAsType(source, R.id.class_live_layout, "field 'classLiveLayout'", LinearLayout.class);
    target.courseTvSelect = Utils.findRequiredViewAsType(source, R.id.course_tv_select, "field 'courseTvSelect'", TextView.class);
    target.recCourseSelected = Utils.findRequiredViewAsType(source, R.id.rec_course_selected, "field 'recCourseSelected'", RecyclerView.class);
    target.courseTvHot = Utils.findRequiredViewAsType(source, R.id.course_tv_hot, "field 'courseTvHot'", TextView.class);
    target.recCourseHot = Utils.findRequiredViewAsType(source, R.id.rec_course_hot, "field 'recCourseHot'", RecyclerView.class);
    // Views that are both a field and a click source are looked up once as a plain View. The same
    // instance is then cast for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.to_live_list_icon, "field 'toLiveListIcon' and method 'onViewClicked'");
    target.toLiveListIcon = Utils.castView(view, R.id.to_live_list_icon, "field 'toLiveListIcon'", LinearLayout.class);
    // Keeping the view here before attaching the listener lets unbind reach it even after
    // target.toLiveListIcon has been set to null.
    view2131299047 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly. Its guard is
    // shared by all instances, so a rapid tap on a second view can also be ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler. The View passed in is therefore the only thing
        // that tells onViewClicked which of the eleven views was tapped.
        target.onViewClicked(p0);
      }
    });
    target.broadcast_tv = Utils.findRequiredViewAsType(source, R.id.broadcast_tv, "field 'broadcast_tv'", VerticalTextview.class);
    target.all_lin = Utils.findRequiredViewAsType(source, R.id.all_lin, "field 'all_lin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.broad_more, "field 'broad_more' and method 'onViewClicked'");
    target.broad_more = Utils.castView(view, R.id.broad_more, "field 'broad_more'", TextView.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_title_checkIn, "field 'public_title_checkIn' and method 'onViewClicked'");
    target.public_title_checkIn = Utils.castView(view, R.id.public_title_checkIn, "field 'public_title_checkIn'", LinearLayout.class);
    view2131298488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_title_right, "field 'public_title_right' and method 'onViewClicked'");
    target.public_title_right = Utils.castView(view, R.id.public_title_right, "field 'public_title_right'", ImageView.class);
    view2131298490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countReceiveAffiche = Utils.findRequiredViewAsType(source, R.id.count_receive_affiche, "field 'countReceiveAffiche'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_more, "field 'course_more' and method 'onViewClicked'");
    target.course_more = Utils.castView(view, R.id.course_more, "field 'course_more'", LinearLayout.class);
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_hot_more, "field 'course_hot_more' and method 'onViewClicked'");
    target.course_hot_more = Utils.castView(view, R.id.course_hot_more, "field 'course_hot_more'", LinearLayout.class);
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_free_more, "field 'live_free_more' and method 'onViewClicked'");
    target.live_free_more = Utils.castView(view, R.id.live_free_more, "field 'live_free_more'", LinearLayout.class);
    view2131297999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nodata_ and *Layout views are bound only as fields. Any showing, hiding or filling of
    // them happens in the fragment, not here.
    target.nodata_liveHot = Utils.findRequiredViewAsType(source, R.id.nodata_liveHot, "field 'nodata_liveHot'", LinearLayout.class);
    target.nodata_courseSelected = Utils.findRequiredViewAsType(source, R.id.nodata_courseSelected, "field 'nodata_courseSelected'", LinearLayout.class);
    target.nodata_courseHot = Utils.findRequiredViewAsType(source, R.id.nodata_courseHot, "field 'nodata_courseHot'", LinearLayout.class);
    target.nodata_free = Utils.findRequiredViewAsType(source, R.id.nodata_free, "field 'nodata_free'", LinearLayout.class);
    target.freeLayout = Utils.findRequiredViewAsType(source, R.id.free_live_layout, "field 'freeLayout'", LinearLayout.class);
    target.hotLiveLayout = Utils.findRequiredViewAsType(source, R.id.hot_live_layout, "field 'hotLiveLayout'", LinearLayout.class);
    target.lastHistoryImg = Utils.findRequiredViewAsType(source, R.id.last_history_img, "field 'lastHistoryImg'", SimpleDraweeView.class);
    target.lastHistoryTitle = Utils.findRequiredViewAsType(source, R.id.last_history_title, "field 'lastHistoryTitle'", TextView.class);
    target.lastHistoryName = Utils.findRequiredViewAsType(source, R.id.last_history_name, "field 'lastHistoryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_history_toStudy, "field 'lastHistoryToStudy' and method 'onViewClicked'");
    target.lastHistoryToStudy = Utils.castView(view, R.id.last_history_toStudy, "field 'lastHistoryToStudy'", TextView.class);
    view2131297958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lastHistoryLin = Utils.findRequiredViewAsType(source, R.id.last_history_lin, "field 'lastHistoryLin'", LinearLayout.class);
    target.hotLayout = Utils.findRequiredViewAsType(source, R.id.hot_layout, "field 'hotLayout'", LinearLayout.class);
    target.courseLayout = Utils.findRequiredViewAsType(source, R.id.course_layout, "field 'courseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_icon, "field 'cancel_icon' and method 'onViewClicked'");
    target.cancel_icon = Utils.castView(view, R.id.cancel_icon, "field 'cancel_icon'", ImageView.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.classLiveListView = Utils.findRequiredViewAsType(source, R.id.class_live_list_view, "field 'classLiveListView'", RecyclerView.class);
    target.courseListRefresh = Utils.findRequiredViewAsType(source, R.id.courseList_refresh, "field 'courseListRefresh'", BGARefreshLayout.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.fl_banner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'fl_banner'", FrameLayout.class);
    target.rl_information = Utils.findRequiredViewAsType(source, R.id.rl_information, "field 'rl_information'", RelativeLayout.class);
    // btn_search gets a click handler but no field on the fragment. The private field assigned
    // next is the only reference to this view.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like btn_search, this view is only a click source. The last listener is attached at the end
    // of the constructor, after every field lookup has already succeeded.
    view = Utils.findRequiredView(source, R.id.to_class_live_list_icon, "method 'onViewClicked'");
    view2131299045 = view;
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
    // Reads the field into a local variable, so the null check and all the field clears use one
    // consistent reference.
    T target = this.target;
    // A second call finds target already null, because the last step of this method clears it, and
    // so it fails here instead of dereferencing nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all forty-three view fields set on the fragment. After this, the fragment no longer
    // holds the views. This includes the five empty-state layouts and the scroll and refresh
    // containers.
    target.banner = null;
    target.iconBroadcast = null;
    target.searchIcon = null;
    target.titleFra = null;
    target.recType = null;
    target.hotLiveTv = null;
    target.recLive = null;
    target.recCourseFree = null;
    target.classLiveLayout = null;
    target.courseTvSelect = null;
    target.recCourseSelected = null;
    target.courseTvHot = null;
    target.recCourseHot = null;
    target.toLiveListIcon = null;
    target.broadcast_tv = null;
    target.all_lin = null;
    target.broad_more = null;
    target.public_title_checkIn = null;
    target.public_title_right = null;
    target.countReceiveAffiche = null;
    target.course_more = null;
    target.course_hot_more = null;
    target.live_free_more = null;
    target.nodata_liveHot = null;
    target.nodata_courseSelected = null;
    target.nodata_courseHot = null;
    target.nodata_free = null;
    target.freeLayout = null;
    target.hotLiveLayout = null;
    target.lastHistoryImg = null;
    target.lastHistoryTitle = null;
    target.lastHistoryName = null;
    target.lastHistoryToStudy = null;
    target.lastHistoryLin = null;
    target.hotLayout = null;
    target.courseLayout = null;
    target.cancel_icon = null;
    target.classLiveListView = null;
    target.courseListRefresh = null;
    target.observableScrollView = null;
    target.llTop = null;
    target.fl_banner = null;
    target.rl_information = null;

    // Each stored view has its listener removed and its field nulled. Once the listeners are
    // removed, the views no longer reach the fragment through the anonymous listeners, which
    // capture the target. This uses the private copies because the matching fragment fields were
    // already nulled above.
    view2131299047.setOnClickListener(null);
    view2131299047 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131298488.setOnClickListener(null);
    view2131298488 = null;
    view2131298490.setOnClickListener(null);
    view2131298490 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131297999.setOnClickListener(null);
    view2131297999 = null;
    view2131297958.setOnClickListener(null);
    view2131297958 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131299045.setOnClickListener(null);
    view2131299045 = null;

    // Cleared last, so that the null check at the top makes unbind usable only once per binding.
    this.target = null;
  }
}
