/*
 * Binds the main video fragment's views by id and hooks two of them to fragment methods. The video
 * list, user info, name, container, camera-closed layout and status icons become fragment fields.
 * Two views also get debounced click handlers: the whole video area opens a popup, and the top bar
 * animates the top and bottom sections. unbind, which may run once, clears the fields and
 * listeners.
 */
package com.bokecc.ccsskt.example.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.jineng.R;

public class MainVideoFragment_ViewBinding<T extends MainVideoFragment> implements Unbinder {
  protected T target;

  private View mainVideoLayoutView;

  private View mainVideoTopView;

  @UiThread
  public MainVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list view is only stored; populating it with an adapter is left to the fragment.
    target.mVideos = Utils.findRequiredViewAsType(source, R.id.id_main_video_little_videos, "field 'mVideos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_main_video_layout, "field 'mMainVideoLayout' and method 'showPopup'");
    target.mMainVideoLayout = Utils.castView(view, R.id.id_main_video_layout, "field 'mMainVideoLayout'", RelativeLayout.class);
    mainVideoLayoutView = view;
    // The listener captures the target passed in, so it keeps the fragment reachable from the view
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopup();
      }
    });
    // Tapping the top content calls animateTopAndBottom. Clicks are debounced like the other
    // binding, so a rapid second tap is ignored.
    view = Utils.findRequiredView(source, R.id.id_main_video_top_content, "field 'mMainVideoTop' and method 'animateTopAndBottom'");
    target.mMainVideoTop = Utils.castView(view, R.id.id_main_video_top_content, "field 'mMainVideoTop'", RelativeLayout.class);
    mainVideoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animateTopAndBottom();
      }
    });
    target.mTopUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_user_info, "field 'mTopUserInfoLayout'", LinearLayout.class);
    target.mMainVideoName = Utils.findRequiredViewAsType(source, R.id.id_main_video_name, "field 'mMainVideoName'", TextView.class);
    target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.id_main_video_container, "field 'mSurfaceContainer'", RelativeLayout.class);
    target.mOtherLayout = Utils.findRequiredViewAsType(source, R.id.id_main_video_layout_camera_close, "field 'mOtherLayout'", RelativeLayout.class);
    target.mMicClose = Utils.findRequiredViewAsType(source, R.id.id_main_video_mic_close, "field 'mMicClose'", ImageView.class);
    target.mDrawIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_draw, "field 'mDrawIcon'", ImageView.class);
    target.mLockIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_lock, "field 'mLockIcon'", ImageView.class);
    target.mSetUpTeacherIcon = Utils.findRequiredViewAsType(source, R.id.id_main_video_setup_theacher, "field 'mSetUpTeacherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call because this.target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideos = null;
    target.mMainVideoLayout = null;
    target.mMainVideoTop = null;
    target.mTopUserInfoLayout = null;
    target.mMainVideoName = null;
    target.mSurfaceContainer = null;
    target.mOtherLayout = null;
    target.mMicClose = null;
    target.mDrawIcon = null;
    target.mLockIcon = null;
    target.mSetUpTeacherIcon = null;

    // Only these two views had listeners, so only they need detaching; the rest were just field
    // assignments.
    mainVideoLayoutView.setOnClickListener(null);
    mainVideoLayoutView = null;
    mainVideoTopView.setOnClickListener(null);
    mainVideoTopView = null;

    this.target = null;
  }
}
