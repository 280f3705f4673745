/*
 * A screen with a layout and no behaviour: initData sets nothing up, and all three EventBus
 * handlers have empty bodies, so events that reach them change nothing.
 */
package com.talrivel.newdemo.activity;

import android.os.Message;
import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.entity.CourseAudioMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A player of downloaded audio that nothing starts; only the EventBus index names it. */
public class AudioLocalPlayActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_local_play;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    /**
     * As a sticky subscriber it is handed the last posted DownloadMessage when it registers; the
     * body ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDownloadServiceEvent(DownloadMessage message) {
    }

    /**
     * Takes android.os.Message events from the bus; empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocalAudioServiceData(Message message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceMsg(CourseAudioMessage message) {
    }
}
