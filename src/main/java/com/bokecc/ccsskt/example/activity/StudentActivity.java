/*
 * Student's room screen, built on RoomActivity's setUpRoom. Room events arrive through the sticky
 * onInteractEvent. It keeps maiStatus, the student's place in co-hosting, in step with the room
 * and updates the mic button through showMaiStatus; it passes the events it does not handle to
 * onRoomEvent. doRequestMai reads the same maiStatus to choose which CCBarLeyManager call to make,
 * and runs only after the permission dispatcher has checked the camera and microphone. When the
 * student goes up to the mic, the camera stream is created and published.
 */
package com.bokecc.ccsskt.example.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;
import com.talrivel.jineng.R;
import com.talrivel.newdemo.entity.LiveResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The student's room: follows the teacher's document and class, chats, raises the hand and asks
 * for the mic (co-hosting through CCBarLeyManager; the camera and microphone are asked for first).
 * Entering and leaving post a LiveResultEvent, from which the screen that opened the room records
 * the class-room time.
 */
public class StudentActivity extends RoomActivity {

    RelativeLayout mOtherScenes;
    LinearLayout mNoClassLayout;
    RelativeLayout mTeacherGoneLayout;
    View mClassMsg;
    RelativeLayout mTopLayout;
    ImageButton mVideoController;
    RelativeLayout mRoomTimerLayout;
    TextView mTimerValue;
    RelativeLayout mBottomLayout;
    Button mLianmaiStyle;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    Button mChatBtn;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    LinearLayout mDrawLayout;
    ImageButton mDrawPaint;
    ImageButton mDrawClear;
    ImageButton mDrawTBC;
    Button mHandup;
    Button mResolution;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;
    FrameLayout mHasImproveContainer;
    CCSurfaceRenderer mHasImprove;
    ImageView mHasImproveScreenExit;
    FrameLayout mRemoteVideoContainer;
    SurfaceView mRemoteVideo;
    FrameLayout mRemoteVideoPause;
    ImageView mRemoteVideoExit;
    FrameLayout mBandwidthContainer;
    TextView mBandwidthText;
    LinearLayout mPageChangeLayout;
    TextView mDocIndex;
    ImageButton mDocBack;
    ImageButton mDocForward;
    SurfaceView mWarmUpVideo;
    ProgressBar bufferProgressBar;
    RelativeLayout mWarmUpVideoLayout;
    RelativeLayout mAnimaReward;
    ImageView mAnimaImage;
    ImageView mAnimaFlowerImage;
    TextView mAnimaText;
    /**
     * Title of the resolution dialog and the first text of the resolution button.
     */
    String mBitrateTip;
    /**
     * Dialog entries for 720, 480 and 240, in that order; see selectResolution.
     */
    String super_definition;
    String high_definition;
    String standard_definition;

