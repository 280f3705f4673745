package com.bokecc.ccsskt.example.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageButton;

import com.talrivel.jineng.R;

/**
 * The assistant's room: the teacher's controls (class start and end, document, drawing, chat, own
 * camera and microphone, co-hosting) without the recorder and the shared screen.
 */
public class AssistantActivity extends TeachingRoomActivity {

    ImageButton mAssistantChatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRoom(R.layout.activity_room_assistant, R.id.id_assistant_content, R.id.id_assistant_chat_list);
        AssistantActivityPermissionsDispatcher.startPreviewWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AssistantActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
