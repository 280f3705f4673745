package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCAuditTokenBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CCAtlasClient
 */
public final class CCAtlasClient extends SocketEvent {

    private static final String TAG;

    public OnNotifyStreamListener mClientObserver;

    private int liveStatus;
    private int role;

    private CCInteractBean interactBean;
    private CCAuditBean auditBean;

    private boolean cameraEnabled = false;

    private String auditToken = "";
    private String liveId;
    /**
     * Default resolution sent in reportLiveStatus.
     */
    private String videoResolution = "640x480";

    private String mediaUrl = "";
    private String roomId;

    /**
     * Holder idiom: the instance is built on first access, under class-initialisation locking.
     * CCInteractSDK must already hold a context at that point.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private Context context;
    private CCSurfaceRenderer localRenderer;
    private AtlasApi apiClient;
    private LiveReporter publishApi;
    private List<EasyCall> pendingCalls;
    private String sessionId;
    private String userId;
    private WorkerThread workerThread;
    private OnServerListener serverListener;
    private int pendingState = 0;
    private boolean publishing = false;
    private boolean liveStarted = false;

    /**
     * Used for status reports. The "result" value is read and dropped, and all errors are
     * swallowed.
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
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Presenter-only route switch. The order is: stop live, unpublish, release the local camera,
     * send the switch, rejoin, then restart live and publish only if the camera was on. The
     * observer gets onStartRouteOptimization first, then either onStopRouteOptimization or
     * onRouteOptimizationError.
     */
    @Override
    public void onTeacherSwitchPlatform(String talkerId, String chatUrl) {
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }
        // 主讲
        if (role == 0) {
            // Snapshot taken before stop2, because stop2's callbacks overwrite publishing. This
            // value decides whether live and publishing are restarted after the rejoin.
            cameraEnabled = publishing;
            stop2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // Camera teardown errors are only printed, so the switch message and the
                    // rejoin still go ahead.
                    try {
                        detachLocalCameraStram(localRenderer);
                        closeLocalCameraStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendSwitchPlatform(talkerId, userId, interactBean.getRoom().getRoomId(), chatUrl);
                    join(sessionId, userId, liveId, false, new CCAtlasCallBack<CCInteractBean>() {
                        @Override
                        public void onSuccess(CCInteractBean result) {
                            if (mClientObserver != null) {
                                mClientObserver.onReloadPreview();
                            }
                            if (cameraEnabled) {
                                // Audio is enabled before publish and video only after publish
                                // succeeds. A failure at either step reports an error and leaves
                                // video off.
                                startLive2(1, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        enableAudio(true);
                                        publish(false, new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void result) {
                                                enableVideo(true);
                                                if (mClientObserver != null) {
                                                    mClientObserver.onStopRouteOptimization();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                if (mClientObserver != null) {
                                                    mClientObserver.onRouteOptimizationError(message);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        if (mClientObserver != null) {
                                            mClientObserver.onRouteOptimizationError(message);
                                        }
                                    }
                                });
                            } else {
                                if (mClientObserver != null) {
                                    mClientObserver.onStopRouteOptimization();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onChangePlatform: join:" + message);
                            if (mClientObserver != null) {
                                mClientObserver.onRouteOptimizationError(message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onChangePlatform: unpublish:" + message);
                    if (mClientObserver != null) {
                        mClientObserver.onRouteOptimizationError(message);
                    }
                }
            });
            return;
        }
    }

    private void stop2(CCAtlasCallBack<Void> callback) {
        checkInitialized();
        // With no interactBean the callback is never invoked, so the caller gets neither success
        // nor failure.
        if (interactBean == null) {
            return;
        }
        // Role 0 is presenter and role 4 is assistant, as set by setRoleByName. Only these roles
        // stop the live session before unpublishing. Every other role unpublishes directly.
        if (role == 0) {
            pendingState = 2;
            stopLive2(new CCAtlasCallBack<Void>() {

                @Override
                public void onSuccess(Void result) {
                    // A null callback means nothing runs after stopLive, including the unpublish.
                    if (callback != null) {
                        publishing = true;
                        Log.i(TAG, "wdh--->stop-->onSuccess: ");
                        stopPublishing2(callback);
                    }
                }

                // A stopLive failure still leaves the channel and reports success, so the route
                // switch continues without the server call.
                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        Log.i(TAG, "wdh---->stop--->onFailure: ");
                        if (workerThread != null) {
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                        }
                        publishing = false;
                        notifySuccess(callback, null);
                    }
                }
            });
            return;
        }
        if (role == 4) {
            pendingState = 2;
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (callback != null) {
                        stopPublishing2(callback);
                    }
                }

                // For the assistant, a stopLive failure is also reported as success, but the
                // channel is not left here.
                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        notifySuccess(callback, null);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            stopPublishing2(callback);
        }
    }

    private void stopLive2(CCAtlasCallBack<Void> callback) {
        // Needs a non-null interactBean. Every failure, including a parse error, goes to the
        // callback with code 260.
        EasyCall call = apiClient.stopLive(interactBean.getRoom().getRoomId(), userId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    ParseUtil.getJsonObj(response.string());
                    notifySuccess(callback, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": stopLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callback);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": stopLive: " + t.getMessage());
            }
        });
        // The call is kept in pendingCalls alongside the other tracked requests.
        pendingCalls.add(call);
    }

    private void startLive2(int live, CCAtlasCallBack<Void> callback) {
        // The live flag sent is always 1, whatever value is passed as live.
        EasyCall call = apiClient.startLive(interactBean.getRoom().getRoomId(), userId, 1, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String msg = response.string();
                try {
                    // liveStatus is set to 1 before the body is parsed, so it stays 1 even when
                    // parsing then fails.
                    liveStatus = 1;
                    JSONObject data = ParseUtil.getJsonObj(msg);
                    // liveId is replaced only when the response carries a non-null liveId.
                    // Otherwise the value from join is kept.
                    if (interactBean != null && !data.isNull("liveId")) {
                        interactBean.setLiveId(data.optString("liveId"));
                    }
                    if (interactBean != null) {
                        interactBean.setLiveId(interactBean.getLiveId());
                    }
                    liveStarted = true;
                    notifySuccess(callback, null);
                    if (interactBean != null && interactBean.getUserRole().equals("presenter")
                            || interactBean.getUserRole().equals("assistant")) {
                        // The status report uses chatCallback, which discards its result, so a
                        // failed report never reaches the caller.
                        publishApi.reportLiveStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                                interactBean.getIsp(), videoResolution, "" + interactBean.getPresenterBitrate(),
                                SysUtils.getSystemInfo(), interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context),
                                interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(), chatCallback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": startLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callback);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": startLive: " + t.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * Non-presenters only rejoin the room and then resubscribe to remote streams. The presenter is
     * handled in onTeacherSwitchPlatform.
     */
    @Override
    protected void onTalkerSwitchPlatform() {
        // 主讲
        if (role == 0) {
            return;
        }
        Log.e("SwitchPlatform", "onTalkerSwitchPlatform");
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform");
        join(sessionId, userId, liveId, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean result) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform: join:success");
                setSubscribeRemoteStreams();
            }

            @Override
            public void onFailure(int code, String message) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform: join:" + message);
            }
        });
        // This runs right after join is started, not after it completes. A null observer throws
        // here, and the exception is caught and printed.
        try {
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取审核进入教室所需的token
     *
     * @param userid   用户ID
     * @param roomid   房间号
     * @param username 用户名
     * @param role     用户角色
     * @param callback
     */
    private void getAuditToken(String userid, String roomid, String username, String role, final CCAtlasCallBack<CCAuditTokenBean> callback) {
        // role is not null-checked. Only the three values named here are required.
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        ObjectHelper.requireNonNull(username, "name == null");
        apiClient.requestAuditToken(userid, roomid, username, role, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject json = ParseUtil.getJsonObj(response.string());
                    // A missing "result" key throws JSONException, and the request fails with code
                    // 260.
                    json.getString("result");
                    JSONObject dataJson = json.getJSONObject("data");
                    // The token is kept in the field because getChatUrlWithToken puts it in the
                    // sessionid slot.
                    auditToken = dataJson.getString("token");
                    String id = dataJson.getString("userid");
                    CCAuditTokenBean bean = new CCAuditTokenBean();
                    bean.setToken(auditToken);
                    bean.setUserid(id);
                    notifySuccess(callback, bean);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditToken: success");
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
    }

    public void joinAudit(String userId, String token, String name, final CCAtlasCallBack<CCAuditBean> callback) {
        // Both fields are assigned before the null check, so a null userId overwrites this.userId
        // before the exception is thrown.
        auditToken = token;
        this.userId = userId;
        ObjectHelper.requireNonNull(userId, "userid == null");
        // The server domain is changed before the audit login. A failure here is ignored and the
        // callback is never invoked.
        changeServerDomain(null, null, userId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                EasyCall call = apiClient.auditLogin(userId, "", token, name, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            interactBean = ParseUtil.parseAuitCCInteractBeanLogin(response.string());
                            auditBean = ParseUtil.parseAuitLogin(response.string());
                            liveStatus = auditBean.getmLiveStatus();
                            sessionId = interactBean.getUserSessionId();
                            roomId = interactBean.getRoom().getRoomId();
                            if (auditBean.getHasAudioMedia()) {
                                mediaUrl = auditBean.getAudio().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type", false);
                            }
                            // This check runs after the audio check, so when both media are
                            // present the video URL wins and the video-type flag is true.
                            if (auditBean.getHasVideoMedia()) {
                                mediaUrl = auditBean.getVideo().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type", true);
                            }
                            // Success is reported before the chat socket connects. The socket URL
                            // carries the audit token, not a session id.
                            notifySuccess(callback, auditBean);
                            connectChat(getChatUrlWithToken());
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": joinAudit: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": joinAudit: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 申请观看直播所需信息的回放信息
     */
    public void getAuditRtmp(String userid, String roomid, final CCAtlasCallBack<CCRtmpBean> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // This call is not added to pendingCalls.
                apiClient.requestAuditRtmp(userid, roomid, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        CCRtmpBean bean = new CCRtmpBean();
                        try {
                            bean = ParseUtil.parseAuitCCRtmpBeanLogin(response.string());
                            notifySuccess(callback, bean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditRtmp: " + response.string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditRtmp: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
    
    /**
     * An unknown name leaves role unchanged. A null name throws NullPointerException, as a switch
     * on a null String does.
     */
    private void setRoleByName(String name) {
        switch (name) {
            case "talker":
                role = 1;
                break;
            case "presenter":
                role = 0;
                break;
            case "inspector":
                role = 3;
                break;
            case "assistant":
                role = 4;
                break;
            case "auditor":
                role = 2;
                break;
        }
    }

    public int getRole() {
        return role;
    }

    private void registerDisconnectListener() {
        // The listener is built here but not passed to SocketManager.
        new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        };
    }

    private static class NumberHolder {
        private List<Long> numbers;

        NumberHolder() {
            numbers = new ArrayList<>();
        }

        public List<Long> getNumbers() {
            return numbers;
        }

        public void addZero() {
            numbers.add(0L);
        }

        /**
         * Reports only how many numbers there are, not their values.
         */
        @Override
        public String toString() {
            return "Number [num=" + numbers.size() + "]";
        }
    }

    /**
     * Returns null when not joined, and connectChat then skips the connection. With chat URL
     * "<chat>", room "r1" and session "s1" the result is
     * "<chat>/r1?sessionid=s1&platform=2&terminal=1".
     */
    private String getChatUrlWithSession() {
        if (interactBean == null) {
            return null;
        }
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    /**
     * Same shape as getChatUrlWithSession, but with auditToken as sessionid. This needs a non-null
     * interactBean.
     */
    private String getChatUrlWithToken() {
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + auditToken + "&platform=2&terminal=1";
    }

    private void connectChat(String chatUrl) {
        // The URL is logged before the null check, so a null URL is logged too.
        LogUtil.e(TAG, chatUrl);
        if (chatUrl == null) {
            return;
        }
        registerDisconnectListener();
        init(chatUrl);
    }

    /**
     * The local stream is destroyed first, then the room is left, and only then is the socket
     * closed.
     */
    public void releaseAll() {
        destroyLocalStream();
        leave(null);
        disconnectSocket();
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

    /**
     * Wraps a callback so the stream is removed from pendingStreams only on success. On failure
     * the stream stays pending.
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {

        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void result) {
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

}