    /** The user's own lianmai status (0 idle, 1 queued, 2 going up, 3 on the mic, 4 invited). */
    private int maiStatus;
    /**
     * Whether the hand is up; it changes only when the call in autoHandup succeeds.
     */
    private boolean handup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpRoom must come first, because the lines below use the screen's views right after
        // it.
        setUpRoom(R.layout.activity_room_student, R.id.id_student_content, R.id.id_student_chat_list);
        // The no-class panel shows until the class is live; EVENT_CLASS_START and EVENT_CLASS_STOP
        // switch it later.
        mNoClassLayout.setVisibility(client.isRoomLive() ? View.GONE : View.VISIBLE);
        mChatLayout.setVisibility(View.GONE);
        mLianmaiStyle.setText(R.string.room_request_mai);
        mHandup.setText(R.string.room_handup);
        mResolution.setText(mBitrateTip);
        // The screen that opened the room receives this and starts timing.
        EventBus.getDefault().post(new LiveResultEvent(true)); // the class-room time starts
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether after close or a kick-out, so each start posted in
        // onCreate gets its end.
        EventBus.getDefault().post(new LiveResultEvent(false)); // and ends: the time is recorded
        super.onDestroy();
    }

    void classUserList() {
        showUsers(null);
    }

    void showOrDismissVideos() {
        mVideoController.setSelected(!mVideoController.isSelected());
        // Hides or shows the whole template container placed by setUpRoom, with the button's
        // selected state flipping along.
        toggle(findViewById(content));
    }

    void requestMai() {
        // The generated dispatcher checks camera and microphone and calls doRequestMai only once
        // they are granted, possibly after showRationale.
        StudentActivityPermissionsDispatcher.doRequestMaiWithCheck(this);
    }

    /** With camera and microphone: queue for the mic, leave the queue, accept an invite or go down. */
    void doRequestMai() {
        CCBarLeyManager barLey = CCBarLeyManager.getInstance();
        // For example, after an invite maiStatus is 4 and the press accepts; at 1 (queued) it
        // leaves the queue; at 0 or any unknown value it joins. maiStatus is not changed here; it
        // follows the events received afterwards.
        if (maiStatus == 4) {
            barLey.acceptTeacherInvite(barLeyCallBack);
        } else if (maiStatus == 3 || maiStatus == 2) {
            barLey.handsDown(barLeyCallBack);
        } else if (maiStatus == 1) {
            barLey.handsUpCancel(barLeyCallBack);
        } else {
            barLey.handsup(barLeyCallBack);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StudentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void clickDismissChatLayout() {
        mChatLayout.setVisibility(View.GONE);
    }

    void chat() {
        toggle(mChatLayout);
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    void undo() {
        // Undo works only in the lecture template.
        if (lecture() != null) {
            lecture().doUndo();
        }
    }

    @Override
    public void toggleTopAndBottom() {
        toggle(mTopLayout);
        toggle(mBottomLayout);
    }

    /** Raises or lowers the hand (in the hand-up speak mode). */
    void autoHandup() {
        // Computed before the call so the callback applies the value that was asked for.
        final boolean up = !handup;
        CCBarLeyManager.getInstance().Studenthandup(up, new CCBarLeyCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                handup = up;
                mHandup.setText(up ? R.string.room_handup_cancel : R.string.room_handup);
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(StudentActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Picks the camera's resolution: 720p, 480p or 240p. */
    void selectResolution() {
        // names and values are parallel: choosing index 1 sets 480 and shows the text of
        // high_definition.
        final String[] names = {super_definition, high_definition, standard_definition};
        final int[] values = {720, 480, 240};
        new AlertDialog.Builder(this).setTitle(mBitrateTip).setItems(names, (d, which) -> {
            client.setResolution(values[which]);
            mResolution.setText(names[which]);
        }).show();
    }

    void exitShareScreen() {
        mShareScreenContainer.setVisibility(View.GONE);
    }

    void exithasImprove() {
        mHasImproveContainer.setVisibility(View.GONE);
    }

    void exitRemoteVideo() {
        mRemoteVideoContainer.setVisibility(View.GONE);
    }

    void chatSend() {
        sendChat(mChatInput);
    }

    void sendFlower() {
        client.ccSendFlowerData();
    }

    private void showMaiStatus() {
        // Status 2 or 3 shows the down text, 1 the cancel text, and 0, 4 or any other value the
        // request text.
        mLianmaiStyle.setText(maiStatus == 3 || maiStatus == 2 ? R.string.room_down_mai
                : maiStatus == 1 ? R.string.room_cancel_mai : R.string.room_request_mai);
    }

    /**
     * sticky = true makes EventBus deliver the last sticky MyEBEvent as soon as setUpRoom
     * registers, so a state posted before the room opened still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressWarnings("unchecked")
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case InteractSessionManager.EVENT_CLASS_START:
                mNoClassLayout.setVisibility(View.GONE);
                break;
            case InteractSessionManager.EVENT_CLASS_STOP:
                mNoClassLayout.setVisibility(View.VISIBLE);
                // The mic state returns to idle and the button to its request text.
                maiStatus = 0;
                showMaiStatus();
                break;
            case InteractSessionManager.EVENT_QUEUE:
                String me = InteractSessionManager.getInstance().getUserId();
                // Reset first, so a student missing from the queue list counts as idle; if the id
                // appears more than once, the last entry wins.
                maiStatus = 0;
                for (CCUser user : (ArrayList<CCUser>) event.obj) {
                    if (user.getUserId().equals(me)) {
                        maiStatus = user.getLianmaiStatus();
                    }
                }
                showMaiStatus();
                break;
            case InteractSessionManager.EVENT_UP_MAI:
                // The local stream is started before it is published; if starting fails, a toast
                // shows and publish is still called.
                maiStatus = 2;
                showMaiStatus();
                createLocalStream();
                publish();
                break;
            case InteractSessionManager.EVENT_DOWN_MAI:
                maiStatus = 0;
                showMaiStatus();
                break;
            case InteractSessionManager.EVENT_INVITE:
                // Set before the dialog, so accepting through requestMai reaches the
                // acceptTeacherInvite branch; refusing leaves it at 4, and the button text stays
                // the same until a later event.
                maiStatus = 4;
                new AlertDialog.Builder(this).setMessage(R.string.room_invited)
                        .setPositiveButton(R.string.room_accept, (d, w) -> requestMai())
                        .setNegativeButton(R.string.room_refuse,
                                (d, w) -> CCBarLeyManager.getInstance().refuseTeacherInvite(barLeyCallBack))
                        .show();
                break;
            case InteractSessionManager.EVENT_INVITE_CANCEL:
                maiStatus = 0;
                showMaiStatus();
                break;
            case InteractSessionManager.EVENT_GAG:
                // true enables the send button and false disables it; the cast expects obj to be a
                // Boolean.
                boolean allow = (Boolean) event.obj;
                mChatBtn.setEnabled(allow);
                break;
            default:
                // Chat, user-list and kick-out events go to the shared handler.
                onRoomEvent(event);
                break;
        }
    }
}
