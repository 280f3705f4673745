/*
 * Switches audio routing between the speaker, a wired headset and a Bluetooth headset when
 * audio-related broadcasts arrive. It acts only when getHuoDePlatform() returns 0. It then puts
 * the AudioManager in communication mode and picks a route from the intent action and the current
 * headset state. Any exception is printed and swallowed.
 */
package com.bokecc.sskt.base.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasClient;

public class CCBroadcastReceiver extends BroadcastReceiver {
    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (CCAtlasClient.getInstance().getHuoDePlatform() != 0) {
                return;
            }
            // Looked up once and reused for later broadcasts to this receiver instance.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // For a SCO state update, a Bluetooth headset takes priority over a wired one; with
            // neither connected, output goes to the speaker.
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                if (isBluetoothHeadsetConnected()) {
                    audioManager.setSpeakerphoneOn(false);
                    Log.d("蓝牙===onReceive==", "蓝牙连接====");
                } else if (audioManager.isWiredHeadsetOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMicrophoneMute(false);
                    audioManager.setSpeakerphoneOn(false);
                    Log.d("蓝牙==onReceive==", "有限耳机连接====");
                } else {
                    audioManager.setMicrophoneMute(false);
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Log.d("蓝牙===onReceive==", "有限无线耳机都没有连接====");
                }
            }
            // This chain runs for every action, including a SCO update. For example, a SCO update
            // with a Bluetooth headset connected also falls through to the last branch and starts
            // SCO.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
            } else if (isBluetoothHeadsetConnected()) {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isBluetoothHeadsetConnected() {
        // The default adapter is null on devices without Bluetooth, and that case counts as not
        // connected.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter
                .getProfileConnectionState(BluetoothProfile.HEADSET);
    }

}
