/*
 * Routes incoming server push events to subclass hooks and sends a few outgoing room events.
 * bindInteractEvent registers one Emitter.Listener field per named event on mSocket. Every
 * listener first appends a timestamped line naming the event and its first argument to the
 * "CCSocket.log" file through CollectCrashToFile, then hands that first argument, cast to String,
 * to an abstract method that the concrete subclass implements. The switch_platform payload is the
 * only one parsed here, into an id and a time, before it is forwarded. On the outgoing side,
 * dealWithMsg checks chat text before sending, and updateUserSetting and sendSwitchPlatform build
 * JSON and pass it to the inherited emit method.
 */
package com.bokecc.sskt.base.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.exception.BaseInitializeException;
import com.bokecc.sskt.base.util.CollectCrashToFile;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块—ScoketEvent配置
 */
public abstract class SocketEvent extends SocketManager {
    /**
     * Log tag taken from the class's simple name, so it reads "SocketEvent" for this class; used
     * only by the Log calls in dealWithMsg and updateUserSetting.
     */
    private static final String TAG = SocketEvent.class.getSimpleName();
    /**
     * Handler for "chat_message". It shows the pattern shared by most listeners below: log first,
     * then forward the raw JSON text unchanged to the matching abstract hook. Each listener
     * assumes args holds at least one element and that the first is a String. An empty args array
     * or a non-String payload makes the access or cast throw before anything is logged or
     * forwarded.
     */
    protected Emitter.Listener mChatMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Builds a log line of the form "[<time>]: chat_message -><payload>", where the time
            // comes from CollectCrashToFile.getTime applied to the current epoch milliseconds. The
            // other listeners write the same shape with their own event label.
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: chat_message ->" + (String) args[0]);
            chatmessagelistener((String) args[0]);
        }
    };
    /**
     * Handler for "media_chat"; the payload goes to chatimagelistener.
     */
    protected Emitter.Listener mChatImageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: media_chat ->" + (String) args[0]);
            chatimagelistener((String) args[0]);
        }
    };
    /**
     * Handler for "publish_stream", forwarded to startlivelistener. The field name says start
     * live, but the binding in bindInteractEvent decides which server event reaches it.
     */
    protected Emitter.Listener mStartLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: publish_stream ->" + (String) args[0]);
            startlivelistener((String) args[0]);
        }
    };
    /**
     * Handler for "end_stream", forwarded to stoplistener.
     */
    protected Emitter.Listener mStopLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: end_stream ->" + (String) args[0]);
            stoplistener((String) args[0]);
        }
    };
    /**
     * Handler for "room_user_count", forwarded to roomusercountlistener.
     */
    protected Emitter.Listener mRoomCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: room_user_count ->" + (String) args[0]);
            roomusercountlistener((String) args[0]);
        }
    };
    protected Emitter.Listener mAnnouncementListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: announcement ->" + (String) args[0]);
            AnnouncementListener((String) args[0]);
        }
    };
    protected Emitter.Listener mRoomSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: switch_settings ->" + (String) args[0]);
            RoomSettingListener((String) args[0]);
        }
    };
    /**
     * Handler for "room_context". The hook receives the whole room state snapshot that is
     * described at its binding below.
     */
    protected Emitter.Listener mRoomContextListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: room_context ->" + (String) args[0]);
            RoomContextListener((String) args[0]);
        }
    };
    protected Emitter.Listener mKickOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: kick_out ->" + (String) args[0]);
            KickOutListener((String) args[0]);
        }
    };
    /**
     * Handler for "speak_context", which feeds QueueMaiListener. The field name and the event name
     * differ, so search by the event string when tracing this flow.
     */
    protected Emitter.Listener mQueueMaiListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: speak_context ->" + (String) args[0]);
            QueueMaiListener((String) args[0]);
        }
    };
    protected Emitter.Listener mStartRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: start_rollcall ->" + (String) args[0]);
            StartRollCallListener((String) args[0]);
        }
    };
    protected Emitter.Listener mRollCallListListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: rollcall_list ->" + (String) args[0]);
            RollCallListListener((String) args[0]);
        }
    };
    protected Emitter.Listener mAnswerRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: answer_rollcall ->" + (String) args[0]);
            AnswerRollCallListener((String) args[0]);
        }
    };
    protected Emitter.Listener mPageChangeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: page_change ->" + (String) args[0]);
            PageChangeListener((String) args[0]);
        }
    };
    /**
     * Handler for "animation_change", forwarded to PPtAnimationListener.
     */
    protected Emitter.Listener mPPtAnimationListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: animation_change ->" + (String) args[0]);
            PPtAnimationListener((String) args[0]);
        }
    };
    /**
     * Handler for "draw", forwarded to drawlistenerlistener.
     */
    protected Emitter.Listener mDrawListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The label here is "draw" with no " ->" separator, so the payload text follows it
            // directly in the log line.
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: draw" + (String) args[0]);
            drawlistenerlistener((String) args[0]);
        }
    };
    protected Emitter.Listener mUserSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: switch_user_settings ->" + (String) args[0]);
            usersettinglistener((String) args[0]);
        }
    };
    /**
     * Handler for "warn_teacher_selfdown". The payload is written to the log, but
     * teatcherdownlistener takes no arguments, so the subclass learns only that the event
     * happened.
     */
    protected Emitter.Listener mTeacherDownListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: warn_teacher_selfdown ->" + (String) args[0]);
            teatcherdownlistener();
        }
    };
    protected Emitter.Listener mRoomTimerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: room_timer ->" + (String) args[0]);
            roomtimerlistener((String) args[0]);
        }
    };
    /**
     * Handler for "start_vote". In this code a vote event is handled as the start of an answer
     * round; the stop_vote and vote_result handlers below follow the same naming.
     */
    protected Emitter.Listener mStartAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: start_vote ->" + (String) args[0]);
            startanswerlistener((String) args[0]);
        }
    };
    protected Emitter.Listener mStopAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: stop_vote ->" + (String) args[0]);
            stopanswerlister((String) args[0]);
        }
    };
    protected Emitter.Listener mAnswerResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: vote_result ->" + (String) args[0]);
            answerresultlistener((String) args[0]);
        }
    };
    /**
     * Handler for "speak_lock", forwarded to locklistener.
     */
    protected Emitter.Listener mLockListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: speak_lock ->" + (String) args[0]);
            locklistener((String) args[0]);
        }
    };
    protected Emitter.Listener mDeviceFailListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: device_fail ->" + (String) args[0]);
            devicefaillistener((String) args[0]);
        }
    };
    /**
     * Handler for "router", forwarded to routerlistener.
     */
    protected Emitter.Listener mRouterListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: router ->" + (String) args[0]);
            routerlistener((String) args[0]);
        }
    };
    /**
     * Registered under "broadcast_msg" in bindInteractEvent, even though its log label reads
     * "roombroadcast".
     */
    protected Emitter.Listener mRoomBroadcastListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: roombroadcast ->" + (String) args[0]);
            roombroadcastlistener((String) args[0]);
        }
    };
    /**
     * Handler for "switch_platform". This listener parses the payload itself instead of passing
     * the raw string on.
     */
    protected Emitter.Listener mSwitchPlatformListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: mSwitchPlatformListener ->" + (String) args[0]);
            try {
                // Malformed JSON throws JSONException here. The catch below logs it, and
                // onTeacherSwitchPlatform is not called for that event.
                JSONObject jsonObject = new JSONObject((String) args[0]);
                // optString returns an empty string when a key is absent, so a payload such as
                // {"id":"s1"} reaches the hook with id "s1" and time "".
                String id = jsonObject.optString("id");
                String time = jsonObject.optString("time");
                onTeacherSwitchPlatform(id, time);
            } catch (Exception e) {
                e.printStackTrace();
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: mSwitchPlatformListener ->" + e.getMessage());
            }
        }
    };
    /**
     * Handler for "switch_platform_to_talker". This is the same event name that sendSwitchPlatform
     * emits. The payload is only logged, and onTalkerSwitchPlatform receives no data.
     */
    protected Emitter.Listener mTalkerSwitchPlatformListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // This line reuses the "mSwitchPlatformListener" label, so in the log the two switch
            // events can be told apart only by their payload.
            CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: mSwitchPlatformListener ->" + (String) args[0]);
            onTalkerSwitchPlatform();
        }
    };

    /**
     * Attaches every listener field to its server event name on mSocket; there are 28
     * registrations. Adding a new server event needs three things: a listener field, a line here,
     * and an abstract hook. A field that is declared but never bound here never fires.
     */
    @Override
    protected void bindInteractEvent() {
        mSocket.on("chat_message", mChatMessageListener);// 所有的聊天内容	Server→Client
        mSocket.on("media_chat", mChatImageListener);// 图片聊天内容	Server→Client
        mSocket.on("publish_stream", mStartLiveListener);// 开始直播	Server→Client
        mSocket.on("end_stream", mStopLiveListener);// 停止直播	Server→Client
        mSocket.on("room_user_count", mRoomCountListener);// 房间的用户数量	Server→Client
        mSocket.on("announcement", mAnnouncementListener);// 通告	Server→Client
        mSocket.on("switch_settings", mRoomSettingListener);// 设置是否全体禁言/全体开启麦克风	Server→Client
        // The room_context payload carries the full room state: authorized users' permissions,
        // all-mute, all-mic and all-camera switches, speaking-queue state and roll-call state.
        // Subclasses can use it to rebuild their state in one step.
        mSocket.on("room_context", mRoomContextListener);// 获取当前房间授权用户的用户权限、全体禁言、全体开启麦克风、全体开启摄像头、麦序的状态、点名的状态	Server→Client
        mSocket.on("kick_out", mKickOutListener);// 踢出	Server→Client
        mSocket.on("speak_context", mQueueMaiListener);// 排麦信息	Server→Client
        mSocket.on("start_rollcall", mStartRollCallListener);// 开始点名	Server→Client
        mSocket.on("rollcall_list", mRollCallListListener);// 点名一览	Server→Client
        mSocket.on("answer_rollcall", mAnswerRollCallListener);// 回答点名	Server→Client
        mSocket.on("page_change", mPageChangeListener);// 页面切换	Server→Client
        mSocket.on("animation_change", mPPtAnimationListener);// PPt动画播放	Server→Client
        mSocket.on("draw", mDrawListener);// 画笔	Server→Client
        mSocket.on("switch_user_settings", mUserSettingListener);// 授权用户设置	Server→Client
        // No direction note appears here. The handler only signals the event to its hook and
        // passes no payload.
        mSocket.on("warn_teacher_selfdown", mTeacherDownListener);
        mSocket.on("room_timer", mRoomTimerListener);// 房间计时器	Server→Client
        mSocket.on("start_vote", mStartAnswerListener);// 开始答题	Server→Client
        mSocket.on("stop_vote", mStopAnswerListener);// 结束答题	Server→Client
        mSocket.on("vote_result", mAnswerResultListener);// 答题结果	Server→Client
        mSocket.on("speak_lock", mLockListener);// 麦序设置	Server→Client
        mSocket.on("device_fail", mDeviceFailListener);// 设备失败	Server→Client
        mSocket.on("router", mRouterListener);// 线路	Server→Client
        // The event string "broadcast_msg" differs from the label "roombroadcast" that its
        // listener writes to the log.
        mSocket.on("broadcast_msg", mRoomBroadcastListener);
        // Incoming platform switch, handled by the listener that splits the payload into id and
        // time.
        mSocket.on("switch_platform", mSwitchPlatformListener);
        // Incoming switch to talker; its counterpart on the outgoing side is sendSwitchPlatform.
        mSocket.on("switch_platform_to_talker", mTalkerSwitchPlatformListener);
    }

    /**
     * 检查消息是否有效
     *
     * @param msgStr
     * @throws BaseInitializeException
     */
    protected void dealWithMsg(String msgStr)
            throws BaseInitializeException {
        // TextUtils.isEmpty treats both null and "" as empty, so either one is rejected with this
        // exception before the length check runs.
        if (TextUtils.isEmpty(msgStr)) throw new BaseInitializeException("禁止发送空消息");

        // The limit is exclusive: 399 characters pass, and 400 or more throw. length() counts
        // UTF-16 code units, so a character outside the basic plane, such as most emoji, counts as
        // two.
        if (msgStr.length() >= 400) {
            throw new BaseInitializeException("聊天内容超出字符限制");
        }
        // This is reached only when both checks pass. The method does not send anything itself; a
        // caller is expected to emit the text after this returns without an exception.
        Log.i(TAG, "send chat message [ " + msgStr + " ]");
    }

    /**-------------------------Listener------------------------------*/


    protected abstract void chatmessagelistener(String json);// Server→Client聊天消息返回

    protected abstract void chatimagelistener(String json);// Server→Client 图片内容

    protected abstract void startlivelistener(String json);// Server→Client开始直播

    protected abstract void stoplistener(String json);// Server→Client停止直播

    protected abstract void roomusercountlistener(String json);// Server→Client房间用户数

    protected abstract void AnnouncementListener(String json);// Server→Client通告

    protected abstract void RoomSettingListener(String json);// Server→Client房间设置

    protected abstract void RoomContextListener(String json);// Server→Client房间数据

    protected abstract void KickOutListener(String json);// Server→Client踢出

    protected abstract void QueueMaiListener(String json);// Server→Client排麦

    protected abstract void StartRollCallListener(String json);// Server→Client开始点名

    protected abstract void RollCallListListener(String json);// Server→Client点名

    protected abstract void AnswerRollCallListener(String json);// Server→Client回复点名

    protected abstract void PageChangeListener(String json);// Server→Client切换页面

    protected abstract void PPtAnimationListener(String json);// Server→Client PPT动画同步

    protected abstract void drawlistenerlistener(String json);// Server→Client画笔

    protected abstract void usersettinglistener(String json);// Server→Client授权用户设置

    /**
     * This is the only hook besides onTalkerSwitchPlatform with no payload parameter.
     */
    protected abstract void teatcherdownlistener();

    protected abstract void roomtimerlistener(String json);// Server→Client房间计时器

    protected abstract void startanswerlistener(String json);// Server→Client开始答题

    protected abstract void stopanswerlister(String json);// Server→Client结束答题

    protected abstract void answerresultlistener(String json);// Server→Client答题结果

    protected abstract void locklistener(String json);// Server→Client麦序

    protected abstract void devicefaillistener(String json);// Server→Client设备异常

    protected abstract void routerlistener(String json);// Server→Client线路

    protected abstract void roombroadcastlistener(String json);

    /**
     * sessionId receives the "id" field and time receives the "time" field of the switch_platform
     * payload. Either one is empty when its key is absent.
     */
    protected abstract void onTeacherSwitchPlatform(String sessionId, String time);//老师切平台

    /**
     * Called with no arguments whenever switch_platform_to_talker arrives, whatever its payload.
     */
    protected abstract void onTalkerSwitchPlatform();


    /**
     * 更新用户权限并实时更新
     */
    protected void updateUserSetting(JSONObject json, boolean value, String user_id) throws JSONException {
        // Writes into the caller's JSONObject, so the caller's object keeps these keys afterward.
        // Existing "userId" and "value" entries are overwritten.
        json.put("userId", user_id);
        // The boolean is sent as the text "true" or "false" rather than as a JSON boolean, so the
        // payload contains "value":"true".
        json.put("value", String.valueOf(value));
        Log.e(TAG, json.toString());
        // Sends through emit, which comes from SocketManager. The outgoing event name is the same
        // "switch_user_settings" that mUserSettingListener listens to.
        emit("switch_user_settings", json.toString());
    }

    /**
     * Builds the payload {"id","user_id","room_id","time"} and emits it as
     * "switch_platform_to_talker". It reports success as a boolean instead of throwing.
     */
    protected boolean sendSwitchPlatform(String sessionId, String userId, String roomId, String timestamp) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The session id goes under "id", the same key mSwitchPlatformListener reads on the
            // receiving side; "time" likewise matches.
            jsonObject.put("id", sessionId);
            jsonObject.put("user_id", userId);
            jsonObject.put("room_id", roomId);
            jsonObject.put("time", timestamp);
            emit("switch_platform_to_talker", jsonObject.toString());
            // true means only that the JSON was built and emit returned without throwing. It says
            // nothing about whether the server received the event.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
