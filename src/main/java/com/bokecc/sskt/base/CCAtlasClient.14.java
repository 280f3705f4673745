package com.bokecc.sskt.base;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnRtmpListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.util.ParseUtil;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动管理类
 */

public final class CCAtlasClient extends SocketEvent {

    /**
     * Until set, platform 0 sends speaker switching down the publish() path. Bitrates stay 0 and
     * height 480 in the publish reports.
     */
    private boolean audioOnly = false;
    private int mVideoBitrate;
    private int audioBitrate;
    private int videoHeight = 480;
    private int platform = 0;

    /**
     * The instance is built on first access to InstanceHolder, and class initialisation makes that
     * happen once and thread-safely. CCInteractSDK must already hold a context by that first
     * access.
     */
    private static class InstanceHolder {
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 当前用户上下文
     */
    public volatile RoomContext mRoomContext;

    private OnVideoControlListener videoControlListener;//视频管理

    public void setOnVideoControlListener(OnVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    private OnBrainStomListener brainStomListener;//头脑风暴

    public void setOnBrainStomListener(OnBrainStomListener brainStomListener) {
        this.brainStomListener = brainStomListener;
    }

    private OnBallotListener ballotListener;//投票问卷

    public void setOnBallotListener(OnBallotListener ballotListener) {
        this.ballotListener = ballotListener;
    }

    private OnSendCupListener sendCupListener;//奖杯
    private OnSendFlowerListener sendFlowerListener;//奖花
    private CCInteractBean interactBean;

    public void setOnSendCupListener(OnSendCupListener sendCupListener) {
        this.sendCupListener = sendCupListener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener sendFlowerListener) {
        this.sendFlowerListener = sendFlowerListener;
    }

    /**
     * Needs a room id. When it is null the method returns before any request.
     */
    public void getRewardHistory(final CCAtlasCallBack<RoomDocs> callback) {
        if (interactBean.getRoom().getRoomId() == null) {
            return;
        }
        // The live status is fetched first because the reward query needs its live id.
        getLiveStatus(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleRewards((CCStartBean) result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            private void handleRewards(final CCStartBean b) {
                apiClient.fetchRewardHistory(interactBean.getRoom().getRoomId(), b.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(final EasyCall ec, final EasyResponse r) {
                        // A response that arrives after the room has stopped being live is
                        // dropped.
                        if (!isRoomLive()) {
                            return;
                        }
                        try {
                            String body = r.string();
                            JSONObject jd = new JSONObject(body);

                            // Both "total_cup" and "total_flower" must be present. A missing one
                            // throws before the loop, so no user is updated.
                            JSONObject cups = jd.getJSONObject("total_cup");// 获取该用户获得的奖杯数
                            JSONObject flowers = jd.getJSONObject("total_flower");//获取该用户获得的红花数
                            // Without a room context the fetched counts are discarded.
                            if (mRoomContext != null) {
                                for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
                                    // Role 0 users take flower counts and every other role takes
                                    // cup counts. For example, total_flower {"u1":3} sets
                                    // flowerIndex 3 and sendFlower true on online role-0 user
                                    // "u1". Users absent from the map keep their previous values.
                                    if (ccUser.getUserRole() == 0) {
                                        Iterator<String> itFlower = flowers.keys();
                                        while (itFlower.hasNext()) {
                                            String key = itFlower.next();
                                            // Keys are matched by exact equality with the user id.
                                            if (ccUser.getUserId().equals(key)) {
                                                ccUser.setFlowerIndex(flowers.getInt(key));
                                                ccUser.setSendFlower(true);
                                            }
                                        }

                                    } else {
                                        Iterator<String> itCup = cups.keys();
                                        while (itCup.hasNext()) {
                                            String key = itCup.next();
                                            if (ccUser.getUserId().equals(key)) {
                                                ccUser.setCupIndex(cups.getInt(key));
                                                ccUser.setSendCup(true);
                                            }
                                        }
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall ec, Throwable t) {

                    }
                });
            }
        });
    }

    private AtlasApi apiClient;

    private CCLiveReporter publishApi;

    public void setOnPublishMessageListener(OnPublishMessageListener publishMessageListener) {
        this.publishMessageListener = publishMessageListener;
    }

    private OnPublishMessageListener publishMessageListener;//消息控制
    private OnClassStatusListener classStatusListener;//课堂状态

    public void setOnClassStatusListener(OnClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    private OnMediaListener mediaListener;//媒体控制

    public void setOnMediaListener(
            OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    private OnOperationDocListener operationDocListener;//文档控制

    public void setOnOperationDocListener(
            OnOperationDocListener operationDocListener) {
        this.operationDocListener = operationDocListener;
    }

    private OnServerListener serverListener;//服务控制

    public void setOnServerListener(
            OnServerListener serverListener) {
        this.serverListener = serverListener;
    }

    private OnDocViewListener docViewListener;//文档视图控制

    public void setOnDocViewListener(
            OnDocViewListener docViewListener) {
        this.docViewListener = docViewListener;
    }

    private OnBarLeyListener barLeyListener;

    public void setOnBarLeyListener(
            OnBarLeyListener barLeyListener) {
        this.barLeyListener = barLeyListener;
    }

    private OnChatManagerListener chatManagerListener;//聊天监听

    public void setOnChatListener(
            OnChatManagerListener chatManagerListener) {
        this.chatManagerListener = chatManagerListener;
    }

    private OnRtmpListener rtmpListener;//推流监听

    public void setOnRtmpListener(OnRtmpListener rtmpListener) {
        this.rtmpListener = rtmpListener;
    }

    private OnUserCountUpdateListener userCountUpdateListener;

    public void setOnUserCountUpdateListener(
            OnUserCountUpdateListener userCountUpdateListener) {
        this.userCountUpdateListener = userCountUpdateListener;
    }

    private OnStreamStatsListener streamStatsListener;

    public void setOnStreamStatsListener(OnStreamStatsListener streamStatsListener) {
        this.streamStatsListener = streamStatsListener;
    }

    private OnStreamNetStatsListener streamNetStatsListener;

    public void setOnStreamNetStatsListener(OnStreamNetStatsListener listener) {
        streamNetStatsListener = listener;
    }

    private OnUserRoomStatus userRoomStatusListener;

    public void setOnUserRoomStatus(OnUserRoomStatus userRoomStatusListener) {
        this.userRoomStatusListener = userRoomStatusListener;
    }

    private OnInterludeMediaListener interludeMediaListener;

    public void setOnInterludeMediaListener(OnInterludeMediaListener interludeMediaListener) {
        this.interludeMediaListener = interludeMediaListener;
    }

    private OnRtmpSyncListener rtmpSyncListener;

    public void setOnRtmpSyncListener(OnRtmpSyncListener listener) {
        this.rtmpSyncListener = listener;
    }

    private OnUserHand userHandListener;

    public void setOnUserHand(OnUserHand ouh) {
        userHandListener = ouh;
    }

    private OnTeacherGoListener teacherGoListener;

    public void setOnTeacherGoListener(OnTeacherGoListener teacherGoListener) {
        this.teacherGoListener = teacherGoListener;
    }

    private OnTemplateTypeUpdateListener templateTypeUpdateListener;

    public void setOnTemplateTypeUpdateListener(
            OnTemplateTypeUpdateListener templateTypeUpdateListener) {
        this.templateTypeUpdateListener = templateTypeUpdateListener;
    }

    /**
     * Reads the "result" field and discards it. Parse errors and network failures are swallowed,
     * so callers using this callback never learn the outcome.
     */
    EasyCallback defaultCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall easyCall, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall easyCall, Throwable t) {
            // The string is built and discarded, so failures leave no trace.
            t.toString();
        }
    };

    /**
     * The status is sent as its decimal string, so 2 becomes "2". Any exception, including a
     * missing room or publishApi, is swallowed here.
     */
    private void reportStatus(int status){
        try {
            publishApi.report(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getLiveId(), status+"", interactBean.getUserRole(), defaultCallback);
        } catch (Exception e) {
            e.toString();
        }
    }

    private OnSwitchSpeak switchSpeakListener;

    /**
     * toString reports only the count: three added zeros print "Number [num=3]". getNumbers
     * returns the live list, so changes through it show up here.
     */
    private static class NumberHolder {
        private List<Long> num = new ArrayList<>();

        public List<Long> getNumbers() {
            return num;
        }

        public void addZero() {
            num.add(0L);
        }

        @Override
        public String toString() {
            return "Number [num=" + num.size() + "]";
        }

    }

    /**
     * Runs only while the room is live and the assistant switch equals 1. If the own user has
     * lianmai status 3, it takes itself down, then takes down the other role. Otherwise it takes
     * the others down so the own user can take over.
     */
    public void switchSpeak() {
        if (!isRoomLive())
            return;
        if (getInteractBean().getAssistantSwitch() != 1) {
            return;
        }
        // Only the online entry whose id equals the own user id is acted on. Roles other than 0
        // and 4 do nothing.
        for (final CCUser user : mRoomContext.getOnLineUsers()) {
            if (user.getUserId().equals(interactBean.getUserId())) {
                if (user.getUserRole() == 0) {
                    // 自己是老师的情况下
                    if (user.getLianmaiStatus() == 3) {
                        teacherDownSpeak(user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                // 自己下讲台
                                for (final CCUser userassistant : mRoomContext.getOnLineUsers()) {
                                    // Skips the own user and targets only role 4. A null callback
                                    // means failures for these users go unreported.
                                    if (!userassistant.getUserId().equals(user.getUserId())
                                            && userassistant.getUserRole() == 4) {
                                        // 助教下讲台
                                        stopUserSpeak(userassistant.getUserId(), null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        // 将其他讲师下讲台
                        downOtherSpeakers(user);
                    }
                } else if (user.getUserRole() == 4) {
                    // 自己是助教的情况下
                    if (user.getLianmaiStatus() == 3) {
                        assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                // 自己下讲台
                                for (final CCUser userassistant : mRoomContext.getOnLineUsers()) {
                                    // Skips the own user and targets only role 0.
                                    if (!userassistant.getUserId().equals(user.getUserId())
                                            && userassistant.getUserRole() == 0) {
                                        // 老师下讲台
                                        stopUserSpeak(userassistant.getUserId(), null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        downOtherSpeakers(user);
                    }
                }
            }
        }
    }

    /**
     * Takes every other online user with role 0 or 4 off stage. After each success it puts the own
     * user on stage. With two such users, the report and status update for the own user run twice.
     */
    private void downOtherSpeakers(CCUser owner) {
        for (final CCUser user : mRoomContext.getOnLineUsers()) {
            if (!user.getUserId().equals(owner.getUserId())) {
                if (user.getUserRole() == 0) {
                    teacherDownSpeak(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void) result);
                        }

                        public void handleSuccess(Void result) {
                            // Platform 1 reconfigures the video profile first and uses the aid as
                            // stream id. Platform 2 uses the zego stream id. Every other value,
                            // including the default 0, publishes through publish().
                            if (platform == 1) {
                                configVideoProfile(1);
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                // Status "1" marks the own user as speaking. switchSpeakListener
                                // hears OnSwitchSpeakOn only after this update succeeds.
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else if (platform == 2) {
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                publish(audioOnly, new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });

                } else if (user.getUserRole() == 4) {
                    assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void) result);
                        }

                        public void handleSuccess(Void result) {
                            if (platform == 1) {
                                configVideoProfile(1);
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else if (platform == 2) {
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                publish(audioOnly, new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }
    }

    /**
     * A null userId means the own user. Network failure reaches the callback as code 260.
     */
    public void teacherDownSpeak(final String userId, final CCAtlasCallBack<Void> callback) {
        final String u;
        if (userId == null) {
            u = interactBean.getUserId();
        } else {
            u = userId;
        }
        apiClient.teacherDownSpeak(u, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                // Everything after the server call depends on a non-null callback, including
                // platform handling and stop reporting. With a null callback only the request is
                // sent.
                if (callback != null) {
                    notifySuccess(callback, null);
                    if (platform == 1) {
                        // Stop reporting and OnSwitchSpeakOff run only when an explicit userId
                        // containing the own user id was passed. This is a substring test, not
                        // equality. A null userId targets the own user but skips this branch.
                        if (userId != null && userId.contains(interactBean.getUserId())) {
                            configVideoProfile(2);
                            apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                    mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                            if (null != switchSpeakListener) {
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    } else if (platform == 2) {
                        if (userId != null && userId.contains(interactBean.getUserId())) {
                            apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(), interactBean.getZegoStreamId(),
                                    mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                            if (null != switchSpeakListener) {
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    } else {
                        // For any platform other than 1 or 2, local publishing stops whichever
                        // user was taken down.
                        stopPublishing2(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /**
     * A null userId means the own user. Network failure reaches the callback as code 260.
     */
    public void assistantDownSpeakStatus(final String userId,
                                         final CCAtlasCallBack<Void> callback) {
        final String u;
        if (userId == null) {
            u = interactBean.getUserId();
        } else {
            u = userId;
        }
        apiClient.assistantDownSpeak(u, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                // As in teacherDownSpeak, a null callback skips notification and every platform
                // step below.
                if (callback != null) {
                    notifySuccess(callback, null);
                    // Unlike teacherDownSpeak, this reports a publish stop for the own user
                    // whatever userId was taken down.
                    if (platform == 1) {
                        configVideoProfile(2);
                        apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                        if (null != switchSpeakListener) {
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    } else if (platform == 2) {
                        apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                interactBean.getUserId(), interactBean.getZegoStreamId(),
                                mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                        if (null != switchSpeakListener) {
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    } else {
                        stopPublishing2(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /**
     * Calls the callback directly instead of through notifySuccess or notifyFailure. Failures are
     * passed on with code 260.
     */
    private void sendSpeakStatus(String roomId,
                                 String userId,
                                 String liveId,
                                 String uStreamId,
                                 final CCAtlasCallBack<Void> callback) {
        apiClient.sendSpeakStatus(roomId, userId, liveId, uStreamId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    callback.onFailure(260, t.getMessage());
                }
            }
        });
    }

    public void assistantUpdateSpeakStatus(final String userId,
                                           final String roomId,
                                           final String status,
                                           String uStreamId,
                                           final CCAtlasCallBack<Void> callback) {
        // On network failure the callback is never invoked, so callers waiting on it see nothing.
        apiClient.assistantUpdateSpeakStatus(userId, roomId, status, uStreamId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {

            }
        });
    }

    /**
     * The callback may be null, in which case the outcome is not reported.
     */
    private void stopUserSpeak(String upUserId, final CCAtlasCallBack<Void> callback) {
        apiClient.userDownSpeak(upUserId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    notifySuccess(callback, null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /**
     * Bound to the given looper. handleMessage ignores every message it receives.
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
     * SOURCE retention means the compiler drops this marker, so it cannot be seen at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

}
