/*
 * Keeps one WebSocket connection per logged-in user open while the service runs, turning server
 * text into app events and app events into outgoing text. onCreate registers with EventBus and
 * builds the client, onStartCommand connects it, and onDestroy closes it and stops the retry loop.
 * A close with code 1006 or 1001 starts heartBeatRunnable, which runs every five seconds and
 * reconnects a closed client until onOpen removes it.
 */
package com.talrivel.newdemo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.entity.CheckFaceEvent;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";

    /**
     * Service fields are initialized on the main thread, so this handler, and with it
     * heartBeatRunnable, runs on the main looper.
     */
    private Handler mHandler = new Handler();

    private static final int RECONNECT_INTERVAL = 5 * 1000;    //重连间隔

    private WebSocketClient webSocketClient;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // Leaves webSocketClient null when no user id is stored, and in that case connect does
        // nothing.
        initWebSocketClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connect();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disConnect();
        mHandler.removeCallbacks(heartBeatRunnable);
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "Service Destroy."); // 调试
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void connect() {
        try {
            Log.i(TAG, "Connecting...");
            if (webSocketClient == null) {
                return;
            }
            // Returns at once; the handshake runs on the client's own thread.
            webSocketClient.connect();
        } catch (Exception e) {
            Log.i(TAG, "Connecting error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void send(String msg) {
        // The text is dropped when it is empty, when there is no client, or when the socket is not
        // open. Nothing is queued for later.
        if (!TextUtils.isEmpty(msg) && webSocketClient != null && webSocketClient.isOpen()) {
            webSocketClient.send(msg);
        }
    }

    private void disConnect() {
        Log.i(TAG, "DisConnecting...");
        try {
            if (webSocketClient == null) {
                return;
            }
            // The flag is cleared before close, so it is false even if close throws.
            DemoApplication.webSocketServiceOnline = false;
            webSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because the client is nulled in finally, a later heartBeatRunnable run would build a
            // new client rather than reconnect this one.
            webSocketClient = null;
        }
    }

    private void reconnect() {
        try {
            Log.i(TAG, "Reconnecting...");
            webSocketClient.reconnect();
        } catch (Exception e) {
            Log.i(TAG, "Reconnecting error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps the five-second cycle going whatever happens in the rest of
            // the run.
            mHandler.postDelayed(this, RECONNECT_INTERVAL);
            if (webSocketClient != null) {
                if (webSocketClient.isClosed()) {
                    reconnect();
                }
            } else {
                // This only builds the client, and this run does not connect it.
                initWebSocketClient();
            }
        }
    };

    private void initWebSocketClient() {
        if (webSocketClient == null) {
            Log.i(TAG, "WebSocketClient Init.");
            int userId =
                    PreferencesUtils.getInt(WebSocketService.this, Constant
                            .USERIDKEY, 0);
            if (userId == 0) {
                return;
            }
            // Example: with user id 42 the configured base address gets
            // webSocketSetver/42?loginForm=android appended.
            String url = Address.webSocketUrl() + "webSocketSetver/" + userId+ "?loginForm=android";
            webSocketClient = new WebSocketClient(URI.create(url)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.i(TAG, "Connect Successful.");
                    DemoApplication.webSocketServiceOnline = true;
                    // These callbacks run on the client's own thread. Removing the runnable stops
                    // the retry loop once a connection is up.
                    mHandler.removeCallbacks(heartBeatRunnable); //连接成功，移除心跳线程
                }

                @Override
                public void onMessage(String s) {
                    Log.i(TAG, "Server Message：" + s);
                    // Only the exact text "clock" has an effect, and any other server message is
                    // just logged.
                    if (TextUtils.equals(s, "clock")) {
                        EventBus.getDefault().post(new CheckFaceEvent());
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.i(TAG, "Connect Close：" + code);
                    // In the WebSocket standard, 1006 is an abnormal closure and 1001 means the
                    // peer is going away. Other codes, including a normal close from disConnect,
                    // do not start retries.
                    if (code == 1006 || code == 1001) {
                        mHandler.removeCallbacks(heartBeatRunnable); //避免重复添加
                        mHandler.postDelayed(heartBeatRunnable, RECONNECT_INTERVAL);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.i(TAG, "Connect Error：" + ex.getMessage());
                }
            };
        }
    }

    /**
     * EventBus delivers this on the main thread, so send is always called from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMessage(SendMessage sendMessage) {
        send(sendMessage.getMessage());
    }
}
