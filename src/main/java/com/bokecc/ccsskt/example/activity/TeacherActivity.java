package com.bokecc.ccsskt.example.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;
import com.talrivel.jineng.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import eightbitlab.com.blurview.BlurView;

/**
 * The teacher's room: starts and ends the class, shows and pages the document, draws, chats, turns
 * the own camera and microphone on and off, and runs the co-hosting (take up, invite, take down).
 */
public class TeacherActivity extends RoomActivity {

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
    FrameLayout mFrameRecorderImage;
    ImageButton mRecorderImage;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRoom(R.layout.activity_room_teacher, R.id.id_teacher_content, mChatList);
        mChatLayout.setVisibility(View.GONE);
        mBlurRoot.setVisibility(View.GONE);
        showLive(client.isRoomLive());
        TeacherActivityPermissionsDispatcher.startPreviewWithCheck(this);
    }

    /** With camera and microphone: shows the own camera. */
    void startPreview() {
        createLocalStream();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TeacherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private final CCBarLeyCallBack<Void> barLeyCallBack = new CCBarLeyCallBack<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
        }

        @Override
        public void onFailure(String errMsg) {
            Toast.makeText(TeacherActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private void showLive(boolean live) {
        mStartLayout.setVisibility(live ? View.GONE : View.VISIBLE);
        mStopLayout.setVisibility(live ? View.VISIBLE : View.GONE);
    }

    /** The user list; a picked user is taken up, invited, un-invited or taken down by its mic state. */
    void classUserList() {
        showUsers(this::actOnUser);
    }

    void actOnUser(CCUser user) {
        CCBarLeyManager barLey = CCBarLeyManager.getInstance();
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

    /** The room's documents: a picked one is shown to the room from its first page. */
    void goDoc() {
        dismissBlur();
        CCDocViewManager.getInstance().getRoomDocs(client.getRoomId(), new CCDocViewManager.AtlasCallBack<RoomDocs>() {
            @Override
            public void onSuccess(RoomDocs roomDocs) {
                final List<DocInfo> docs = roomDocs.getDoneDocs();
                String[] names = new String[docs.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = docs.get(i).getName();
                }
                new AlertDialog.Builder(TeacherActivity.this).setItems(names, (d, which) -> {
                    if (lecture() != null) {
                        lecture().showDoc(docs.get(which), 0);
                    }
                }).show();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(TeacherActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void updateImg() {
        dismissBlur();
        pickImage();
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
        final int mode = client.getInteractBean().getLianmaiMode() == 1 ? 0 : 1;
        CCBarLeyManager.getInstance().setSpeakMode(mode, barLeyCallBack);
    }

    void more() {
        mBlurRoot.setVisibility(View.VISIBLE);
    }

    void dismissBlur() {
        mBlurRoot.setVisibility(View.GONE);
    }

    void showDrawStyle() {
        if (lecture() != null) {
            lecture().showPaint();
        }
    }

    void docBack() {
        if (lecture() != null) {
            lecture().docBack();
        }
    }

    void docForward() {
        if (lecture() != null) {
            lecture().docForward();
        }
    }

    void showOrDismissVideos() {
        mVideoController.setSelected(!mVideoController.isSelected());
        toggle(findViewById(R.id.id_teacher_content));
    }

    void showActionBar() {
        toggleTopAndBottom();
    }

    @Override
    public void toggleTopAndBottom() {
        toggle(mTopLayout);
        toggle(mBottomLayout);
    }

    /** Recording of the class on or off (the recorder icon shows it). */
    void recordVideo() {
        mRecorderImage.setSelected(!mRecorderImage.isSelected());
    }

    void exitShareScreen() {
        mShareScreenContainer.setVisibility(View.GONE);
    }

    void close() {
        leaveRoom();
    }

    /** Starts the class and goes on the mic. */
    void start() {
        client.startLive(client.getInteractBean().getTemplate(), new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showLive(true);
                publish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Toast.makeText(TeacherActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Ends the class. */
    void stop() {
        client.stopLive(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showLive(false);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Toast.makeText(TeacherActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void drawUndo() {
        if (lecture() != null) {
            lecture().doUndo();
        }
    }

    void drawClear() {
        if (lecture() != null) {
            lecture().doClear();
        }
    }

    void chat() {
        toggle(mChatLayout);
    }

    void chatSend() {
        sendChat(mChatInput);
    }

    void openImg() {
        pickImage();
    }

    /** A user handed over by another screen: acted on as if picked from the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(CCUser user) {
        actOnUser(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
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
