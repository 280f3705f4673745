/*
 * Shared controls for the teacher's and the assistant's class rooms, built on RoomActivity. A
 * subclass calls setUpRoom with its layout, and after that the buttons drive the room client
 * (start and stop the class, camera, microphone, roll call, speak mode), the CCBarLeyManager
 * co-host calls and the lecture board reached through lecture(). Network results come back through
 * callbacks, and the document list is shown through runOnUiThread. EventBus events arrive on the
 * main thread. A class start or stop, from the own button or from a room event, ends in showLive,
 * which keeps the start and stop layouts opposite. Several toggles keep their on/off state only in
 * their button's selected flag.
 */
package com.bokecc.ccsskt.example.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.ccdocview.CCDocViewManager;
import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.doc.DocInfo;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.example.ccbarleylibrary.CCBarLeyManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import eightbitlab.com.blurview.BlurView;

/**
 * What the teacher's and the assistant's rooms share: starting and ending the class, showing and
 * paging the document, drawing, chat, the own camera and microphone, and the co-hosting (take up,
 * invite, take down).
 */
public abstract class TeachingRoomActivity extends RoomActivity {

    RelativeLayout mTopLayout;
    LinearLayout mBottomLayout;
    View mClassMsg;
    ImageButton mFollow;
    ImageButton mCamera;
    ImageButton mMic;
    FrameLayout mClickDismissChatLayout;
    RelativeLayout mChatLayout;
    RecyclerView mChatList;
    EditText mChatInput;
    RelativeLayout mStartLayout;
    LinearLayout mStopLayout;
    RelativeLayout mChatImageLayout;
    ImageView mChatImage;
    BlurView mBlurView;
    RelativeLayout mBlurRoot;
    ImageButton mBlurDoc;
    ImageButton mBlurUpdateImg;
    ImageButton mBlurNamed;
    ImageButton mBlurSetting;
    ImageButton mSwitchSpeak;
    ImageButton mMoreBtn;
    LinearLayout mDrawLayout;
    LinearLayout mPageChangeLayout;
    TextView mDocIndex;
    ImageButton mDrawPaint;
    ImageButton mDocBack;
    ImageButton mDocForward;
    ImageButton mVideoController;
    ImageButton mDrawTBC;
    RelativeLayout mAnimaReward;
    ImageView mAnimaImage;
    ImageView mAnimaFlowerImage;
    TextView mAnimaText;

    @Override
    protected void setUpRoom(int layout, int container, int chatListId) {
        // The parent's room setup runs with the given layout first; the panels are hidden and the
        // start/stop choice is made only after it.
        super.setUpRoom(layout, container, chatListId);
        mChatLayout.setVisibility(View.GONE);
        mBlurRoot.setVisibility(View.GONE);
        // Entering a class that is already live shows the stop layout at once; otherwise the start
        // layout shows.
        showLive(client.isRoomLive());
    }

    /** With camera and microphone: shows the own camera. */
    void startPreview() {
        createLocalStream();
    }

    private void showLive(boolean live) {
        // Exactly one of the two layouts is visible: live true shows the stop layout, false shows
        // the start layout.
        mStartLayout.setVisibility(live ? View.GONE : View.VISIBLE);
        mStopLayout.setVisibility(live ? View.VISIBLE : View.GONE);
    }

    /** The user list; a picked user is taken up, invited, un-invited or taken down by its mic state. */
    void classUserList() {
        // Each pick goes through actOnUser, the same path as a user handed in by
        // onInteractEvent(CCUser).
        showUsers(this::actOnUser);
    }

    void actOnUser(CCUser user) {
        CCBarLeyManager barLey = CCBarLeyManager.getInstance();
        // Chosen by the user's lianmai status: 1 calls certainHandup, 2 or 3 calls
        // kickUserFromSpeak, 4 calls cancleInviteUserSpeak, and any other value, such as 0, calls
        // inviteUserSpeak. Every call reports through barLeyCallBack.
        switch (user.getLianmaiStatus()) {
            case 1:
                barLey.certainHandup(user.getUserId(), barLeyCallBack);
                break;
            case 3:
            case 2:
                barLey.kickUserFromSpeak(user.getUserId(), barLeyCallBack);
                break;
            case 4:
                barLey.cancleInviteUserSpeak(user.getUserId(), barLeyCallBack);
                break;
            default:
                barLey.inviteUserSpeak(user.getUserId(), barLeyCallBack);
                break;
        }
    }

    /** Follow mode: the room's pages follow this user's. */
    void follow() {
        mFollow.setSelected(!mFollow.isSelected());
    }

