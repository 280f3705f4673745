package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinChannelCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLeaveChannelCallBack;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.model.ConstantApp;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Publication;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    /**
     * Volatile because the reconnect success path sets this to null on a Timer thread, and other
     * threads must see that.
     */
    public volatile RoomContext mRoomContext;
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    /** 可以被订阅的流 */
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private CopyOnWriteArrayList<CCStream> activeStreams;
    private static final String TAG;
    private CCLiveEventCallBack liveEventCallBack;
    /** 连接媒体服务器的publication对象 */
    private Publication publication;
    private ConferenceObserver conferenceObserver;
    /** 双师显示开关 */
    private boolean doubleSwitch = false;
    private int role;// 房间身份类型
    private CCInteractBean interactBean;
    private String roomId;
    private OnBarLeyClientObserver barLeyObserver;
    private ConferenceClient conferenceClient;// 连接媒体服务器的client对象
    private Context context;
    private AtlasApi apiClient;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private boolean appOrientation = true;//APP横竖屏
    private boolean frontCamera = true;// 前后影像头
    private int resolution = 240;
    private int videoHeight = 480;
    private CustomCallback customCallback;  //回调更新自定义状态
    private WorkerThread workerThread;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnGetVoiceVolumeListener voiceVolumeListener;
    private boolean autoReconnect = true;
    private OnMediaSyncListener mediaSyncListener;// 音视频数据同步
    private CCJoinChannelCallBack joinChannelCallBack;
    private OnLeaveChannelCallBack leaveChannelCallBack;

    private OnAGEListener ageListener;
    private int joinedUid = 0;
    private int platform = 0;// 1: agora, 2: zego
    private OnInterludeMediaListener interludeMediaListener;
    private OnTalkerAudioStatusListener talkerAudioStatusListener;

    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener listener){
        this.voiceVolumeListener = listener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener synclistener) {
        mediaSyncListener = synclistener;
    }

    /**
     * Agora channel events that report the remote or local uid.
     */
    public interface OnAGEListener{
        void onRemoteVideoListener(int uid);


        void onUserOfflineListener(int uid);

        /**
         * 本地uid监听
         */
        void onJoinChannelListener(int uid);
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnly {}

    /** Callback forwarder for interact message socket. */
    private class LiveEventForwarder implements CCLiveEventCallBack {
        @Override
        public void onLiveEvent(int status, HashMap<String, String> info) {
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(status, info);
            }
        }
    }

    /**
     * Every message posted to this handler is ignored.
     */
    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    /** 获取视频放大的流对应的用户id */
    public String getVideoZoom() {
        checkInitialized();
        // Without interactBean this returns the room id, not a user id.
        if (interactBean == null) {
            return roomId;
        }
        String streamId = interactBean.getVideZoom();
        String user_Id = null;
        // 通过streamid得到用户id
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            // An empty stream id matches no user, so the result is null. It is also null when no
            // online user has this stream id. Every online user needs a non-null stream id for the
            // equals call.
            if (!Objects.equals(streamId, "")) {
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getStreamId().equals(streamId)) {
                        user_Id = user.getUserId();
                        break;
                    }
                }
            }
        }
        return user_Id;
    }

    public void sendBallotData(final String voteId, final ArrayList<Integer> choices, String title) {
        // An empty or null voteId throws NullPointerException. interactBean must already be set,
        // and a JSONException is only printed, so nothing is sent then.
        if (TextUtils.isEmpty(voteId)){
            throw new NullPointerException("请检查参数");
        }
        try {
            sendVoteReply(voteId, interactBean.getUserId(), choices, interactBean.getUserName(), title, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void sendVoteReply(final String id,
                       final String uid,
                       final ArrayList<Integer> choices,
                       final String uname,
                       final String title,
                       final String liveTime) throws JSONException {

        final JSONObject data = new JSONObject();
        JSONArray choicesArr = new JSONArray();

        data.put("id", id);
        data.put("uid", uid);
        data.put("title", title);
        data.put("uname", uname);

        // The choices keep their list order in the array; an empty list sends an empty "choices"
        // array.
        for (int i = 0; i < choices.size(); i++) {
            choicesArr.put(i, choices.get(i));
        }

        data.put("choices", choicesArr);
        long currentMillis = System.currentTimeMillis();
        // liveTime must hold decimal milliseconds; a non-numeric value throws
        // NumberFormatException, which the JSONException catch in sendBallotData does not catch.
        // For example, now 1000065000 and liveTime 1000000000 give time 65 seconds.
        long liveTime1 = Long.valueOf(liveTime);
        long totalSeconds = (currentMillis - liveTime1) / 1000;

        final JSONObject message = new JSONObject();
        message.put("type", "vote");
        message.put("action", "reply_vote");
        message.put("time", totalSeconds);
        message.put("data", data);

        Log.e(TAG, message.toString());
        emit("router", message.toString());
    }

    /**
     * 请求播放地址
     * @param roomId roomId
     */
    public void getPlayerVideoUrl(String roomId, final CCAtlasCallBack<String> callback){
        // The field roomId is sent first and the argument roomId second; the parameter shadows the
        // field.
        apiClient.getPlayUrl(this.roomId, roomId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String str = response.string();
                try {
                    JSONObject jsonObject = ParseUtil.getJsonObj(str);
                    JSONObject datas = jsonObject.getJSONObject("data");
                    String app_playurl = null;
                    // A missing or null "app_playurl" reaches the callback as null.
                    if (!datas.isNull("app_playurl")){
                        app_playurl = datas.getString("app_playurl");
                    }
                    notifySuccess(callback, app_playurl);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                // A network failure is only logged; callback is never notified.
                Log.i(TAG, "onFailure: "+t.getMessage());
            }
        });
    }

    /** 重连流媒体服务器 */
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // Platform 1 never touches conferenceClient here; it reports success at once with
        // "otherLive".
        if (platform == 1){
            notifySuccess(callback, "otherLive");
            return;
        }

        // The observer is detached before leave(), so events raised while leaving do not reach
        // conferenceObserver.
        conferenceClient.removeObserver(conferenceObserver);
        // A failing leave() is only logged, so the reconnect still goes on to request a new token.
        try {
            conferenceClient.leave();
        } catch (Exception e) {
            Log.i(TAG, "leave: "+e.getMessage());
        }
        // 将所有当前已收流都置为失效
        if (mAllRemoteStreams != null) {
            // Removing index i shifts every later element one place left, so i-- keeps the next
            // stream at the same index; each active stream gets onStreamRemoved before it is
            // dropped. Each removal copies the CopyOnWriteArrayList.
            for (int i = 0; i < activeStreams.size(); i++) {
                if (barLeyObserver != null) {
                    barLeyObserver.onStreamRemoved(activeStreams.get(i));
                }
                activeStreams.remove(i);
                i--;
            }
        }
        // The token request runs 100 ms later on this Timer's own thread, so the success and
        // failure callbacks arrive off the calling thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // When interactBean is null nothing is requested and callback is never invoked.
                if (interactBean != null) {
                    requestToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {

                        @Override
                        public void onSuccess(String data) {
                            // The local stream is destroyed and every stream list and mRoomContext
                            // are reset before setSubscribeRemoteStreams() and the success
                            // callback, so the caller starts from empty state.
                            destroyLocalStream();
                            mNotifyRemoteStreams.clear();
                            pendingStreams.clear();
                            removedStreams.clear();
                            mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            activeStreams.clear();
                            mRoomContext = null;
                            setSubscribeRemoteStreams();
                            notifySuccess(callback, data);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorInfo) {
                            notifyFailure(260, errorInfo, callback);
                        }

                    });
                }

            }
        }, 100);

    }

    /**
     * 关闭本地视频 / 恢复本地视频
     */
    public void muteLocalStream() {
        if (publication != null) {
            publication.mute(MediaConstraints.TrackKind.VIDEO, null);
        }
    }

    public void unMuteLocalStream() {
        if (publication != null) {
            publication.unmute(MediaConstraints.TrackKind.VIDEO, null);
        }
    }

    public void updateCustomStatus(int customStatus, final CCAtlasCallBack<String> callback) {
        // Without apiClient or interactBean nothing is sent and callback is never invoked.
        if (apiClient != null && interactBean != null) {
            // Negative statuses are clamped, so -3 is sent as 0.
            if (customStatus <= 0) {
                customStatus = 0;
            }
            apiClient.updateCustomStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), customStatus, new EasyCallback() {

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    // Success is reported for any response, without reading its body.
                    if (callback!=null){
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    if (callback != null) {
                        callback.onFailure(260, t.getMessage());
                    }
                }

            });

        }
    }

    /**
     * 自定义状态更新监听
     */
    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener) {
        this.doubleTeacherListener = doubleTeacherListener;
    }

    public boolean getIsDoubleSwitch() {
        return doubleSwitch;
    }

    public void setDoubleTeacherDocListener(
            OnDoubleTeacherDocListener doubleTeacherDocListener) {
        this.doubleTeacherDocListener = doubleTeacherDocListener;
    }

    public void setDoubleTeacherSpeakDownListener(
            OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener) {
        this.doubleTeacherSpeakDownListener = doubleTeacherSpeakDownListener;
    }

    public void setOnDoubleTeacherIsDrawListener(
            OnDoubleTeacherIsDrawListener doubleTeacherDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherDrawListener;
    }

     public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener){
        this.talkerAudioStatusListener = listener;
    }

    /**
     * Synchronized so that only one WorkerThread is created; waitForReady() returns before
     * eventHandler() is used.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(CCInteractSDK.getInstance().getContext(), interactBean.getAgoAppId());
            workerThread.start();
            workerThread.waitForReady();
        }
        workerThread.eventHandler().addEventHandler(agoraHandler);
    }

    private void joinAgoChannel(final CCAtlasCallBack<String> callback) {
        try {
            // Roles 0 and 4 never join the channel, and callback is not invoked for them.
            if (role == 0 || role == 4) {
                return;
            }
            /** 分辨率处理 */
            configVideoProfile(2);
            requestAgoToken(new CCAtlasCallBack<String>() {
                @Override
                public void onFailure(int errorCode, String errorInfo) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis())
                            + "]: getAgoToken: " + errorInfo);
                    notifyFailure(260, errorInfo, callback);
                }

                @Override
                public void onSuccess(String data) {
                    // The channel name is the room id, the uid is the aid as text, and the token
                    // comes from the request.
                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLocalUid(){
        return joinedUid;
    }

    private void setJoinChannelCallBack(CCJoinChannelCallBack joinChannelCallBack) {
        this.joinChannelCallBack = joinChannelCallBack;
    }

    private void setLeaveChannelCallBack(OnLeaveChannelCallBack leaveChannelCallBack) {
        this.leaveChannelCallBack = leaveChannelCallBack;
    }

    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }

    private synchronized void releaseWorkerThread() {
        // exit() asks the thread to stop and join() waits for it; the field is cleared only
        // afterwards. An interrupt is printed and does not stop the clearing.
        workerThread.exit();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workerThread = null;
    }

    private void configVideoProfile(int broadcaster) {
        PreferenceManager.getDefaultSharedPreferences(CCInteractSDK.getInstance().getContext())
                .getInt("pref_profile_index", 4);

        VideoEncoderConfiguration.VideoDimensions dimensions;
        int dimenssion = ConstantApp.VIDEO_DIMENSIONS.length-1;
        // 240, 480 and 720 select indexes 0, 1 and 2. Any other value falls back to index 0 and
        // leaves videoHeight unchanged.
        if (resolution == 240){
            videoHeight = 240;
            dimensions = ConstantApp.VIDEO_DIMENSIONS[0];
        }else if (resolution == 480){
            videoHeight = 480;
            dimensions = ConstantApp.VIDEO_DIMENSIONS[1];
        }else if (resolution == 720){
            dimensions = ConstantApp.VIDEO_DIMENSIONS[2];
            videoHeight = 720;
        }else {
            dimensions = ConstantApp.VIDEO_DIMENSIONS[0];
        }
        getWorkerThread().configEngine(broadcaster, dimensions);
    }

    public void publishUrl(){
        workerThread.getRtcEngine().addPublishStreamUrl(interactBean.getAgoRtmpCdn(), true);
    }

    public void removePublishUrl(){
        workerThread.getRtcEngine().removePublishStreamUrl(interactBean.getAgoRtmpCdn());
    }

    public void setOnAgeListener(OnAGEListener listener) {
        this.ageListener = listener;
    }

    /**
     * 通过api请求token
     */
    private void requestAgoToken(final CCAtlasCallBack<String> callback) {
        apiClient.getAgoToken(interactBean.getRoom().getRoomId(), roomId, String.valueOf(interactBean.getAid()), new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    Log.i(TAG, "dbg---->onResponse: "+response.string());
                    JSONObject object = ParseUtil.getJsonObj(response.string());
                    if (callback != null) {
                        // The token is read from the "token" field; parse errors are only printed
                        // and the callback is not invoked.
                        callback.onSuccess(object.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(260, t.getMessage());
                }

            }

        });
    }

    public SurfaceView getSurfaceView(){
        // Platform 0 yields null; 2 yields a plain Zego view; any other value yields an Agora
        // renderer view.
        if (platform == 0){
            return null;
        }else if (platform == 2){
            return CreateZegoView(context);
        }else {
            return RtcEngine.CreateRendererView(context);
        }
    }

    public void setSubRender(SurfaceView surfaceView, String subRenderId) {
        if (platform == 1){
            // A sub-render id of 0 means the local video, and any other value is a remote uid.
            // Non-numeric ids throw NumberFormatException. autoReconnect selects canvas mode 2
            // when true and 1 otherwise.
            if (Integer.valueOf(subRenderId) == 0) {
                if (autoReconnect){
                    getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, 2, Integer.valueOf(subRenderId)));
                }else {
                    getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, 1, Integer.valueOf(subRenderId)));
                }
            } else {
                if (autoReconnect){
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, 2, Integer.valueOf(subRenderId)));
                }else {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, 1, Integer.valueOf(subRenderId)));
                }
            }
        }else if(platform == 2){
            // On Zego, autoReconnect selects preview view mode 0 when true and 1 otherwise; the id
            // is compared as text, where "0" means the local preview.
            if (autoReconnect){
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(0);
            }else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
            }
            if (String.valueOf(subRenderId).equals("0")){
                ZGPublishHelper.sharedInstance().startPreview(surfaceView);
            }else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(subRenderId), surfaceView);
            }
        }
    }



    /**
     * Same routing as setSubRender, but viewMode 0 selects Agora canvas mode 2 or Zego mode 0, and
     * any other value selects 1.
     */
    public void initWithStream(CCStream stream, int viewMode) {
        if (platform == 1){
            if (Integer.valueOf(stream.getSubRenderId()) == 0) {
                if (viewMode == 0){
                    getWorkerThread().getRtcEngine()
                            .setupLocalVideo(new VideoCanvas(stream.getSurfaceView(),
                                    2, Integer.valueOf(stream.getSubRenderId())));
                }else {
                    getWorkerThread().getRtcEngine()
                            .setupLocalVideo(new VideoCanvas(stream.getSurfaceView(),
                                    1, Integer.valueOf(stream.getSubRenderId())));
                }

            } else {
                if (viewMode == 0){
                    getWorkerThread().getRtcEngine()
                            .setupRemoteVideo(new VideoCanvas(stream.getSurfaceView(),
                                    2, Integer.valueOf(stream.getSubRenderId())));
                }else {
                    getWorkerThread().getRtcEngine()
                            .setupRemoteVideo(new VideoCanvas(stream.getSurfaceView(),
                                    1, Integer.valueOf(stream.getSubRenderId())));
                }
            }
        }else if(platform == 2){
            if (viewMode == 0){
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(0);
            }else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
            }
            if (String.valueOf(stream.getSubRenderId()).equals("0")){
                ZGPublishHelper.sharedInstance().startPreview(stream.getSurfaceView());
            }else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(stream.getSubRenderId()), stream.getSurfaceView());
            }
        }
    }

    public void enableLocalVideo(){
        if (platform == 1){
            if (workerThread != null) {
                getWorkerThread().getRtcEngine().enableLocalVideo(true);
            }
        }

        if (platform == 2){
            ZGConfigHelper.sharedInstance().enableCamera(true);
        }
    }

    public void disableLocalVideo(){
        if (platform == 1){
            if (workerThread != null) {
                getWorkerThread().getRtcEngine().enableLocalVideo(false);
            }
        }
    }

    public int getHuoDePlatform(){
        return platform;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack liveEventCallBack) {
        this.liveEventCallBack = liveEventCallBack;
    }

    /**
     * Resolutions other than 240, 480 and 720 keep the index-0 size.
     */
    private void configZegoPublish(int inResolution, int inFps, int inBitrate){
        ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        if (autoReconnect){
            ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
        }else {
            ZGConfigHelper.sharedInstance().setPreviewViewMode(1);
        }
        //设置宽高
        int deWidth = ConstantApp.ZegoReResolutionWidth[0];
        int deHight = ConstantApp.ZegoReResolutionHeight[0];

        if (inResolution == 240){
            deWidth = ConstantApp.ZegoReResolutionWidth[0];
            deHight = ConstantApp.ZegoReResolutionHeight[0];
        }else if (inResolution == 480){
            deWidth = ConstantApp.ZegoReResolutionWidth[1];
            deHight = ConstantApp.ZegoReResolutionHeight[1];
        }else if (inResolution == 720){
            deWidth = ConstantApp.ZegoReResolutionWidth[2];
            deHight = ConstantApp.ZegoReResolutionHeight[2];
        }
        // In the other orientation width and height are swapped.
        if (appOrientation){
            ZGConfigHelper.sharedInstance().setPublishResolution(deWidth, deHight);
        }else {
            ZGConfigHelper.sharedInstance().setPublishResolution(deHight, deWidth);
        }

        ZGConfigHelper.sharedInstance().setPublishVideoFps(inFps);
        // The bitrate is given in kbps and set in bps, so 400 becomes 400000.
        ZGConfigHelper.sharedInstance().setVideoBitrate(inBitrate * 1000);
    }

    public SurfaceView CreateZegoView(Context context) {
        SurfaceView tempSurfaceView = new SurfaceView(context);
        tempSurfaceView
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tempSurfaceView.setVisibility(View.VISIBLE);
        return tempSurfaceView;
    }

    private String getZegoLogPath() {
        // Returns null when external storage is not mounted or not writable.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir.canWrite()) {
            return Environment.getExternalStorageDirectory().getPath() + "/bokecc/zg";
        } else {
            return null;
        }
    }

    private void initZegoSdk(String userUniquedId, long appId, byte[] appSinguature, final CCAtlasCallBack<String> callback){
        // The log size limit is 10 * 1024 * 1024 = 10485760 bytes.
        ZGBaseHelper.sharedInstance().setSDKContextEx(userUniquedId, getZegoLogPath(), null, 10 * 1024 * 1024, CCInteractSDK.getInstance().getContext());
        ZGBaseHelper.sharedInstance().initZegoSDK(appId, appSinguature, false, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Success passes "0" to the callback; any other code fails with 8003 and the Zego
                // code as text.
                if (0 == errorCode){
                    LogUtil.i("zego", "初始化zegoSDK成功");
                    notifySuccess(callback, errorCode+"");
                }else {
                    LogUtil.i("zego", "初始化sdk失败 错误码 :"+errorCode);
                    notifyFailure(8003, errorCode+"", callback);
                }
            }
        });
    }


}
