package com.bokecc.sskt.base;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.RemoteStream;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.Subscription;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {

    private static final String TAG;

    private ConferenceClient conferenceClient;
    private ConferenceClient backupConferenceClient;
    private com.bokecc.sskt.base.ReportApi apiClient;
    private com.bokecc.sskt.base.StatsApi publishApi;
    private List<EasyCall> pendingCalls;
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private int audioBitrate;
    private int mVideoBitrate;
    private OnClassStatusListener classStatusListener;
    private CCStream localStream2;
    private OnMediaListener mediaListener;
    private OnChatManagerListener chatManagerListener;
    private OnStreamStatsListener streamStatsListener;
    private WorkerThread workerThread;

    EasyCallback reportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            // The result field is read only to parse the response. Parse errors and failures are
            // swallowed.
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


    private class LiveEventForwarder implements CCLiveEventCallBack {

        @Override
        public void onLiveEvent(int eventType,HashMap<String,String> message) {
            // Events are dropped while no liveEventCallBack is set.
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(eventType,message);
            }
        }

    }


    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void res) {
            // The stream leaves pendingStreams only on success. A failure keeps it listed.
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onFailure(int error, String reason) {
            if (callback != null) {
                callback.onFailure(error, reason);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker { }

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }


    /**
     * A stream without an id returns without calling the callback. Runs under the instance lock,
     * as unSubscribeStream and removeSubscription do.
     */
    private synchronized void subscribeStream(final CCStream stream, final CCAtlasCallBack<CCStream> callback) {
        if (stream.getStream().id() == null) {
            return;
        }
        final boolean hasImprove = stream.getHasImprove();
        SubscribeOptions.VideoSubscriptionConstraints videoConstraints = SubscribeOptions.VideoSubscriptionConstraints.builder()
                .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.H264))
                .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8))
                .build();
        SubscribeOptions.AudioSubscriptionConstraints audioConstraints = SubscribeOptions.AudioSubscriptionConstraints.builder()
                .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS))
                .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU))
                .build();
        final SubscribeOptions options;

        // Audio only subscribes to audio alone. A stream without audio subscribes to video only,
        // though audio constraints are still attached. Both lists put H264 before VP8 and OPUS
        // before PCMU.
        if (stream.hasAudio()) {
            if (stream.hasVideo()) {
                options = SubscribeOptions.builder(true,true)
                        .setVideoOption(videoConstraints)
                        .setAudioOption(audioConstraints)
                        .build();
            } else {
                options = SubscribeOptions.builder(true,false)
                        .setAudioOption(audioConstraints)
                        .build();
            }
        } else {
            options = SubscribeOptions.builder(false,true)
                    .setVideoOption(videoConstraints)
                    .setAudioOption(audioConstraints)
                    .build();
        }
        try {
                // doubleSwitch routes the subscription through the backup client. Both branches
                // handle the result the same way.
                if (doubleSwitch) {
                    backupConferenceClient.subscribe((RemoteStream) stream.getStream(), options, new ActionCallback<Subscription>() {
                        @Override
                        public void onSuccess(final Subscription subscription) {
                            CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                            subScriptionBean.setSubscription(subscription);
                            subScriptionBean.setStream(stream);
                            // The subscription must be recorded before the callback so
                            // removeSubscription can find it by stream id.
                            subscriptions.add(subScriptionBean);
                            // The subscribe report is sent only once room info exists. The pending
                            // call is kept in pendingCalls.
                            if (interactBean != null && interactBean.getRoom() != null) {
                                final EasyCall call = apiClient.reportSubscribe(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), stream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                                pendingCalls.add(call);
                            }
                            stream.setUserid(stream.getUserid());
                            stream.setHasImprove(hasImprove);
                            notifySuccess(callback, stream);
                            // currentStreamId is overwritten on each subscribe success, so stats
                            // for every stream carry the id of the latest one.
                            currentStreamId = stream.getStreamId();
                            startStatsReporting(stream);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + subscription.id);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            // Subscribe failures map to error 257 for the caller and status 8001
                            // for the report.
                            notifyFailure(257, icsError.errorMessage, callback);
                            reportStatus(8001);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + icsError.errorMessage);
                        }
                    });
                } else {
                    conferenceClient.subscribe((RemoteStream) stream.getStream(), options, new ActionCallback<Subscription>() {
                        @Override
                        public void onSuccess(final Subscription subscription) {
                            CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                            subScriptionBean.setSubscription(subscription);
                            subScriptionBean.setStream(stream);
                            subscriptions.add(subScriptionBean);
                            if (interactBean != null && interactBean.getRoom() != null) {
                                final EasyCall call = apiClient.reportSubscribe(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), stream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                                pendingCalls.add(call);
                            }
                            stream.setUserid(stream.getUserid());
                            stream.setHasImprove(hasImprove);
                            notifySuccess(callback, stream);
                            currentStreamId = stream.getStreamId();
                            startStatsReporting(stream);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + subscription.id);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, callback);
                            reportStatus(8001);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + icsError.errorMessage);
                        }
                    });
                }

        } catch (NullPointerException e) {
            // A NullPointerException here is only logged, and the callback is never told.
            Log.i(TAG, "subscribe: " + e.getMessage());
        }
    }

    private int connectAttempts = 0;

    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();


    private boolean doubleSwitch = false;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();
    /**
     * Only streams with video are monitored. Each call makes its own Timer: the first run is after
     * 500 ms, then one every 2000 ms. The Timer is not kept, and cancelTimer is not called here.
     * Listener callbacks run on the Timer thread.
     */
    private void startStatsReporting(final CCStream stream) {
        if (stream.getStream().hasVideo()) {
            try {
                final List<Long> pase = new ArrayList<>();
                final List<Integer> number = new ArrayList<>();
                final JSONArray statisticsInfo = new JSONArray();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // While the stream has no id the tick is skipped, but the task stays
                        // scheduled.
                        if (stream.getStream().id() == null) {
                            return;
                        }
                        getConnectionSubStats(stream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                            @Override
                            public void onSuccess(ConnectionStatsWrapper subscriberStats) {
                                int currentTime = (int) (System.currentTimeMillis() / 1000);
                                // rtt is never measured here, so both rtt and delay are always
                                // reported as 0.
                                long rtt = 0;

                                long packetsReceived = subscriberStats.getVideoPacketsSR();
                                long audioPacketsLost = subscriberStats.getAudioPacketsLostSR();
                                long videoPacketsLost = subscriberStats.getVideoPacketsLostSR();
                                long audioPacketsLost2 = subscriberStats.getAudioPacketsLostSR();
                                // Bytes times 8 gives bits, and the divisor matches the 2000 ms
                                // timer period. For example, 250000 bytes gives 2000000 bits, and
                                // 2000000 / 2000 = 1000.
                                long videoBytes = subscriberStats.getVideoBytesSR() * 8 / 2000;
                                // Long division, so the result is only ever 0 or 1: 95 received
                                // and 5 lost gives 5 / 100 = 0, while 0 received and 3 lost gives
                                // 1. The zero check keeps 0 received and 0 lost from throwing
                                // ArithmeticException.
                                long packetsLost = (subscriberStats.getVideoPacketsSR() + subscriberStats.getVideoPacketsLostSR()) == 0 ? 0 : subscriberStats.getVideoPacketsLostSR() / (subscriberStats.getVideoPacketsSR() + subscriberStats.getVideoPacketsLostSR());
                                long totalVideoBytes = subscriberStats.getVideoBytesSR() * 8 / 2000;
                                long videoLastBytesReceived = subscriberStats.getVideoLastBytesReceived();
                                long frameWidth = subscriberStats.getFrameWidth();
                                long frameHeight = subscriberStats.getFrameHeight();
                                long totalAudioBytes = 0;
                                long delay = Math.max(rtt, 0);
                                CCPublicStream ccStream = new CCPublicStream();
                                ccStream.setStream(stream);
                                ccStream.setBandWidth((int) videoBytes);
                                ccStream.setDelay((int) delay);
                                ccStream.setType(1);
                                if (streamStatsListener != null) {
                                    // no received bytes or no frame size: count toward a black/stalled stream
                                    if (videoLastBytesReceived == 0 || (frameWidth == 0 && frameHeight == 0)) {

                                        // pase counts consecutive ticks with no data. Five earlier
                                        // empty ticks make this the sixth one, which reports 1003.
                                        // Fewer report 1002. After the clear, the add below leaves
                                        // pase at size 1, so the next 1003 needs another five
                                        // empty ticks.
                                        if (pase.size() == 5) {
                                            pase.clear();
                                            int stateId = 1003;
                                            if (ccStream.getStream().isBlackStream()) {
                                                ccStream.setFirstBlackStream(false);
                                            } else {
                                                ccStream.getStream().setBlackStream(true);
                                                pauseVideo(stream, null);
                                                ccStream.setFirstBlackStream(true);
                                            }
                                            if (attributeMap.size() > 0) {
                                                if (stream != null && stream.getStream() != null) {
                                                    if (attributeMap.get(stream.getUserid()) != null && attributeMap.get(stream.getUserid()).contains(stream.getStream().id())) {
                                                        ccStream.setStreamException(1);
                                                    } else {
                                                        ccStream.setStreamException(2);
                                                    }
                                                }
                                            } else {
                                                ccStream.setStreamException(2);
                                            }
                                            ccStream.setStateId(stateId);
                                            streamStatsListener.OnStreamStats(ccStream);
                                            Log.i(TAG, "SUB1003: " + pase.size());
                                        } else {
                                            int stateId = 1002;
                                            ccStream.setStateId(stateId);
                                            streamStatsListener.OnStreamStats(ccStream);
                                            Log.i(TAG, "SUB1002: " + pase.size());
                                        }
                                        // The 0 is only a counter marker. The byte-delta check in
                                        // the other branch compares the last two entries, so a
                                        // leftover 0 followed by real bytes counts as a change and
                                        // reports 1001.
                                        pase.add(0l);
                                    } else {
                                        // Bytes received are appended each tick. Two equal values
                                        // in a row mean the stream stopped advancing. A single
                                        // entry reports nothing this tick.
                                        pase.add(videoLastBytesReceived);
                                        if (pase.size() > 1) {
                                            if (pase.get(pase.size() - 1) - pase.get(pase.size() - 2) == 0) {
                                                // Up to four entries report 1002 (stalled). Once
                                                // five or more are held, the tick reports 1003 and
                                                // the history starts over.
                                                if (pase.size() < 5) {
                                                    int stateId = 1002;
                                                    Log.i(TAG, "SUB叠加1002 :" + stream.getStream().id() + ":" + pase.size());
                                                    ccStream.setStateId(stateId);
                                                    streamStatsListener.OnStreamStats(ccStream);
                                                } else {
                                                    Log.i(TAG, "SUB叠加1003: " + stream.getStream().id() + ":" + pase.size());
                                                    pase.clear();
                                                    int stateId = 1003;
                                                    ccStream.setStateId(stateId);
                                                    // Only the first 1003 marks the stream black, pauses
                                                    // its video and sets firstBlackStream true. Later
                                                    // 1003 reports on a stream already black set it
                                                    // false. Nothing in this class clears the black
                                                    // flag.
                                                    if (ccStream.getStream().isBlackStream()) {
                                                        ccStream.setFirstBlackStream(false);
                                                    } else {
                                                        ccStream.getStream().setBlackStream(true);
                                                        ccStream.setFirstBlackStream(true);
                                                        pauseVideo(stream, null);
                                                    }
                                                    // Exception 1 means attributeMap holds an entry for
                                                    // this user that contains the stream id. Any other
                                                    // case, including an empty map, gives 2.
                                                    if (attributeMap.size() > 0) {
                                                        if (attributeMap.get(stream.getUserid()) != null && attributeMap.get(stream.getUserid()).contains(stream.getStream().id())) {
                                                            ccStream.setStreamException(1);
                                                        } else {
                                                            ccStream.setStreamException(2);
                                                        }
                                                    } else {
                                                        ccStream.setStreamException(2);
                                                    }
                                                    streamStatsListener.OnStreamStats(ccStream);
                                                }
                                            } else {
                                                // Bytes advanced, so the stream is healthy. The
                                                // stall history is cleared and the user's
                                                // attributeMap entry is dropped, so a later 1003
                                                // reports exception 2 until the entry is set again.
                                                int stateId = 1001;
                                                pase.clear();
                                                ccStream.setStateId(stateId);
                                                streamStatsListener.OnStreamStats(ccStream);
                                                Log.i(TAG, "SUB叠加1001:" + stream.getStream().id() + ":" + pase.size());
                                                if (attributeMap.size() > 0) {
                                                    attributeMap.remove(stream.getUserid());
                                                }
                                            }
                                        }

                                    }
                                }
                                // number counts ticks, at 2000 ms each, including ticks where no
                                // listener is set.
                                number.add(1);
                                // Every non-healthy tick is recorded. Healthy ticks are sampled
                                // only when the tick count is a multiple of 15, which gives at
                                // most two per 30-tick window.
                                if (ccStream.getStateId() != 1001) {
                                    JSONObject jsonObject = com.bokecc.sskt.base.StatsApi.buildStatsItem(CCAtlasClient.this.currentStreamId, rtt + "", currentTime,
                                            0 + "", videoBytes + "", 0 + "", packetsReceived + "", 0 + "", audioPacketsLost + "", totalAudioBytes + "",
                                            audioPacketsLost2 + "", videoPacketsLost + "", videoLastBytesReceived + "", frameWidth + "", frameHeight + "", 0 + "",
                                            0 + "", 0 + "", packetsLost + "", totalVideoBytes + "", 1002);
                                    statisticsInfo.put(jsonObject);
                                } else if (number.size() % 15 == 0) {
                                    JSONObject jsonObject = com.bokecc.sskt.base.StatsApi.buildStatsItem(CCAtlasClient.this.currentStreamId, rtt + "", currentTime,
                                            0 + "", videoBytes + "", 0 + "", packetsReceived + "", 0 + "", audioPacketsLost + "", totalAudioBytes + "",
                                            audioPacketsLost2 + "", videoPacketsLost + "", videoLastBytesReceived + "", frameWidth + "", frameHeight + "", 0 + "",
                                            0 + "", 0 + "", packetsLost + "", totalVideoBytes + "", 1001);
                                    statisticsInfo.put(jsonObject);
                                }

                                // After 30 ticks (about 60 seconds) the collected items are
                                // uploaded. The upload result is only parsed and then dropped by
                                // reportCallback. interactBean and its room are not null-checked
                                // on this path.
                                if (number.size() == 30) {
                                    CCAtlasClient.this.publishApi.reportStreamStats(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(),
                                            CCAtlasClient.this.interactBean.getLiveId(),
                                            SysUtils.getSystemInfo(),
                                            CCAtlasClient.this.interactBean.getUserRole(),
                                            statisticsInfo, reportCallback);
                                    // JSONArray.remove exists only from API 19 (KITKAT), so older
                                    // devices drop nothing. Only the two oldest items are removed,
                                    // and the rest are sent again with the next batch.
                                    for (int i = 0; i < 2; i++) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            statisticsInfo.remove(0);
                                        }
                                    }
                                    number.clear();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {

                            }
                        });
                    }
                }, 500,2000);
            }catch (Exception e){
            }

        }
    }

    /**
     * Cancels the timer first, then purges the cancelled tasks from its queue. A null timer is
     * ignored.
     */
    void cancelTimer(Timer tt){
        if (tt != null) {
            tt.cancel();
            tt.purge();
        }
    }

    /**
     *  停止接收远端流
     */
    public synchronized void unSubscribeStream(final CCStream stream, final CCAtlasCallBack<Void> callback) throws StreamException {
        // checkInitialized runs first. Without interactBean the call returns with no callback. A
        // null stream throws only after both of those checks.
        checkInitialized();
        if (interactBean == null){
            return;
        }
        if (stream == null) {
            throw new StreamException("remoteStream is null");
        }
        stopRemoteStream(stream, callback);
    }

    private void stopRemoteStream(final CCStream stream, CCAtlasCallBack<Void> callback) {
        // platform 1 only mutes the remote audio and video and reports success at once. platform 2
        // stops playback only when a stream id exists. In both cases pendingStreams drops the
        // stream before the callback.
        int platform = this.platform;
        if (platform == 1) {
            workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(),true);
            workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(),true);
            pendingStreams.remove(stream);
            notifySuccess(callback, null);
        } else if (platform == 2) {
            if (stream.getStreamId() != null) {
                ZGPlayHelper.sharedInstance().stopPlaying(stream.getStreamId());
            }
            pendingStreams.remove(stream);
            notifySuccess(callback, null);
        } else {
            // For conference subscriptions, the wrapper removes the stream from pendingStreams
            // only on success.
            removeSubscription(stream, new StreamRemoveCallback(stream, callback));
        }
    }

    private synchronized void removeSubscription(
            CCStream stream, CCAtlasCallBack<Void> callback) {
        // The unsubscribe report is sent whenever any subscription exists, matched or not. The
        // callback always gets success, even when nothing matched.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    subscriptions.get(i).getSubscription().stop();
                    subscriptions.remove(i);
                    Log.i(TAG, "wdh---->unsubcribe: ");
                }
            }
            EasyCall call = CCAtlasClient.this.apiClient.reportUnsubscribe(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(),
                    stream.getStreamId(),CCAtlasClient.this.mVideoBitrate,CCAtlasClient.this.audioBitrate,System.currentTimeMillis(),null);
            CCAtlasClient.this.pendingCalls.add(call);
        }
        notifySuccess(callback, null);
        CollectCrashToFile.getInstance().writeTxtToFile(
                "CCApi.log",
                "[" + getTime(System.currentTimeMillis()) + "]: unsubscribe: OK");
    }

    public volatile RoomContext mRoomContext;
    private String currentStreamId;
    // 1: RtcEngine worker, 2: Zego helpers, otherwise conference client subscriptions
    private int platform = 0;
    private CCInteractBean interactBean;

    @Override
    protected void chatmessagelistener(String chat) {
        if (chatManagerListener != null) {
            chatManagerListener.onChatMessage(chat);
        }

    }

    @Override
    protected void chatimagelistener(String chatimg) {
        if (chatManagerListener != null) {
            chatManagerListener.onChatImage(chatimg);
        }

    }

    private int liveStatus = 0;
    @Override
    protected void startlivelistener(String s) {
        try {
            // A repeated start while already live only fills liveTime. That happens when it is
            // empty or holds the " " placeholder set by stoplistener.
            if (liveStatus == 1){
                if (TextUtils.isEmpty(interactBean.getLiveTime()) || " ".equals(interactBean.getLiveTime())){
                    interactBean.setLiveTime(System.currentTimeMillis()+"");
                }

                return;
            }
            interactBean.setLiveTime(System.currentTimeMillis()+"");
            liveStatus = 1;
            // platform 1 joins the channel on start, and the join result is ignored.
            if (platform == 1) {
                joinAgoChannel(new CCAtlasCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
            }
            if (classStatusListener != null) {
                classStatusListener.onStart();
            }
        } catch (Exception e) {
            // Any exception, including a null interactBean, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void stoplistener(String s) {
        // A stop is ignored unless a start was seen. Each stop-start pair runs once per class.
        if (liveStatus == 0){
            return;
        }
        liveStatus = 0;
        connectAttempts = 0;
        // Resets to the primary conference client for later subscriptions.
        doubleSwitch = false;
        if (classStatusListener != null) {
            classStatusListener.onStop();
        }
        // Entries are dropped without calling stop on their Subscription objects.
        subscriptions.clear();

        if (interactBean != null){
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            interactBean.setLiveTime(" ");
        }
        // Every online user gets audio and video allowed again. Only the local user's media is
        // re-enabled on the active platform and reported to mediaListener as on.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null){
            for (final CCUser ccUser : mRoomContext.getOnLineUsers()){
                ccUser.getUserSetting().setAllowAudio(true);
                ccUser.getUserSetting().setAllowVideo(true);
                if (interactBean != null && ccUser.getUserId().equals(interactBean.getUserId())){
                    if (platform == 1) {
                        if (workerThread!=null){
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                            workerThread.getRtcEngine().muteLocalAudioStream(false);
                        }
                    } else if (platform  == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        if (localStream2 != null){
                            localStream2.enableVideo();
                            localStream2.enableAudio();
                        }
                    }
                    if (mediaListener != null){
                        mediaListener.onAudio(ccUser.getUserId(),true,true);
                    }
                    if (mediaListener != null){
                        mediaListener.onVideo(ccUser.getUserId(),true,true);
                    }
                }
            }
        }
    }




}
