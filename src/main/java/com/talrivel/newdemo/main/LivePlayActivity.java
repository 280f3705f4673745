package com.talrivel.newdemo.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.talrivel.newdemo.R;

/**
 * 直播播放: plays the room that the caller's DWLive login joined and shows its state. Leaving
 * (back) returns RESULT_OK; the caller counts the time spent (extras buyCourseId, courseId,
 * catalogId, clockSwitch name the lesson).
 */
public class LivePlayActivity extends AppCompatActivity {

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        status = findViewById(R.id.live_play_status);
        findViewById(R.id.live_play_back).setOnClickListener(v -> onBackPressed());
        String room = DWLive.getInstance().getRoomId();
        DWLive.getInstance().start(living -> status.setText(living ? "正在直播 " + room : "未进入直播间"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        DWLive.getInstance().stop();
        super.onDestroy();
    }
}
