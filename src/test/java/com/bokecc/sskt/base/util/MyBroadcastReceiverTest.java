/*
 * Tests MyBroadcastReceiver, a singleton, with an AudioManager subclass that counts
 * startBluetoothSco calls instead of using a real headset. setUp clears the static instance field
 * by reflection before getInstance, so each test gets its own receiver and counter. scoReceivers
 * asks Robolectric's shadow application which receivers are registered for SCO state updates. That
 * lets the tests count registrations and call the registered receiver directly.
 */
package com.bokecc.sskt.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A Bluetooth headset connects: the receiver asks for SCO and follows its state updates. */
@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int scoStarts;
    private MyBroadcastReceiver receiver;

    @Before
    public void setUp() throws Exception {
        // Without clearing it, getInstance would hand back the receiver an earlier test set up,
        // still tied to that test's counting AudioManager.
        Field instance = MyBroadcastReceiver.class.getDeclaredField("instance"); // a new one per test
        instance.setAccessible(true);
        instance.set(null, null);
        receiver = MyBroadcastReceiver.getInstance();
        receiver.initial(app, new AudioManager(app) {
            @Override
            public void startBluetoothSco() {
                scoStarts++;
            }
        });
    }

    private List<BroadcastReceiver> scoReceivers() {
        return shadowOf(app).getReceiversForIntent(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }

    @Test
    public void headsetConnectingTwiceKeepsOneScoReceiver() {
        receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        // Two connections start SCO twice but register the state receiver only once.
        assertEquals(1, scoReceivers().size());
        assertEquals(2, scoStarts);
    }

    @Test
    public void scoNotYetConnectedRetriesASecondLaterWithoutBlocking() {
        receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        Intent connecting = new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTING);
        long start = System.nanoTime();
        // A CONNECTING state makes the receiver retry. The call must return within 500 ms, so the
        // retry is posted for later rather than waited out on this thread.
        scoReceivers().get(0).onReceive(app, connecting);
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(500));
        // Moving the main looper one second forward runs the posted retry, which is the second
        // startBluetoothSco.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, scoStarts);
    }
}
