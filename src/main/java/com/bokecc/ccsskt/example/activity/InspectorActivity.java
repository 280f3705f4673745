package com.bokecc.ccsskt.example.activity;

import android.support.v7.app.AppCompatActivity;

import com.bokecc.ccsskt.example.entity.MyEBEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A class-room screen that nothing starts; only the EventBus index names it (and its subscriber methods). */
public class InspectorActivity extends AppCompatActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
    }
}
