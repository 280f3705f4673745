/*
 * Wraps a socket.io client connection for subclasses: init builds a socket on a background thread,
 * bindBaseEvent attaches the connection-lifecycle handlers, subclasses add their own in
 * bindInteractEvent, and emit sends only while connected. The lifecycle handlers append a status
 * line to a log file, count reconnect attempts and connect errors, and call the abstract hooks.
 * The disconnected flag is set by disconnet and cleared after each build, and it decides whether a
 * dropped connection reaches the OnDisconnectListener. Each build first releases the previous
 * socket, so the old socket keeps no handlers.
 */
package com.bokecc.sskt.base.socket;

import android.util.Log;

import com.bokecc.sskt.base.util.CollectCrashToFile;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Arrays;

public abstract class SocketManager {
    /**
     * Callback for a drop of the connection while disconnected is false, that is, a drop not
     * caused by disconnet.
     */
    public interface OnDisconnectListener {
        void onDisconnect();
    }

    /**
     * Stays null until setOnDisconnectListener is called; the disconnect handler checks for null
     * before calling it.
     */
    OnDisconnectListener disconnectListener;

    protected void setOnDisconnectListener(OnDisconnectListener listener) {
        disconnectListener = listener;
    }
    private static final String TAG=SocketManager.class.getSimpleName();

    /**
     * Event names used with emit and with the handlers that subclasses register on mSocket.
     */
    protected static final String ROOM_CONTEXT = "room_context";
    protected static final String CHAT_IMG = "media_chat";
    protected static final String CHAT_MESSAGE = "chat_message";
    protected static final String DRAW = "draw";

    protected static final String START_LIVE_RECEIVE = "publish_stream";// 开始直播
    protected static final String STOP_LIVE_RECEIVE = "end_stream";// 结束直播

    protected static final String LOCK = "speak_lock";

    protected static final String ANNOUNCEMENT_RECEIVE = "announcement";// 公告

    protected static final String REPLY_VOTE = "reply_vote";// 上传投票结果

    protected static final String START_ANSWER = "start_vote";// 开始答题

    protected static final String STOP_ANSWER = "stop_vote";// 结束答题

    protected static final String ANSWER_RESULT = "vote_result";// 发送答题结果

    protected static final String ROOM_SETTING_RECEIVE = "switch_settings";// 房间中一些基本设置

    protected static final String USER_USER_COUNT = "room_user_count";// 在线用户数

    protected static final String KICK_OUT = "kick_out";// 踢人

    protected static final String ROOM_BROADCAST = "broadcast_msg";// 直播房间广播

    protected static final String SWITCH_PLATFORM = "switch_platform";// 切换静态动态接口
    protected static final String SWITCH_USER_SETTING = "switch_user_settings";// 单独设置用户
    protected static final String SWITCH_PLATFORM_TO_TALKER = "switch_platform_to_talker";// 从动态切换到音频模式

    protected static final String TEACHER_DOWN = "warn_teacher_selfdown"; // 老师自身网络状态不好，上行情况不好

    protected static final String DEVICE_FAIL = "device_fail"; // 老师自身摄像头麦克风等问题

    protected static final String ANIMATION_CHANGE = "animation_change";// 动画开关

    protected static final String ROLL_CALL_LIST = "rollcall_list";// 回复老师的点名列表

    protected static final String START_ROLL_CALL = "start_rollcall";// 老师端发起点名

    protected static final String ANSWER_ROLL_CALL = "answer_rollcall";// 回复老师点名

    protected static final String SPEAK ="speak_context";

    protected static final String PAGE_CHANGE = "page_change";

    protected static final String ROOM_TIMER = "room_timer";
    protected static final String ROUTER = "router";

    /**
     * Replaced by each build and set to null by release. It is read on other threads, so emit
     * copies it before use.
     */
    protected Socket mSocket;

    /**
     * Both counters are reset on the first connect and after each build. reconnectCount rises once
     * per reconnect attempt and mErrorCount once per connect error, and both feed the give-up test
     * in the reconnect-failed handler.
     */
    private int reconnectCount=0;
    private int mErrorCount=0;
    /**
     * True from disconnet until the next build finishes, so a deliberate close is not reported to
     * disconnectListener.
     */
    private boolean disconnected = false;


