/*
 * Attaches StudentActivity's view fields and click handlers to an inflated layout, and later
 * releases them. The constructor looks up each id under source, casts the view to the field's type
 * and stores it on the activity. For clickable views it installs a DebouncingOnClickListener that
 * calls the matching activity method, and it also fills four string fields from resources. Each
 * clicked view is also kept in a private field here, so that unbind can remove its listener.
 * unbind may run once: it nulls every bound activity field, detaches every listener and clears
 * target, and a second call throws IllegalStateException.
 */
package com.bokecc.ccsskt.example.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talrivel.jineng.R;

public class StudentActivity_ViewBinding<T extends StudentActivity> implements Unbinder {
  /**
   * The activity being bound; non-null from construction until unbind, and unbind uses null here
   * to detect a repeated call.
   */
  protected T target;

  /**
   * This and the following private View fields keep each view that received a click listener,
   * including views with no matching activity field (close, undo, chat send, open image, send
   * flower), so unbind can reach them after the activity fields are nulled.
   */
  private View classUserListView;

  private View videoControllerView;

  private View lianmaiStyleView;

  private View clickDismissChatView;

  private View chatView;

  private View chatImageLayoutView;

  private View drawPaintView;

  private View drawClearView;

  private View drawTbcView;

  private View handupView;

  private View resolutionView;

  private View shareScreenExitView;

  private View hasImproveExitView;

  private View remoteVideoExitView;

  private View docBackView;

  private View docForwardView;

  private View closeView;

  private View undoView;

  private View chatSendView;

  private View openImgView;

  private View sendFlowerView;

