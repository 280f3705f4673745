package com.bokecc.ccsskt.example.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.talrivel.jineng.R;

/**
 * The teacher's room: starts and ends the class, shows and pages the document, draws, chats, turns
 * the own camera and microphone on and off, and runs the co-hosting (take up, invite, take down).
 */
public class TeacherActivity extends TeachingRoomActivity {

    FrameLayout mFrameRecorderImage;
    ImageButton mRecorderImage;
    FrameLayout mShareScreenContainer;
    CCSurfaceRenderer mShareScreen;
    ImageView mShareScreenExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRoom(R.layout.activity_room_teacher, R.id.id_teacher_content, R.id.id_teacher_chat_list);
        TeacherActivityPermissionsDispatcher.startPreviewWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TeacherActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Recording of the class on or off (the recorder icon shows it). */
    void recordVideo() {
        mRecorderImage.setSelected(!mRecorderImage.isSelected());
    }

    void exitShareScreen() {
        mShareScreenContainer.setVisibility(View.GONE);
    }
}
