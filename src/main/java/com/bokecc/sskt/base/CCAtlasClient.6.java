package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceInfo;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 处理和atlas以及连麦之间的交互
 * </p>
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;

    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<>();

    private int role;  // 角色身份

    // 音视频的精调
    private int mVideoBitrate;
    private int audioBitrate;
    private int videoHeight = 480;
    private boolean publishing = false;
    private boolean liveStarted = false;
    private boolean doubleSwitch = false;
    private AtomicBoolean connected = new AtomicBoolean(false);


    private String videoResolution = "640x480";
    private int platform = 0;  // rtc平台 1:agora 2:zego 其他:ConferenceClient

    private WorkerThread workerThread;

    private Context context;   // 上下文

    private CCSurfaceRenderer localRenderer;    // 本地显示窗口


    private ConferenceClient conferenceClient;
    private ConferenceClient backupConferenceClient;
    private ConferenceObserver conferenceObserver;
    private OtherConferenceObserver otherObserver;
    private MqttMessageCallback mqttCallback;


    private OnMediaSyncListener mediaSyncListener;
    private OnTeacherGoListener teacherGoListener;

    private AtlasApi apiClient;
    private CCLiveReporter publishApi;
    private String sessionId;
    private String roomId;

    /**
     * Reads "result" from the reply only to parse it. Parse errors and request failures are
     * ignored, so reporting never affects the caller.
     */
    EasyCallback chatCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {

            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable throwable) {
            throwable.toString();
        }
    };

    private CCInteractBean interactBean;

    private List<EasyCall> pendingCalls;

    /**
     * Copy-on-write lists let callbacks on other threads iterate while leave or teardown clears
     * them.
     */
    private CopyOnWriteArrayList<CCSurfaceRenderer> surfaceRenderers = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();
    private ArrayList<String> gaggedUserIds;

    public OnNotifyStreamListener mClientObserver;

    AcquisitionDB acquisitionDB = null;

    /**
     * Volatile because it is nulled during teardown while other threads may still read it.
     */
    public volatile RoomContext mRoomContext;
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private CopyOnWriteArrayList<CCStream> activeStreams;

    private boolean playerCallbackSet = false;

    private void joinAtlasRoom(final String token, final CCAtlasCallBack<CCInteractBean> callback) {
        conferenceClient.addObserver(conferenceObserver);
        conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {


            @Override
            public void onSuccess(ConferenceInfo result) {
                Log.i(TAG, "joinAtlas success");
                connectChat(getChatUrlWithSession());
                apiClient.requestWarmVideo(roomId, interactBean.getVideoId(), String.valueOf(interactBean.getMediaType()), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject obj = new JSONObject(response.string());
                            if (!obj.isNull("data")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (!data.isNull("app_playurl")) {
                                    String warmVideoUrl = data.getString("app_playurl");
                                    interactBean.setWarmVideoUrl(warmVideoUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The warm video URL is optional, so join success is reported whether or
                        // not the URL was found or parsed.
                        notifySuccess(callback, interactBean);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable throwable) {
                        // A failed warm video request still completes the join as a success, with
                        // no warm video URL set.
                        notifySuccess(callback, interactBean);
                    }
                });

                // Only the "talker" role reports device info. Any Throwable from the report is
                // caught, so it cannot break the join flow.
                if (interactBean.getUserRole().equals("talker")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                publishApi.reportDeviceInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        interactBean.getLiveId(), interactBean.getIsp(),
                                        videoResolution, interactBean.getTalkerBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(),
                                        true, SysUtils.checkAudioPermission(context),
                                        interactBean.getLiveToken(), SysUtils.getVerName(context),
                                        interactBean.getUserRole(), chatCallback
                                );
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                    });
                }
                // MQTT connects right after the conference join succeeds, whether or not the warm
                // video request has answered yet.
                MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(), interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(), mqttCallback);
            }

            @Override
            public void onFailure(IcsError error) {
                Log.i(TAG, "joinAtlas failure: [ " + error.errorMessage + " ]");
                // A null errorMessage falls through both branches, so the callback is never
                // notified in that case.
                if (error.errorMessage != null) {
                    // A "Wrong room status" failure is treated as transient: leave, then retry the
                    // same token and callback after 500 ms. Retries have no limit, and each one
                    // starts a new Timer thread, so the retry runs off the caller's thread.
                    if (error.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        } catch (Exception e) {
                        }
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasRoom(token, callback);
                            }
                        }, 500);
                    } else {
                        // Any other join failure is reported to the caller with code 257.
                        notifyFailure(257, error.errorMessage, callback);
                    }
                }

            }
        });
    }

    /**
     * The outcome of joining the backup conference is not reported; success and failure are both
     * ignored.
     */
    private void joinOtherConference() {
        backupConferenceClient.addObserver(otherObserver);
        backupConferenceClient.join(interactBean.getOtherToken(), new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo result) {
            }

            @Override
            public void onFailure(IcsError error) {
            }
        });
    }

    private void joinAtlasWithToken(final String token, final CCAtlasCallBack<String> callback) {
        // A null token fails here, before any observer is added or a join is attempted.
        ObjectHelper.requireNonNull(token, "token == null");
        // Failures while adding the observer are ignored so the join is still attempted.
        try {
            conferenceClient.addObserver(conferenceObserver);
        } catch (Exception e) {
        }

        Log.i(TAG, "joinAtlas");
        try {
            conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo result) {
                    Log.i(TAG, "joinAtlas success");
                    notifySuccess(callback, token);
                }

                @Override
                public void onFailure(IcsError error) {
                    Log.i(TAG, "joinAtlas failure: [ " + error.errorMessage + " ]");
                    // Same retry rule as joinAtlasRoom: leave, wait 500 ms, rejoin with the same
                    // token, with no limit; other errors report code 257.
                    if (error.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        } catch (Exception e) {
                        }
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithToken(token, callback);
                            }
                        }, 500);
                    } else {
                        notifyFailure(257, error.errorMessage, callback);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void onRoomConnectFailed() {
        conferenceClient.onRoomConnectFailed("connect failed");
    }

    public void onRoomDisconnect() {
        conferenceClient.onRoomDisconnected();
    }

    public void logOut(final CCAtlasCallBack callback) {
        apiClient.logout(sessionId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // The body is read once here and parsed; a parse or API error reports code 260.
                String body = response.string();
                try {
                    ParseUtil.getJsonObj(body);
                    notifySuccess(callback, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable throwable) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + throwable.getMessage());
                // Network failure on logout also reports code 260.
                notifyFailure(260, throwable.getMessage(), callback);
            }
        });

    }

    public void leave(final CCAtlasCallBack<Void> callback) {
        try {
            // Captured before the reset below, so the zego branch still knows whether to stop
            // preview and publishing.
            boolean wasPublishing = publishing;
            publishing = false;
            connected.set(true);

            if (platform == 1) {
                // The callback is only notified when the worker thread and its event handler
                // exist; otherwise this branch ends without calling it.
                if (workerThread != null && workerThread.eventHandler() != null) {
                    leaveRoom(new CCAtlasCallBack<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            // The agora channel is left and the handler removed only after the
                            // server-side leave succeeds.
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            workerThread.eventHandler().removeEventHandler(agoraHandler);
                            releaseWorkerThread();
                            notifySuccess(callback, null);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            notifyFailure(260, "离开房间失败", callback);
                        }

                    });
                }
                surfaceViews.clear();
            } else if (platform == 2) {
                if (wasPublishing) {
                    ZGPublishHelper.sharedInstance().stopPreviewView();
                    ZGPublishHelper.sharedInstance().stopPublishing();
                }
                // Every remote stream is stopped by id before logging out of the room and shutting
                // the SDK down.
                for (CCStream stream : mAllRemoteStreams) {
                    ZGPlayHelper.sharedInstance().stopPlaying(stream.getStreamId());
                }
                ZGBaseHelper.sharedInstance().loginOutRoom();
                ZGBaseHelper.sharedInstance().releaseZegoRoomCallback();
                ZGBaseHelper.sharedInstance().unInitZegoSDK();
                ZGBaseHelper.sharedInstance().release();
                playerCallbackSet = false;

                leaveRoom(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback, null);
                        if (interactBean != null && interactBean.getOtherToken() != null) {
                            backupConferenceClient.removeObserver(otherObserver);
                            backupConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }

                });
                surfaceViews.clear();
                callbacks.clear();
            } else {
                localRenderer = null;
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave();
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }

                // Renderers are released before the list is cleared, so none is dropped while
                // still holding resources.
                for (int i = 0; i < surfaceRenderers.size(); i++) {
                    CCSurfaceRenderer renderer = surfaceRenderers.get(i);
                    renderer.release();
                }
                surfaceRenderers.clear();
                subscriptions.clear();
                leaveRoom(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback, null);
                        if (interactBean != null && interactBean.getOtherToken() != null) {
                            backupConferenceClient.removeObserver(otherObserver);
                            backupConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });

            }

        } catch (Exception e) {
            // Any exception during leave is only logged; the callback is not notified on this
            // path.
            Log.i(TAG, "leave: " + e.toString());
        }
    }

    private void leaveRoom(final CCAtlasCallBack<Void> callback) {
        // With a live session the server is told about the break first, and local teardown waits
        // for its response. Without one, teardown runs at once.
        if (liveStarted) {
            EasyCall leaveCall = apiClient.leaveBreak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String body = response.string();
                    // The socket is torn down on any server response, even if the body fails to
                    // parse. Success is then reported, and liveStarted is reset only after that.
                    disconnectSocket();
                    try {
                        ParseUtil.getJsonObj(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    notifySuccess(callback, null);
                    liveStarted = false;
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + response.string());
                }

                @Override
                public void onFailure(EasyCall call, Throwable throwable) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + throwable.getMessage());
                    notifyFailure(260, throwable.getMessage(), callback);
                }
            });
            // The call is kept in pendingCalls so it can be tracked while it is in flight.
            pendingCalls.add(leaveCall);
        } else {
            if (acquisitionDB != null) {
                acquisitionDB.destoryAudioRecord();
            }
            disconnectSocket();
            notifySuccess(callback, null);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave: ");
        }
    }


    public void switchOnPublish(final CCAtlasCallBack<Void> callback) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean result) {
                try {
                    // Publishing only starts once the server reports the live as started, and only
                    // for roles 0 and 4. Every other case returns without notifying the callback.
                    if (result.getStart()) {
                        if (role == 0 || role == 4) {
                            configVideoProfile(1);

                            apiClient.reportPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                    String.valueOf(interactBean.getAid()), mVideoBitrate,
                                    audioBitrate, videoHeight, System.currentTimeMillis(), null
                            );
                            // The caller's callback fires only when the speak status update
                            // succeeds; failures here and in getLiveStatus are dropped.
                            assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void tVoid) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                            // Set as soon as the requests are sent, without waiting for the speak
                            // status result.
                            publishing = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }


    @Retention(RetentionPolicy.SOURCE)
    private @interface RequestForeverFlag {
    }

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
        }
    }


    // 流移除成功后从列表中删除并转发结果
    private final class StreamRemoveCallback implements CCAtlasCallBack {

        private CCAtlasCallBack<Void> callback;
        private CCStream stream;

        @Override
        public void onSuccess(Object o) {
            handleSuccess((Void) o);
        }

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        public void handleSuccess(final Void aVoid) {
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }


    /**
     * Holder idiom: the single instance is built the first time InstanceHolder is touched, and JVM
     * class initialisation makes that happen once across threads.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }


    /**
     * Full teardown: destroys the local stream, drops all stream lists, room state and listeners,
     * then releases MQTT. interactBean is null afterwards, so later callbacks must not rely on it.
     */
    public void disconnectSocket() {
        destroyLocalStream();
        mClientObserver = null;
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        activeStreams.clear();
        mRoomContext = null;
        interactBean = null;
        mqttCallback = null;
        gaggedUserIds.clear();
        doubleSwitch = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        release();
        MqttManager.getInstance().release();
    }

    /**
     * Lighter reset than disconnectSocket. It keeps the local stream, activeStreams, observers,
     * listeners, the MQTT callback and the MQTT connection, and clears the room and stream state.
     */
    public void changeDomainRelease() {
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        gaggedUserIds.clear();
        release();
    }
}
