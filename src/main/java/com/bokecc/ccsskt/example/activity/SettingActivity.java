package com.bokecc.ccsskt.example.activity;

import android.support.v7.app.AppCompatActivity;

import com.bokecc.ccsskt.example.entity.MyEBEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room settings that the teacher's and the assistant's "setting" opens; the first commit gives
 * none of its views, only the subscriber methods that the EventBus index names.
 */
public class SettingActivity extends AppCompatActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(Integer event) {
    }
}