    /** The own camera off or on (the setting is kept by the room). */
    void camera() {
        // The selected flag means off. Clicking an unselected button gives off = true, marks the
        // button and calls disableVideo; clicking again clears it and calls enableVideo.
        boolean off = !mCamera.isSelected();
        mCamera.setSelected(off);
        if (off) {
            client.disableVideo(true);
        } else {
            client.enableVideo(true);
        }
    }

    /** The own microphone off or on. */
    void toggleMic() {
        // Same scheme as camera(): a selected button means the microphone is off.
        boolean off = !mMic.isSelected();
        mMic.setSelected(off);
        if (off) {
            client.disableAudio(true);
        } else {
            client.enableAudio(true);
        }
    }

    void clickDismissChatLayout() {
        mChatLayout.setVisibility(View.GONE);
    }

    void dismissChatImage() {
        mChatImageLayout.setVisibility(View.GONE);
    }

    /** The room's documents (listed on a network thread): a picked one is shown to the room from its first page. */
    void goDoc() {
        // Closes the panel that more() opened, as each of the panel's actions does, before the
        // list is fetched.
        dismissBlur();
        CCDocViewManager.getInstance().getRoomDocs(client.getRoomId(), new CCDocViewManager.AtlasCallBack<RoomDocs>() {
            @Override
            public void onSuccess(RoomDocs roomDocs) {
                // Only the done documents are offered. names[i] and docs.get(i) share an index, so
                // the dialog's which picks the matching DocInfo.
                final List<DocInfo> docs = roomDocs.getDoneDocs();
                String[] names = new String[docs.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = docs.get(i).getName();
                }
                // The dialog is not built on the callback's thread but on the UI thread.
                runOnUiThread(() -> new AlertDialog.Builder(TeachingRoomActivity.this).setItems(names, (d, which) -> {
                    // With no lecture board the pick is ignored; otherwise the chosen document is
                    // sent to the room at page 0.
                    if (lecture() != null) {
                        lecture().showDoc(docs.get(which), 0);
                    }
                }).show());
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure only shows the error message as a toast, also from the UI thread.
                runOnUiThread(() -> Toast.makeText(TeachingRoomActivity.this, errorMsg, Toast.LENGTH_SHORT).show());
            }
        });
    }

    void updateImg() {
        dismissBlur();
        openImg();
    }

    /** Starts a one-minute roll call. */
    void goRoll() {
        dismissBlur();
        client.startNamed(60);
    }

    void goSetting() {
        dismissBlur();
        startActivity(new Intent(this, SettingActivity.class));
    }

    /** Switches the speak mode between queueing for the mic (0) and being named (1). */
    void goSwitchSpeak() {
        // Flips the current mode: 1 gives 0, and 0 or any other value gives 1. The change is
        // reported through barLeyCallBack.
        final int mode = client.getInteractBean().getLianmaiMode() == 1 ? 0 : 1;
        CCBarLeyManager.getInstance().setSpeakMode(mode, barLeyCallBack);
    }

    void more() {
        // The panel stays open until dismissBlur hides it again.
        mBlurRoot.setVisibility(View.VISIBLE);
    }

    void dismissBlur() {
        mBlurRoot.setVisibility(View.GONE);
    }

    void showOrDismissVideos() {
        // The button's selected flag follows each toggle of the view found by content.
        mVideoController.setSelected(!mVideoController.isSelected());
        toggle(findViewById(content));
    }

    @Override
    public void toggleTopAndBottom() {
        // Both bars flip in the same call, so they stay in step.
        toggle(mTopLayout);
        toggle(mBottomLayout);
    }

    /** Starts the class and goes on the mic. */
    void start() {
        // The class starts with the template from the interact bean. Only on success does the
        // layout turn to live and the own stream get published, in that order.
        client.startLive(client.getInteractBean().getTemplate(), new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showLive(true);
                publish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the layout stays as it was and only the error is shown.
                Toast.makeText(TeachingRoomActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Ends the class. */
    void stop() {
        client.stopLive(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only a successful stop switches back to the start layout.
                showLive(false);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Toast.makeText(TeachingRoomActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void drawUndo() {
        // Undo does nothing when no lecture board is present.
        if (lecture() != null) {
            lecture().doUndo();
        }
    }

    void chat() {
        toggle(mChatLayout);
    }

    void chatSend() {
        sendChat(mChatInput);
    }

    /** A user handed over by another screen: acted on as if picked from the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(CCUser user) {
        actOnUser(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        // A class start or stop from the room updates the layout the same way the own start and
        // stop do; any other event goes on to onRoomEvent.
        switch (event.what) {
            case InteractSessionManager.EVENT_CLASS_START:
                showLive(true);
                break;
            case InteractSessionManager.EVENT_CLASS_STOP:
                showLive(false);
                break;
            default:
                onRoomEvent(event);
                break;
        }
    }
}
