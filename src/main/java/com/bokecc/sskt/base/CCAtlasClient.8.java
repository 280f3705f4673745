package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCPublicNetInfo;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.Publication;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Publishing and subscribing follow three paths chosen by platform. 1 drives RtcEngine through
 * workerThread, 2 uses the Zego helpers, and any other value uses LocalStream and Publication.
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;
    private Context context;
    private AtlasApi apiClient;
    private CCLiveReporter publishApi;
    private CCInteractBean interactBean;
    private int role;
    private int pendingState = 0;
    private boolean publishing = false;
    private List<EasyCall> pendingCalls;
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private CopyOnWriteArrayList<CCStream> removedStreams;
    private int mVideoBitrate;
    private int audioBitrate;
    private LocalStream localStream;
    private WorkerThread workerThread;
    private Publication publication;
    private int liveStatus;
    private String currentStreamId;//记录当前推流 流Id

    /**
     * Number of stored stalled samples that triggers state 1003 and stops the heartbeat timer.
     */
    private int frozenThreshold = 5;
    private TimerTask heartbeatTask;
    AcquisitionDB acquisitionDB = null;
    private boolean autoReconnect = true;

    /**
     * 音视频渲染 view
     */
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();

    private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<>();
    private OnStreamStatsListener streamStatsListener;
    private OnStreamNetStatsListener streamNetStatsListener;
    private Timer heartbeatTimer = new Timer();
    private boolean playerCallbackSet = false;
    /**
     * The report response is parsed and discarded and failures are ignored. Stats reporting never
     * changes the publish flow.
     */
    EasyCallback reportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject result = ParseUtil.getJsonObj(response.string());
                result.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    private int platform = 0;

    /**
     * handleMessage is empty, so any message sent to this handler is dropped.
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
     * Live status is fetched first so the live id is stored on interactBean before any stats are
     * reported. Only a local stream with video gets the heartbeat, and nothing starts if the
     * status call fails.
     */
    private void startPublishStats(CCStream stream) {

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean liveInfo) {

                handleStartBean(liveInfo);

            }

            void handleStartBean(CCStartBean bean) {
                CCStream cc = stream;
                interactBean.setLiveId(bean.getLiveId());
                if (localStream == null) {
                    return;
                }
                if (localStream.hasVideo()) {
                    try {
                        // Stats state shared across ticks. The history holds recent bytes-sent
                        // values, with 0 for frozen ticks. Only the size of time_stamp is used, as
                        // a tick counter. pushArray collects report entries between uploads.
                        final List<Long> connectionStatsHistory = new ArrayList<>();
                        final List<Integer> time_stamp = new ArrayList<>();
                        final JSONArray pushArray = new JSONArray();
                        heartbeatTask = new TimerTask() {
                            @Override
                            public void run() {
                                getConnectionPubStats(new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                    @Override
                                    public void onSuccess(ConnectionStatsWrapper connectionStats1) {

                                        handleConnectionStats(connectionStats1);

                                    }

                                    void handleConnectionStats(ConnectionStatsWrapper connectionStats2) {
                                        time_stamp.add(1);
                                        int time_stamp_active = (int) (System.currentTimeMillis() / 1000L);
                                        long time_stamp_offset = 0;
                                        long packetsSentSR = connectionStats2.getVideoPacketsSR();
                                        long aud_packetsSentSR = connectionStats2.getAudioPacketsSR();
                                        long packetsLostReceived = connectionStats2.getVideoLastPacketsLostReceived();
                                        long aud_packetsLostReceived = connectionStats2.getAudioLastPacketsLostReceived();
                                        long fractionLost = 0;
                                        if (connectionStats2.getVideoPacketsSR() + connectionStats2.getVideoPacketsLostSR() != 0) {
                                            fractionLost = connectionStats2.getVideoPacketsLostSR() / (connectionStats2.getVideoPacketsSR() + connectionStats2.getVideoPacketsLostSR());
                                        }
                                        // Bytes to bits, divided by 2000. For example, 250000
                                        // bytes gives 250000 * 8 / 2000 = 1000.
                                        long pub_bandwidth = connectionStats2.getVideoBytesSR() * 8L / 2000L;
                                        long time = 0;
                                        long bandwidth = connectionStats2.getVideoLastBytesSent();
                                        long width = connectionStats2.getFrameWidth();
                                        long height = connectionStats2.getFrameHeight();
                                        JSONObject res = null;

                                        CCPublicNetInfo stats = new CCPublicNetInfo();
                                        stats.setDelay((int) time);
                                        stats.setPacketLost((int) packetsLostReceived);
                                        if (streamNetStatsListener != null) {
                                            streamNetStatsListener.OnStreamNetStats(stats);
                                        }
                                        CCPublicStream stats2 = new CCPublicStream();
                                        stats2.setStream(cc);
                                        stats2.setDelay((int) time);
                                        stats2.setBandWidth((int) pub_bandwidth);
                                        stats2.setType(0);
                                        CCPublicStream s;
                                        // 1001: sending normally, 1002: bytes sent not changing, 1003: stalled too long
                                        if (streamStatsListener != null) {
                                            s = stats2;
                                            // && binds tighter than ||, so a sample counts as
                                            // frozen when no bytes were sent or when both frame
                                            // dimensions are 0. A zero width with a non-zero
                                            // height does not count as frozen.
                                            if (bandwidth == 0 || width == 0 && height == 0) {

                                                // Once three samples are stored, every further
                                                // stalled tick sends the exception event again. It
                                                // is not sent just once.
                                                if (connectionStatsHistory.size() >= 3) {
                                                    sendPublishStreamExceptionEvent();
                                                }
                                                // The size is checked before the add below, so 1003
                                                // fires when five frozen samples are already stored.
                                                // That is the sixth consecutive frozen tick, about
                                                // 12 s at the 2000 ms period. History is cleared
                                                // first, so the log prints 0 and counting restarts
                                                // from the single entry added below.
                                                if (connectionStatsHistory.size() == frozenThreshold) {
                                                    connectionStatsHistory.clear();
                                                    s.setStateId(1003);
                                                    streamStatsListener.OnStreamStats(s);
                                                    Log.i(TAG, "PUB1003: " + connectionStatsHistory.size());
                                                    cancelTimer(heartbeatTimer);
                                                } else {
                                                    s.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(s);
                                                    Log.i(TAG, "PUB1002: " + connectionStatsHistory.size());
                                                }

                                                // Appended after the checks, so the size used above
                                                // counts only earlier samples. The stored 0 keeps
                                                // frozen ticks in the same count as no-progress
                                                // ticks.
                                                connectionStatsHistory.add(0L);
                                            } else {
                                                // Equal consecutive values mean the bytes-sent
                                                // counter did not move between ticks. Any change
                                                // counts as progress, whatever its size.
                                                connectionStatsHistory.add(bandwidth);
                                                if (connectionStatsHistory.size() > 1) {
                                                    long a = connectionStatsHistory.get(connectionStatsHistory.size() - 1);
                                                    long b = connectionStatsHistory.get(connectionStatsHistory.size() - 2);
                                                    if (a - b == 0) {
                                                        if (connectionStatsHistory.size() >= 3) {
                                                            sendPublishStreamExceptionEvent();
                                                        }
                                                        // On this branch the current sample was already
                                                        // appended, so the size includes it. That is why the
                                                        // limit here is a plain < and not the exact == used
                                                        // in the frozen branch.
                                                        if (connectionStatsHistory.size() < frozenThreshold) {
                                                            s.setStateId(1002);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1002: " + connectionStatsHistory.size());
                                                        } else {
                                                            connectionStatsHistory.clear();
                                                            s.setStateId(1003);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1003: " + connectionStatsHistory.size());
                                                            cancelTimer(heartbeatTimer);
                                                        }
                                                    } else {
                                                        // Progress clears the whole history, including the
                                                        // value just added. The next no-progress check
                                                        // therefore needs two new samples first.
                                                        connectionStatsHistory.clear();
                                                        if (streamStatsListener != null) {
                                                            s.setStateId(1001);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1001: " + connectionStatsHistory.size());
                                                        }

                                                    }
                                                }
                                            }

                                        } else {
                                            s = stats2;
                                        }

                                        // Every tick not in state 1001 adds an entry tagged 1002.
                                        // A healthy tick adds an entry only when the tick count is
                                        // a multiple of 15, about every 30 s.
                                        if (s.getStateId() != 1001) {
                                            res = CCLiveReporter.buildStatsJson(currentStreamId, "1", time_stamp_active, 200 + "", time_stamp_offset + "", packetsSentSR + "", "0", aud_packetsSentSR + "", "0", "0", "0", "0", "0", "0", "0", bandwidth + "", width + "", height + "", fractionLost + "", pub_bandwidth + "", 1002);
                                            pushArray.put(res);
                                        } else if (time_stamp.size() % 15 == 0) {
                                            res = CCLiveReporter.buildStatsJson(currentStreamId, "1", time_stamp_active, 200 + "", time_stamp_offset + "", packetsSentSR + "", "0", aud_packetsSentSR + "", "0", "0", "0", "0", "0", "0", "0", bandwidth + "", width + "", height + "", fractionLost + "", pub_bandwidth + "", 1001);
                                            pushArray.put(res);
                                        }
                                        // Every 30 ticks (about 60 s) the batch is uploaded.
                                        // JSONArray.remove exists only from API 19, so below that
                                        // nothing is removed. Otherwise only the first two entries
                                        // are removed, and the rest stay for the next upload.
                                        if (time_stamp.size() == 30) {
                                            publishApi.reportPublishStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), pushArray, reportCallback);
                                            for (int i = 0; i < 2; i++) {
                                                if (Build.VERSION.SDK_INT >= 19) {
                                                    pushArray.remove(0);
                                                }
                                            }
                                            time_stamp.clear();

                                        }

                                    }


                                    public void onFailure(int codeException, String messageException) {


                                    }
                                });
                            }
                        };
                        // First sample after 500 ms, then every 2000 ms. The 15 and 30 tick counts
                        // above and the stall timing depend on this period.
                        heartbeatTimer.schedule(heartbeatTask, 500, 2000);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onFailure(int codeException, String messageException) {

            }
        });

    }


    /**
     * Roles 0 and 4 stop the live first: role 0 when liveStatus is non-zero, role 4 when the room
     * is live. Teardown runs only inside the callback-null checks, so a null callback sets
     * pendingState and nothing else.
     */
    public void unpublish(final CCAtlasCallBack<Void> callback) {

        checkInitialized();
        if (interactBean == null) {
            return;
        }
        if (role == 0) {
            pendingState = 2;
            if (liveStatus != 0) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        handleStopSuccess(null);

                    }

                    void handleStopSuccess(Void aVoid) {
                        if (callback != null) {
                            publishing = true;
                            Log.i(TAG, "dev--->stop-->onSuccess: ");
                            stopPublishing2(callback);
                        }
                    }

                    // If stopping the live fails, role 0 still leaves the channel and reports
                    // success. Role 4 reports success without tearing anything down.
                    @Override
                    public void onFailure(int codeException, String messageException) {
                        if (callback != null) {
                            Log.i(TAG, "dev---->stop--->onFailure: ");
                            if (workerThread != null)
                                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            publishing = false;
                            notifySuccess(callback, null);
                        }
                    }

                });
            } else {
                if (callback != null) {
                    Log.i(TAG, "dev---->unpublish: ");
                    stopPublishing2(callback);
                }
            }
        } else if (role == 4) {

            pendingState = 2;
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        handleStopSuccess(null);

                    }

                    void handleStopSuccess(Void aVoid) {
                        if (callback != null) {
                            stopPublishing2(callback);
                        }
                    }

                    @Override
                    public void onFailure(int codeException, String messageException) {
                        if (callback != null) {
                            notifySuccess(callback, null);
                        }
                    }

                });
            } else {
                if (callback != null) {
                    stopPublishing2(callback);
                }
            }
        } else {
            if (callback != null) {
                stopPublishing2(callback);
            }
        }


    }

    /**
     * Drops to video profile 2 and reports the unpublish without leaving the channel. interactBean
     * and apiClient must already be set.
     */
    public synchronized void switchSpeakUnpublish(final CCAtlasCallBack<Void> callback) {
        configVideoProfile(2);
        publishing = false;
        apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
        Log.i(TAG, "dev------>unAtlasPublish: OK");
        notifySuccess(callback, null);
    }

    /**
     * 发流异常上报
     */
    public synchronized void StreamExceptionpublish() {
        // Only republishes while the room is live. It passes no callback, so the outcome is not
        // reported.
        if (!isRoomLive()) {
            return;
        }
        publishStream(null);
    }

    /**
     * 发流异常停推上报
     */
    public synchronized void StreamExceptionUnpublish(final CCAtlasCallBack<Void> callback) {
        if (!isRoomLive()) {
            return;
        }
        // Failure is only logged, and the caller's callback hears only success.
        stopPublishing2(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(null);
            }

            void handleSuccess(Void aVoid) {
                if (callback != null)
                    callback.onSuccess(null);
                Log.i(TAG, "dev---->onSuccess: StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int codeException, String messageException) {

                Log.i(TAG, "dev---->onFailure: StreamExceptionUnpublish");
            }
        });
    }


    /**
     * Teardown differs by platform. On platform 1 roles 0 and 4 leave the channel, while other
     * roles only drop to video profile 2 and stay joined. On platform 2 other roles also stop the
     * preview.
     */
    private synchronized void stopPublishing2(final CCAtlasCallBack<Void> callback) {
        if (platform == 1) {
            if (role == 0 || role == 4) {
                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            } else {
                configVideoProfile(2);
            }
            publishing = false;
            apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);

            notifySuccess(callback, null);
        } else if (platform == 2) {


            if (role != 0 && role != 4) {
                ZGPublishHelper.sharedInstance().stopPreviewView();
            }

            ZGPublishHelper.sharedInstance().stopPublishing();

            publishing = false;
            apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
            Log.i(TAG, "dev------>unZego-unAtlasPublish: OK");
            notifySuccess(callback, null);
        } else {
            // Without a local stream this returns before the callback is called, so the caller
            // gets no reply.
            if (localStream == null) {
                return;
            }
            if (role == 0 || role == 4) {
                // Marks the stop for roles 0 and 4. In this class, unpublish sets 2 and this path
                // sets 3.
                pendingState = 3;
            }
            publishing = false;
            if (publication != null) {
                publication.stop();
            }
            if (acquisitionDB != null) {
                acquisitionDB.setGetVoiceRun(false);
            }
            if (localStream != null) {
                EasyCall unpublishCall = apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), localStream.id(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                // The report call is kept in pendingCalls instead of being dropped.
                pendingCalls.add(unpublishCall);
            }

            notifySuccess(callback, null);

            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: unpublish: OK");
        }
    }

    /**
     * Throws for a null stream, one already pending, or one already removed. It returns silently
     * when interactBean is null. In this class only the Zego path adds to pendingStreams.
     */
    public synchronized void SubscribeStream(final CCStream remote, final CCAtlasCallBack<CCStream> callback) throws StreamException {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: SubscribeStream" + "_CCInteractSDK:" + CCInteractSDK.getInstance());

        checkInitialized();
        if (interactBean == null) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: SubscribeStream" + "_mInteractBean:  " + interactBean);
            return;
        }
        if (remote == null) {
            throw new StreamException("remoteStream is null");
        }
        if (pendingStreams.contains(remote)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }
        if (removedStreams.contains(remote)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }
        startSubscribe(remote, callback);
    }

    private void startSubscribe(final CCStream remote, final CCAtlasCallBack<CCStream> callback) {
        if (platform == 1) {
            workerThread.getRtcEngine().muteRemoteVideoStream(remote.getUserInfo(), false);
            workerThread.getRtcEngine().muteRemoteAudioStream(remote.getUserInfo(), false);
            SurfaceView surface = RtcEngine.CreateRendererView(context);
            // Agora views are keyed by the user info value, while Zego views are keyed by stream
            // id.
            surfaceViews.put(remote.getUserInfo(), surface);
            // With autoReconnect every remote view uses render mode 2. Otherwise screen streams
            // use 2 and camera streams 1; in Agora, 1 crops to fill and 2 fits the whole frame.
            if (autoReconnect) {
                getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 2, remote.getUserInfo()));
            } else {
                if (remote.isScreenStream()) {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 2, remote.getUserInfo()));
                } else {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, remote.getUserInfo()));
                }
            }
            remote.setSurfaceView(surface);

            notifySuccess(callback, remote);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: 声网" + "subscribe:  " + "订阅流id：" + remote.getUserInfo());

        } else if (platform == 2) {
            SurfaceView surfaceV = CreateZegoView(context);
            surfaceViews.put(remote.getStreamId(), surfaceV);
            remote.setSurfaceView(surfaceV);
            pendingStreams.add(remote);
            callbacks.put(remote.getStreamId(), callback);

            // The player callback is registered only on the first Zego subscription. Later
            // subscriptions rely on the same registration and on pendingStreams to match stream
            // ids.
            if (!playerCallbackSet) {
                playerCallbackSet = true;
                ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
                    @Override
                    public void onPlayStateUpdate(int errorCode, String streamID) {
                        if (errorCode == 0) {
                            for (CCStream remote : pendingStreams) {
                                if (remote.getStreamId().equals(streamID)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setPlayerCallback" + "拉流成功:  " + errorCode + "订阅流id：" + streamID + "-remote.getSurfaceView()：" + remote.getSurfaceView() + "updatePlayView宽：  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        } else {
                            notifyFailure(257, "拉流失败", callback);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setPlayerCallback" + "拉流失败:  " + errorCode + "订阅流id：" + streamID);
                        }

                    }

                    @Override
                    public void onVideoSizeChangedTo(String streamID, int width, int height) {


                        // A zero width is ignored, so the view mode is set only once a real frame
                        // size is known.
                        if (width != 0) {
                            if (autoReconnect)
                                ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamID);
                            else {
                                try {

                                    String[] StreamType = streamID.split("-");
                                    if (StreamType.length > 0 && StreamType[1].contains("1"))
                                        ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamID);
                                    else
                                        ZGConfigHelper.sharedInstance().setPlayViewMode(1, streamID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (CCStream remote : pendingStreams) {
                                if (remote.getStreamId().equals(streamID)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onVideoSizeChangedTo" + "拉流成功:  " + width + "订阅流id：" + streamID + "-CallBack_id：" + callback + "updatePlayView宽：  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }

                        }
                    }

                    @Override
                    public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality) {


                    }


                    @Override
                    public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

                    }

                    @Override
                    public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

                    }


                });

            }

            // Success is reported here only when startPlaying returns true. A false return gets no
            // callback from this line, and play errors arrive later through onPlayStateUpdate.
            boolean startPlaying = ZGPlayHelper.sharedInstance().startPlaying(remote.getStreamId(), surfaceV);
            if (startPlaying)
                notifySuccess(callback, remote);

            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startPlaying:  " + startPlaying + "surfaceV:" + surfaceV);


        } else {

            // Other platforms go through subscribeStream, with the caller's callback wrapped.
            subscribeStream(remote, new CallbackWrapper(callback));
        }
    }

    /**
     * The holder class defers creation until the first access, and JVM class initialisation runs
     * it once across threads. CCInteractSDK must already have a context by then.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }
}