    /**
     * Must run after mSocket is assigned and before connect, as build does, so that no early event
     * is missed.
     */
    protected void bindBaseEvent(){
        // Registered with once, so onConnet and the counter reset happen for the first connect
        // event of this socket only.
        mSocket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.i(TAG, "--socket-- connect ----");
                reconnectCount=0;
                mErrorCount=0;
                onConnet();
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: connect");
            }
        });
        mSocket.on(Socket.EVENT_DISCONNECT,new Emitter.Listener(){
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: disconnect");
                // Skipped when disconnet has set the flag, so only an unexpected drop calls the
                // listener; the file log line above is written either way.
                if (!disconnected) {
                    if (disconnectListener != null) {
                        disconnectListener.onDisconnect();

                        Log.i(TAG, "--socket-- disconnect ---- " + Arrays.toString(args));
                    }
                }
            }
        });

        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: connect timeout");
            }
        });

        mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: connect error");
                mErrorCount++;
                if(reconnectCount<5){
                    if(mErrorCount>1){
                    }
                }
            }
        });

        mSocket.on(Socket.EVENT_RECONNECTING, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: onReconnecting");
                Log.i(TAG, "--socket-- onReconnecting ---- ");
                // With reconnectionAttempts set to 5, five failed tries leave this count at 5 by
                // the time the reconnect-failed event arrives.
                reconnectCount++;
                onReconnecting();
            }
        });

        mSocket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: onReconnect");
                Log.i(TAG, "--socket-- onReconnect ---- ");
                onReconnect();
            }
        });

        mSocket.on(Socket.EVENT_RECONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: onReconnect error");
                if(reconnectCount<5){
                    if(mErrorCount>2){
                    }
                }
            }
        });

        mSocket.on(Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocketStatus.log","[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: onReconnect failed");
                Log.i(TAG, "--socket-- onReconnect failed ---- ");
                // The subclass hook runs only once the limit is spent, that is, after five
                // attempts (reconnectCount is 5) or after five connect errors (mErrorCount is 5).
                // Otherwise the failure is only logged.
                if(reconnectCount>=5||mErrorCount>=5){
                    onDisconnect();
                }
            }
        });
    }

    /**
     * Called by build after bindBaseEvent and before connect; subclasses register their own event
     * handlers on mSocket here.
     */
    protected abstract void bindInteractEvent();
    /**
     * These hooks are called from the lifecycle handlers in bindBaseEvent, on the socket's event
     * thread rather than the caller's.
     */
    protected abstract void onConnet();
    protected abstract void onReconnecting();
    protected abstract void onReconnect();
    protected abstract void onDisconnect();

    /**
     * Builds the socket on a new thread so the caller is not blocked. Any previous socket is torn
     * down first (one build at a time, so two quick calls leave one socket). A failure is rethrown
     * on that thread, not the caller's.
     */
    protected void init(final String url) {
        Thread mSocketThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Locks the manager so that concurrent init calls build one after another instead
                // of interleaving release with the assignment of mSocket.
                synchronized (SocketManager.this) {
                    build();
                }
            }

            private void build() {
                try {
                    // Tears down the previous socket first and removes its handlers, so its events
                    // can no longer reach this manager's hooks.
                    release();
                    IO.Options options = new IO.Options();
                    // forceNew gives this socket its own connection manager instead of sharing one
                    // cached for the same URL.
                    options.forceNew = true;
                    options.reconnection=true;
                    options.reconnectionAttempts=5;
                    // The wait between the five attempts starts near 1000 ms and grows up to the
                    // 5000 ms cap.
                    options.reconnectionDelay=1000;
                    options.reconnectionDelayMax=5000;
                    mSocket = IO.socket(url, options);
                    bindBaseEvent();
                    bindInteractEvent();
                    mSocket.connect();
                    // The counters and the flag are reset after connect returns. Clearing
                    // disconnected turns reporting of drops to disconnectListener back on.
                    mErrorCount = 0;
                    reconnectCount = 0;
                    disconnected = false;
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        });
        mSocketThread.start();
    }


    /**
     * After this, mSocket is null, so emit logs and drops messages until init builds a new socket.
     */
    public void release() {
        disconnet();//断开连接
        mSocket = null;
    }

    protected void disconnet() {
        // Set before disconnecting, so the disconnect event caused by this call does not reach
        // disconnectListener.
        disconnected = true;
        if (mSocket != null) {
            mSocket.disconnect();
        }
        //释放事件
        if (mSocket != null) {
            // off with no arguments removes every handler, including the base ones, so a new
            // socket must be bound again.
            mSocket.off();
        }
    }

    protected void emit(String event, Object... args) {
        // A local copy, so a release on another thread that nulls mSocket between the check and
        // the emit cannot cause a null dereference.
        Socket socket = mSocket;
        if (socket != null && socket.connected()) {
            socket.emit(event, args);
        } else {
            // While offline the event is dropped, not queued.
            Log.e(TAG, "pusher offline please wait...");
        }
    }
}
