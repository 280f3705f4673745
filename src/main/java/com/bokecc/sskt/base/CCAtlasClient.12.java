package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.exception.InitializeException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Publication;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.intel.webrtc.conference.RemoteStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.webrtc.RTCStatsReport;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;
    private Context context;
    private int platform = 0;
    private String roomId;
    private String userId;
    private boolean disconnecting = false;
    private int role;
    /**
     * These copy-on-write lists give iterators a snapshot, so callbacks can add entries while
     * another thread iterates.
     */
    private CopyOnWriteArrayList<CCStream> activeStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private OnBarLeyClientObserver barLeyObserver;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();
    private OnPublishStreamErrListener publishErrListener;
    private List<EasyCall> pendingCalls;
    private ConferenceClient backupConferenceClient;
    private CCInteractBean interactBean;

    private ConferenceClient conferenceClient;
    private Publication publication;
    private LocalStream localStream;


    private ConferenceObserver conferenceObserver;
    private OnAtlasServerListener atlasServerListener;


    private int audioBitrate, mVideoBitrate;

    private AtlasApi apiClient;
    private CCLiveReporter publishApi;
    private Handler mMainHandler;
    public OnNotifyStreamListener mClientObserver;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams; // 支持监听的类
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams; // 可以订阅的流
    private int liveStatus; //课堂状态 liveStatus=1为正在上课
    private boolean barLeyEnabled = false;
    private boolean liveStarted = false;
    private String videoResolution = "640x480";
    // 创建流上报的回调，只解析结果
    EasyCallback chatCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            // This only checks that the body has a result field. A missing field or bad JSON is
            // swallowed, and nothing is reported back.
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable e) {
            e.toString();
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

    /**
     * 获取实时连接sdp信息(当前用户的发流情况)
     */
    public void getConnectionPubStats(final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
        // This does nothing until a stream is published. In that case the callback is not called
        // at all.
        if (publication != null) {
            publication.getStats(new ActionCallback<RTCStatsReport>() {

                @Override
                public void onSuccess(RTCStatsReport result) {
                    handleStats(result);
                }

                public void handleStats(RTCStatsReport report){
                    // true marks these as publish-side stats; getConnectionSubStats passes false
                    // for the subscribe side.
                    ConnectionStatsWrapper connectionStats = new ConnectionStatsWrapper(report, true);
                    notifySuccess(callback, connectionStats);
                }

                @Override
                public void onFailure(IcsError error) {

                }
            });
        }
    }

    /**
     * 获取实时连接sdp信息(指定流的订阅情况)
     */
    public void getConnectionSubStats(@NonNull CCStream ccStream, final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
        // Every subscription whose stream id matches is queried, so the callback can run more than
        // once. With no match, or when the stats request fails, the callback is never called.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    if (subscriptions.get(i).getSubscription() != null) {
                        subscriptions.get(i).getSubscription().getStats(new ActionCallback<RTCStatsReport>() {
                            @Override
                            public void onSuccess(RTCStatsReport result) {
                                handleStats(result);
                            }

                            public void handleStats(RTCStatsReport report){
                                ConnectionStatsWrapper connectionStats = new ConnectionStatsWrapper(report, false);
                                notifySuccess(callback, connectionStats);
                            }

                            @Override
                            public void onFailure(IcsError error) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 查询当前课堂状态（直播、回放）
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callback) {
        // Returns without calling the callback before the room has been joined.
        if (interactBean == null) {
            return;
        }
        EasyCall call = apiClient.getLiveStatus(interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject object = ParseUtil.getJsonObj(response.string());
                            CCStartBean startBean = new CCStartBean();
                            // started is required: if it is missing, getBoolean throws and the
                            // callback gets 257 instead. liveid is optional and becomes an empty
                            // string when absent.
                            startBean.setStart(object.getBoolean("started"));
                            startBean.setLiveId(object.optString("liveid"));
                            notifySuccess(callback, startBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(257, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        // Network failures use code 260; parse failures above use 257.
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    /**
     * 发布直播
     */
    public void startLive(int templateType, final CCAtlasCallBack<Void> callback) {
        // interactBean must be set before this is called. The stored live id is replaced only when
        // the response carries a non-null liveId.
        EasyCall call = apiClient.startLive(interactBean.getRoom().getRoomId(),
                userId, 1,
                new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        /**
                         * @param:{liveId:""} 发布直播录制成功
                         */
                        String body = response.string();
                        try {
                            // isRoomLive() reads this; a successful stopLive sets it back to 0.
                            liveStatus = 1;
                            JSONObject object = ParseUtil.getJsonObj(body);
                            if (interactBean != null) {
                                if (!object.isNull("liveId")) {
                                    interactBean.setLiveId(object.optString("liveId"));
                                }
                            }
                            if (interactBean != null) {
                                interactBean.setLiveId(interactBean.getLiveId());
                            }
                            liveStarted = true;
                            notifySuccess(callback, null);
                            //调用创建流接口  视频信息
                            if (interactBean != null && (interactBean.getUserRole().equals("presenter")
                                    || interactBean.getUserRole().equals("assistant"))) {
                                // Only presenter and assistant roles register the created stream.
                                // The reply is parsed and dropped by chatCallback.
                                publishApi.createStream(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        interactBean.getLiveId(), interactBean.getIsp(),
                                        videoResolution,
                                        interactBean.getPresenterBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(),
                                        chatCallback);
                            }
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " +
                                    response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    /**
     * 停止发布直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callback) {
        EasyCall call = apiClient.stopLive(interactBean.getRoom().getRoomId(),
                userId,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse
                            response) {
                        String body = response.string();
                        try {
                            liveStatus = 0;
                            ParseUtil.getJsonObj(body);
                            liveStarted = false;
                            notifySuccess(callback, null);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " +
                                    response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    public void cancelAllRequest() {
        for (EasyCall call : pendingCalls) {
            // Only calls already executed are cancelled, but the list is cleared in full. Calls
            // not yet executed are therefore no longer tracked.
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        pendingCalls.clear();
    }

    private void runOnUiThread(Runnable action) {
        // Handler.post always queues the action, even when called on the main thread, so it runs
        // after the current message.
        mMainHandler.post(action);
    }

    public void setOnAtlasServerListener(OnAtlasServerListener listener) {
        this.atlasServerListener = listener;
    }

    public void setOnPublishStreamErrListener(OnPublishStreamErrListener listener) {
        this.publishErrListener = listener;
    }


    public void setOnBarLeyClientObserver(OnBarLeyClientObserver observer) {
        this.barLeyObserver = observer;
    }

    private void observeRemoteStreamEnd(final com.intel.webrtc.base.RemoteStream stream) {
        stream.addObserver(new com.intel.webrtc.base.RemoteStream.StreamObserver() {

            @Override
            public void onEnded() {

                // Streams that arrived without attributes were never added to any list, so their
                // end is ignored.
                if (stream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamRemoved: " + stream.id());
                CCStream removedStream = new CCStream();
                removedStream.setUserid((String) stream.getAttributes().get("userid"));
                removedStream.setStream(stream);
                removedStream.setRemoteIsLocal(localStream != null ? (removedStream.getUserid().equals(interactBean.getUserId())) : false);
                removedStream.setAttributes(stream.getAttributes());
                boolean hasVideoSource = stream.getStreamSourceInfo().videoSourceInfo != null;
                if (hasVideoSource) {
                    String type = stream.getStreamSourceInfo().videoSourceInfo.type;
                    //屏幕共享流
                    if (type.equals("screen-cast")) {
                        // A screen-cast end is treated as video only. Unlike a camera stream, it
                        // is also reported to the server with the current bitrate fields and no
                        // callback.
                        removedStream.setHasVideo(true);
                        removedStream.setHasAudio(false);
                        removedStream.setScreenStream(true);
                        removedStream.setHasImprove(false);
                        //统计上报 屏幕共享结束
                        apiClient.reportStreamEnd(interactBean.getRoom().getRoomId(), removedStream.getUserid(), removedStream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                    } else {
                        boolean video = Boolean.parseBoolean((String) stream.getAttributes().get("video"));
                        boolean audio = Boolean.parseBoolean((String) stream.getAttributes().get("audio"));
                        removedStream.setHasVideo(video);
                        removedStream.setHasAudio(audio);
                        removedStream.setScreenStream(false);
                        try {
                            boolean improve = Boolean.parseBoolean((String) stream.getAttributes().get("improve"));
                            removedStream.setHasImprove(improve);
                        } catch (Exception e) {
                        }
                        try {
                            removedStream.setUserName((String) stream.getAttributes().get("name"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    boolean video = Boolean.parseBoolean((String) stream.getAttributes().get("video"));
                    boolean audio = Boolean.parseBoolean((String) stream.getAttributes().get("audio"));
                    removedStream.setHasVideo(video);
                    removedStream.setHasAudio(audio);
                    removedStream.setScreenStream(false);
                    try {
                        boolean improve = Boolean.parseBoolean((String) stream.getAttributes().get("improve"));
                        removedStream.setHasImprove(improve);
                    } catch (Exception e) {
                    }
                    try {
                        removedStream.setUserName((String) stream.getAttributes().get("name"));
                    } catch (Exception e) {
                    }
                }
                // Ended streams are only appended here. activeStreams, mAllRemoteStreams and the
                // subscribe lists keep their entries.
                removedStreams.add(removedStream);
                if (barLeyEnabled) {
                    // 首派学员直接给出上下麦的回调
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(removedStream);
                    }
                } else {
                    // 发布给观察者的是 下麦者信息
                    SubscribeRemoteStream parameter1 = new SubscribeRemoteStream();
                    parameter1.setRemoteStream(removedStream);
                    if (mClientObserver != null) {
                        mClientObserver.onStreamRemoved(parameter1);
                    }
                }
            }

            @Override
            public void onUpdated() {
            }
        });
    }

    private void handleRemoteStream(RemoteStream remoteStream) {
        Log.i(TAG, "getSubscribeRemoteStreams: ");
        // The end observer is attached before the attribute check, so streams without attributes
        // are observed too. Their onEnded returns early.
        observeRemoteStreamEnd(remoteStream);
        if (remoteStream.getAttributes() == null) {
            return;
        }
        CCStream stream = new CCStream();
        String template = (String) remoteStream.getAttributes().get("template");
        if (template != null) {
            // A template attribute that is not a decimal integer makes parseInt throw
            // NumberFormatException. That leaves this method before the stream is added to any
            // list.
            stream.setTemplate(Integer.parseInt(template));
        }
        stream.setUserid((String) remoteStream.getAttributes().get("userid"));//获取用户id
        stream.setStream(remoteStream);
        // This is only computed when a local stream exists. In that case interactBean and the
        // userid attribute must both be non-null.
        stream.setRemoteIsLocal(localStream != null ? (stream.getUserid().equals(interactBean.getUserId())) : false);
        stream.setAttributes(remoteStream.getAttributes());
        boolean hasVideoSource = remoteStream.getStreamSourceInfo().videoSourceInfo != null;
        if (hasVideoSource) {
            String type = remoteStream.getStreamSourceInfo().videoSourceInfo.type;
            // Screen-cast streams are treated as video only, whatever their attributes say. They
            // are announced under the fixed user id "isScreen" with role 1.
            if (type.equals("screen-cast")) {// 当前是屏幕共享流
                LogUtil.i(TAG, "current RemoteStream is screen stream [ " + stream.getStreamId() + " ]");
                stream.setHasVideo(true);
                stream.setHasAudio(false);
                stream.setScreenStream(true);
                stream.setHasImprove(false);
                mAllRemoteStreams.add(stream);
                activeStreams.add(stream);
                if (barLeyEnabled) {// 回调上层流
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamAdded(stream);
                    }
                } else {
                    // 将屏幕共享通知给sdk
                    SubscribeRemoteStream temp = new SubscribeRemoteStream();
                    temp.setRemoteStream(stream);
                    temp.setUserRole(1);
                    temp.setUserId("isScreen");
                    temp.setUserName("共享桌面");
                    temp.setAllowVideo(true);
                    temp.setAllowAudio(true);
                    mNotifyRemoteStreams.add(temp);
                    mSubableRemoteStreams.add(temp);
                    if (mClientObserver != null) {
                        LogUtil.i(TAG, "notify from atlas");
                        mClientObserver.onStreamAllowSub(temp);
                    }
                }
                return;
            } else {
                // Boolean.parseBoolean gives false for a missing attribute or for any value other
                // than "true" ignoring case. An absent flag therefore means no video or no audio.
                boolean video = Boolean.parseBoolean((String) remoteStream.getAttributes().get("video"));
                boolean audio = Boolean.parseBoolean((String) remoteStream.getAttributes().get("audio"));
                stream.setHasVideo(video);
                stream.setHasAudio(audio);
                stream.setScreenStream(false);
                // The catch absorbs a ClassCastException when the attribute is not a String.
                // hasImprove then keeps its default.
                try {
                    boolean improve = Boolean.parseBoolean((String) remoteStream.getAttributes().get("improve"));
                    stream.setHasImprove(improve);
                } catch (Exception e) {
                }
                try {
                    stream.setUserName((String) remoteStream.getAttributes().get("name"));
                } catch (Exception e) {
                }

            }
        } else {
            boolean video = Boolean.parseBoolean((String) remoteStream.getAttributes().get("video"));
            boolean audio = Boolean.parseBoolean((String) remoteStream.getAttributes().get("audio"));
            stream.setHasVideo(video);
            stream.setHasAudio(audio);
            stream.setScreenStream(false);
            try {
                boolean improve = Boolean.parseBoolean((String) remoteStream.getAttributes().get("improve"));
                stream.setHasImprove(improve);
            } catch (Exception e) {
            }
            try {
                stream.setUserName((String) remoteStream.getAttributes().get("name"));
            } catch (Exception e) {
            }
        }

        // Both lists are filled before any listener is told, so a listener already sees the stream
        // in them. Nothing checks for an existing entry, so handling the same stream twice adds it
        // twice.
        mAllRemoteStreams.add(stream);
        activeStreams.add(stream);
        // With barLeyEnabled the raw CCStream goes to barLeyObserver. Otherwise it is wrapped and
        // offered to mClientObserver. Exactly one of the two paths runs.
        if (barLeyEnabled) {
            // 首派学员，可以返回给上层处理
            if (barLeyObserver != null) {
                barLeyObserver.onStreamAdded(stream);
            }
        } else {// 直接给出允许订阅的回调
            SubscribeRemoteStream subscribeStream = new SubscribeRemoteStream();
            subscribeStream.setRemoteStream(stream);// 设置 远端流信息
            mNotifyRemoteStreams.add(subscribeStream);
            mSubableRemoteStreams.add(subscribeStream);
            if (mClientObserver != null) {
                mClientObserver.onStreamAllowSub(subscribeStream);
            }
        }

        // 三分屏模版 需要处理两条视频流
        if (stream.getTemplate() == 8) {
            CCStream stream4FriendClass = stream;
            SubscribeRemoteStream subscribeStream = new SubscribeRemoteStream();
            subscribeStream.setRemoteStream(stream4FriendClass);// 设置 远端流信息
            subscribeStream.setUserRole(0);
            subscribeStream.setUserId(stream4FriendClass.getUserid());
            if (subscribeStream.getRemoteStream().getHasImprove()) {
                subscribeStream.setUserName(stream.getUserName());
            } else {
                subscribeStream.setUserName("主讲师");
            }
            subscribeStream.setAllowVideo(stream4FriendClass.hasVideo());
            subscribeStream.setAllowAudio(stream4FriendClass.hasVideo());
            mSubableRemoteStreams.add(subscribeStream);
            if (mClientObserver != null) {
                LogUtil.i(TAG, "wdh------>notify from other atlas");
                mClientObserver.onStreamAllowSub(subscribeStream);
            }
        }
    }

    private void checkInitialized() {
        // The exception is thrown and caught right here. A missing init only prints a stack trace,
        // and the caller carries on.
        if (CCInteractSDK.getInstance() == null) {
            try {
                throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRoomLive() {
        return liveStatus == 1;
    }

    /**
     * 获取本地流Id
     */
    public String getLocalStreamId() {
        // Returns an empty string, not null, while nothing is published.
        return publication == null ? "" : publication.id();
    }

    public CCInteractBean getInteractBean() {
        checkInitialized();
        // Never returns null. Before a room is joined it returns a new empty bean that is not
        // stored, so changes to it are lost.
        return interactBean == null ? new CCInteractBean() : interactBean;
    }

    /**
     * 获取当前用户在推流服务器中的Id
     */
    public String getUserIdInPusher() {
        checkInitialized();
        // Falls back to the userId field until interactBean is set.
        return interactBean == null ? userId : interactBean.getUserId();
    }

    /**
     * 获取巡课用户的id
     */
    public String teacherFollowUserID() {
        checkInitialized();
        // Falls back to the userId field, not a follow id, until interactBean is set.
        return interactBean == null ? userId : interactBean.getFollowId();
    }

    /**
     * 获取Room的Id
     */
    public String getRoomId() {
        checkInitialized();
        // Falls back to the roomId field until interactBean is set.
        return interactBean != null ? interactBean.getRoom().getRoomId() : roomId;
    }

    /**
     * 主动获取远端流信息
     */
    public void setSubscribeRemoteStreams() {
        checkInitialized();
        // Platform 0 reads streams from the conference clients and 1 does nothing. Platform 2
        // replays mAllRemoteStreams, to barLeyObserver only.
        if (platform == 0) {
            if (conferenceClient != null && conferenceClient.info() != null && conferenceClient.info().getRemoteStreams() != null) {
                Log.i(TAG, "getSubscribeRemoteStreams: " + conferenceClient.info().getRemoteStreams().size());
                for (int i = 0; i < conferenceClient.info().getRemoteStreams().size(); i++) {
                    // Mixed streams are skipped, and every other entry is cast to RemoteStream.
                    if (conferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) { //混音流
                        continue;
                    }
                    RemoteStream remoteStream = ((RemoteStream) conferenceClient.info().getRemoteStreams().get(i));
                    handleRemoteStream(remoteStream);
                }
            } else {
                // The observer is detached before leaving, so events from the dropped session do
                // not reach this client while the reconnect below is pending.
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave(); // 断开与服务器的连接  确保 streamAdd是重连后的refresh
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }
                // This stays true until a new token arrives. If requestToken fails, nothing here
                // resets it and no further attempt is made.
                disconnecting = true; // 更新 断开连接的状态
                Timer timer = new Timer();//实例化Timer类
                // This is a one-shot delay of 500 ms before asking for a new token. On success
                // this method runs again, so if the client info is still empty it leaves and
                // schedules another attempt.
                timer.schedule(new TimerTask() {
                    public void run() {
                        if (interactBean != null) {
                            requestToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    disconnecting = false;
                                    setSubscribeRemoteStreams();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                        }
                    }
                }, 500);// 500ms 重连
            }
            // 第二套认证信息处理
            if (interactBean != null && interactBean.getOtherToken() != null) {
                if (backupConferenceClient != null && backupConferenceClient.info() != null && backupConferenceClient.info().getRemoteStreams() != null) {
                    Log.i(TAG, "getSubscribeRemoteStreams: " + backupConferenceClient.info().getRemoteStreams().size());
                    for (int i = 0; i < backupConferenceClient.info().getRemoteStreams().size(); i++) {
                        if (backupConferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) { //混音流
                            continue;
                        }
                        RemoteStream remoteStream = ((RemoteStream) backupConferenceClient.info().getRemoteStreams().get(i));
                        handleRemoteStream(remoteStream);
                    }
                }
            }
        } else if (platform == 1) {
        } else if (platform == 2) {
            if (mAllRemoteStreams.size() > 0) {
                for (CCStream stream : mAllRemoteStreams) {
                    if (barLeyEnabled) {
                        if (barLeyObserver != null) {
                            barLeyObserver.onStreamAdded(stream);
                        }
                    }
                }
            }

        }
    }

    /**
     * 主动获取远端流信息
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkInitialized();
        // Returns the live list, not a copy. Its iterators work on a snapshot, so iterating while
        // streams are added does not throw.
        return mSubableRemoteStreams;
    }

    /**
     * 获取userId
     */
    public String getUserId() {
        return userId;
    }
}
