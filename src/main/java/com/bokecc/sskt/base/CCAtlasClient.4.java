package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;

    private CCInteractBean interactBean;
    private int role;
    private int liveStatus;
    private OnDoubleTeacherListener doubleTeacherListener;
    private boolean doubleSwitch = false;
    /**
     * These defaults apply until a join runs. resolution is overwritten during join.
     */
    private int resolution = 240;
    private String videoResolution = "640x480";
    private String mediaUrl = "";

    // 状态上报的结果只做解析，不做处理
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

    private int platform = 0;
    private int platformVersion = 2;
    private Context context;
    private MqttEventHandler mqttCallback;
    private AtlasApiClient apiClient;
    private PublishApi publishApi;
    private List<EasyCall> pendingCalls;

    /**
     * SOURCE retention means this marker is discarded by the compiler and cannot be seen through
     * reflection.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

    /**
     * Events are dropped when no liveEventCallBack is set at the moment one arrives.
     */
    private class LiveEventForwarder implements CCLiveEventCallBack {
        @Override
        public void onLiveEvent(final int event, final HashMap<String, String> map) {
            if (liveEventCallBack != null){
                liveEventCallBack.onLiveEvent(event, map);
            }
        }
    }

    /**
     * toString reports only how many numbers are held, never their values. addZero is the only way
     * shown to add one.
     */
    private static class NumberHolder {
        private List<Long> numbers = new ArrayList<>();

        public void addZero() {
            numbers.add(0L);
        }

        public List<Long> getNumbers() {
            return this.numbers;
        }

        @Override
        public String toString() {
            return "Number [num=" + numbers.size() + "]";
        }
    }
    
    /**
     * The stream leaves pendingStreams only on success. On failure it stays there. A null callback
     * is allowed on both paths.
     */
    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(final Void aVoid) {
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(aVoid);
            }
        }

        @Override
        public void onFailure(final int reason, final String errorMsg) {
            if (callback != null) {
                callback.onFailure(reason, errorMsg);
            }
        }
    }

    /**
     * handleMessage is empty, so every message posted to this handler is ignored.
     */
    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
        }
    }

    /**
     * The instance is built on the first access to InstanceHolder, and class initialisation makes
     * that creation happen once. CCInteractSDK must already hold a context at that point.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * All three ids must be non-null. The check throws before any request is made. Failures are
     * reported as 260 with the throwable's message.
     */
    public void getCallbackInfo(String userid, String recordid, String liveid, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(recordid, "roomid == null");
        ObjectHelper.requireNonNull(liveid, "liveid == null");
        EasyCall call = apiClient.fetchCallbackInfo(userid, recordid, liveid, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getCallbackInfo: " + response.string());
                notifySuccess(callback, response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getCallbackInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        // Every request issued here is kept in pendingCalls.
        pendingCalls.add(call);
    }


    /**
     * Both ids must be non-null. Unlike getCallbackInfo, success is reported before the response
     * is logged.
     */
    public void getLocalPlayInfo(String userid, String videoId,
                                 final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(videoId, "recordid == null");
        EasyCall call = apiClient.fetchLocalPlayInfo(userid, videoId,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call,
                                           EasyResponse response) {
                        notifySuccess(callback, response.string());
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getLocalPlayInfo: " + response.string());
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getLocalPlayInfo: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
        pendingCalls.add(call);
    }

    private CCCityBean cityBean;

    /**
     * Exceptions are logged, not rethrown. If reading the body fails, cityBean keeps its earlier
     * value (null before the first call), and dispatch still reports it as a success.
     */
    private void parseCityResponse(EasyResponse response) throws Exception {
        try {
            String result = response.string();
            Log.i(TAG, "initdispatch: " + result);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(result);
        } catch(Exception e) {
            Log.i(TAG, "initdispatch: " + e);
        }
    }

    /**
     * The domain change must finish before the dispatch request is made, since the request is
     * built inside its success callback.
     */
    public void dispatch(String domain,final CCAtlasCallBack<CCCityBean> callback) {
        changeServerDomain(null, null, domain, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.fetchDispatchInfo("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            parseCityResponse(response);
                            notifySuccess(callback, cityBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }

    public void dispatchDelay(final CCAtlasCallBack<CCCityListSet> callback) {
        changeServerDomain(null, null, "1", new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.fetchDispatchInfo("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            // Parsing runs on a fresh thread, so the caller's callback is invoked
                            // from that thread. On a JSON or API error the set stays null, and
                            // null is still reported as a success.
                            new Thread( new Runnable() {
                                @Override
                                public void run() {
                                    CCCityListSet set = null;
                                    try {
                                        set = ParseUtil.parseDispatchDelay(response.string());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (ApiException e) {
                                        e.printStackTrace();
                                    }
                                    notifySuccess(callback, set);
                                }
                            }).start();

                            // This log line is written on the calling thread and may come before
                            // the parse thread has finished.
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }

    /**
     * Precondition: a successful join must already have set interactBean, because its room id is
     * read here. A result other than "OK" is reported as 260. A response that is not JSON is only
     * printed and reaches no callback.
     */
    private void createRegionToken(final String token, final int region, final String regionName, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(token, "region == null");
        EasyCall call = apiClient.requestRegionToken(interactBean.getRoom().getRoomId(), roomId, token, region,regionName, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("result").equals("OK")) {
                        joinAtlasWithToken(obj.getString("token"),
                                callback);
                    } else {
                        notifyFailure(260,
                                "重新获取token失败", callback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: createToken: " + response.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: createToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        pendingCalls.add(call);
    }


    /**
     * Same precondition and result handling as createRegionToken. On "OK" the returned token is
     * used to join at once.
     */
    public void getToken(final CCAtlasCallBack<String> callback) {
        EasyCall call = apiClient.requestToken(interactBean.getRoom().getRoomId(), roomId, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("result").equals("OK")) {
                        joinAtlasWithToken(obj.getString("token"),
                                callback);
                    } else {
                        notifyFailure(260,
                                "重新获取token失败", callback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getToken: " + response.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        pendingCalls.add(call);
    }
    
    /**
     * Returns the loggedIn flag that was passed to join. It is false until join has been called.
     */
    public Boolean getUpdateRtmpLayoutFlag(){
        return loggedIn;
    }

    private String roomId;
    private String sessionId;
    private String liveId;
    private boolean loggedIn = false;

    public void join(final String sessionId, final String userAcount, final String liveId, final Boolean loggedIn, final CCAtlasCallBack<CCInteractBean> callback) {
        Log.e("SwitchPlatform", "join");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(userAcount, "userAcount == null");
        // The account passed in is kept as roomId. It is the key for the domain change, the
        // play-URL requests, and the later token requests.
        roomId = userAcount;
        this.sessionId = sessionId;
        this.liveId = liveId;
        this.loggedIn = loggedIn;

        changeServerDomain(null, liveId, roomId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.loginRoom(userAcount, sessionId, liveId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            Log.i(TAG,"dev-------------------------->onResponse: ");
                            interactBean = ParseUtil.parseLogin(response.string());
                            setRoleByName(interactBean.getUserRole());
                            liveStatus = interactBean.getLiveStatus();

                            // 设置默认分辨率
                            resolution = getDefaultResolution();

                            //切换平台
                            if(interactBean.getPlatform() == 0) {
                                platform = 0;
                            } else if (interactBean.getPlatform()== 1) {
                                platform = 1;
                            } else {
                                platform = 2;
                            }
                            Log.e("SwitchPlatform", "huoDePlatform：" + platform);

                            // If the login response carries both audio and video media, the video
                            // block runs second. The stored media URL and the video-type flag then
                            // end up describing the video.
                            if(interactBean.getHasAudioMedia()){
                                mediaUrl = interactBean.getAudio().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type",false);
                            }

                            if(interactBean.getHasVideoMedia()){
                                mediaUrl = interactBean.getVideo().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type",true);
                            }
                            //加入成功后获取暖场视频地址再回调，失败则直接返回错误
                            final OnCCJoinCallBack joinCallback = new OnCCJoinCallBack(){
                                @Override
                                public void onSuccess() {
                                    apiClient.fetchPlayUrl(roomId, interactBean.getVideoId(),
                                            interactBean.getMediaType() + "", new EasyCallback() {
                                                @Override
                                                public void onResponse(EasyCall call, EasyResponse response) {
                                                    try {
                                                        JSONObject result = new JSONObject(response.string());
                                                        if (!result.isNull("data")) {
                                                            JSONObject data = result.getJSONObject("data");
                                                            if (!data.isNull("app_playurl")) {
                                                                String appPlayurl = data.getString("app_playurl");
                                                                // interactBean is checked here because this reply
                                                                // arrives asynchronously.
                                                                if (interactBean != null) {
                                                                    interactBean.setWarmVideoUrl(appPlayurl);
                                                                }
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    notifySuccess(callback, interactBean);
                                                }

                                                @Override
                                                public void onFailure(EasyCall call, Throwable t) {
                                                    // A failed play-URL request still counts as a
                                                    // successful join. Only the warm-up URL is missing
                                                    // in that case.
                                                    notifySuccess(callback, interactBean);
                                                }
                                            });
                                }

                                @Override
                                public void onFailure(int code, String desc) {
                                    // Every media-join failure reaches the caller as code 260 with
                                    // the original description. For example, a Zego init failure
                                    // raised as 8003 surfaces as 260.
                                    notifyFailure(260, desc, callback);
                                }
                            };

                            if(platform == 1) {
                                initWorkerThread();

                                if(role == 0 || role == 4) {
                                    configVideoProfile(1);
                                }

                                // With liveStatus 1 the warm-up URL is fetched directly here
                                // rather than through joinCallback. Both paths report success even
                                // when the fetch or the JSON parse fails, so the warm video URL
                                // may stay unset.
                                if(liveStatus == 1) {
                                    //获取暖场视频的播放地址
                                    apiClient.fetchPlayUrl(roomId, interactBean.getVideoId(),
                                            interactBean.getMediaType() + "", new EasyCallback() {
                                                @Override
                                                public void onResponse(EasyCall call, EasyResponse response) {

                                                    try {
                                                        JSONObject result = new JSONObject(response.string());
                                                        if (!result.isNull("data")) {
                                                            JSONObject data = result.getJSONObject("data");
                                                            if (!data.isNull("app_playurl")) {
                                                                String app_playurl = data.getString("app_playurl");

                                                                interactBean.setWarmVideoUrl(app_playurl);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    notifySuccess(callback, interactBean);
                                                }

                                                @Override
                                                public void onFailure(EasyCall call, Throwable t) {
                                                    notifySuccess(callback, interactBean);
                                                }
                                            });

                                    // The channel join's callbacks are empty, so its outcome never
                                    // reaches the join callback. Success for this branch comes
                                    // only from the play-URL fetch above.
                                    if (role != 0 || role != 4) {
                                        joinAgoChannel(new CCAtlasCallBack<String>() {
                                            @Override
                                            public void onSuccess(String aVoid) {
                                            }

                                            @Override
                                            public void onFailure(int reason, String errorMsg) {
                                            }
                                        });
                                    }
                                } else {
                                    // When the room is not live on platform 1, this path also
                                    // fetches the warm-up play URL. Success is reported once that
                                    // fetch finishes, whatever its outcome.
                                    joinCallback.onSuccess();
                                }

                            } else if(platform == 2) {
                                try {
                                    //即构SDK未初始化时先初始化再加入房间
                                    if (ZGBaseHelper.sharedInstance().isInitSDKSuccess()) {
                                        ZGBaseHelper.sharedInstance().setUser(interactBean.getUserId());
                                        joinZegoRoom(interactBean.getmZegoToken(), interactBean.getRoom().getRoomId(), platformVersion,joinCallback);
                                    } else {
                                        initZegoSdkWithSign(interactBean.getUserId(), interactBean.getmZegoAppId(), interactBean.getmZegoAppsign(), new CCAtlasCallBack<String>() {
                                            @Override
                                            public void onSuccess(String aVoid) {
                                                if(interactBean != null){
                                                    joinZegoRoom(interactBean.getmZegoToken(),interactBean.getRoom().getRoomId(),platformVersion,joinCallback);
                                                }
                                            }
                                            @Override
                                            public void onFailure(int reason, String errorMsg) {
                                                if (joinCallback != null) {
                                                    joinCallback.onFailure(8003, "初始化ZGSDK失败");
                                                }
                                            }
                                        });

                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            } else {
                                //进入房间以后加入SDK频道
                                joinAtlasRoom(interactBean.getLiveToken(), callback);
                                if (interactBean!= null && interactBean.getOtherToken() != null) {
                                    joinOtherConference();
                                }
                            }
                            //连接IM服务
                            connectChat(getChatUrlWithSession());

                            // The listener is informed only if it was registered before the login
                            // response arrived. doubleSwitch is stored for later either way.
                            if(doubleTeacherListener != null){
                                doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                            }
                            doubleSwitch = interactBean.getDoubleTechSwitch() == 1;
                            //连接信令服务
                            MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(),
                                    interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(),
                                    mqttCallback);
                            //状态上报
                            if (interactBean.getUserRole().equals("talker")) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            publishApi.reportLiveStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                                                    interactBean.getIsp(), videoResolution, interactBean.getTalkerBitrate() + "", SysUtils.getSystemInfo(),
                                                    interactBean.getChatURL(), true,
                                                    SysUtils.checkAudioPermission(context), interactBean.getLiveToken(),
                                                    SysUtils.getVerName(context), interactBean.getUserRole(), chatCallback);
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                runOnUiThread(runnable);
                            }


                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: join: " + response.string());
                        } catch (ApiException e) {
                            notifyFailure(260, e.getMessage(), callback);
                        } catch (Exception e) {
                            notifyFailure(260, "加入房间异常:" + e.getMessage(), callback);
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: join: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                        // A network failure of the login request is also reported as status 8003,
                        // after the caller has been told.
                        reportStatus(8003);
                    }
                });

                pendingCalls.add(call);

            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }
}
