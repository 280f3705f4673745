package com.bokecc.sskt.base;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ParseUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.conference.Publication;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {

    private static final String TAG;

    private AtlasApi apiClient;

    private OnRollCallListener rollCallListener;

    private OnUserCountUpdateListener userCountUpdateListener;

    private CCInteractBean interactBean;

    private CCStream localStream2;

    private OnBarLeyListener barLeyListener;

    /**
     * 进行业务交互的服务器返回的房间信息
     */
    public volatile RoomContext mRoomContext;

    private OnChatManagerListener chatManagerListener;

    private OnOperationDocListener operationDocListener;

    private OnDocViewListener docViewListener;

    private NamedInfo namedInfo;

    private OnStartNamedListener startNamedListener;

    private OnReceiveNamedListener receiveNamedListener;

    private OnAnswerNamedListener answerNamedListener;

    private int role;

    private boolean doubleSwitch = false;

    private boolean audioStateSet = false;

    private boolean screenSharing = false;

    private boolean muteNotify = false;

    private boolean publishing = false;

    private OnTeacherDownListener teacherDownListener;

    private OnRoomTimerListener roomTimerListener;

    private OnTeacherGoListener teacherGoListener;

    private OnLockListener lockListener;

    private OnRecivePublishError publishErrorListener;

    private OnMediaModeUpdateListener mediaModeUpdateListener;

    private OnFollowUpdateListener followUpdateListener;

    private OnTalkerAudioStatusListener talkerAudioStatusListener;

    private WorkerThread workerThread;

    /**
     * 获取举手数据的监听
     */
    private OnUserHand userHandListener;

    private boolean allowDraw = false;

    private boolean isAssistant = false;

    /**
     * Ids that have answered the current roll call. Cleared on each roll-call result.
     */
    private ArrayList<String> answeredUserIds = new ArrayList<>();

    private OnMediaListener mediaListener;

    private boolean isMediaAllowed = false;

    private boolean kickedOut = false;

    /**
     * The online list saved before a reconnect, used to restore the user's state. It is cleared
     * after a successful lianmai update.
     */
    ArrayList<CCUser> previousUsers = null;

    /**
     * Set after the first liveTime correction, so later room contexts leave liveTime alone.
     */
    private volatile boolean liveTimeAdjusted = false;

    private volatile ArrayList<CCUser> onlineUsers = null;

    /**
     * The online list from the end of the previous RoomContextListener call.
     */
    private volatile ArrayList<CCUser> handUpUsers = null;

    private long queueTimestamp;

    /**
     * 推流后的Publication
     */
    private Publication publication;

    /**
     * Retained only in source; it leaves nothing in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {
    }

    /**
     * 用户上下线状态变更返回
     */
    private OnUserRoomStatus userRoomStatusListener;

    /**
     * Adapts a remove request so that success also drops the stream from pendingStreams. On
     * failure the stream stays in pendingStreams, and a null callback is allowed either way.
     */
    private final class RemoveStreamCallback implements CCAtlasCallBack {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        @Override
        public void onSuccess(Object o) {
            handleSuccess((Void) o);
        }

        RemoveStreamCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        public void handleSuccess(Void v) {
            // 成功后从流列表中移除并回调
            pendingStreams.remove(stream);
            CCAtlasCallBack<Void> callback = this.callback;
            if (callback != null) {
                callback.onSuccess(v);
            }
        }

        @Override
        public void onFailure(int code, String desc) {
            CCAtlasCallBack<Void> callback = this.callback;
            if (callback != null) {
                callback.onFailure(code, desc);
            }
        }
    }

    @Override
    protected void roomusercountlistener(String obj) {
        try {
            // If parsing fails, the error is printed and the listener is not called.
            Count count = ParseUtil.parseUserCount(obj);
            if (userCountUpdateListener != null) {
                userCountUpdateListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomSettingListener(String data) {
        try {
            ArrayList<String> actions = ParseUtil.parseChangeAction(data);
            // interactBean is filled from the message before the loop, so every listener below
            // reads the new values.
            ParseUtil.parseSetting(data, interactBean);
            // 遍历action
            for (String action : actions) {
                switch (action) {
                    case "is_follow":
                        // 跟随
                        if (followUpdateListener != null) {
                            followUpdateListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    case "allow_audio":
                        // return, not break, ends the whole message, so any actions after this one
                        // in the list go unhandled for roles 0 and 4.
                        if ((role == 0) || (role == 4)) {
                            return;
                        }

                        // 切换全体静音
                        muteNotify = true;
                        if (interactBean.isAllAllowAudio()) {
                            enableAudio(true);
                            interactBean.setAllAllowAudio(true);
                        } else {
                            disableAudio(true);
                            interactBean.setAllAllowAudio(false);
                        }
                        muteNotify = false;
                        break;
                    case "classtype":
                        // 切换公开课
                        if (barLeyListener != null) {
                            barLeyListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    case "allow_chat":
                        // 全体禁言
                        if (chatManagerListener != null) {
                            chatManagerListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    case "allow_speak":
                        // As with allow_audio, this return drops every later action in the
                        // message.
                        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                            return;
                        }
                        if (barLeyListener != null) {
                            barLeyListener.onAllowKickOut();
                        }
                        break;
                    case "talker_audio":
                        if (talkerAudioStatusListener != null) {
                            talkerAudioStatusListener.OnTalkerAudioStatus(interactBean.getTalkerOpenAudio());
                        }
                        break;
                    case "video_mode":
                        if (mediaModeUpdateListener != null) {
                            mediaModeUpdateListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    case "talker_bitrate":
                        break;
                    case "publisher_bitrate":
                        break;
                    case "templatetype":
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomContextListener(String data) {
        try {
            // The live time is corrected once, by the gap between the local clock and the
            // timestamp in this message. For example, liveTime "1000", a message timestamp of 5000
            // and a local time of 5300 give a delay of 300, so liveTime becomes "1300".
            if (interactBean != null && interactBean.getLiveTime() != null && !liveTimeAdjusted) {
                // 直播时间校正
                long baseline = ParseUtil.parseTimestamp(data);
                long delay = System.currentTimeMillis() - baseline;
                try {
                    interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + delay));
                } catch (Exception e) {
                }
                // 仅校正一次liveTime
                liveTimeAdjusted = true;
            }

            ArrayList<CCUser> oldList = null;
            if (mRoomContext != null) {
                oldList = mRoomContext.getOnLineUsers();
            }
            // handUpUsers holds the online list saved at the end of the previous call. Moving it
            // into onlineUsers before parsing gives the exit check below a list one message older
            // than the new context.
            if (handUpUsers != null) {
                onlineUsers = handUpUsers;
            }
            mRoomContext = ParseUtil.parseRoomContext(data, mRoomContext, interactBean);
            // A join is reported only when the list grew. For example, three users before and four
            // after. notifyUsersJoined reports just the first user it does not find in the old
            // list.
            if (oldList != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() > oldList.size()) {
                // 有人加入
                notifyUsersJoined(oldList);
            }
            // An exit is checked whenever the new list is no longer than the previous one. An
            // equal-size swap of users also reaches notifyUsersExited.
            if (onlineUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() <= onlineUsers.size()) {
                // 有人退出
                notifyUsersExited(onlineUsers);
            }
            if (mRoomContext != null) {
                handUpUsers = mRoomContext.getOnLineUsers();
            }
            // 检查本人是否在在线列表中
            boolean alreadyIn = false;
            for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                // An entry with role 3 never counts as the current user being present.
                if (interactBean != null && onLineUser.getUserId().equals(interactBean.getUserId()) && onLineUser.getUserRole() != 3) {
                    // 同步服务端信息
                    syncUserStatus(onLineUser);
                    alreadyIn = true;
                }
            }
            // The inspector role is always treated as present, so it never triggers the reconnect
            // below.
            if (interactBean != null && interactBean.getUserRole().equals("inspector")) {
                // 巡课身份视为已在房间内
                alreadyIn = true;
            }
            // A reconnect needs a previous context (oldList), the user's absence from the new
            // list, and no kick-out. Because KickOutListener sets kickedOut, a kicked user is not
            // reconnected. previousUsers keeps the old list so syncUserStatus can restore this
            // user's state once the user reappears.
            if ((oldList != null) && (!alreadyIn) && !kickedOut) {
                // 本人不在在线列表中且未被踢出时，释放后重新连接
                previousUsers = oldList;
                release();
                connectChat(getChatUrlWithSession());
            }

            if (teacherGoListener != null) {
                // The flag is true when no online user has role 0.
                boolean isNoTeacit = true;
                for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                    if (onLineUser.getUserRole() == 0) {
                        isNoTeacit = false;
                    }
                }
                teacherGoListener.OnTeacherGo(isNoTeacit);
            }

            Log.i(TAG, "jdoe---->atlas--1-->RoomContextListener: ");

            if (barLeyListener != null) {
                barLeyListener.onRoomContext(data);
            }

        } catch (JSONException e) {
            Log.i(TAG, "jdoe----->RoomContextListener: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * This restores the current user's custom value and lianmai status from the list saved before
     * reconnecting. previousUsers is cleared only on a successful lianmai update. It stays set
     * when that update fails or is never sent.
     */
    private void syncUserStatus(CCUser onLineUser) {
        // 同步服务端信息
        if (previousUsers != null) {
            for (CCUser user : previousUsers) {
                if (user.getUserId().equals(onLineUser.getUserId())) {
                    // The custom value is pushed only when it is above zero.
                    if (user.getCustom() > 0) {
                        // 更新自定义状态
                        updateCustomStatus(user.getCustom(), new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                Log.i(TAG, "jdoe---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String desc) {

                            }
                        });
                    }
                    // Status 3 sends the publication id and is skipped while publication is null.
                    // Statuses 1, 2 and 4 send no id, and any other status sends nothing.
                    if (user.getLianmaiStatus() == 3) {
                        // 更新连麦状态
                        if (publication != null) {
                            apiClient.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), user.getLianmaiStatus(), publication.id(), new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    previousUsers = null;
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {
                                }
                            });
                        }
                    } else if (user.getLianmaiStatus() == 1 || user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 4) {
                        apiClient.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), user.getLianmaiStatus(), null, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                previousUsers = null;
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * 通知新加入房间的用户
     *
     * @param oldList 之前的在线用户列表
     */
    private void notifyUsersJoined(ArrayList<CCUser> oldList) {
        // An empty or null previous list gives no notification. Matching relies on CCUser equality
        // through contains.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && oldList != null && oldList.size() > 0) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (oldList.contains(user)) {
                    // 交集
                } else {
                    // 有人加入
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                        userRoomStatus.setUserId(user.getUserId());
                        userRoomStatus.setUserName(user.getUserName());
                        userRoomStatusListener.OnJoinRoomUser(userRoomStatus);
                    }
                    // Only the first new user is reported for each message.
                    break;
                }
            }
        }
    }

    /**
     * 通知退出房间的用户
     *
     * @param oldList 之前的在线用户列表
     */
    private void notifyUsersExited(ArrayList<CCUser> oldList) {
        // Only the first missing user is reported for each message. Matching relies on CCUser
        // equality.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && oldList != null && oldList.size() > 0) {
            for (CCUser user : oldList) {
                if (mRoomContext.getOnLineUsers().contains(user)) {
                    // 交集
                } else {
                    // 有人退出
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                        userRoomStatus.setUserId(user.getUserId());
                        userRoomStatus.setUserName(user.getUserName());
                        userRoomStatusListener.OnExitRoomUser(userRoomStatus);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void KickOutListener(String id) {
        // The listener runs before kickedOut is set. From then on, RoomContextListener no longer
        // reconnects.
        if (barLeyListener != null) {
            barLeyListener.onKickOut(id);
        }
        kickedOut = true;
    }

    /**
     * 获取当前连麦状态
     *
     * @return 连麦状态
     */
    public int getSpeakStatus() {
        return speakStatus;
    }

    @Override
    protected void QueueMaiListener(String obj) {
        try {
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return;
            }
            // The incoming list is parsed against the current one, then replaces it in
            // mRoomContext before listeners run.
            queueTimestamp = ParseUtil.parseTimestamp(obj);
            ArrayList<CCUser> onLineUsers = ParseUtil.parseOnLineUsers(obj, mRoomContext.getOnLineUsers());
            mRoomContext.setOnLineUsers(onLineUsers);
            if (barLeyListener != null) {
                barLeyListener.onQueueMai(obj);
            }
            for (CCUser user : onLineUsers) {
                // 如果当前为队列模式
                if (interactBean != null && interactBean.getLianmaiMode() == 1) {
                    // 上一次不是举手状态，这一次变为举手状态
                    if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1) {
                        if (userHandListener != null) {
                            userHandListener.UserHand(user);
                        }
                    }
                }
                // 记录角色为4的用户的连麦状态
                if (user.getUserRole() == 4) {
                    if (user.getLianmaiStatus() == 0) {
                        speakStatus = 0;
                    } else {
                        speakStatus = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void StartRollCallListener(String data) {
        try {
            namedInfo = ParseUtil.parseNamedInfo(data);
            // 开始点名
            if (role == 1) {
                if (receiveNamedListener != null) {
                    receiveNamedListener.onReceived(namedInfo.getDuration());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RollCallListListener(String data) {
        try {
            // Answers are tracked per roll call, so a result resets them and an id can be answered
            // again in the next round.
            answeredUserIds.clear();//每次传入点名结果时清空点名记录
            NamedResult result = ParseUtil.parseNamedResult(data);
            if (role == 0 || role == 4 && mRollCallListListener != null) {
                startNamedListener.onStartNamedResult(result.isAllow(), result.getNamedids());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnswerRollCallListener(String data) {
        try {
            // 记录并返回answeredIds
            String id = ParseUtil.parseUserId(data);
            // Repeated answers from the same id are ignored. The listener receives the list before
            // the current id is added.
            if (answeredUserIds.contains(id)) {
                // 已应答过
            } else {
                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(id, answeredUserIds);
                }
                answeredUserIds.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PageChangeListener(String data) {
        // 翻页
        if (docViewListener != null) {
            docViewListener.onImageView(data);
        }
    }

    @Override
    protected void PPtAnimationListener(String data) {
        if (docViewListener != null) {
            docViewListener.onWebView(data);
        }
    }

    @Override
    protected void drawlistenerlistener(String data) {
        if (docViewListener != null) {
            docViewListener.onDrawData(data);
        }
    }

    @Override
    protected void usersettinglistener(String data) {
        // 用户设置变更
        try {
            UserSettingResult userSetting = ParseUtil.parseUserSetting(data);

            if (barLeyListener != null) {
                barLeyListener.switchSetting(userSetting);
            }

            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                // 更新OnlineUser中教师派发回来的userSetting
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userSetting.getUserId())) {
                        // The old chat and draw flags are read before the setting is replaced,
                        // because "reset" must keep them. Only the first user with a matching id
                        // is updated.
                        boolean old_setting_chat = user.getUserSetting().isAllowChat();
                        boolean old_setting_draw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSetting.getUserSetting());
                        if (userSetting.getChanged().equals("reset")) {
                            // 重置后，不应当修改【禁言】、【白板权限】
                            user.getUserSetting().setAllowChat(old_setting_chat);
                            user.getUserSetting().setAllowDraw(old_setting_draw);
                        }
                        break;
                    }
                }
            }

            // 同步更新本地InteractBean
            if (interactBean != null && interactBean.getUserId().equals(userSetting.getUserId())) {
                // The local copy follows the same rule as the online list: a reset keeps the chat
                // and draw flags.
                boolean old_setting_chat = interactBean.getUserSetting().isAllowChat();
                boolean old_setting_draw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSetting.getUserSetting());
                if (userSetting.getChanged().equals("reset")) {
                    interactBean.getUserSetting().setAllowChat(old_setting_chat);
                    interactBean.getUserSetting().setAllowDraw(old_setting_draw);
                }
            }

            switch (userSetting.getChanged()) {
                case "reset":
                    // A reset applies both audio and video, with isReset true in the media
                    // callbacks.
                    applyAudioSetting(userSetting, true);
                    applyVideoSetting(userSetting, true);
                    break;
                case "hand_up":
                    if (barLeyListener != null) {
                        barLeyListener.onHandup(userSetting.getUserId(), userSetting.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":
                    if (chatManagerListener != null) {
                        chatManagerListener.onGagOne(userSetting.getUserId(), userSetting.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video":
                    applyVideoSetting(userSetting, false);
                    break;
                case "allow_audio":
                    applyAudioSetting(userSetting, false);
                    break;
                case "allow_draw":
                    // 有某人获得或取消白板权限的回执，记录白板权限开关
                    allowDraw = userSetting.getUserSetting().isAllowDraw();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onAuth(userSetting.getUserId(), userSetting.getUserSetting().isAllowDraw());
                    }
                    break;
                case "allow_assistant":
                    // isAssistant is recorded even when doubleSwitch suppresses the callback.
                    isAssistant = userSetting.getUserSetting().isSetupTeacher();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onSetTeacherStatus(userSetting.getUserId(), userSetting.getUserSetting().isSetupTeacher());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 or 1, set in QueueMaiListener from the last role-4 user.
     */
    private int speakStatus = 0;

    /**
     * Selects the media engine used by applyAudioSetting and applyVideoSetting.
     */
    private int platform = 0;

    /**
     * Only the current user's own setting changes a local stream. Other users' settings only reach
     * the media callback.
     */
    private void applyAudioSetting(UserSettingResult userSetting, boolean isReset) {
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSetting.getUserId())) {
            // audioStateSet skips exactly one audio setting and then clears itself. The return
            // also skips the onAudio callback below.
            if (this.audioStateSet) {
                this.audioStateSet = false;
                // 不改变流的状态
                return;
            } else {
                // platform picks the engine: 1 uses the worker thread's RTC engine, 2 uses
                // ZGConfigHelper, and any other value uses localStream2.
                if (platform == 1) {
                    if (workerThread != null) {
                        int state;
                        if (userSetting.getUserSetting().isAllowAudio()) {
                            state = workerThread.getRtcEngine().muteLocalAudioStream(false);
                        } else {
                            state = workerThread.getRtcEngine().muteLocalAudioStream(true);
                        }
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onAudio: " + userSetting.getUserSetting().isAllowAudio() + "  调用muteLocal接口状态：" + state);
                    }
                } else if (platform == 2) {
                    if (userSetting.getUserSetting().isAllowAudio()) {
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(false);
                    }
                } else {
                    if (localStream2 != null) {
                        if (userSetting.getUserSetting().isAllowAudio()) {
                            localStream2.enableAudio();
                        } else {
                            localStream2.disableAudio();
                        }
                    }
                }
            }
        }

        // While publishing and before media is allowed, audio is always reported as off, whatever
        // the setting says.
        if (publishing && !isMediaAllowed) {
            // 发布中且尚未允许媒体时，按关闭状态回调
            if (mediaListener != null) {
                mediaListener.onAudio(userSetting.getUserId(), false, isReset);
            }
        } else {
            // 否则按设置的状态回调
            if (mediaListener != null) {
                mediaListener.onAudio(userSetting.getUserId(), userSetting.getUserSetting().isAllowAudio(), isReset);
            }
        }

    }

    /**
     * This mirrors applyAudioSetting for video, with screenSharing as the one-shot skip flag.
     */
    private void applyVideoSetting(UserSettingResult userSetting, boolean isReset) {
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSetting.getUserId())) {
            // The flag is cleared here, and the return also skips the onVideo callback.
            if (this.screenSharing) {
                this.screenSharing = false;
                // 不改变流的状态
                return;
            } else {
                if (platform == 1) {
                    if (workerThread != null) {
                        if (userSetting.getUserSetting().isAllowVideo()) {
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                        } else {
                            workerThread.getRtcEngine().muteLocalVideoStream(true);
                        }
                    }
                } else if (platform == 2) {
                    if (userSetting.getUserSetting().isAllowVideo()) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                    } else {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                    }
                } else {
                    if (localStream2 != null) {
                        if (userSetting.getUserSetting().isAllowVideo()) {
                            localStream2.enableVideo();
                        } else {
                            localStream2.disableVideo();
                        }
                    }
                }
            }
        }

        // While publishing and before media is allowed, video is always reported as off.
        if (publishing && !isMediaAllowed) {
            // 发布中且尚未允许媒体时，按关闭状态回调
            if (mediaListener != null) {
                mediaListener.onVideo(userSetting.getUserId(), false, isReset);
            }
        } else {
            // 否则按设置的状态回调
            if (mediaListener != null) {
                mediaListener.onVideo(userSetting.getUserId(), userSetting.getUserSetting().isAllowVideo(), isReset);
            }
        }

    }

    @Override
    protected void teatcherdownlistener() {
        // 老师下课
        if (teacherDownListener != null) {
            teacherDownListener.onTeacherDown();
        }
    }

    @Override
    protected void roomtimerlistener(String data) {
        // 上课时长
        try {
            long[] nums = ParseUtil.parseRoomTimer(data);
            if (roomTimerListener != null) {
                // A negative second value means the timer stopped. Otherwise both values go to
                // onTimer unchanged.
                if (nums[1] < 0) {
                    // 计时停止
                    roomTimerListener.onStop();
                } else {
                    roomTimerListener.onTimer(nums[0], nums[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startanswerlistener(String data) {
        // 开始投票
        try {
            Vote vote = ParseUtil.parseVote(data);
            if (rollCallListener != null) {
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopanswerlister(String data) {
        // 结束投票
        try {
            String voteid = ParseUtil.parseVoteId(data);
            if (rollCallListener != null) {
                rollCallListener.onStop(voteid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void answerresultlistener(String data) {
        // 投票结果
        try {
            VoteResult voteResult = ParseUtil.parseVoteResult(data);
            if (rollCallListener != null) {
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void locklistener(String data) {
        // 更新锁状态
        try {
            JSONObject lockData = ParseUtil.parseLockData(data);
            String userId = lockData.getString("id");
            boolean lock = lockData.getBoolean("lock");
            // 1. 向外回调
            if (lockListener != null) {
                lockListener.onLock(userId, lock);
            }
            // 2. 更新接口内部的状态
            if (interactBean.getUserId().equals(userId)) {
                interactBean.setLock(lock);
            }
            // Every online user with the matching id is updated, not only the first.
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getUserId().equals(userId)) {
                    user.setLock(lock);
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void devicefaillistener(String data) {
        // 推流失败
        try {
            JSONObject deviceFailObj = new JSONObject(data);
            // If "userid" or "name" is missing, the JSONException is swallowed and no error is
            // reported.
            if (publishErrorListener != null) {
                publishErrorListener.onError(deviceFailObj.getString("userid"), deviceFailObj.getString("name"));
            }
        } catch (JSONException e) {
        }
    }

}
