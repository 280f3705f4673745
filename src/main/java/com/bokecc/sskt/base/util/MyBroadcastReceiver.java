/*
 * Switches audio routing on outgoing-call, wired-headset, audio-becoming-noisy and
 * Bluetooth-connect broadcasts, and on phone call-state changes. One shared instance holds the
 * AudioManager and Context passed to initial, which must run first because the audio handlers use
 * that AudioManager. autoSpeakerphone records whether the speaker should come back after a call,
 * and subStreamPaused records whether sub-stream audio was muted for a call; the call-state
 * listener reads both. A main-looper Handler retries Bluetooth SCO start until the nested receiver
 * sees SCO connected, and unMyBroadcastReceiver cancels those retries and drops that receiver.
 */
package com.bokecc.sskt.base.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasClient;

public class MyBroadcastReceiver extends BroadcastReceiver {

    private BroadcastReceiver bluetoothScoReceiver;
    /**
     * Uses the main looper, so startBluetoothSco retries run on the UI thread one second apart.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static MyBroadcastReceiver instance = null;

    private AudioManager audioManager;
    private Context mContext;

    /**
     * Cleared when a wired headset or Bluetooth SCO takes over audio, and set again when routing
     * falls back to the device.
     */
    private boolean autoSpeakerphone = true;
    /**
     * Set when a call mutes sub-stream audio, so hang-up restores it only once.
     */
    private boolean subStreamPaused = false;


    private MyBroadcastReceiver() {

    }

    /**
     * Double-checked creation under the class lock; the first caller creates the instance.
     */
    public static MyBroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (MyBroadcastReceiver.class) {
                if (instance == null) {
                    instance = new MyBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Starts in normal mode with the speakerphone on, except when the model name occurs within one
     * of the listed strings, where it starts with the speakerphone off.
     */
    public void initial(Context context, AudioManager audioManager) {
        this.audioManager = audioManager;
        mContext = context;
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        if ("vivo Xplay5".contains(Build.MODEL)
                || "vivo play5".contains(Build.MODEL)
                || "OPPO R9s".contains(Build.MODEL)
                || "CPN-AL00".contains(Build.MODEL)
                || "CPN-W09".contains(Build.MODEL)) {
            this.audioManager.setSpeakerphoneOn(false);
        } else {
            this.audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Cancels pending SCO retries and unregisters the nested receiver if one is held, using the
     * Context saved by initial.
     */
    public void unMyBroadcastReceiver() {
        handler.removeCallbacksAndMessages(null);
        if (bluetoothScoReceiver != null) {
            mContext.unregisterReceiver(bluetoothScoReceiver);
            bluetoothScoReceiver = null;
        }
    }

    /**
     * Every broadcast except an outgoing call registers phoneStateListener with TelephonyManager
     * for call-state changes. The action is then tested in turn against Bluetooth connect,
     * becoming noisy and headset plug.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //去电模式
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        } else {
            //来电模式
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephony != null) {
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        if (action == BluetoothDevice.ACTION_ACL_CONNECTED) {
            // One receiver is held in bluetoothScoReceiver; a connect event registers it only when
            // none is held. It unregisters itself once SCO is connected; on any other state it
            // retries startBluetoothSco one second later on the main looper.
            if (bluetoothScoReceiver == null) {
                bluetoothScoReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        //The actual state of the SCO audio connection.
                        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        // On connect, SCO routing is turned on, the speaker is no longer restored
                        // after calls, and pending retries are dropped before this receiver
                        // removes itself.
                        if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {//已经连接上
                            audioManager.setBluetoothScoOn(true);
                            autoSpeakerphone = false;
                            handler.removeCallbacksAndMessages(null);
                            context.unregisterReceiver(this);
                            bluetoothScoReceiver = null;
                            Log.d("ww", "连接sco成功");
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        audioManager.startBluetoothSco();
                                    } catch (Exception e) {

                                    }
                                }
                            }, 1000);
                        }
                    }
                };
                context.registerReceiver(bluetoothScoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            }
            // Called on every connect event, even when a receiver is already registered; any
            // exception is ignored.
            try {
                audioManager.startBluetoothSco();
            } catch (Exception e) {

            }
        }

        // resetAudioRoute moves output back from Bluetooth or headset routing to the device.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {// 耳机断开
            resetAudioRoute();
        }

        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // The "state" extra is 1 for plugged and 0 for unplugged; a missing extra reads as 0
            // and is handled as unplugging.
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                case 0:
                    // On unplug the speaker comes back on, except for listed models. This list
                    // adds one exact-match model check to the list used in initial.
                    if ("MI 5".equals(Build.MODEL)
                            || "vivo Xplay5".contains(Build.MODEL)
                            || "vivo play5".contains(Build.MODEL)
                            || "OPPO R9s".contains(Build.MODEL)
                            || "CPN-AL00".contains(Build.MODEL)
                            || "CPN-W09".contains(Build.MODEL)) {
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setSpeakerphoneOn(true);
                    }
                    autoSpeakerphone = true;
                    break;//说明拔出耳机
                case 1:
                    autoSpeakerphone = false;
                    audioManager.setSpeakerphoneOn(false);
                    break;//说明插入耳机
            }
        }
    }

    /**
     * Drops Bluetooth SCO and wired-headset routing, returns to normal mode, applies the same
     * speaker rule as the unplug case, and lets the speaker be restored after calls again.
     */
    private void resetAudioRoute() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setWiredHeadsetOn(false);

        if ("MI 5".equals(Build.MODEL)
                || "vivo Xplay5".contains(Build.MODEL)
                || "vivo play5".contains(Build.MODEL)
                || "OPPO R9s".contains(Build.MODEL)
                || "CPN-AL00".contains(Build.MODEL)
                || "CPN-W09".contains(Build.MODEL)) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);
        }
        autoSpeakerphone = true;
    }

    /**
     * Registered from onReceive; mutes sub-stream audio during a call and undoes that at hang-up.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    // Unmutes only if ringing or off-hook muted it earlier, so an idle report with
                    // no prior call leaves sub-stream audio alone.
                    if (subStreamPaused) {
                        CCAtlasClient.getInstance().setSubStreamAudio(true);
                        subStreamPaused = false;
                    }

                    // The speaker comes back only if neither a wired headset nor SCO has taken
                    // over audio.
                    if (autoSpeakerphone){
                        if ("MI 5".equals(Build.MODEL)
                                || "vivo Xplay5".contains(Build.MODEL)
                                || "vivo play5".contains(Build.MODEL)
                                || "OPPO R9s".contains(Build.MODEL)
                                || "CPN-AL00".contains(Build.MODEL)
                                || "CPN-W09".contains(Build.MODEL)) {
                            audioManager.setSpeakerphoneOn(false);
                        } else {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    }
                    break;
                // Ringing and off-hook both mute sub-stream audio and turn the speaker off;
                // repeated reports just repeat these calls.
                case TelephonyManager.CALL_STATE_RINGING:   //响铃
                    CCAtlasClient.getInstance().setSubStreamAudio(false);
                    audioManager.setSpeakerphoneOn(false);
                    subStreamPaused = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话
                    CCAtlasClient.getInstance().setSubStreamAudio(false);
                    audioManager.setSpeakerphoneOn(false);
                    subStreamPaused = true;
                    break;
            }
        }
    };
}
