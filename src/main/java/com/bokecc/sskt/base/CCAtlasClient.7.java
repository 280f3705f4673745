package com.bokecc.sskt.base;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.google.gson.JsonObject;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.base.VideoEncodingParameters;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.Publication;
import com.intel.webrtc.conference.PublishOptions;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Publishes the local stream through one of three back ends chosen by platform, then reports it to
 * the room service. Results go to the caller's CCAtlasCallBack with error code 260 (live status
 * lookup failed), 262 (state or room-service failure) or 257 (conference publish failed).
 */
public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;
    private AtlasApi apiClient;
    private LocalStream localStream;
    private Publication publication;
    private int role;
    private ConferenceClient conferenceClient;
    private String sessionId;
    private String localStreamId;
    private CCInteractBean interactBean;
    private int mVideoBitrate;
    private int audioBitrate;
    /**
     * Sent to the room service in every streamAdded report. It is only a default until something
     * changes it.
     */
    private int videoHeight = 480;
    private int publishFlag = 0;
    private boolean publishing = false;
    private boolean isMediaAllowed = false;
    private boolean audioOnly = false;
    /**
     * Created on the first successful conference publish. Later publishes reuse it and only switch
     * its voice sampling back on.
     */
    AcquisitionDB acquisitionDB = null;
    private OnGetVoiceVolumeListener voiceVolumeListener;
    private OnPublishStreamErrListener publishErrListener;
    /**
     * Once onEnded cancels this java.util.Timer, it cannot schedule tasks again.
     */
    private Timer heartbeatTimer = new Timer();
    private int platform = 0;// 1: Agora, 2: Zego, otherwise the conference client
    /**
     * One count per thread. The count only adds up across retries if the EasyCallback callbacks
     * run on the same thread.
     */
    private static ThreadLocal<Integer> retryCounter;
    private List<EasyCall> pendingCalls;

    /**
     * Retention is SOURCE, so this annotation is gone after compilation and cannot be seen through
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }
    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * audioOnly is stored before the publishing check, so even a refused call changes it. A second
     * call is refused only after an earlier one has set publishing, and that happens inside the
     * asynchronous getLiveStatus callback.
     */
    public synchronized void publish(boolean isAudioOnly, final CCAtlasCallBack<Void> callback) {
        this.audioOnly = isAudioOnly;

        if (publishing) {
            if (callback != null) {
                callback.onFailure(262, "already publish");
            }
            return;
        }

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                boolean start = bean.getStart();
                if (start) {
                 // Roles 0 and 4 fetch a token and join the channel. Every other role only
                 // configures the video profile. Both kinds of role then report speak status and
                 // set publishing without waiting for the join.
                 if (platform == 1){
                        if (role == 0 || role == 4){
                            requestAgoToken(new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), s);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    isMediaAllowed = false;
                                    notifyFailure(262, "getAgoToken Failed!",callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + msg);
                                }
                            });
                        }else{

                            configVideoProfile(1);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "+"publish"+": "+"开始设置推流");
                        }
                        // If the speak status update fails, the publish is rolled back with
                        // unpublish(null). The caller gets 262.
                        sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                notifySuccess(callback, null);
                                isMediaAllowed = true;
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                isMediaAllowed = false;
                                notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + msg);
                                unpublish(null);
                            }
                        });

                        // publishing is set as soon as the requests are sent, not when they
                        // succeed. Any later publish call is refused until it is cleared.
                        publishing = true;
                     // The callback is null and exceptions are only logged. A failed streamAdded
                     // report never fails the publish.
                     try {
                         apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  null);
                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api:");
                     }catch (Exception e){
                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api failed"+"RoomId:"+interactBean.getRoom().getRoomId()+"UserId:"+interactBean.getUserId()+"Aid"+String.valueOf(interactBean.getAid()));
                     }

                 }else if (platform == 2){
                     // The publisher callback is registered before startPublishing so that the
                     // state update for this stream reaches it.
                     ZGPublishHelper.sharedInstance().setPublisherCallback(new IZegoLivePublisherCallback() {
                         @Override
                         public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                         }

                         @Override
                         public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {

                             // A stateCode of 0 is treated as success. Any other value fails the
                             // call with 262 and unpublishes.
                             if (stateCode == 0){
                                 sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                     @Override
                                     public void onSuccess(Void aVoid) {
                                         isMediaAllowed = true;
                                         notifySuccess(callback, null);
                                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                                     }

                                     @Override
                                     public void onFailure(int code, String msg) {
                                         isMediaAllowed = false;
                                         notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + msg);
                                         unpublish(null);
                                     }
                                 });

                                 publishing = true;
                                 try {
                                     apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  null);
                                     CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api:");
                                 }catch (Exception e){
                                     CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api failed"+"RoomId:"+interactBean.getRoom().getRoomId()+"UserId:"+interactBean.getUserId()+"Aid"+String.valueOf(interactBean.getAid()));
                                 }
                             }else {
                                 isMediaAllowed = false;
                                 notifyFailure(262, "Publish Stream Failed!", callback);
                                 CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + interactBean.getZegoStreamId());
                                 unpublish(null);
                             }

                         }


                         @Override
                         public void onCaptureVideoSizeChangedTo(int i, int i1) {

                         }

                         @Override
                         public void onCaptureAudioFirstFrame() {
                             LogUtil.i("devlog","推流音频回调第一帧");
                         }

                         @Override
                         public void onCaptureVideoFirstFrame() {

                         }

                         @Override
                         public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                         }

                         @Override
                         public AuxData onAuxCallback(int dataLen) {
                             return null;
                         }

                         @Override
                         public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

                         }
                     });
                     JsonObject json = new JsonObject();
                     json.addProperty("platform",1);
                     json.addProperty("audio",(Boolean) ZGConfigHelper.sharedInstance().getPublishAV().get("audio"));
                     json.addProperty("video",(Boolean) ZGConfigHelper.sharedInstance().getPublishAV().get("video"));
                     // With no interactBean, nothing is published. The callback set above never
                     // fires, so the caller is not notified.
                     if (interactBean!=null){
                         ZGPublishHelper.sharedInstance().startPublishing(interactBean.getZegoStreamId(), "", 0, json.toString());
                     }
                 } else {
                        // The conference path needs a local stream already prepared. Without one,
                        // the call fails with 262 before anything is sent.
                        if (localStream == null) {
                            notifyFailure(262, "mAltasCameraStream is null", callback);
                            return;
                        }
                        publishStream(callback);
                    }
                } else {
                    notifyFailure(262, "Live does not start", callback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                notifyFailure(260, msg, callback);
            }
        });
    }

    /**
     * Returns an empty string, never null, until a publication with an id exists.
     */
    public String getCameraStreamId() {
        if (publication == null) {
            return "";
        }
        if (publication.id() == null) {
            return "";
        }
        return publication.id();
    }

    /**
     * Publishes localStream to the conference, then reports it to the room service, updates speak
     * status and registers it as a local CCStream. Must run after localStream, conferenceClient
     * and interactBean are set.
     */
    private synchronized void publishStream(final CCAtlasCallBack<Void> callback) {
        // Huawei and Honor devices publish VP8, all others H264
        VideoEncodingParameters videoParameters = !"HUAWEI".equals(SysUtils.getDeviceBrand())
                && !"HONOR".equals(SysUtils.getDeviceBrand())
                ? new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264), mVideoBitrate)
                : new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8), mVideoBitrate);
        AudioEncodingParameters pcmuParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU), audioBitrate);
        // OPUS is added to the options before PCMU.
        AudioEncodingParameters opusParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS), audioBitrate);
        PublishOptions options = PublishOptions.builder().addVideoParameter(videoParameters).addAudioParameter(opusParameters)
                .addAudioParameter(pcmuParameters).build();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("userid", interactBean.getUserId());
        // Video and audio are always advertised as "true", even for an audio-only publish.
        attributes.put("video", "true");
        attributes.put("audio", "true");
        attributes.put("role", interactBean.getUserRole());
        localStream.setAttributes(attributes);
        conferenceClient.publish(localStream, options, new ActionCallback<Publication>() {
            @Override
            public void onSuccess(final Publication result) {
                Log.i(TAG, "333333--RoomContextListener: ");
                if (acquisitionDB != null) {
                    acquisitionDB.setGetVoiceRun(true);
                } else {
                    acquisitionDB = new AcquisitionDB();
                }
                publication = result;
                // publishFlag is only raised for roles 0 and 4. Other roles leave it as it was.
                if (role == 0 || role == 4) {
                    publishFlag = 1;
                }
                // start sampling the voice level one second after publishing
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (acquisitionDB != null) {
                            acquisitionDB.startAcquisitionDB();
                        }
                    }
                }, 1000L);
                // Safe to dereference here because both branches above leave acquisitionDB
                // non-null.
                acquisitionDB.setOnGetVoiceVolumeListener(new AcquisitionDB.OnGetVoiceVolumeListener() {
                    @Override
                    public void OnGetVoiceVolume(double volume) {
                        if (voiceVolumeListener != null) {
                            voiceVolumeListener.setVoiceVolume(volume);
                        }
                    }
                });
                if (result != null) {
                    addStreamWithRetry(result);
                }
                sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        isMediaAllowed = true;
                        notifySuccess(callback, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        isMediaAllowed = false;
                        unpublish(null);
                        notifyFailure(262, "Failed to update McSequence!", callback);
                    }
                });
                // Set before the speak status result arrives. If that update fails,
                // unpublish(null) runs after this.
                publishing = true;
                observePublication(result);
                // The stream status update is sent only when video is published. Its result is
                // ignored.
                if (!audioOnly) {
                    apiClient.updateStreamStatus(sessionId, interactBean.getRoom().getRoomId(), result.id(), role, new EasyCallback() {
                        @Override
                        public void onFailure(EasyCall call, Throwable t) {
                        }

                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                        }
                    });
                }
                CCStream stream = new CCStream();
                stream.setStream(localStream);
                stream.setUserid(interactBean.getUserId());
                localStreamId = stream.getStreamId();
                addLocalStream(stream);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: OK");
            }

            @Override
            public void onFailure(IcsError error) {
                // Failure is reported to the caller as 257, and reportStatus(9004) is also sent.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: " + error.errorMessage);
                notifyFailure(257, error.errorMessage, callback);
                reportStatus(9004);
            }
        });
    }

    /**
     * Reports the publication to the room service and retries on failure. For example, failures
     * raise the count to 1, 2 and 3 and each one retries. At 4 the count is cleared, so there are
     * at most four attempts in all. Every attempt's call is added to pendingCalls.
     */
    private void addStreamWithRetry(final Publication stream) {
        EasyCall call = apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), stream.id(),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // A success after one or more retries resets the count for the next publish.
                int count = (Integer)retryCounter.get();
                if (count > 0) {
                    retryCounter.set(0);
                    retryCounter.remove();
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                Integer count = (Integer)retryCounter.get() + 1;
                retryCounter.set(count);
                if (count <= 3) {
                    addStreamWithRetry(stream);
                } else {
                    retryCounter.set(0);
                    retryCounter.remove();
                }

            }
        });
        this.pendingCalls.add(call);
    }

    /**
     * When the publication ends while still publishing, the listener gets its id and the heartbeat
     * timer is stopped for good. A null publication registers nothing.
     */
    private void observePublication(final Publication publication) {
        if (publication != null) {
            publication.addObserver(new Publication.PublicationObserver() {
                @Override
                public void onEnded() {
                    if (publishing) {
                        if (publishErrListener != null) {
                            publishErrListener.publishStreamErr(publication.id());
                        }
                        if (heartbeatTimer != null) {
                            heartbeatTimer.cancel();
                            heartbeatTimer.purge();
                        }
                    }
                }

                @Override
                public void onMute(MediaConstraints.TrackKind trackKind) {
                }

                @Override
                public void onUnmute(MediaConstraints.TrackKind trackKind) {
                }
            });
        }

    }
}
