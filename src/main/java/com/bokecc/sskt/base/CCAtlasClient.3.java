package com.bokecc.sskt.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCallbackToken;
import com.bokecc.sskt.base.bean.CCDispatchBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.config.LocalStreamConfig;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOptions;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaConstraints;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

public final class CCAtlasClient extends SocketEvent {

    private boolean appOrientation = true;
    private boolean frontCamera = true;
    private int resolution = 240;



    private int mVideoBitrate;
    private int audioBitrate;


    /**
     * 媒体流
     */
    private CCStream mCameraStream; // 摄像头
    private LocalStream localStream; // 媒体流

    private IcsVideoCapturer mediaCapturer;

    private AtlasApi sApi;



    private List<EasyCall> mEasyCalls;

    private CCSurfaceRenderer cameraSurfaceRenderer;
    /** 用来实现媒体流与SurfaceView的关联 */
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();

    /**
     * Copy-on-write, so renderers can be added while the list is being iterated elsewhere.
     */
    private CopyOnWriteArrayList<CCSurfaceRenderer> surfaceRenderers = new CopyOnWriteArrayList<>();

    private String serverUrl = "";
    private String domain = "";

    private boolean autoReconnect = true;


    /**
     * Defaults are 10 seconds each, in milliseconds. setTimeOut replaces them.
     */
    private long connectTimeout = 10 * 1000;
    private long publishTimeoutMs = 10 * 1000;
    private long leaveTimeoutMs = 10 * 1000;

    /** 0: WebRTC, 1: Agora, 2: Zego */
    private int platform = 0;



