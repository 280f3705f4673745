package com.bokecc.sskt.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Participant;
import com.intel.webrtc.conference.RemoteStream;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared client that keeps the remote stream lists and forwards conference, Zego and MQTT
 * events to the registered listeners.
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;

    // 房间上下文
    public volatile RoomContext mRoomContext;

    private CCInteractBean interactBean;
    // 直播事件回调监听
    private CCLiveEventCallBack liveEventCallBack;

    // 是否启用 BarLey 模式
    private boolean barLeyEnabled = false;

    // 可订阅的远程流
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    // 视频接收高度
    private int videoHeight = 480;
    private String signature = "";
    private OnBarLeyClientObserver barLeyObserver;
    private OnAtlasServerListener atlasServerListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnUserSyncMessageListener userSyncListener;
    private OnInterludeMediaListener interludeMediaListener;

    // 已订阅的流
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    // 所有远程流
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    // 已被移除的流，订阅时据此拒绝
    private CopyOnWriteArrayList<CCStream> removedStreams;
    // 房间内的远程流
    private CopyOnWriteArrayList<CCStream> activeStreams;
    // 播放视图是否使用适应模式
    private boolean playViewModeFit = true;
    // 是否正在主动断开连接
    private boolean disconnecting = false;
    private int platform = 0;
    private ApiClient apiClient;

    /**
     * The holder class is initialised on first access, and JVM class initialisation guarantees a
     * single instance. The SDK context must already be available by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance;

        static {
            instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
        }
    }

    /**
     * Messages posted to this handler are accepted and ignored.
     */
    private final class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    /**
     * 用于处理普通订阅的流
     */
    private final class CallbackWrapper implements CCAtlasCallBack {

        private CCAtlasCallBack<CCStream> callback;

        CallbackWrapper(CCAtlasCallBack<CCStream> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            handleSubscribed((CCStream) data);
        }

        /**
         * A subscribe failure is not passed on to the wrapped callback.
         */
        @Override
        public void onFailure(int code, String message) {
        }

        // 订阅流成功
        public void handleSubscribed(CCStream stream) {
            LogUtil.i(TAG, "subscribe remotestream success - " + " | " + stream.getStreamId());
            // For type 1, success carries null and the stream is never added to pendingStreams. If
            // no subscribable entry matches, the wrapped callback is never called.
            if (stream.getStreamType() == 1) {
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    SubscribeRemoteStream subscribableStream = mSubableRemoteStreams.get(i);
                    if (stream.getStreamId().equals(subscribableStream.getRemoteStream().getStreamId())) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                }
            } else {
                CCUser ccUser = null;
                // Checks run in this order: online user, lianmai status 3, removed list, then the
                // subscribable list. Each rejection reports 257 and undoes the subscription. With
                // no room context, the two user checks are skipped.
                if (mRoomContext != null) {
                    for (CCUser user : mRoomContext.getOnLineUsers()) {
                        if (stream.getStreamId().equals(user.getStreamId())) {
                            ccUser = user;
                            break;
                        }
                    }

                    if (ccUser == null) {
                        //判断是否存在于在线成员列表中
                        if (callback != null) {
                            callback.onFailure(257, "没有找到该用户");
                        }
                        removeSubscription(stream, null);
                        return;
                    }

                    if (ccUser.getLianmaiStatus() != 3) {
                        //判断用户是否正在连麦中
                        if (callback != null) {
                            callback.onFailure(257, "该用户没有连麦");
                        }
                        removeSubscription(stream, null);
                        return;
                    }
                }

                for (CCStream ccStream : removedStreams) {
                    if (ccStream.getStreamId().equals(stream.getStreamId())) {
                        if (callback != null) {
                            callback.onFailure(257, "该用户流已经被移除");
                        }
                        removeSubscription(stream, null);
                        return;
                    }
                }
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    SubscribeRemoteStream subscribableStream = mSubableRemoteStreams.get(i);
                    if (stream.getStreamId().equals(subscribableStream.getRemoteStream().getStreamId())) {
                        if (callback != null) {
                            // remove(i) takes the matched entry out so the same remote stream is
                            // not handed out twice. Only the first match is used.
                            callback.onSuccess(mSubableRemoteStreams.remove(i).getRemoteStream());
                        }
                        break;
                    }
                }

                // The stream is recorded as pending even when no subscribable entry matched or no
                // callback was given.
                pendingStreams.add(stream);
            }
        }
    }

    /**
     * 用于移除流
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack {

        private CCAtlasCallBack<Void> callback;
        private CCStream stream;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            handleSuccess((Void) data);
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }

        public void handleSuccess(Void aVoid) {
            // pendingStreams changes only on success. After a failed removal the stream stays
            // pending.
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(aVoid);
            }
        }
    }

    /**
     * 监听外部会议相关回调
     */
    private final class OtherConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onMessageReceived(String message, String fromID, String to) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onServerDisconnected: ");
            // Unlike ConferenceObserver, this observer ignores the disconnecting flag and does not
            // touch activeStreams or pendingStreams.
            if (barLeyEnabled) {
                if (barLeyObserver != null) {
                    barLeyObserver.onServerDisconnected();
                }
                reportStatus(8006);
            }
        }

        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // A stream without attributes is skipped before it is logged or handled.
            if (remoteStream.getAttributes() == null) {
                return;
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onStreamAdded: " + remoteStream.id());
            handleRemoteStream(remoteStream);
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            Log.i(TAG, "dev--->onParticipantJoined: " + "CCOtherObserver");
        }
    }

    /**
     * 会议相关回调
     */
    private final class ConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onMessageReceived(String message, String fromID, String to) {

        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onServerDisconnected: ");

            // While an intentional disconnect is under way, none of the notifications or stream
            // cleanup below happen.
            if (!disconnecting) {
                if (barLeyEnabled) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onServerDisconnected();
                    }
                    reportStatus(8006);
                }
                // Each stream goes to the observer before it is removed. Decrementing index after
                // remove makes the loop re-read slot 0, so the list is emptied from the front.
                for (int index = 0; index < activeStreams.size(); index++) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(activeStreams.get(index));
                    }
                    activeStreams.remove(index);
                    index--;
                }

                // pendingStreams is cleared only when an atlasServerListener is registered.
                if (atlasServerListener != null) {
                    pendingStreams.clear();
                    atlasServerListener.onAtlasServerDisconnected();
                }
            }
        }

        /**
         * 仅在平台为 0 时处理新的流
         */
        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // On any other platform value, new conference streams are dropped here.
            // OtherConferenceObserver handles them regardless of platform.
            if (platform == 0) {
                if (remoteStream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log",
                        "[" + getTime(System.currentTimeMillis()) + "]: " + "onStreamAdded: " + remoteStream.id());
                handleRemoteStream(remoteStream);
            }
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            participant.addObserver(new Participant.ParticipantObserver() {
                @Override
                public void onLeft() {
                    Log.i(TAG, "dev--->onParticipantJoined: ");
                }
            });
        }
    }

    private final class MqttMessageCallback implements MqttCallbackExtended {
        @Override
        public void connectComplete(boolean b, String serverURI) {

        }

        @Override
        public void connectionLost(Throwable cause) {

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            JSONObject json;
            try {
                // getString("type") throws when the key is absent, so a message without "type"
                // never reaches the "action" check and goes straight to the catch.
                json = new JSONObject(new String(message.getPayload()));
                if (json.getString("type").equals("list_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    long timestamp = data.getLong("timestamp");
                    if (userSyncListener != null) {
                        userSyncListener.OnUserSyncMessageReceived(timestamp);
                    }
                } else if (json.getString("type").equals("doc_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    if (docSyncListener != null) {
                        docSyncListener.OnDocSyncMessageReceived(data.toString());
                    }
                } else if (json.getString("action").equals("avMedia")) {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject msgData = new JSONObject();
                    msgData.put("timeId", data.getString("id"));
                    msgData.put("type", data.getString("type"));
                    msgData.put("handler", data.getString("handler"));
                    // A missing msg or the literal string "null" both map to null. With org.json,
                    // putting null removes the key, so msgData then has no "msg" entry. Any other
                    // msg must be a JSON object, or the JSONException skips the listener call.
                    if (!data.has("msg")) {
                        msgData.put("msg", (JSONObject) null);
                    } else if (data.getString("msg").equals("null")) {
                        msgData.put("msg", (JSONObject) null);
                    } else {
                        JSONObject msg = data.getJSONObject("msg");
                        msgData.put("msg", msg);
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(msgData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The payload is parsed a second time in its own try, so a parse failure above does
            // not stop this check.
            try {
                json = new JSONObject(new String(message.getPayload()));
                if (json.getString("type").equals("publish_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    data.getInt("status");
                    data.getString("streamid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    }

    /**
     * Source-retention markers are dropped at compile time and have no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HDSRenderMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HuoDePlatform {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    private class LiveEventForwarder implements CCLiveEventCallBack {

        @Override
        public void onLiveEvent(int event, HashMap<String, String> msg) {
            // The listener is read on each event, so replacing liveEventCallBack later takes
            // effect without re-registering the forwarder.
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(event, msg);
            }
        }
    }

    private void loginZegoRoom(String roomId, String roomName, int role, final OnCCJoinCallBack joinCallBack) {
        Log.e("SwitchPlatform", "loginZegoRoom");
        // loginRoom is the left operand, so it always runs first. A false return reports failure
        // at once. A true return leaves the result to onLoginCompletion.
        if (!ZGBaseHelper.sharedInstance().loginRoom(roomId, roomName, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos) {
                Log.e("SwitchPlatform", "loginZegoRoom-com：" + errorCode);
                // The room callback is installed on every completion, including failed logins.
                ZGBaseHelper.sharedInstance().setZegoRoomCallback(zegoRoomCallback);
                if (errorCode == 0) {
                    for (ZegoStreamInfo info : streamInfos) {
                        CCStream stream = new CCStream();
                        stream.setUserid(info.userID);
                        // 流 ID 以 "-" 分隔，第二段表示流类型
                        String[] parts = info.streamID.split("-");
                        // Stream IDs must contain at least one "-", because parts[1] is read
                        // without a length check. For example, "u7-10-a" splits to
                        // ["u7","10","a"], so parts[1] is "10" and the stream is marked as an
                        // improve stream.
                        if (parts[1].equals("1")) {
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(true);
                            stream.setHasImprove(false);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        } else if (parts[1].equals("10")) {
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(false);
                            stream.setHasImprove(true);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        } else {
                            stream.setRemoteIsLocal(false);
                            stream.setHasVideo(true);
                            stream.setHasAudio(true);
                            stream.setScreenStream(false);
                            stream.setHasImprove(false);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        }
                    }
                    if (joinCallBack != null) {
                        joinCallBack.onSuccess();
                    }
                    // Live events are forwarded only after a successful login, and only after
                    // joinCallBack.onSuccess has already run.
                    ZGBaseHelper.sharedInstance().setZegoLiveEventCallBack(new LiveEventForwarder());
                } else {
                    if (joinCallBack != null) {
                        joinCallBack.onFailure(8003, "加入房间异常");
                    }
                }
            }
        }) && joinCallBack != null) {
            joinCallBack.onFailure(8003, "加入房间异常");
        }
    }

    public void setPlayViewModeFit(boolean fit) {
        playViewModeFit = fit;
    }

    /**
     * Maps 240 to 250, 480 to 500 and 720 to 800 and records the height. Any other value returns
     * 250 and leaves videoHeight unchanged.
     */
    private int selectBitrate(int heightMode) {
        int bitrate = 250;
        switch (heightMode) {
            case 240:
                bitrate = 250;
                videoHeight = 240;
                break;
            case 480:
                bitrate = 500;
                videoHeight = 480;
                break;
            case 720:
                bitrate = 800;
                videoHeight = 720;
                break;
            default:

        }
        return bitrate;
    }

    /**
     * Context判断屏幕方向
     *
     * @param context
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT returns true, so undefined and landscape both count as not
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 切换用户的音视频模式
     *
     * @param audioMode 模式开关
     * @param uid       要切换的用户id
     * @param role      用户角色
     * @param callback  callback回调
     */
    public void mediaSwitchAudioUserid(boolean audioMode, String uid, @Role int role,
                                       final CCAtlasCallBack<String> callback) {
        // The server expects the mode as the strings "true"/"false", not a boolean.
        String mediaMode = audioMode ? "true" : "false";
        String switchTo = ParseUtil.parseRole(role);
        apiClient.switchUserMedia(mediaMode, true, uid, switchTo, getRoomId(),
                signature, interactBean.getUserRole(), new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String stringResponse = response.string();
                        try {
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            String result = jsonObject.optString("result");
                            String msg = jsonObject.optString("msg");
                            // Only a result of exactly "OK" counts as success. Any other result
                            // reports 260 with the server's msg, and an unparsable body reports
                            // 260 as well.
                            if ("OK".equals(result)) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFailure(260, msg);
                            }
                        } catch (JSONException e) {
                            callback.onFailure(260, "返回数据异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable throwable) {
                        if (callback != null) {
                            // The throwable's message may be null and is passed on as is.
                            callback.onFailure(260, throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void AnnouncementListener(String announcement) {
    }

    private static class NumberHolder {
        private List<Long> numbers = new ArrayList<>();

        public List<Long> getNumbers() {
            return numbers;
        }

        /**
         * Each call appends one zero, so the size is the call count.
         */
        public void addZero() {
            numbers.add(0L);
        }

        @Override
        public String toString() {
            // Reports how many numbers are held, not their values.
            return "Number [num=" + numbers.size() + "]";
        }
    }

    /**
     * 接口 AGE 监听
     */
    public interface OnAGEListener {
        void onJoinChannelListener(int uid);

        void onRemoteVideoListener(int uid);

        void onUserOfflineListener(int uid);
    }
}
