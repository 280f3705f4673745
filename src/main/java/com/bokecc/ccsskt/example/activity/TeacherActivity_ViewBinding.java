/*
 * Connects a teacher screen's layout to a TeacherActivity by looking up views by resource id and
 * writing them into the activity's fields. Many of those views also get click listeners that call
 * a single handler method on the activity. The constructor does all lookups and wiring in one pass
 * over the given root view. Each clickable view is also kept in a private field of this binder so
 * that unbind can later remove its listener. unbind clears every activity field and every
 * listener, then drops the target, so each binding can be released only once.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talrivel.jineng.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Implements Unbinder so the owner can release all bindings through one call. The type parameter
 * accepts TeacherActivity or any subclass, and handlers are invoked on that static type.
 */
public class TeacherActivity_ViewBinding<T extends TeacherActivity> implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared at the end of unbind. A null value is
   * the signal unbind uses to detect that the bindings were already released.
   */
  protected T target;

  /**
   * Holds the exact View that received a click listener, so unbind can detach it. The activity
   * keeps its own field for the same view, but the binder cannot rely on that after nulling it.
   * Every View field declared below follows the same pattern, one per clickable view.
   */
  private View mClassMsgView;

  private View mFollowView;

  private View mCameraView;

  private View mMicView;

  private View mClickDismissChatView;

  private View mChatImageLayoutView;

  private View mBlurDocView;

  private View mBlurUpdateImgView;

  private View mBlurNamedView;

  private View mBlurSettingView;

  private View mSwitchSpeakView;

  private View mMoreView;

  private View mDrawPaintView;

  private View mDocBackView;

  private View mDocForwardView;

  private View mVideoControllerView;

  private View mDrawTbcView;

  private View mRecorderView;

  private View mShareScreenExitView;

  /**
   * This field and the ones after it cover views that only carry a click handler and have no field
   * on the activity, so the binder is the only place their references are kept for listener
   * removal.
   */
  private View mCloseView;

  private View mStartView;

  private View mStopView;

  private View mDrawUndoView;

  private View mDrawClearView;

  private View mBlurClickableView;

  private View mChatView;

  private View mChatSendView;

  private View mChatOpenImgView;

  /**
   * Must run on the main thread because it reads and mutates views. Each lookup searches the
   * source view hierarchy. A missing id, or a view of the wrong widget type, makes the library
   * throw with the description string in its message, so binding fails fast rather than leaving a
   * null field.
   */
  @UiThread
  public TeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType performs the lookup and the type check in one step. It is used where
    // only a field is bound and no listener is attached.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // A single local is reused for every clickable view. Each block overwrites it, stores it, and
    // attaches a listener before moving on, so the order of the blocks does not matter.
    View view;
    // The description mentions both a field and a method because this view supplies both.
    // mClassMsg is stored as a plain View, so no cast is applied here, unlike the ImageButton
    // fields that follow.
    view = Utils.findRequiredView(source, R.id.id_teacher_class_user_list, "field 'mClassMsg' and method 'classUserList'");
    target.mClassMsg = view;
    mClassMsgView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap fires classUserList
    // once instead of twice. The same listener type is used for every handler in this constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler calls the final constructor parameter, not this.target. Clicks therefore
        // still reach the activity until unbind removes the listener, even though this.target is
        // also nulled there.
        target.classUserList();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_follow, "field 'mFollow' and method 'follow'");
    // The lookup and the cast are split in two steps. The raw view is needed for listener
    // bookkeeping, while the activity field needs the ImageButton type. If the view is not an
    // ImageButton, castView throws instead of storing a wrong type.
    target.mFollow = Utils.castView(view, R.id.id_teacher_follow, "field 'mFollow'", ImageButton.class);
    mFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_camera, "field 'mCamera' and method 'camera'");
    target.mCamera = Utils.castView(view, R.id.id_teacher_camera, "field 'mCamera'", ImageButton.class);
    mCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.camera();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_mic, "field 'mMic' and method 'toggleMic'");
    target.mMic = Utils.castView(view, R.id.id_teacher_mic, "field 'mMic'", ImageButton.class);
    mMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMic();
      }
    });
    // Clicking this frame asks the activity to close the chat panel. The same FrameLayout is also
    // kept as a field so the activity can show or hide it.
    view = Utils.findRequiredView(source, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout' and method 'clickDismissChatLayout'");
    target.mClickDismissChatLayout = Utils.castView(view, R.id.id_teacher_click_dismiss_chat, "field 'mClickDismissChatLayout'", FrameLayout.class);
    mClickDismissChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDismissChatLayout();
      }
    });
    // These chat, start and stop views are bound as fields only. Any clicks on them are not routed
    // by this binder.
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_list, "field 'mChatList'", RecyclerView.class);
    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_input, "field 'mChatInput'", EditText.class);
    target.mStartLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_start_layout, "field 'mStartLayout'", RelativeLayout.class);
    target.mStopLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_stop_layout, "field 'mStopLayout'", LinearLayout.class);
    // Clicking the fullscreen image layout calls dismissChatImage, so the whole layout acts as its
    // close target. It is also stored as a RelativeLayout field.
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout' and method 'dismissChatImage'");
    target.mChatImageLayout = Utils.castView(view, R.id.id_teacher_chat_img_fullscreen_layout, "field 'mChatImageLayout'", RelativeLayout.class);
    mChatImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissChatImage();
      }
    });
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_chat_img, "field 'mChatImage'", ImageView.class);
    // BlurView comes from the blurview library. The cast to that type fails if the layout declares
    // a different widget under this id.
    target.mBlurView = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_view, "field 'mBlurView'", BlurView.class);
    target.mBlurRoot = Utils.findRequiredViewAsType(source, R.id.id_teacher_blur_root, "field 'mBlurRoot'", RelativeLayout.class);
    // The four buttons bound next sit under the blur root. Each one calls its own navigation
    // method on the activity.
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_doc, "field 'mBlurDoc' and method 'goDoc'");
    target.mBlurDoc = Utils.castView(view, R.id.id_teacher_blur_doc, "field 'mBlurDoc'", ImageButton.class);
    mBlurDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goDoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg' and method 'updateImg'");
    target.mBlurUpdateImg = Utils.castView(view, R.id.id_teacher_blur_update_img, "field 'mBlurUpdateImg'", ImageButton.class);
    mBlurUpdateImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_named, "field 'mBlurNamed' and method 'goRoll'");
    target.mBlurNamed = Utils.castView(view, R.id.id_teacher_blur_named, "field 'mBlurNamed'", ImageButton.class);
    mBlurNamedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRoll();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_setting, "field 'mBlurSetting' and method 'goSetting'");
    target.mBlurSetting = Utils.castView(view, R.id.id_teacher_blur_setting, "field 'mBlurSetting'", ImageButton.class);
    mBlurSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSetting();
      }
    });
    // The field is typed ImageButton even though the id names a layout. The cast succeeds only if
    // the view declared under this id really is an ImageButton.
    view = Utils.findRequiredView(source, R.id.id_teacher_switch_layout, "field 'mSwitchSpeak' and method 'goSwitchSpeak'");
    target.mSwitchSpeak = Utils.castView(view, R.id.id_teacher_switch_layout, "field 'mSwitchSpeak'", ImageButton.class);
    mSwitchSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSwitchSpeak();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_more, "field 'mMoreBtn' and method 'more'");
    target.mMoreBtn = Utils.castView(view, R.id.id_teacher_more, "field 'mMoreBtn'", ImageButton.class);
    mMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // The drawing-area, page-change and document-index views are bound as fields only, with no
    // click handlers.
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_drag_child, "field 'mDrawLayout'", LinearLayout.class);
    target.mPageChangeLayout = Utils.findRequiredViewAsType(source, R.id.id_teacher_page_change_layout, "field 'mPageChangeLayout'", LinearLayout.class);
    target.mDocIndex = Utils.findRequiredViewAsType(source, R.id.id_teacher_doc_index, "field 'mDocIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_paint, "field 'mDrawPaint' and method 'showDrawStyle'");
    target.mDrawPaint = Utils.castView(view, R.id.id_teacher_draw_paint, "field 'mDrawPaint'", ImageButton.class);
    mDrawPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDrawStyle();
      }
    });
    // The back and forward buttons call docBack and docForward. Any page bounds checking happens
    // inside those activity methods, not in this binder.
    view = Utils.findRequiredView(source, R.id.id_teacher_doc_back, "field 'mDocBack' and method 'docBack'");
    target.mDocBack = Utils.castView(view, R.id.id_teacher_doc_back, "field 'mDocBack'", ImageButton.class);
    mDocBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_doc_forward, "field 'mDocForward' and method 'docForward'");
    target.mDocForward = Utils.castView(view, R.id.id_teacher_doc_forward, "field 'mDocForward'", ImageButton.class);
    mDocForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.docForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_video_controller, "field 'mVideoController' and method 'showOrDismissVideos'");
    target.mVideoController = Utils.castView(view, R.id.id_teacher_video_controller, "field 'mVideoController'", ImageButton.class);
    mVideoControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOrDismissVideos();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_tbc, "field 'mDrawTBC' and method 'showActionBar'");
    target.mDrawTBC = Utils.castView(view, R.id.id_teacher_draw_tbc, "field 'mDrawTBC'", ImageButton.class);
    mDrawTbcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showActionBar();
      }
    });
    // The reward animation views are bound as fields only. Presumably the activity drives the
    // animation itself; none of these views gets a listener here.
    target.mAnimaReward = Utils.findRequiredViewAsType(source, R.id.id_teacher_reward, "field 'mAnimaReward'", RelativeLayout.class);
    target.mAnimaImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_animation_image, "field 'mAnimaImage'", ImageView.class);
    target.mAnimaFlowerImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_flower_animation_image, "field 'mAnimaFlowerImage'", ImageView.class);
    target.mAnimaText = Utils.findRequiredViewAsType(source, R.id.id_teacher_reward_text, "field 'mAnimaText'", TextView.class);
    target.mFrameRecorderImage = Utils.findRequiredViewAsType(source, R.id.id_teacher_recorder_frame, "field 'mFrameRecorderImage'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_recorder, "field 'mRecorderImage' and method 'recordVideo'");
    target.mRecorderImage = Utils.castView(view, R.id.id_teacher_recorder, "field 'mRecorderImage'", ImageButton.class);
    mRecorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordVideo();
      }
    });
    target.mShareScreenContainer = Utils.findRequiredViewAsType(source, R.id.id_teacher_share_screen_container, "field 'mShareScreenContainer'", FrameLayout.class);
    // The shared-screen surface is bound as the CCSurfaceRenderer type, so the activity can render
    // into it directly without casting.
    target.mShareScreen = Utils.findRequiredViewAsType(source, R.id.id_teacher_share_screen, "field 'mShareScreen'", CCSurfaceRenderer.class);
    view = Utils.findRequiredView(source, R.id.id_teacher_share_screen_exit, "field 'mShareScreenExit' and method 'exitShareScreen'");
    target.mShareScreenExit = Utils.castView(view, R.id.id_teacher_share_screen_exit, "field 'mShareScreenExit'", ImageView.class);
    mShareScreenExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitShareScreen();
      }
    });
    // From here on each view is bound only to a method. The description therefore names just the
    // method, and the view is stored only in this binder's own field.
    view = Utils.findRequiredView(source, R.id.id_teacher_close, "method 'close'");
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_start, "method 'start'");
    mStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_stop, "method 'stop'");
    mStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_undo, "method 'drawUndo'");
    mDrawUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_draw_clear, "method 'drawClear'");
    mDrawClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawClear();
      }
    });
    // This clickable area calls dismissBlur, letting a tap outside the blur buttons close that
    // overlay.
    view = Utils.findRequiredView(source, R.id.id_teacher_blur_clickable, "method 'dismissBlur'");
    mBlurClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissBlur();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat, "method 'chat'");
    mChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    // chatSend reads no input here. Any text from mChatInput is read by the activity method
    // itself.
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_send, "method 'chatSend'");
    mChatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_teacher_chat_open_img, "method 'openImg'");
    mChatOpenImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws. Callers must invoke unbind at most once
    // per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling each activity field lets the activity drop its view references after teardown, for
    // example when the screen is destroyed. The list matches one for one the fields assigned in
    // the constructor.
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mClassMsg = null;
    target.mFollow = null;
    target.mCamera = null;
    target.mMic = null;
    target.mClickDismissChatLayout = null;
    target.mChatLayout = null;
    target.mChatList = null;
    target.mChatInput = null;
    target.mStartLayout = null;
    target.mStopLayout = null;
    target.mChatImageLayout = null;
    target.mChatImage = null;
    target.mBlurView = null;
    target.mBlurRoot = null;
    target.mBlurDoc = null;
    target.mBlurUpdateImg = null;
    target.mBlurNamed = null;
    target.mBlurSetting = null;
    target.mSwitchSpeak = null;
    target.mMoreBtn = null;
    target.mDrawLayout = null;
    target.mPageChangeLayout = null;
    target.mDocIndex = null;
    target.mDrawPaint = null;
    target.mDocBack = null;
    target.mDocForward = null;
    target.mVideoController = null;
    target.mDrawTBC = null;
    target.mAnimaReward = null;
    target.mAnimaImage = null;
    target.mAnimaFlowerImage = null;
    target.mAnimaText = null;
    target.mFrameRecorderImage = null;
    target.mRecorderImage = null;
    target.mShareScreenContainer = null;
    target.mShareScreen = null;
    target.mShareScreenExit = null;

    // Each listener is removed before its field is nulled. Reversing the two lines would call
    // setOnClickListener on null and throw a NullPointerException. Removing the listener also
    // drops the anonymous class's captured reference to the activity.
    mClassMsgView.setOnClickListener(null);
    mClassMsgView = null;
    mFollowView.setOnClickListener(null);
    mFollowView = null;
    mCameraView.setOnClickListener(null);
    mCameraView = null;
    mMicView.setOnClickListener(null);
    mMicView = null;
    mClickDismissChatView.setOnClickListener(null);
    mClickDismissChatView = null;
    mChatImageLayoutView.setOnClickListener(null);
    mChatImageLayoutView = null;
    mBlurDocView.setOnClickListener(null);
    mBlurDocView = null;
    mBlurUpdateImgView.setOnClickListener(null);
    mBlurUpdateImgView = null;
    mBlurNamedView.setOnClickListener(null);
    mBlurNamedView = null;
    mBlurSettingView.setOnClickListener(null);
    mBlurSettingView = null;
    mSwitchSpeakView.setOnClickListener(null);
    mSwitchSpeakView = null;
    mMoreView.setOnClickListener(null);
    mMoreView = null;
    mDrawPaintView.setOnClickListener(null);
    mDrawPaintView = null;
    mDocBackView.setOnClickListener(null);
    mDocBackView = null;
    mDocForwardView.setOnClickListener(null);
    mDocForwardView = null;
    mVideoControllerView.setOnClickListener(null);
    mVideoControllerView = null;
    mDrawTbcView.setOnClickListener(null);
    mDrawTbcView = null;
    mRecorderView.setOnClickListener(null);
    mRecorderView = null;
    mShareScreenExitView.setOnClickListener(null);
    mShareScreenExitView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
    mStartView.setOnClickListener(null);
    mStartView = null;
    mStopView.setOnClickListener(null);
    mStopView = null;
    mDrawUndoView.setOnClickListener(null);
    mDrawUndoView = null;
    mDrawClearView.setOnClickListener(null);
    mDrawClearView = null;
    mBlurClickableView.setOnClickListener(null);
    mBlurClickableView = null;
    mChatView.setOnClickListener(null);
    mChatView = null;
    mChatSendView.setOnClickListener(null);
    mChatSendView = null;
    mChatOpenImgView.setOnClickListener(null);
    mChatOpenImgView = null;

    // Clearing target last marks the binding as released. Any later unbind call trips the guard at
    // the start of this method.
    this.target = null;
  }
}
