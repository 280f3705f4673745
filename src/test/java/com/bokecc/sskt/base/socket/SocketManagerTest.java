/*
 * Tests SocketManager's base event handlers by firing socket.io client events on a socket that is
 * never connected, then counting the callbacks they cause. Counting leaves every hook empty except
 * onDisconnect, which counts; a listener counts the drops reported outward. setUp must assign
 * mSocket before bindBaseEvent, so the handlers attach to that socket. settle then waits for the
 * client's event thread to run what was queued before each assertion reads a counter.
 */
package com.bokecc.sskt.base.socket;

import static org.junit.Assert.assertEquals;


import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.thread.EventThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    /**
     * Calls of the onDisconnect hook; here it rises only once reconnecting has given up after the
     * fifth attempt.
     */
    private int disconnects;
    /**
     * Calls of the outward OnDisconnectListener, which here should count only links that dropped
     * without disconnet being asked for.
     */
    private int dropped;
    private Counting manager;

    private class Counting extends SocketManager {
        @Override
        protected void bindInteractEvent() {
        }

        @Override
        protected void onConnet() {
        }

        @Override
        protected void onReconnecting() {
        }

        @Override
        protected void onReconnect() {
        }

        @Override
        protected void onDisconnect() {
            disconnects++;
        }
    }

    /** The client fires its events on its own event thread, in order: wait for those fired so far. */
    private void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        EventThread.exec(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // The wait is bounded, so a stuck event thread makes the next assertion fail instead of
        // hanging the test.
        done.await(5, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() throws Exception {
        manager = new Counting();
        manager.setOnDisconnectListener(new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                dropped++;
            }
        });
        // not connected: the events below are fired locally, as the client fires them
        manager.mSocket = IO.socket("http://127.0.0.1:9/");
        manager.bindBaseEvent();
    }

    @Test
    public void gaveUpReconnectingIsReportedOnlyAfterFiveAttempts() throws Exception {
        // Attempts 1 to 4 followed by a failure must not call the hook, so fewer than five
        // attempts never count as giving up.
        for (int i = 0; i < 4; i++) {
            manager.mSocket.emit(Socket.EVENT_RECONNECTING, i + 1);
        }
        manager.mSocket.emit(Socket.EVENT_RECONNECT_FAILED);
        settle();
        assertEquals(0, disconnects);

        // Attempt number 5 followed by a failure is what calls onDisconnect, exactly once.
        manager.mSocket.emit(Socket.EVENT_RECONNECTING, 5);
        manager.mSocket.emit(Socket.EVENT_RECONNECT_FAILED);
        settle();
        assertEquals(1, disconnects);
    }

    @Test
    public void droppedLinkIsReportedButAskedDisconnectIsNot() throws Exception {
        manager.mSocket.emit(Socket.EVENT_DISCONNECT, "transport close");
        settle();
        assertEquals(1, dropped);
        // Once disconnet is asked for, the client's own disconnect reason must not reach the
        // listener, so dropped stays at 1.
        manager.disconnet();
        manager.mSocket.emit(Socket.EVENT_DISCONNECT, "io client disconnect");
        settle();
        assertEquals(1, dropped);
    }
}
