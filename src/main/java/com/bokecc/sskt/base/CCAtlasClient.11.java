package com.bokecc.sskt.base;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaConstraints;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;
    private RequestApi apiClient;
    private CustomCallback customCallback;
    // 存储所有的CALL
    private List<EasyCall> pendingCalls;

    // 公用参数
    private String roomId;
    public volatile RoomContext mRoomContext;
    private CCInteractBean interactBean;

    //混流相关 开始
    // 本地推流通道
    private LocalStream localStream;
    public OnNotifyStreamListener mClientObserver;
    // 存储userId与stream的id
    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();
    /**
     * setRegion searches this list by stream id.
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

    private @AuthRole
    int role;
    /**
     * The play and pause methods match entries here by the id of their stream.
     */
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();

    //混流相关 结束

    @Retention(RetentionPolicy.SOURCE)
    private @interface AuthRole {
    }

    private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
    private OnSwitchSpeak switchSpeakListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnVideoControlListener videoControlListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnMediaSyncListener mediaSyncListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;

    private WorkerThread workerThread;
    // 1：使用 WorkerThread 的 RtcEngine，2：使用 Zego
    private int platform = 0;

    // 是否开启双师模式
    private boolean doubleSwitch = false;
    // 是否开启双师白板权限（助教）
    private boolean allowDraw = false;
    private boolean isAssistant = false;

    @Override
    protected void routerlistener(String data) {
        // Resolves the action in two steps. A "router" envelope carries the real action in
        // "operate", and a "video_sync" message carries it in "type". The order matters: a router
        // message whose operate is "video_sync" is unwrapped twice. A JSONException from any case
        // ends up in the catch below and drops the whole message, so a missing required field
        // means no listener is called.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String action = ParseUtil.parseRouterAction(data);
            if (action.equals("router")) {
                action = jsonObject.getString("operate");
            }
            if (action.equals("video_sync")) {
                action = jsonObject.getString("type");
            }
            switch (action) {
                case "avMedia": {
                    JSONObject message = new JSONObject();
                    try {
                        // "id" is optional and a missing one is only logged. A missing "type" or
                        // "handler" aborts the message through JSONException.
                        message.put("timeId", jsonObject.getString("id"));
                    } catch (Exception e) {
                        Log.i(TAG, "routerlistener: " + e.getMessage());
                    }
                    message.put("type", jsonObject.getString("type"));
                    message.put("handler", jsonObject.getString("handler"));
                    // In org.json, putting a null value removes the key. So when "msg" is absent
                    // or is the string "null", the listener sees no "msg" field at all.
                    if (!jsonObject.has("msg") || jsonObject.getString("msg").equals("null")) {
                        message.put("msg", (JSONObject) null);
                    } else {
                        message.put("msg", jsonObject.getJSONObject("msg"));
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(message);
                    }
                    break;
                }
                case "rtmp_sync":
                    if (rtmpSyncListener != null) {
                        rtmpSyncListener.onRtmpSync(true);
                    }
                    break;
                case "warm_close":
                case "warm_open":
                    if (interWramMediaListener != null) {
                        // The action passed on is either "warm_close" or "warm_open".
                        interWramMediaListener.onInterWram(action);
                    }
                    break;
                case "video_scale": {
                    JSONObject message = new JSONObject();
                    // Both "type" and "streamid" are required. If either is missing, the message
                    // is dropped before any user is matched.
                    message.put("type", jsonObject.getString("type"));
                    message.put("streamid", jsonObject.getString("streamid"));
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        // 只通知第一个推该流的用户
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getStreamId().equals(message.getString("streamid"))) {
                                if (videoControlListener != null) {
                                    videoControlListener.OnVideoControl(user.getUserId(), message.getString("type"));
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "send_brainstom": {
                    BrainStom brainStom = ParseUtil.parseBrainStomData(data);
                    if (brainStomListener != null) {
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                }
                case "end_brainstom": {
                    String brainStomId = jsonObject.getJSONObject("data").getString("id");
                    if (brainStomListener != null) {
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                }
                case "send_vote": {
                    Ballot ballot = ParseUtil.parseBallotData(data);
                    if (ballotListener != null) {
                        ballotListener.onStart(ballot);
                    }
                    break;
                }
                case "end_vote": {
                    BallotResult ballotResult = ParseUtil.parseBallotResultData(data);
                    if (ballotListener != null) {
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                }
                case "cup": {
                    SendReward reward = ParseUtil.parseRewardData(data);
                    // Rewards apply only while the room is live and only to a user in the online
                    // list. The flag is set and the index reset to 0 before the listener fires, so
                    // the listener sees the updated user. An unknown user id means the listener is
                    // never called.
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && isRoomLive()) {
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(reward.getUserId())) {
                                user.setSendCup(true);
                                user.setCupIndex(0);
                                if (sendCupListener != null) {
                                    sendCupListener.onSendCup(reward);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "flower": {
                    SendReward reward = ParseUtil.parseRewardData(data);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && isRoomLive()) {
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            // Flowers count only for users with role 0. Cups have no role filter.
                            if (user.getUserRole() == 0 && user.getUserId().equals(reward.getUserId())) {
                                user.setSendFlower(true);
                                user.setFlowerIndex(0);
                                if (sendFlowerListener != null) {
                                    sendFlowerListener.onSendFlower(reward);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "publish_message": {
                    // "data" is read as text and parsed again into a JSON object. Text that is not
                    // a JSON object throws and drops the message.
                    JSONObject message = new JSONObject(jsonObject.getString("data"));
                    if (publishMessageListener != null) {
                        publishMessageListener.onPublishMessage(message);
                    }
                    break;
                }
                case "media_sync":
                case "audio_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(jsonObject);
                    }
                    break;
                case "information": {
                    CCCustomBean customBean = ParseUtil.parseCustomData(data);
                    if (mRoomContext != null) {
                        // There is no break here, so every online entry with this user id is
                        // updated and the callback fires once per match.
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(customBean.getUserId())) {
                                user.setCustom(customBean.getCustom());
                                if (customCallback != null) {
                                    customCallback.customStatusUpdated(customBean);
                                }
                            }
                        }
                    }
                    break;
                }
                case "switch_on":
                    // The flag is set before the handler runs because both handlers pass
                    // doubleSwitch to isDoubleTeacher.
                    doubleSwitch = true;
                    onDoubleTeacherEnabled();
                    break;
                case "switch_off":
                    doubleSwitch = false;
                    onDoubleTeacherDisabled();
                    break;
                case "publishStreamEvent": {
                    // 记录用户与其推流id的对应关系
                    JSONObject streamData = jsonObject.getJSONObject("data");
                    // isNull is true both for an absent key and for a JSON null. Either way the
                    // mapping is left untouched.
                    String streamId = streamData.isNull("streamid") ? null : streamData.getString("streamid");
                    String userId = streamData.isNull("userid") ? null : streamData.getString("userid");
                    if (streamId != null && userId != null) {
                        // putIfAbsent keeps the first stream id seen for a user. Later publishes
                        // by the same user do not replace it.
                        attributeMap.putIfAbsent(userId, streamId);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRoomBroadcastListener(OnRoomBroadcastListener roomBroadcastListener) {
        this.roomBroadcastListener = roomBroadcastListener;
    }

    @Override
    protected void roombroadcastlistener(String data) {
        try {
            // Exceptions from the broadcast listener are swallowed, so they never propagate out of
            // this method.
            if (roomBroadcastListener != null)
                roomBroadcastListener.onReceiveContent(data);
        } catch (Exception e) {
        }
    }

    public void setOnSwitchSpeak(OnSwitchSpeak listener) {
        switchSpeakListener = listener;
    }

    /**
     * Listeners are called in a fixed order: template 8 streams, document, draw, set-up-teacher,
     * isDoubleTeacher, then speak-down. Speak-down runs only on enable.
     */
    private void onDoubleTeacherEnabled() {

        // 开启双师后，展示模板为8的远端流
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8){
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        // On enable the document switches to the teacher room id. This step is skipped when that
        // id is null, and the other listeners still run.
        if (interactBean != null && interactBean.getTechRoomId() != null && doubleTeacherDocListener != null)
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
        // This only fires when allowDraw is true, so the listener always receives false here. For
        // example, allowDraw=true gives DoubleTeacherIsDraw(false) on enable and
        // DoubleTeacherIsDraw(true) on disable.
        if (doubleTeacherDrawListener != null && allowDraw) {
            doubleTeacherDrawListener.DoubleTeacherIsDraw(!allowDraw);
        }
        // The same pattern applies to isAssistant: when it is true, enable reports false and
        // disable reports true.
        if (doubleTeacherDrawListener != null && isAssistant) {
            doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!isAssistant);
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
        if(doubleTeacherSpeakDownListener != null){
            doubleTeacherSpeakDownListener.doubleTeacherSpeakDown();
        }
    }

    private void onDoubleTeacherDisabled() {
        // 关闭双师后，移除模板为8的远端流
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8){
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }
        // On disable the document switches back to the room id of interactBean, with no null check
        // on the teacher id.
        if (interactBean != null && doubleTeacherDocListener != null)
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        if (doubleTeacherDrawListener != null && allowDraw) {
            doubleTeacherDrawListener.DoubleTeacherIsDraw(allowDraw);
        }
        if (doubleTeacherDrawListener != null && isAssistant) {
            doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(isAssistant);
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
    }



    @Override
    protected void onConnet() {
        if (serverListener != null) {
            serverListener.onConnect();
        }
    }

    @Override
    protected void onReconnecting() {
        if (serverListener != null) {
            serverListener.onReconnecting();
        }
    }

    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void onDisconnect() {
        if (serverListener != null) {
            // Disconnect always reports code 3 to the listener.
            serverListener.onDisconnect(3);
        }
    }

    //混流相关 开始

    public void mix(CCAtlasCallBack<Void> callBack) {
        if (localStream == null) return;
    }

    public void unmix(CCAtlasCallBack<Void> callBack) {
        if (localStream == null) return;
    }

    /**
     * Only the first subscribable stream with this id issues a request. If no stream matches, the
     * callback is never invoked. The call is added to pendingCalls. Success passes null and
     * failure reports code 257 with the error message.
     */
    public void setRegion(@NonNull String streamId, CCAtlasCallBack<Void> callBack) {
        for (SubscribeRemoteStream remoteStream : mSubableRemoteStreams) {
            if (remoteStream.getRemoteStream().getStreamId().equals(streamId)) {
                EasyCall call = apiClient.setRegion(interactBean.getRoom().getRoomId(), roomId, remoteStream.getRemoteStream().getStreamId(), role, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        notifySuccess(callBack, null);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {
                        notifyFailure(257, error.getMessage(), callBack);
                    }
                });
                pendingCalls.add(call);
                break;
            }
        }
    }

    /**
     * Streams of type 0 are rejected with code 258.
     */
    public void getRegion(@NonNull CCStream stream, CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
    }


    public void addExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // The url must be non-empty and start with "rtmp", which also admits "rtmps". Otherwise
        // the callback gets code 261.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void updateExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // Uses the same url rule and code 261 as addExternalOutput.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void removeExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // Uses the same url rule and code 261 as addExternalOutput.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }


    /**
     * Platform 1 mutes through the RtcEngine, keyed by user info. Platform 2 mutes through Zego,
     * keyed by stream id. Both return without calling the callback. Only other platform values
     * reach the subscription path below.
     */
    public void pauseAudio(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(), true);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(stream.getStreamId(),false);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // An empty subscription list reports code 258. If the list has entries but none matches,
        // the callback is never called. Every matching subscription is muted, and the callback
        // fires once per match.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 屏蔽音频
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, with the mute flag set to false. The
     * callback is not called on platforms 1 and 2.
     */
    public void playAudio(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(), false);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(stream.getStreamId(),true);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // The empty-list and no-match behaviour is the same as in pauseAudio. Unmute failures
        // report code 257.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 开启音频
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, but for the video track.
     */
    public void pauseVideo(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(), true);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(stream.getStreamId(),false);
            return;
        }
        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // The empty-list and no-match behaviour is the same as in pauseAudio. Only the video track
        // of each match is muted.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 屏蔽视频
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, unmuting video.
     */
    public void playVideo(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(), false);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(stream.getStreamId(),true);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // The empty-list and no-match behaviour is the same as in pauseAudio. The callback fires
        // once per matching subscription.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 开启视频
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }

    //混流相关 结束
}