  @UiThread
  public StudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is fetched into it, assigned to the activity
    // field and the private field, then given its listener before the next lookup overwrites it.
    View view;
    target.mOtherScenes = Utils.findRequiredViewAsType(source, R.id.id_student_other_layout, "field 'mOtherScenes'", RelativeLayout.class);
    target.mNoClassLayout = Utils.findRequiredViewAsType(source, R.id.id_student_noclass_layout, "field 'mNoClassLayout'", LinearLayout.class);
    target.mTeacherGoneLayout = Utils.findRequiredViewAsType(source, R.id.id_student_teacher_gone_layout, "field 'mTeacherGoneLayout'", RelativeLayout.class);
    // mClassMsg takes the plain View with no cast, unlike the other clickable fields, so any view
    // type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.id_student_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    classUserListView = view;
    // Clicks are debounced, so a rapid second tap is dropped rather than calling classUserList
    // twice; the same pattern repeats for every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.classUserList();
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_student_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    // For fields of a specific type the view is fetched first as a plain View and then cast with
    // castView, so the uncast reference can still be stored for unbinding.
    view = Utils.findRequiredView(source, R.id.id_student_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
    target.mVideoController = Utils.castView(view, R.id.id_student_video_controller, "field 'mVideoController'", ImageButton.class);
    videoControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOrDismissVideos();
      }
    });
    target.mRoomTimerLayout = Utils.findRequiredViewAsType(source, R.id.id_student_timer, "field 'mRoomTimerLayout'", RelativeLayout.class);
    target.mTimerValue = Utils.findRequiredViewAsType(source, R.id.id_student_timer_value, "field 'mTimerValue'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_student_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    // Tapping mLianmaiStyle calls requestMai on the activity; any permission gating happens inside
    // the activity, not in this binding.
    view = Utils.findRequiredView(source, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle' and method 'requestMai'");
    target.mLianmaiStyle = Utils.castView(view, R.id.id_student_lianmaistyle, "field 'mLianmaiStyle'", Button.class);
    lianmaiStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestMai();
      }
    });
    // The full-area dismiss layout is both a field and a click target, so taps on it call
    // clickDismissChatLayout.
    view = Utils.findRequiredView(source, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_student_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    clickDismissChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDismissChatLayout();
      }
    });
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_student_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_student_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_student_chat_input, "field 'mChatInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_student_chat, "field 'mChatBtn' and method 'chat'");
    target.mChatBtn = Utils.castView(view, R.id.id_student_chat, "field 'mChatBtn'", Button.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    // The full-screen chat image container closes itself on tap through dismissChatImage, while
    // the inner image (bound next) has no listener of its own.
    view = Utils.findRequiredView(source, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_student_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    chatImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_student_chat_img, "field 'mChatImage'", ImageView.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_student_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.id_student_draw_paint, "field 'mDrawPaint' and method 'showDrawStyle'");
    target.mDrawPaint = Utils.castView(view, R.id.id_student_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    drawPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDrawStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_draw_clear, "field 'mDrawClear' and method 'drawClear'");
    target.mDrawClear = Utils.castView(view, R.id.id_student_draw_clear, "field 'mDrawClear'", ImageButton.class);
    drawClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_draw_tbc, "field 'mDrawTBC' and method 'showActionBar'");
    target.mDrawTBC = Utils.castView(view, R.id.id_student_draw_tbc, "field 'mDrawTBC'", ImageButton.class);
    drawTbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActionBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_handup, "field 'mHandup' and method 'autoHandup'");
    target.mHandup = Utils.castView(view, R.id.id_student_handup, "field 'mHandup'", Button.class);
    handupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.autoHandup();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_resolution, "field 'mResolution' and method 'selectResolution'");
    target.mResolution = Utils.castView(view, R.id.id_student_resolution, "field 'mResolution'", Button.class);
    resolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectResolution();
      }
    });
    // mShareScreen and mHasImprove are cast to CCSurfaceRenderer and mRemoteVideo to SurfaceView;
    // a layout that declares them as other view types fails here at bind time.
    target.mShareScreenContainer = Utils.findRequiredViewAsType(source, R.id.id_student_share_screen_container, "field 'mShareScreenContainer'", FrameLayout.class);
    target.mShareScreen = Utils.findRequiredViewAsType(source, R.id.id_student_share_screen, "field 'mShareScreen'", CCSurfaceRenderer.class);
    view = Utils.findRequiredView(source, R.id.id_student_share_screen_exit, "field 'mShareScreenExit' and method 'exitShareScreen'");
    target.mShareScreenExit = Utils.castView(view, R.id.id_student_share_screen_exit, "field 'mShareScreenExit'", ImageView.class);
    shareScreenExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitShareScreen();
      }
    });
    target.mHasImproveContainer = Utils.findRequiredViewAsType(source, R.id.id_student_hasImprove_container, "field 'mHasImproveContainer'", FrameLayout.class);
    target.mHasImprove = Utils.findRequiredViewAsType(source, R.id.id_student_hasImprove, "field 'mHasImprove'", CCSurfaceRenderer.class);
    // The field here is mHasImproveScreenExit and the handler exithasImprove, so renaming either
    // on the activity must keep these exact names.
    view = Utils.findRequiredView(source, R.id.id_student_hasImprove_exit, "field 'mHasImproveScreenExit' and method 'exithasImprove'");
    target.mHasImproveScreenExit = Utils.castView(view, R.id.id_student_hasImprove_exit, "field 'mHasImproveScreenExit'", ImageView.class);
    hasImproveExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exithasImprove();
      }
    });
    target.mRemoteVideoContainer = Utils.findRequiredViewAsType(source, R.id.id_student_remote_video_container, "field 'mRemoteVideoContainer'", FrameLayout.class);
    target.mRemoteVideo = Utils.findRequiredViewAsType(source, R.id.id_student_remote_video, "field 'mRemoteVideo'", SurfaceView.class);
    target.mRemoteVideoPause = Utils.findRequiredViewAsType(source, R.id.id_student_remote_video_pause, "field 'mRemoteVideoPause'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.id_student_remote_video_exit, "field 'mRemoteVideoExit' and method 'exitRemoteVideo'");
    target.mRemoteVideoExit = Utils.castView(view, R.id.id_student_remote_video_exit, "field 'mRemoteVideoExit'", ImageView.class);
    remoteVideoExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitRemoteVideo();
      }
    });
    target.mBandwidthContainer = Utils.findRequiredViewAsType(source, R.id.id_student_bandwidth_container, "field 'mBandwidthContainer'", FrameLayout.class);
    target.mBandwidthText = Utils.findRequiredViewAsType(source, R.id.id_student_bandwidth_num, "field 'mBandwidthText'", TextView.class);
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_student_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_student_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_student_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_student_doc_back, "field 'mDocBack'", ImageButton.class);
    docBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_student_doc_forward, "field 'mDocForward'", ImageButton.class);
    docForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docForward();
      }
    });
    // These warm-up video, progress and reward animation views are fields only; they get no
    // listeners and therefore have no private fields to clear on unbind.
    target.mWarmUpVideo = Utils.findRequiredViewAsType(source, R.id.id_student_tv_warm_up_video, "field 'mWarmUpVideo'", SurfaceView.class);
    target.bufferProgressBar = Utils.findRequiredViewAsType(source, R.id.bufferProgressBar, "field 'bufferProgressBar'", ProgressBar.class);
    target.mWarmUpVideoLayout = Utils.findRequiredViewAsType(source, R.id.id_student_warm_up_video_layout, "field 'mWarmUpVideoLayout'", RelativeLayout.class);
    target.mAnimaReward = Utils.findRequiredViewAsType(source, R.id.id_student_reward, "field 'mAnimaReward'", RelativeLayout.class);
    target.mAnimaImage = Utils.findRequiredViewAsType(source, R.id.id_student_animation_image, "field 'mAnimaImage'", ImageView.class);
    target.mAnimaFlowerImage = Utils.findRequiredViewAsType(source, R.id.id_student_flower_animation_image, "field 'mAnimaFlowerImage'", ImageView.class);
    target.mAnimaText = Utils.findRequiredViewAsType(source, R.id.id_student_reward_text, "field 'mAnimaText'", TextView.class);
    // close, undo, chatSend, openImg and sendFlower are bound as methods only: the views are not
    // stored on the activity, just in the private fields here.
    view = Utils.findRequiredView(source, R.id.id_student_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_draw_undo, "method 'undo'");
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.undo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_chat_send, "method 'chatSend'");
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_chat_open_img, "method 'openImg'");
    openImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_student_send_flower, "method 'sendFlower'");
    sendFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFlower();
      }
    });

    // The four strings are read once at bind time from the source view's resources; they are not
    // views and are not cleared by unbind.
    Resources res = source.getResources();
    target.mBitrateTip = res.getString(R.string.setting_bitrate);
    target.super_definition = res.getString(R.string.setting_bitrate_720p);
    target.high_definition = res.getString(R.string.setting_bitrate_480p);
    target.standard_definition = res.getString(R.string.setting_bitrate_240p);
  }

  /**
   * Marked so any subclass that overrides unbind must call this one, or the bound fields and
   * listeners would stay attached.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields drops its references to the view tree so the views can be
    // collected.
    target.mOtherScenes = null;
    target.mNoClassLayout = null;
    target.mTeacherGoneLayout = null;
    target.mClassMsg = null;
    target.mTopLayout = null;
    target.mVideoController = null;
    target.mRoomTimerLayout = null;
    target.mTimerValue = null;
    target.mBottomLayout = null;
    target.mLianmaiStyle = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mChatBtn = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mDrawLayout = null;
    target.mDrawPaint = null;
    target.mDrawClear = null;
    target.mDrawTBC = null;
    target.mHandup = null;
    target.mResolution = null;
    target.mShareScreenContainer = null;
    target.mShareScreen = null;
    target.mShareScreenExit = null;
    target.mHasImproveContainer = null;
    target.mHasImprove = null;
    target.mHasImproveScreenExit = null;
    target.mRemoteVideoContainer = null;
    target.mRemoteVideo = null;
    target.mRemoteVideoPause = null;
    target.mRemoteVideoExit = null;
    target.mBandwidthContainer = null;
    target.mBandwidthText = null;
    target.mPageChangeLayout = null;
    target.mDocIndex = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mWarmUpVideo = null;
    target.bufferProgressBar = null;
    target.mWarmUpVideoLayout = null;
    target.mAnimaReward = null;
    target.mAnimaImage = null;
    target.mAnimaFlowerImage = null;
    target.mAnimaText = null;

    // Removing each listener breaks the link from the views back to the activity held by the
    // captured target; every private field is assigned in the constructor, so none is null here on
    // a first call.
    classUserListView.setOnClickListener(null);
    classUserListView = null;
    videoControllerView.setOnClickListener(null);
    videoControllerView = null;
    lianmaiStyleView.setOnClickListener(null);
    lianmaiStyleView = null;
    clickDismissChatView.setOnClickListener(null);
    clickDismissChatView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    chatImageLayoutView.setOnClickListener(null);
    chatImageLayoutView = null;
    drawPaintView.setOnClickListener(null);
    drawPaintView = null;
    drawClearView.setOnClickListener(null);
    drawClearView = null;
    drawTbcView.setOnClickListener(null);
    drawTbcView = null;
    handupView.setOnClickListener(null);
    handupView = null;
    resolutionView.setOnClickListener(null);
    resolutionView = null;
    shareScreenExitView.setOnClickListener(null);
    shareScreenExitView = null;
    hasImproveExitView.setOnClickListener(null);
    hasImproveExitView = null;
    remoteVideoExitView.setOnClickListener(null);
    remoteVideoExitView = null;
    docBackView.setOnClickListener(null);
    docBackView = null;
    docForwardView.setOnClickListener(null);
    docForwardView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    openImgView.setOnClickListener(null);
    openImgView = null;
    sendFlowerView.setOnClickListener(null);
    sendFlowerView = null;

    // Clearing target last marks the binding as released and makes any later unbind throw.
    this.target = null;
  }
}