    private class LiveEventForwarder implements CCLiveEventCallBack {
        @Override
        public void onLiveEvent(int arg1, HashMap<String, String> arg2) {
            // Live events arriving while no listener is set are dropped, not queued.
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(arg1, arg2);
            }
        }
    }


    /**
     * 根据相应的配置来创建摄像头，获取一个媒体流
     */
    private CCStream createMediaStream(@NonNull LocalStreamConfig config, boolean mode) throws StreamException {
        try {
            ObjectHelper.requireNonNull(config, "config == null");

            // Only one local stream may exist at a time. destroyLocalStream must clear it before
            // another can be created.
            if (null != localStream) {
                throw new StreamException("Duplicate initialization is not allowed, please see destoryLocalStream");
            }


            mVideoBitrate = config.videoBitrate;
            audioBitrate = config.audioBitrate;

            int Height = 480;
            int Width = 640;
            // Maps the configured resolution to a capture size. For example, 240 gives 320x240 and
            // 720 gives 1080x720. Any other value, including 480, keeps 640x480.
            switch (config.resolution) {
                case 240:
                    Height = 240;
                    Width = 320;
                    break;
                case 480:
                    break;
                case 720:
                    Height = 720;
                    Width = 1080;
                    break;
                default:
                    break;
            }


            MediaConstraints.VideoTrackConstraints videoTrackConstraints = MediaConstraints.VideoTrackConstraints.create(true)
                    .setCameraFacing(config.cameraType == 0 ? MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT : MediaConstraints.VideoTrackConstraints.CameraFacing.BACK)
                    .setFramerate(config.fps)
                    .setResolution(Width, Height);

            mediaCapturer = new IcsVideoCapturer(videoTrackConstraints);



            MediaConstraints.AudioTrackConstraints audioTrackConstraints = new MediaConstraints.AudioTrackConstraints();
            audioTrackConstraints.echoCancellation = false;
            audioTrackConstraints.extendedFilterEchoCancellation = true;
            audioTrackConstraints.delayAgnosticEchoCancellation = false;


            // When mode is false, the stream is built from audio constraints only, and the
            // capturer is not passed in.
            if (mode) {
                localStream = new LocalStream(mediaCapturer, audioTrackConstraints);
            } else {
                localStream = new LocalStream(audioTrackConstraints);
            }


            CCStream stream = new CCStream();
            stream.setStream(localStream);
            stream.setHasAudio(true);
            stream.setHasVideo(true);

            return stream;
        } catch (Exception e) {
            reportStatus(9005);
            throw  new StreamException(e.getMessage());
        }
    }


    public void setAppOrientation(boolean appOrientation) {
        this.appOrientation = appOrientation;
        if (platform == 2) {
            // Only platform 2 acts on orientation; other platforms just record the flag. The
            // second argument follows autoReconnect, 0 when it is on and 1 when off, in both
            // overloads.
            if (autoReconnect) {
                ZGPublishHelper.sharedInstance().setAppOrientation(this.appOrientation, 0);
            } else {
                ZGPublishHelper.sharedInstance().setAppOrientation(this.appOrientation, 1);
            }
        }
    }

    public void setAppOrientation(int mode) {
        if (platform == 2) {
            ZGPublishHelper.sharedInstance().setAppOrientation(mode, autoReconnect ? 0 : 1);
        }
     }

    public boolean setPreviewRotation(int rotation) {
        if (platform == 2) {
            return ZGPublishHelper.sharedInstance().setPreviewRotation(rotation);
        }
        return false;
    }

    public void attachLocalCameraStram(CCSurfaceRenderer localRender) throws StreamException {
        if (platform == 1) {
            SurfaceView localVideo = RtcEngine.CreateRendererView(CCInteractSDK.getInstance().getContext());
            // The canvas render mode also follows autoReconnect, 2 when on and 1 when off. The
            // view is stored under key 0, replacing any earlier local view.
            if (autoReconnect) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 2, 0));
            } else {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 1, 0));
            }

            surfaceViews.put(0, localVideo);
            getWorkerThread().preview(true, localVideo, 0);
        } else if (platform == 2) {
            SurfaceView localVideo = CreateZegoView(CCInteractSDK.getInstance().getContext());
            surfaceViews.put(0, localVideo);
            ZGPublishHelper.sharedInstance().startPreview(localVideo);
        } else {
            // The renderer is remembered even without a stream, so switchCamera can later update
            // its mirror. Attaching only happens once mCameraStream exists.
            cameraSurfaceRenderer = localRender;
            cameraSurfaceRenderer.setMirror(frontCamera);
            if (null != mCameraStream) {
                mCameraStream.attach(cameraSurfaceRenderer);
            }
        }
    }


    public void setMirror(CCSurfaceRenderer localCameraSurfaceRender, boolean isMirror) throws StreamException {
        if (platform == 1) {
            // Mirror mode 1 is used for mirroring on and 2 for off.
            if (isMirror) {
                getWorkerThread().getRtcEngine().setLocalVideoMirrorMode(1);
            } else {
                getWorkerThread().getRtcEngine().setLocalVideoMirrorMode(2);
            }
        } else if (platform == 2) {
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().enablePreviewMirror(isMirror);

        } else if (platform == 0) {
            if (mCameraStream == null) {
                return;
            }
            // The renderer is attached again after its mirror flag changes. Without a camera
            // stream, platform 0 ignores the call.
            localCameraSurfaceRender.setMirror(isMirror);
            mCameraStream.attach(localCameraSurfaceRender);
        }
    }

    public void attachLocalCameraStram(CCSurfaceRenderer localRender, int viewMode) throws StreamException {
        if (platform == 1) {
            SurfaceView localVideo = RtcEngine.CreateRendererView(CCInteractSDK.getInstance().getContext());

            // A viewMode other than 0 or 1 skips setupLocalVideo, but the preview still starts.
            if (viewMode == 0) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 2, 0));
            } else if (viewMode == 1) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 1, 0));
            }
            surfaceViews.put(0, localVideo);
            getWorkerThread().preview(true, localVideo, 0);
        } else if (platform == 2) {
            SurfaceView localVideo = CreateZegoView(CCInteractSDK.getInstance().getContext());
            surfaceViews.put(0, localVideo);
            if (viewMode == 0) {
                ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
            } else {
                ZGConfigHelper.sharedInstance().setPreviewViewMode(1);
            }

            ZGPublishHelper.sharedInstance().startPreview(localVideo);
        } else {
            // Without a camera stream this returns before touching the renderer. When a stream
            // exists, mirroring is forced off.
            if (mCameraStream == null) {
                return;
            }


            localRender.setMirror(false);
            mCameraStream.attach(localRender);
        }
    }


    /** 用EGL上下文初始化渲染器 */
    public void initSurfaceContext(CCSurfaceRenderer cameraSurfaceRenderer) {
        if (null == cameraSurfaceRenderer) {
            return;
        }

        // Only platform 0 renders through these renderers. Each must be initialized with the
        // shared EGL context, so eglBase has to exist before this is called. A null renderer is
        // ignored.
        if (platform == 0) {
            surfaceRenderers.add(cameraSurfaceRenderer);
            cameraSurfaceRenderer.init(eglBase.getEglBaseContext(), null);
        }
    }

    public void initSurfaceContext(CCSurfaceRenderer cameraSurfaceRenderer, RendererCommon.RendererEvents rendererEvents) {
        if (null == cameraSurfaceRenderer) {
            return;
        }

        if (platform == 0) {
            surfaceRenderers.add(cameraSurfaceRenderer);
            cameraSurfaceRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
        }
    }


    public void detachLocalCameraStram(CCSurfaceRenderer localRender) throws StreamException {
        // The renderer argument matters only on platform 0. Platform 1 stops the worker thread
        // preview, and platform 2 stops its preview view.
        if (platform == 1) {
            getWorkerThread().stopPreview();
        }
        

        if (platform == 2) {
            ZGPublishHelper.sharedInstance().stopPreviewView();
        } else if (platform == 0) {
            if (mCameraStream == null) {
                return;
            }

            mCameraStream.detach(localRender);
        }
    }


    /**
     * 删除本地流
     */
    public void closeLocalCameraStream() {
        destroyLocalStream();
    }
    private void destroyLocalStream() {
        if (localStream == null ) {
            return;
        }

        // Both the stream and the capturer must be present, or nothing is released. Capture is
        // stopped before the capturer is disposed. Clearing localStream is what allows
        // createMediaStream to run again.
        if (null == mediaCapturer) {
            return;
        }

        mediaCapturer.stopCapture();
        mediaCapturer.dispose();
        mediaCapturer = null;
        localStream = null;
        mCameraStream = null;
    }


    /** 切换摄像头 */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {
        // On platforms 1 and 2 the callback is never invoked. Platform 2 tracks the facing locally
        // by toggling frontCamera.
        if (platform == 1) {
            workerThread.getRtcEngine().switchCamera();
        } else if (platform == 2) {
            if (frontCamera) {
                frontCamera = false;
            } else {
                frontCamera = true;
            }

            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        } else {
            // Platform 0 requires a stream from createMediaStream before a switch.
            ObjectHelper.requireNonNull(localStream, "mCameraStream == null, please see createLocalStream");

            // frontCamera is updated from the switch result, not toggled, so it reflects the
            // camera actually in use. The mirror follows it, so the front camera is shown
            // mirrored.
            mediaCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean is_front_camera) {
                    frontCamera = is_front_camera;
                    if (platform == 0 && cameraSurfaceRenderer != null) {
                        cameraSurfaceRenderer.setMirror(is_front_camera);
                    }
                    notifySuccess(callBack,  is_front_camera);
                }

                @Override
                public void onCameraSwitchError(String msg) {
                    notifyFailure(259, msg, callBack);
                }
            });
        }
    }


    /**
     * Synchronization covers only issuing the request; the response arrives later, outside the
     * lock.
     */
    public synchronized void getRoomMsg(String roomid, final CCAtlasCallBack<String> callBack) {
        sApi.getRoomMsg(roomid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    String msg = ParseUtil.parseRoomMsg(response.string());
                    notifySuccess(callBack, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (ApiException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });

    }


    private EasyOptions getRequestOptions(String path, Map<String, Object> params) {
        EasyOptions oe = new EasyOptions.OKHttpOptionsBuilder()
                .path(path)
                .params(params)
                .build();
        return oe;
    }
    
    
    public void setTimeOut(int connectTimeoutSeconds, int publishTimeoutSeconds, int leaveTimeoutSeconds) {
        // Seconds are multiplied as long, so large inputs cannot overflow int. For example,
        // 3,000,000 s becomes 3,000,000,000 ms, which exceeds Integer.MAX_VALUE.
        connectTimeout = connectTimeoutSeconds * 1000L;
        publishTimeoutMs = publishTimeoutSeconds * 1000L;
        leaveTimeoutMs = leaveTimeoutSeconds * 1000L;
    }
    
    /**
     * The callback always receives success, even when the domain lookup or its parsing fails;
     * failures only leave the server URL at whatever was set before the request. The timeouts from
     * setTimeOut take effect here, not when they are set.
     */
    public void changeServerDomain(String domain, String areaCode, String userId, final CCAtlasCallBack<Void> callBack) {
        AtlasApi.getInstance().setTimeout(connectTimeout, publishTimeoutMs, leaveTimeoutMs);

        // A saved server URL skips the lookup entirely, so the dispatch table is consulted only
        // while nothing is saved.
        if (null != AtlasApi.getInstance().getSavedServerUrl()) {
            AtlasApi.getInstance().setServerUrl(AtlasApi.getInstance().getSavedServerUrl());
            notifySuccess(callBack, null);
        } else {
            // This default is set before the request, so it stays in effect whenever no dispatch
            // entry matches or the request fails.
            AtlasApi.getInstance().setServerUrl("https://api.example/");

            sApi.getUserDomain(userId, new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    RoomDomain roomDomain = null;
                    try {
                        roomDomain = ParseUtil.parseRoomDomain(response.string());
                        int abroad = 0;
                        if (!ParseUtil.getJsonObj(response.string()).isNull("abroad")) {
                            abroad = ParseUtil.getJsonObj(response.string()).getInt("abroad");
                        }

                        // With an area code, the first dispatch entry whose area code matches
                        // wins. An entry not flagged abroad sends traffic back to the default URL.
                        // Without an area code, only the response's top-level abroad flag decides.
                        if (areaCode != null) {
                            if (roomDomain.getDispatchBean().size() != 0) {
                                // 按区域码选择接入域名
                                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                                    String tAreaCode = ((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAreaCode();
                                    String  tDomain = "https://" + ((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getDomain() + "/";
                                    if (((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAbroad() == 1) {
                                        if (tAreaCode.equals(areaCode)) {
                                            AtlasApi.getInstance().setServerUrl(tDomain);
                                            break;
                                        }
                                    } else if (((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAbroad() == 0) {
                                        if (tAreaCode.equals(areaCode)) {
                                            AtlasApi.getInstance().setServerUrl("https://api.example/");
                                            break;
                                        }
                                    }
                                }

                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        } else {
                            if (abroad == 1) {
                                AtlasApi.getInstance().setServerUrl("https://api-as.example/");
                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    notifySuccess(callBack, null);
                }
            });

        }
    }


    public String getDomainUrl() {
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }
    private void dispatchDomain(String domain, final CCAtlasCallBack<RoomDomain> callBack) {
        EasyCall call = AtlasApi.getInstance().getDispatchDomain(domain, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // The caller is notified before the full response body is written to the log.
                    // Every failure is reported with 260.
                    RoomDomain rd = ParseUtil.parseRoomDomain(response.string());
                    notifySuccess(callBack, rd);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: dispatchDomain: " + response.string());

                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: dispatchDomain: " + t.getMessage());

                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        // Issued calls are collected in mEasyCalls, like those of login, joinCallBackRoom and
        // getCallbackPlayUrl.
        mEasyCalls.add(call);
    }

    /** 登陆 */
    public void login(final String roomid, final String userid, final int viewerType,
                                   final String viewerName, final String viewerCustomua,
                                   final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        ObjectHelper.requireNonNull(userid, "userid == null");


        // A null area code means only the abroad flag picks the server. Because changeServerDomain
        // always reports success, the login request is always sent after it.
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = sApi.login(roomid, userid, viewerType, viewerName, viewerCustomua, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {

                            String sessionid = ParseUtil.parseSessionid(response.string());

                            // The session id is stored on the API before the caller is notified,
                            // so requests the callback issues already carry it.
                            sApi.setSessionId(sessionid);

                            notifySuccess(callBack, sessionid);

                            // 响应中含有sessionid，不写入日志
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: login: success");

                        } catch (JSONException | ApiException e) {
                            if (callBack != null) {
                                notifyFailure(260, e.getMessage(), callBack);
                            }
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: login: " + t.getMessage());

                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                mEasyCalls.add(call);
            }

            @Override
            public void onFailure(int statusCode, String msg) {

            }
        });

    }

    private void fetchCallbackToken(String recordid, String userName, String viewerCustomua, String viewerName, String token, String customTemp, final CCAtlasCallBack<CCCallbackToken> callBack) {
        ObjectHelper.requireNonNull(recordid, "userid == null");
        ObjectHelper.requireNonNull(userName, "roomid == null");

        sApi.getCallbackToken(recordid, userName, viewerCustomua, viewerName, token, customTemp, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jobj = ParseUtil.getJsonObj(response.string());
                    String result = jobj.getString("result");
                    JSONObject dataMsg = jobj.getJSONObject("data");
                    // The serverUrl field is overwritten with the token value. A missing result,
                    // data, chatHost or template field throws, and that is reported as a failure
                    // with 260.
                    serverUrl = dataMsg.getString("token");
                    String chatHost = dataMsg.getString("chatHost");
                    String templateInfo = dataMsg.getString("template");
                    serverUrl = dataMsg.getString("token");

                    CCCallbackToken callbackToken = new CCCallbackToken();
                    callbackToken.setToken(serverUrl);
                    callbackToken.setChatHost(chatHost);
                    callbackToken.setTemplateInfo(templateInfo);
                    notifySuccess(callBack, callbackToken);

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
    }


    /** 回放 */
    public void joinCallBackRoom(final String roomId, final String userId, final String viewerName, final String viewerCustomua, final CCAtlasCallBack<CCCallBackLogin> callBack) {
        // Only roomId is required; the other arguments are passed through as given.
        ObjectHelper.requireNonNull(roomId, "userid == null");

        EasyCall call = sApi.joinCallBackRoom(roomId, userId, viewerName, viewerCustomua, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    CCCallBackLogin callBackLogin = ParseUtil.parseCallbackLogin(response.string());
                    notifySuccess(callBack, callBackLogin);

                } catch (JSONException | ApiException e) {
                    // A parse failure with a null callback is dropped without a report.
                    if (callBack != null) {
                        notifyFailure(260, e.getMessage(), callBack);
                    }
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        mEasyCalls.add(call);
    }

    /** 获取云回放地址 */
    public void getCallbackPlayUrl(final String defaultPlayMP4, final String recordid, int enableMp4, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(defaultPlayMP4, "userid == null");
        ObjectHelper.requireNonNull(recordid, "recordid == null");

        EasyCall call = sApi.getCallbackPlayUrl(defaultPlayMP4, recordid, enableMp4, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // The raw response body is passed on unparsed, and the same body is logged.
                notifySuccess(callBack, response.string());
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: getCallbackPlayUrl: " + response.string());

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: getCallbackPlayUrl: " + t.getMessage());

                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        mEasyCalls.add(call);
    }

    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCAtlasCallBack<Void> callBack;
        private CCStream stream;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callBack) {
            this.stream = stream;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Void data) {
            // The stream leaves pendingStreams only on success; on failure it stays pending. The
            // wrapped callback may be null.
            pendingStreams.remove(stream);
            if (this.callBack != null) {
                this.callBack.onSuccess(data);
            }
        }

        @Override
        public void onFailure(int statusCode, String msg) {
            if (this.callBack != null) {
                this.callBack.onFailure(statusCode, msg);
            }
        }
    }


    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }


    private EglBase eglBase;


    private WorkerThread workerThread;


    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {}

}
