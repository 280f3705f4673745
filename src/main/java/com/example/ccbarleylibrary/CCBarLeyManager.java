/*
 * Coordinates the on-mic workflow of a teacher and student room on top of the CCAtlasClient
 * singleton. Role-checked requests go to BarLeyApi: queueing, inviting, accepting, cancelling and
 * taking users down. Server pushes arrive through listeners that the constructor registers. A
 * pushed room or queue snapshot is applied only when its timestamp is newer than lastSyncTime. It
 * is then compared with the previous user list to fire up-mic, down-mic and invite callbacks, and
 * to add or drop subscribable remote streams in the client's shared stream lists. When a sync
 * notice is not followed by fresh data, a three-second timer asks the server for a snapshot, and
 * with CDN publishing on, stream and join events rebuild an Agora LiveTranscoding layout from
 * teacherUid, localUid and subscribedUids.
 */
package com.example.ccbarleylibrary;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;

import io.agora.rtc.live.LiveTranscoding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦上管理 内部包含直播流通知等接口
 */
public class CCBarLeyManager {

    /**
     * FLAG_ON and FLAG_OFF are compared with the pub-CDN switch, the platform flag and a user's
     * platform field. A pub-CDN switch of 1 is what turns on the transcoding updates.
     */
    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;
    /**
     * INDEX_ZERO selects the stream-driven branch of handleStreamAdded and handleStreamRemoved,
     * and INDEX_ONE selects the user-driven one. INDEX_ZERO also serves as the list position of
     * the main transcoding user.
     */
    private static final int INDEX_ONE = 1;
    private static final int INDEX_ZERO = 0;
    private CCAtlasClient atlasClient;
    private BarLeyApi api;
    /**
     * Set true only in onQueueMai, and only together with the up-mic callback; set false on each
     * down-mic path. Every write is guarded by notifyMaiStatusListener being non-null, so without
     * that listener the flag never changes.
     */
    private boolean onMai;//是否是当前学生麦上
    /**
     * Latches the invite notice so that onInvite fires once per invitation. onQueueMai sets it
     * when the local user goes from status 0 to 4, and clears it as soon as the local user's
     * status is anything other than 4.
     */
    private boolean invited = false;
    /**
     * Engine callbacks. Only the channel join does work here; the offline and remote-video hooks
     * are left empty.
     */
    private CCAtlasClient.OnAGEListener ageListener = new CCAtlasClient.OnAGEListener() {
        @Override
        public void onUserOfflineListener(int uid) {

        }

        @Override
        public void onRemoteVideoListener(int uid) {

        }

        @Override
        public void onJoinChannelListener(int localUid) {
            // localUid must be stored before the transcoding update, because updateLiveTranscoding
            // places this uid either as the main picture or as a small cell.
            CCBarLeyManager.this.localUid = localUid;
            // CDN publishing happens only when the pub-CDN switch is 1. The layout is set first,
            // so the publish URL added next starts with it.
            if (atlasClient.getInteractBean().getPubCdnSwitch() == FLAG_ON) {
                updateLiveTranscoding(true);//更新转码参数
                publishUrl();
            }
        }
    };
    /**
     * Takes the local user down when a double-teacher speak-down arrives, but only if the cached
     * online list shows that user with status 3, which removeOfflineStreams treats as on mic.
     */
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener = new OnDoubleTeacherSpeakDown() {
        @Override
        public void doubleTeacherSpeakDown() {
            // Reads the cached room context and matches the local user by the interact bean's id.
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getUserId().equals(atlasClient.getInteractBean().getUserId()) && user.getLianmaiStatus() == 3) {
                    // handsDown sends the down-mic request; the UI listeners below are told only
                    // after the server has responded.
                    handsDown(new CCBarLeyCallBack<Void>() {
                        @Override
                        public void onSuccess(Void success) {
                            //处理刷新UI
                            if (notifyMaiStatusListener != null) {
                                // onMai is cleared only when a status listener is registered, the
                                // same as on every other down-mic path.
                                onMai = false;
                                notifyMaiStatusListener.onDownMai();
                            }
                            // The queue listener receives the cached online list as it stands now,
                            // before any later push replaces it.
                            if (queueMaiUpdateListener != null) {
                                queueMaiUpdateListener.onUpdateBarLeyStatus(mRoomContext.getOnLineUsers());
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                        }
                    });
                }
            }
        }
    };


    /**
     * UI-side listeners set through the public setters. Any of them may be null, and each call
     * site checks before invoking one.
     */
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnNotifyInviteListener notifyInviteListener;
    private OnQueueMaiUpdateListener queueMaiUpdateListener;
    private OnUserListUpdateListener userListUpdateListener;
    private OnSpeakModeUpdateListener speakModeUpdateListener;
    private OnHandupListener handupListener;
    private OnKickOutListener kickOutListener;
    private OnCancelHandUpListener cancelHandUpListener;
    private OnStreamListener streamListener;
    /**
     * Latest parsed room state. It is volatile so that a context replaced inside a push callback
     * is visible to readers on other threads.
     */
    private volatile RoomContext mRoomContext;
    private OnBarLeyClientObserver barLeyClientObserver;
    private OnBarLeyListener barLeyListener;
    private OnUserSyncMessageListener userSyncMessageListener;
    /**
     * Timestamp of the newest applied snapshot. onRoomContext and onQueueMai ignore data whose
     * time is not strictly greater, while applyRoomSnapshot and applyQueueUpdate also accept an
     * equal time. scheduleSync compares against it to decide whether a fallback query is needed.
     */
    private long lastSyncTime;
    private OnNotifyStreamListener notifyStreamListener;
    /**
     * Run once, through SingletonHolder. It builds the observer objects first and then binds to
     * the CCAtlasClient singleton and registers them, so the first getInstance call already hooks
     * this manager into the client.
     */
    private CCBarLeyManager() {
        // Stream-level events from the client. Stream errors and server disconnects are ignored
        // here.
        barLeyClientObserver = new OnBarLeyClientObserver() {

            @Override
            public void onStreamError(String streamId, String errorMsg) {
            }

            @Override
            public void onStreamAdded(CCStream stream) {
                // A user id shorter than ten characters marks the stream as the teacher's, and its
                // uid becomes the main transcoding picture; any other stream's uid is recorded for
                // a small cell. Example: a nine-character id sets teacherUid, while a 24-character
                // id goes into subscribedUids.
                if (stream.getUserid().length() < 10) {
                    teacherUid = stream.getUserInfo();
                } else {
                    subscribedUids.put(stream.getUserInfo(), stream.getUserInfo());
                }
                // The uid bookkeeping above runs first, so even a stream of type 2, logged as a
                // mixed stream, has its uid recorded before it is skipped.
                if (stream.getStreamType() == 2) {
                    LogUtil.i("ContentValues", "current RemoteStream is RemoteMixedStream");
                    return;
                }

                // The local user's own stream is not offered for subscription. Instead the server
                // is told that this user's speak status is "1", with the camera stream id. Role 4
                // does this through the assistant call on the client; other roles use BarLeyApi.
                if (stream.isRemoteIsLocal()) {
                    LogUtil.i("ContentValues", "current RemoteStream is local stream" + atlasClient.getLocalStreamId() + "--->");
                    if (atlasClient.getRole() == 4) {
                        atlasClient.assistantUpdateSpeakStatus(atlasClient.getInteractBean().getUserId(),
                                atlasClient.getRoomId(), "1", atlasClient.getCameraStreamId(), null);
                    } else {
                        api.updateSpeakStatus(atlasClient.getInteractBean().getUserId(),
                                atlasClient.getRoomId(), "1", atlasClient.getCameraStreamId(), null);
                    }
                    return;
                }
                // A screen-share stream has no matching online user, so a synthetic entry is built
                // for it, with user id "isScreen", role 1 and both audio and video allowed.
                if (stream.isScreenStream()) {
                    SubscribeRemoteStream mSubscribeRemoteStream = new SubscribeRemoteStream();
                    mSubscribeRemoteStream.setRemoteStream(stream);
                    mSubscribeRemoteStream.setUserRole(1);
                    mSubscribeRemoteStream.setUserId("isScreen");
                    mSubscribeRemoteStream.setUserName("共享桌面");
                    mSubscribeRemoteStream.setAllowVideo(true);
                    mSubscribeRemoteStream.setAllowAudio(true);
                    // Unlike in handleStreamAdded, the screen entry goes into both shared lists
                    // before the observer check, and no duplicate check is made.
                    atlasClient.mNotifyRemoteStreams.add(mSubscribeRemoteStream);
                    atlasClient.mSubableRemoteStreams.add(mSubscribeRemoteStream);
                    if (atlasClient.mClientObserver != null) {
                        LogUtil.i("ContentValues", "notify from atlas");
                        // Only role 0 with CDN publishing on rebuilds the layout for a screen
                        // stream, and it passes isShowMain false.
                        if (atlasClient.getRole() == 0 && atlasClient.getInteractBean().getPubCdnSwitch() == FLAG_ON) {
                            updateLiveTranscoding(false);//更新转码参数
                        }
                        atlasClient.mClientObserver.onStreamAllowSub(mSubscribeRemoteStream);
                    }
                    return;
                }
                // Regular streams take the stream-driven path, which matches them to an online
                // user by stream id.
                handleStreamAdded(INDEX_ZERO, stream, null);
            }

            @Override
            public void onStreamRemoved(CCStream stream) {
                // Mirrors onStreamAdded. A short id clears teacherUid, so the next layout falls
                // back to the local user as the main picture; any other uid leaves the small-cell
                // map.
                if (stream.getUserid().length() < 10) {
                    teacherUid = 0;
                } else {
                    subscribedUids.remove(stream.getUserInfo());
                }
                // The layout is rebuilt before the local-stream check, so removing one's own
                // stream still refreshes transcoding for role 0.
                if (atlasClient.getRole() == 0 && atlasClient.getInteractBean().getPubCdnSwitch() == FLAG_ON) {
                    updateLiveTranscoding(false);//更新转码参数
                }
                if (stream.isRemoteIsLocal()) {
                    LogUtil.i("ContentValues", "current RemoteStream is local stream");
                    return;
                }
                // Drops the stream from all three shared client lists and tells the observer.
                handleStreamRemoved(INDEX_ZERO, stream, null);
            }

            @Override
            public void onServerDisconnected() {
            }
        };

        // Signalling events: room snapshots, queue changes, speak mode, hand raising, kicks and
        // per-user setting changes.
        barLeyListener = new OnBarLeyListener() {
            @Override
            public void onRoomContext(String context) {
                try {
                    Log.i("ContentValues", "dev------barley------->onRoomContext: ");
                    // The previous online list is captured before parsing, so removeOfflineStreams
                    // can find users who disappeared while at status 3. On the first snapshot it
                    // stays null.
                    ArrayList<CCUser> oldLianmaiUsers = null;
                    if (mRoomContext != null) {
                        oldLianmaiUsers = mRoomContext.getOnLineUsers();
                    }
                    // A snapshot that is not strictly newer than lastSyncTime is dropped whole. A
                    // newer one advances the timestamp, is reported to the client through
                    // dealUserSync, and is parsed with the old context passed in.
                    long time = ParseUtil.parseTimestamp(context);
                    if (time > lastSyncTime) {
                        lastSyncTime = time;
                        atlasClient.dealUserSync(time);
                        mRoomContext = ParseUtil.parseRoomContext(context, mRoomContext, atlasClient.getInteractBean());
                    } else {
                        return;
                    }
                    // Departed users' streams are cleared before the loop below matches the
                    // current users.
                    removeOfflineStreams(oldLianmaiUsers);
                    for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
                        Log.i("ContentValues", "dev----->onRoomContext: " + ccUser.getUserSetting().isAllowVideo()+"---->" + ccUser.getUserId());
                        // For the local user whose role is not 0, moving to status 2 from 0, 1 or
                        // 4, onUpMai receives the previous status unless isUpmai is already set.
                        // Unlike onQueueMai, this path leaves onMai unchanged.
                        if (ccUser.getUserRole() != 0 && atlasClient.getInteractBean() != null && ccUser.getUserId().equals(atlasClient.getInteractBean().getUserId()) &&
                                ccUser.getLianmaiStatus() == 2 && (ccUser.getLianmaiStatusPre() == 0 || ccUser.getLianmaiStatusPre() == 1 || ccUser.getLianmaiStatusPre() == 4)) {
                            if (notifyMaiStatusListener != null && !ccUser.isUpmai()) {
                                notifyMaiStatusListener.onUpMai(ccUser.getLianmaiStatusPre());
                            }
                        }
                        // A local jump from status 3 straight to 0 is reported as down-mic.
                        if (ccUser.getUserRole() != 0 && atlasClient.getInteractBean() != null && ccUser.getUserId().equals(atlasClient.getInteractBean().getUserId()) &&
                                ccUser.getLianmaiStatus() == 0 && ccUser.getLianmaiStatusPre() == 3) {
                            if (notifyMaiStatusListener != null) {
                                onMai = false;
                                notifyMaiStatusListener.onDownMai();
                            }
                        }
                        // Every user at status 3 is offered to handleStreamAdded, which skips the
                        // local user and any stream already in the notify list, so repeated
                        // snapshots do not add the same stream twice.
                        if (ccUser.getLianmaiStatus() == 3) {
                            handleStreamAdded(INDEX_ONE, null, ccUser);
                        }
                    }
                    // The user-list listener gets the whole merged list after all the status
                    // callbacks for this snapshot.
                    if (userListUpdateListener != null) {
                        userListUpdateListener.onUpdateUserList(mRoomContext.getOnLineUsers());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onQueueMai(String data) {
                try {
                    // Queue updates are merged into an existing context, so they are ignored until
                    // a room snapshot has been parsed and the interact bean is set.
                    if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || atlasClient.getInteractBean() == null) {
                        return;
                    }
                    // Captured before setOnLineUsers replaces the list; it serves the same purpose
                    // as in onRoomContext.
                    ArrayList<CCUser> oldLianmaiUsers = mRoomContext.getOnLineUsers();
                    long time = ParseUtil.parseTimestamp(data);
                    // Same strict-newer rule as for room snapshots; an accepted time is reported
                    // to the client.
                    if (time <= lastSyncTime) {
                        return;
                    } else {
                        lastSyncTime = time;
                        atlasClient.dealUserSync(time);
                    }
                    // parseOnLineUsers is given the current list, and its result replaces the
                    // context's list before any status comparison. Each check below reads a user's
                    // current and previous status pair.
                    ArrayList<CCUser> lianmaiUsers = ParseUtil.parseOnLineUsers(data, mRoomContext.getOnLineUsers());
                    mRoomContext.setOnLineUsers(lianmaiUsers);
                    removeOfflineStreams(oldLianmaiUsers);
                    for (CCUser user : lianmaiUsers) {
                        if (user.getLianmaiStatus() == 3) {
                            handleStreamAdded(INDEX_ONE, null, user);
                        }
                        // Clearing invited whenever the local status is not 4 re-arms the invite
                        // notice for the next invitation.
                        if (atlasClient.getInteractBean() != null && user.getUserId().equals(atlasClient.getInteractBean().getUserId()) && user.getLianmaiStatus() != 4) {
                            invited = false;
                        }
                        // Example: the local user goes from 0 to 4 with invited false, so onInvite
                        // fires once and invited becomes true; a later update still at 4 finds
                        // invited true and stays quiet.
                        if (atlasClient.getInteractBean() != null && user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 4 && user.getUserId().equals(atlasClient.getInteractBean().getUserId()) && !invited) {
                            invited = true;
                            if (notifyInviteListener != null) {
                                notifyInviteListener.onInvite();
                            }
                        }

                        // A local transition from status 4 to 0 is reported as onCancel.
                        if (atlasClient.getInteractBean() != null && user.getLianmaiStatusPre() == 4 && user.getLianmaiStatus() == 0 && user.getUserId().equals(atlasClient.getInteractBean().getUserId())) {
                            if (notifyInviteListener != null) {
                                notifyInviteListener.onCancel();
                            }
                        }

                        // Any user, local or remote, whose status goes from 3 to 0 has their
                        // stream removed on the user-driven path.
                        if (user.getLianmaiStatusPre() == 3 && user.getLianmaiStatus() == 0) {
                            handleStreamRemoved(INDEX_ONE, null, user);
                        }



                        // Here status 5 counts as up-mic as well as 2, which onRoomContext does
                        // not do. onMai becomes true only together with the callback.
                        if (atlasClient.getInteractBean() != null && user.getUserId().equals(atlasClient.getInteractBean().getUserId()) &&
                                (user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 5) && (user.getLianmaiStatusPre() == 0 || user.getLianmaiStatusPre() == 1 || user.getLianmaiStatusPre() == 4)) {
                            if (notifyMaiStatusListener != null && !user.isUpmai()) {
                                notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                                onMai = true;
                            }
                        }
                        // Leaving to 0 from 2 or 3 reports down-mic for the local user.
                        if (atlasClient.getInteractBean() != null && user.getUserId().equals(atlasClient.getInteractBean().getUserId()) &&
                                user.getLianmaiStatus() == 0 && user.getLianmaiStatusPre() != 0 && (user.getLianmaiStatusPre() == 2 || user.getLianmaiStatusPre() == 3)) {
                            if (notifyMaiStatusListener != null) {
                                onMai = false;
                                notifyMaiStatusListener.onDownMai();
                            }
                        }
                    }
                    // The queue listener gets the same list object that is now stored in the room
                    // context.
                    if (queueMaiUpdateListener != null) {
                        queueMaiUpdateListener.onUpdateBarLeyStatus(lianmaiUsers);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(int model) {
                // Speak-mode and hand-raise events are passed straight to their listeners, and no
                // state is kept.
                if (speakModeUpdateListener != null) {
                    speakModeUpdateListener.onBarLeyMode(model);
                }
            }

            @Override
            public void onHandup(String userId, boolean isHandup) {
                if (handupListener != null) {
                    handupListener.onHandupStatus(userId, isHandup);
                }
            }

            @Override
            public void onKickOut(String context) {
                try {
                    // A payload without a parsable user id is ignored.
                    if (TextUtils.isEmpty(BarLeyUtil.parseUserId(context))) {
                        return;
                    }
                    JSONObject obj = new JSONObject(context);
                    // byother equal to 1 reports onForceOut at once, without leaving the room. Any
                    // other value leaves first and reports onKickOut only after the leave
                    // succeeds, so a failed leave produces no callback.
                    if (!obj.isNull("byother") && obj.getInt("byother") == 1) {
                        if (kickOutListener != null) {
                            kickOutListener.onForceOut();
                        }
                    } else {//离开房间后再通知被踢出
                        atlasClient.leave(new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void success) {
                                if (kickOutListener != null) {
                                    kickOutListener.onKickOut();
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAllowKickOut() {
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (atlasClient.getInteractBean().getUserId().equals(user.getUserId())) {
                        // Only a local user whose role is neither 0 nor 4 is taken down, and
                        // handsDown gets no callback. If that user was at status 3, the UI hears
                        // onDownMai at once instead of waiting for the server's reply.
                        if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                            //处理下麦
                            handsDown(null);
                            //对下麦后的UI进行处理
                            if (user.getLianmaiStatus() == 3) {
                                if (notifyMaiStatusListener != null) {
                                    notifyMaiStatusListener.onDownMai();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void switchSetting(UserSettingResult result) {
                // Without a room context or user list there is no user to update, so the event is
                // dropped.
                if (mRoomContext == null) {
                    return;
                }
                if (mRoomContext.getOnLineUsers() == null) {
                    return;
                }
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    // Only the first user with the matching id is updated; the method returns
                    // right afterwards.
                    if (user.getUserId().equals(result.getUserId())) {
                        // Chat and draw permissions are read before the new settings replace them,
                        // because a "reset" change must carry them over.
                        boolean currentChat = user.getUserSetting().isAllowChat();
                        boolean currentDraw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(result.getUserSetting());
                        if (result.getChanged().equals("reset")) {
                            //重置时保留聊天和画笔权限
                            user.getUserSetting().setAllowChat(currentChat);//保存之前的授权
                            user.getUserSetting().setAllowDraw(currentDraw);
                        }
                        return;
                    }
                }
            }
        };

        // Each sync notice starts a delayed check in scheduleSync with the notice's timestamp.
        userSyncMessageListener = new OnUserSyncMessageListener() {
            @Override
            public void OnUserSyncMessageReceived(long time) {
                scheduleSync(time);
            }
        };
        // The client and the API are bound only after all the listener objects exist.
        // registerListeners must come after this, since it hands those objects to atlasClient.
        atlasClient = CCAtlasClient.getInstance();
        atlasClient.isBarLeyClass(true);
        api = BarLeyApi.getInstance();
        registerListeners();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen exactly once.
     */
    private static class SingletonHolder {
        private static CCBarLeyManager instance = new CCBarLeyManager();
    }
    /**
     * 0 means that no teacher stream is known; onStreamAdded sets it and onStreamRemoved resets
     * it.
     */
    private int teacherUid = 0;//老师uid
    /**
     * Keys and values hold the same uid. buildTranscodingUsers turns each entry into a small cell,
     * and updateLiveTranscoding adds or removes localUid depending on whether a teacher fills the
     * main picture.
     */
    private Map<Integer, Integer> subscribedUids = new HashMap<>();//订阅的uid
    /**
     * Recomputed on every updateLiveTranscoding call; it is true exactly when teacherUid is
     * non-zero.
     */
    private volatile boolean mainUserPresent = false;//是否有大图
    /**
     * Stays 0 until onJoinChannelListener stores the engine's local uid.
     */
    private int localUid = 0;//本地订阅的uid
    /**
     * Cell sizes on the 1280x720 canvas. Each buildTranscodingUsers call resets them to fixed
     * values.
     */
    private int cellWidth = 0, cellHeight = 0, subCellWidth = 0, subCellHeight = 0;
    public static CCBarLeyManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Called once from the constructor. After it, the client's bar-ley, stream, sync, speak-down
     * and engine events all arrive at this manager's listener objects.
     */
    private void registerListeners() {
        atlasClient.setOnBarLeyClientObserver(barLeyClientObserver);
        atlasClient.setOnBarLeyListener(barLeyListener);
        atlasClient.setUserSyncMessageListener(userSyncMessageListener);
        atlasClient.setDoubleTeacherSpeakDownListener(doubleTeacherSpeakDownListener);
        atlasClient.setOnAgeListener(ageListener);
    }


    /**
     * 学生申请上麦
     *
     * @param back
     */
    public void handsup(final CCBarLeyCallBack<Void> back) {
        // Checks run in this order: role, live state, then room mic capacity. Each failure reports
        // a message through back and sends no request. A maximum mic count of 1 or less is
        // reported as mic turned off.
        if (atlasClient.getRole() != 1) {//只有学生可以上麦
            if (back != null) {
                back.onFailure("没有权限");
            }
            return;
        }
        if (!atlasClient.isRoomLive()) {
            if (back != null) {
                back.onFailure("直播未开始");
            }
            return;
        }
        if (atlasClient.getInteractBean().getRoomMaxMaiCount() <= 1) {
            if (back != null) {
                back.onFailure("老师已关闭连麦功能");
            }
            return;
        }

        // All response handling, including the log entry and the cleanup on a bad reply, runs only
        // when back is non-null.
        api.requestQueueMai(atlasClient.getInteractBean().getUserId(),
                atlasClient.getRoomId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        if (back != null) {
                            try {
                                // The result field is logged before parseLianmaiJson checks the
                                // reply. An exception from either step ends in onFailure.
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: requestQueuemai: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                                BarLeyUtil.parseLianmaiJson(response.string());
                                back.onSuccess(null);
                            } catch (JSONException | ApiException e) {
                                back.onFailure(e.getMessage());
                                // The cleanup cancel is sent without a callback, so its own
                                // outcome is not reported.
                                api.cancelQueueMai(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(), null);//上麦失败时取消排麦
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (back != null) {
                            back.onFailure(t.getMessage());
                        }
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: requestQueuemai: " + t.getMessage());
                        // A network failure also withdraws the queue entry, and this happens even
                        // when back is null.
                        api.cancelQueueMai(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(), null);//上麦失败时取消排麦
                    }
                });
    }

    public void cancleInviteUserSpeak(String userId, CCBarLeyCallBack<Void> back) {
        // Lianmai mode 0 is rejected before the role check. After that, any role except 1 may
        // cancel another user's entry while the room is live.
        if(atlasClient.getInteractBean().getLianmaiMode() == 0){
            if (back != null) {
                back.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (atlasClient.getRole() == 1) {//取消邀请，学生不能用
            if (back != null) {
                back.onFailure("没有权限");
            }
            return;
        }
        if (!atlasClient.isRoomLive()) {
            if (back != null) {
                back.onFailure("直播未开始");
            }
            return;
        }
        // Shares cancelLianmai with refuseTeacherInvite; only the user id differs.
        cancelLianmai(userId, back);
    }

    /**
     * 拒绝老师邀请
     *
     * @param back
     */
    public void refuseTeacherInvite(final CCBarLeyCallBack<Void> back) {
        // Same guard order as the invite methods, but here roles 0 and 4 are the ones refused, and
        // the local user's own entry is cancelled.
        if(atlasClient.getInteractBean().getLianmaiMode() == 0){
            if (back != null) {
                back.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) {//拒绝邀请，老师、助教不能用
            if (back != null) {
                back.onFailure("没有权限");
            }
            return;
        }
        if (!atlasClient.isRoomLive()) {
            if (back != null) {
                back.onFailure("直播未开始");
            }
            return;
        }
        cancelLianmai(atlasClient.getInteractBean().getUserId(), back);
    }

    /**
     * 个人取消举手
     *
     * @param back
     */
    public void handsUpCancel(final CCBarLeyCallBack<Void> back) {
        // Without a room context or user list, the call returns without invoking back at all.
        if (mRoomContext == null)
            return;
        if (mRoomContext.getOnLineUsers() == null)
            return;
        for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
            // The local user is matched by getUserIdInPusher, while the cancel request below uses
            // the interact bean's id.
            if (ccUser.getUserId().equals(atlasClient.getUserIdInPusher())) {
                // Status 2 and status 3 each block cancelling with their own message. Any other
                // status, or no match at all, lets the cancel go ahead.
                if (ccUser.getLianmaiStatus() == 2) {
                    if (back != null) {
                        back.onFailure("正在上麦");
                    }
                    return;
                }
                if (ccUser.getLianmaiStatus() == 3) {
                    if (back != null) {
                        back.onFailure("已经上麦成功");
                    }
                    return;
                }
            }
        }
        cancelHandUp(atlasClient.getInteractBean().getUserId(), back);
    }

    /**
     * 个人取消举手
     *
     * @param ccBarLeyCallBack
     */
    private void cancelHandUp(String userId, final CCBarLeyCallBack<Void> ccBarLeyCallBack) {
        // The request carries the local user's id from the interact bean.
        api.cancelQueueMai(atlasClient.getInteractBean().getUserId(),
                atlasClient.getRoomId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        // When ccBarLeyCallBack is null, nothing here runs, not even the
                        // cancel-hand-up listener.
                        if (ccBarLeyCallBack != null) {
                            try {
                                // On a reply that parseLianmaiJson accepts, the cancel-hand-up
                                // listener is told first, with the local id and name, and then the
                                // caller.
                                BarLeyUtil.parseLianmaiJson(response.string());
                                if (cancelHandUpListener != null) {
                                    cancelHandUpListener.OnCancelHandUp(atlasClient.getInteractBean().getUserId(), atlasClient.getInteractBean().getUserName());
                                }
                                ccBarLeyCallBack.onSuccess(null);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: cancelHandUp: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                            } catch (JSONException | ApiException e) {
                                e.printStackTrace();
                                ccBarLeyCallBack.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (ccBarLeyCallBack != null) {
                            ccBarLeyCallBack.onFailure(t.getMessage());
                        }
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: cancelHandUp: " + t.getMessage());
                    }
                });
    }

    /**
     * 取消上麦请求
     *
     * @param ccBarLeyCallBack
     */
    private void cancelLianmai(String userId, final CCBarLeyCallBack<Void> ccBarLeyCallBack) {
        // Cancels the given user's queue entry. Success requires parseLianmaiJson to accept the
        // reply, whereas downMai reports success on any response.
        api.cancelQueueMai(userId,
                atlasClient.getRoomId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        if (ccBarLeyCallBack != null) {
                            try {
                                BarLeyUtil.parseLianmaiJson(response.string());
                                ccBarLeyCallBack.onSuccess(null);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: cancleLianMai: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                            } catch (JSONException | ApiException e) {
                                e.printStackTrace();
                                ccBarLeyCallBack.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (ccBarLeyCallBack != null) {
                            ccBarLeyCallBack.onFailure(t.getMessage());
                        }
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: cancleLianMai: " + t.getMessage());
                    }
                });
    }

    /**
     * 老师踢出上麦
     *
     * @param ccBarLeyCallBack
     */
    public void kickUserFromSpeak(@NonNull String userId, final CCBarLeyCallBack<Void> ccBarLeyCallBack) {
        // Roles 0 and 4 may take any user down. Every other role gets a permission failure and no
        // request is sent.
        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) {
            //踢下麦，老师权限
            downMai(userId, ccBarLeyCallBack);
        } else {
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 用户下麦
     */
    public void handsDown(final CCBarLeyCallBack<Void> back) {
        // Role 4 returns at once without calling back, so a caller waiting on back hears nothing.
        if (atlasClient.getRole() == 4) {
            return;
        }
        downMai(atlasClient.getInteractBean().getUserId(), back);
    }

    /**
     * 用户下麦接口
     *
     * @param callBack
     */
    private void downMai(String userId, final CCBarLeyCallBack<Void> callBack) {
        // The caller is told of success as soon as any response arrives. The body is read only
        // afterwards, for the log, and parse errors there are just printed.
        api.downMai(userId, atlasClient.getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
                String json = "";
                try {
                    json = response.string();

                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: downMai: " + ParseUtil.getJsonObj(json).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callBack != null) {
                    callBack.onFailure(t.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: downMai: " + t.getMessage());
            }
        });
    }

    /**
     * 学生举手接口
     * 前提是老师必须在直播状态下才能进行举手操作
     *
     * @param ishand   是否举手
     * @param callBack 回调
     */
    public void Studenthandup(boolean ishand, CCBarLeyCallBack<Void> callBack) {
        // Roles 0 and 4 are refused, and only lianmai mode 3 allows hand raising.
        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) { //只能学生举手
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }
        if (atlasClient.getInteractBean().getLianmaiMode() != 3) {
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }
        if (!atlasClient.isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        try {
            // The hand state goes through the client rather than BarLeyApi. Success is reported as
            // soon as handup returns without a JSONException.
            atlasClient.handup(ishand, atlasClient.getInteractBean().getUserId());
            if (callBack != null) {
                callBack.onSuccess(null);
            }
        } catch (JSONException e) {
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
        }
        // The log line is written after either outcome of the try, but not after the early returns
        // above.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: Studenthandup");
    }


    /**
     * 老师指定学生举手接口
     *
     * @param userId
     */
    public void certainHandup(String userId, final CCBarLeyCallBack<Void> ccBarLeyCallBack) {

        // Mode 0 is rejected first, then role 1, then a room that is not live.
        if(atlasClient.getInteractBean().getLianmaiMode() == 0){
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (atlasClient.getRole() == 1) {//老师通知学生举手回答，学生不能用
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("没有权限");
            }
            return;
        }

        if (!atlasClient.isRoomLive()) {
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("直播未开始");
            }
            return;
        }
        // The request passes the room id, the caller's own id and the target user's id, in that
        // order.
        api.certainHandup(atlasClient.getRoomId(), atlasClient.getInteractBean().getUserId(), userId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // Any HTTP response counts as success; the reply is parsed only for the log entry.
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onSuccess(null);
                }
                try {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: certainHandup: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onFailure(t.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: certainHandup: " + t.getMessage());
            }
        });
    }

    /**
     * 老师邀请接口
     *
     * @param userId
     */
    public void inviteUserSpeak(String userId, final CCBarLeyCallBack<Void> ccBarLeyCallBack) {

        // The guards match certainHandup: mode 0, role 1, and a room that is not live each end
        // with a failure message.
        if(atlasClient.getInteractBean().getLianmaiMode() == 0){
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (atlasClient.getRole() == 1) {//老师邀请上麦，学生不能用
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("没有权限");
            }
            return;
        }

        if (!atlasClient.isRoomLive()) {
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("直播未开始");
            }
            return;
        }
        api.inviteUserLianMai(atlasClient.getRoomId(), atlasClient.getInteractBean().getUserId(), userId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // As with certainHandup, success does not depend on the reply's result field.
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onSuccess(null);
                }
                try {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: inviteUserLianMai: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onFailure(t.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: inviteUserLianMai: " + t.getMessage());
            }
        });
    }

    /**
     * 学生接受老师邀请
     *
     * @param ccBarLeyCallBack
     */
    public void acceptTeacherInvite(final CCBarLeyCallBack<Void> ccBarLeyCallBack) {
        // Mode 0 is refused first, then roles 0 and 4, then a room that is not live.
        if(atlasClient.getInteractBean().getLianmaiMode() == 0){
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) {//接受邀请，老师、助教没有权限
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("没有权限");
            }
            return;
        }
        if (!atlasClient.isRoomLive()) {
            if (ccBarLeyCallBack != null) {
                ccBarLeyCallBack.onFailure("直播未开始");
            }
            return;
        }
        // Accepts for the local user's id. As with the other invite calls, success is reported on
        // any response.
        api.acceptInvite(atlasClient.getInteractBean().getUserId(), atlasClient.getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onSuccess(null);
                }
                try {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: acceptInvite: " + ParseUtil.getJsonObj(response.string()).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (ccBarLeyCallBack != null) {
                    ccBarLeyCallBack.onFailure(t.getMessage());
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: acceptInvite: " + t.getMessage());
            }
        });
    }

    public boolean setSpeakMode(int mode, CCBarLeyCallBack<Void> callBack) {
        // Unlike the other operations, this one is allowed only while the room is not live.
        if (atlasClient.isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播中不支持该操作");
            }
            return false;
        }
        // This log entry is written before the role check, so refused calls are logged too.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setSpeakMode");
        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) {
            //设置说话模式，老师权限
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return false;
        }
        // Maps the caller's mode to the server's code: 0 becomes "2", 1 becomes "1", and any other
        // value, such as 2 or -1, becomes "3".
        String speakMode = "";
        if (mode == 0) {
            speakMode = "2";
        } else if (mode == 1) {
            speakMode = "1";
        } else {
            speakMode = "3";
        }
        // The request has no callback, so true only means the request was sent, not that the
        // server applied it. callBack is never told of success.
        api.updateSpeakMode(speakMode, atlasClient.getRoomId(), atlasClient.getInteractBean().getUserId(), null);
        return true;
    }

    /**
     * 用户逻辑处理执行完成之后后，需要根据处理处理后的数据来订阅/取消订阅，移除订阅
     *
     * @param oldLianmaiUserList
     */
    private void removeOfflineStreams(ArrayList<CCUser> oldLianmaiUserList) {
        // Nothing is removed on the first snapshot, when there is no old list, or when the old
        // list is empty.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || oldLianmaiUserList == null || oldLianmaiUserList.size() <= 0) {
            //判空
            return;
        }
        for (CCUser ccUser : oldLianmaiUserList) {
            //如果在新用户列表中查找不到，且连麦状态为连麦中，就需要移除其流
            if (mRoomContext.getOnLineUsers().contains(ccUser) || ccUser.getLianmaiStatus() != 3) {
                continue;
            }
            // Only the notify list is changed here, not mAllRemoteStreams or
            // mSubableRemoteStreams, and the observer is told. Leaving the loop right after the
            // removal keeps the for-each iterator from advancing over the changed list.
            for (SubscribeRemoteStream subscribeRemoteStream : atlasClient.mNotifyRemoteStreams) {
                if (subscribeRemoteStream.getUserId().equals(ccUser.getUserId())) {
                    atlasClient.mNotifyRemoteStreams.remove(subscribeRemoteStream);
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mClientObserver.onStreamRemoved(subscribeRemoteStream);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 上麦流程完成，通知主屏是否能进行订阅操作
     *
     * @param userStatus 0 流 流变化 / 流变化导致用户状态变化 ； 1 用户状态变化
     * @param stream     流对象 或为null
     * @param user       人员对象 或为null
     */
    private synchronized void handleStreamAdded(int userStatus, CCStream stream, CCUser user) {
        // synchronized on the instance, so it never interleaves with handleStreamRemoved or the
        // layout methods. Without a room context nothing can be matched, so the call is dropped.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return;
        }
        if (user != null) {
            try {
                // The local user's own entry is never offered for subscription. An exception from
                // this lookup is printed, and processing continues.
                if(atlasClient != null && atlasClient.getInteractBean() != null && atlasClient.getInteractBean().getUserId() != null && atlasClient.getInteractBean().getUserId().equals(user.getUserId())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userStatus == INDEX_ZERO) {//用户流状态是流
            // A stream flagged by getHasImprove is offered without matching an online user, using
            // role 0 and the stream's own id, name and media flags.
            if (stream.getHasImprove()) {
                //已经添加过相同的流,不再进行添加
                for (SubscribeRemoteStream notifyStream : atlasClient.mNotifyRemoteStreams) {
                    if (notifyStream.getRemoteStream().getStreamId().equals(stream.getStreamId())) return;
                }
                SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                subscribeRemoteStream.setRemoteStream(stream);

                subscribeRemoteStream.setUserRole(0);
                subscribeRemoteStream.setUserId(stream.getUserid());
                subscribeRemoteStream.setUserName(stream.getUserName());
                subscribeRemoteStream.setAllowVideo(stream.hasVideo());
                subscribeRemoteStream.setAllowAudio(stream.hasAudio());
                // An entry always joins mSubableRemoteStreams. It joins mNotifyRemoteStreams, the
                // list the duplicate checks read, only when an observer is set.
                atlasClient.mSubableRemoteStreams.add(subscribeRemoteStream);
                if (atlasClient.mClientObserver != null) {
                    atlasClient.mNotifyRemoteStreams.add(subscribeRemoteStream);
                    atlasClient.mClientObserver.onStreamAllowSub(subscribeRemoteStream);
                }
            } else {
                //已经添加过相同的流,不再进行添加
                for (SubscribeRemoteStream notifyStream : atlasClient.mNotifyRemoteStreams) {
                    if (notifyStream.getRemoteStream().getStreamId().equals(stream.getStreamId()))
                        return;
                }
                //如果找到对应的用户(匹配)，将流作为可订阅对象，并且通知外层应用
                for (CCUser currentUser : mRoomContext.getOnLineUsers()) {
                    if (TextUtils.isEmpty(currentUser.getStreamId()) || !stream.getStreamId().equals(currentUser.getStreamId()))
                        continue;
                    SubscribeRemoteStream mSubscribeRemoteStream = new SubscribeRemoteStream();
                    mSubscribeRemoteStream.setRemoteStream(stream);
                    mSubscribeRemoteStream.setUserRole(currentUser.getUserRole());
                    mSubscribeRemoteStream.setUserId(currentUser.getUserId());
                    mSubscribeRemoteStream.setUserName(currentUser.getUserName());
                    mSubscribeRemoteStream.setAllowVideo(currentUser.getUserSetting().isAllowVideo());
                    mSubscribeRemoteStream.setAllowAudio(currentUser.getUserSetting().isAllowAudio());
                    mSubscribeRemoteStream.setAllowDraw(currentUser.getUserSetting().isAllowDraw());
                    mSubscribeRemoteStream.setSetupTeacher(currentUser.getUserSetting().isSetupTeacher());
                    mSubscribeRemoteStream.setSetupTeacher(currentUser.getUserSetting().isSetupTeacher());
                    mSubscribeRemoteStream.setLock(currentUser.isLock());
                    atlasClient.mSubableRemoteStreams.add(mSubscribeRemoteStream);
                    if (atlasClient.mClientObserver != null) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: NotifyStreamComingAtlas: " + stream.getStreamId());
                        atlasClient.mNotifyRemoteStreams.add(mSubscribeRemoteStream);
                        atlasClient.mClientObserver.onStreamAllowSub(mSubscribeRemoteStream);
                        // For role 0 with CDN on, a user on platform 0 rebuilds the layout with
                        // isShowMain true, and a user on any other platform with false.
                        if (atlasClient.getRole() == 0 && atlasClient.getInteractBean().getPubCdnSwitch() == FLAG_ON) {
                            if (currentUser.getPlatForm() == 0) {
                                updateLiveTranscoding(true);//更新转码参数
                            } else {
                                updateLiveTranscoding(false);//更新转码参数
                            }
                        }
                    }
                }
            }
        } else {//用户流状态是用户
            //如果用户不存在流，不进行添加操作
            if (TextUtils.isEmpty(user.getStreamId())) return;
            //已经添加过相同的流,不再进行添加
            for (SubscribeRemoteStream notifyStream : atlasClient.mNotifyRemoteStreams) {
                if (notifyStream.getRemoteStream().getStreamId().equals(user.getStreamId()))
                    return;
            }
            //如果找到对应的流(匹配)，将流作为可订阅对象，并且通知外层应用
            for (CCStream remoteStream : atlasClient.mAllRemoteStreams) {
                if (stream != null && stream.getHasImprove()) {
                    SubscribeRemoteStream mSubscribeRemoteStream = new SubscribeRemoteStream();
                    mSubscribeRemoteStream.setRemoteStream(remoteStream);

                    mSubscribeRemoteStream.setUserRole(0);
                    mSubscribeRemoteStream.setUserId(remoteStream.getUserid());
                    mSubscribeRemoteStream.setUserName(remoteStream.getUserName());
                    mSubscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
                    mSubscribeRemoteStream.setAllowAudio(remoteStream.hasAudio());
                    atlasClient.mSubableRemoteStreams.add(mSubscribeRemoteStream);
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.add(mSubscribeRemoteStream);
                        atlasClient.mClientObserver.onStreamAllowSub(mSubscribeRemoteStream);
                    }
                } else if (user.getStreamId().equals(remoteStream.getStreamId())) {
                    SubscribeRemoteStream mSubscribeRemoteStream = new SubscribeRemoteStream();
                    mSubscribeRemoteStream.setRemoteStream(remoteStream);

                    mSubscribeRemoteStream.setUserRole(user.getUserRole());
                    mSubscribeRemoteStream.setUserId(user.getUserId());
                    mSubscribeRemoteStream.setUserName(user.getUserName());
                    mSubscribeRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                    mSubscribeRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                    mSubscribeRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
                    mSubscribeRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
                    mSubscribeRemoteStream.setLock(user.isLock());
                    atlasClient.mSubableRemoteStreams.add(mSubscribeRemoteStream);
                    // Two log entries bracket the notification: one when the stream is found, and
                    // one after the observer has been told.
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: NotifyStreamComingPusher: " + remoteStream.getStreamId());
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.add(mSubscribeRemoteStream);
                        atlasClient.mClientObserver.onStreamAllowSub(mSubscribeRemoteStream);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamAllowSub: " + remoteStream.getStreamId());
                        if (atlasClient.getRole() == 0 && atlasClient.getInteractBean().getPubCdnSwitch() == FLAG_ON) {
                            if (user.getPlatForm() == 0) {
                                updateLiveTranscoding(true);//更新转码参数
                            } else {
                                updateLiveTranscoding(false);//更新转码参数
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 移除流，通知外层应用停止对该流的订阅
     *
     * @param userStatus 0 流变化，用户状态通过流变化而来
     * @param stream     关闭的流信息（或为null）
     * @param user       用户信息关闭的用户（或为null）
     */
    private synchronized void handleStreamRemoved(int userStatus, CCStream stream, CCUser user) {
        // Stream-driven path: the stream is removed by id from mAllRemoteStreams, then from
        // mSubableRemoteStreams, then from mNotifyRemoteStreams, at most one entry from each.
        if (userStatus == INDEX_ZERO) {
            for (int i = 0; i < atlasClient.mAllRemoteStreams.size(); i++) {
                CCStream removeStream = atlasClient.mAllRemoteStreams.get(i);
                if (removeStream.getStreamId().equals(stream.getStreamId())) {
                    atlasClient.mAllRemoteStreams.remove(i);
                    break;
                }
            }
            //从可订阅流列表中移除
            for (int i = 0; i < atlasClient.mSubableRemoteStreams.size(); i++) {
                SubscribeRemoteStream subscribeRemoteStream = atlasClient.mSubableRemoteStreams.get(i);
                if (stream.getStreamId().equals(subscribeRemoteStream.getRemoteStream().getStreamId())) {
                    atlasClient.mSubableRemoteStreams.remove(i);
                    break;
                }
            }
            //从通知流列表中移除并通知外层应用
            for (int i = 0; i < atlasClient.mNotifyRemoteStreams.size(); i++) {
                SubscribeRemoteStream subscribeRemoteStream = atlasClient.mNotifyRemoteStreams.get(i);
                if (subscribeRemoteStream.getRemoteStream().getStreamId().equals(stream.getStreamId())) {
                    // Without an observer, the notify entry stays in its list.
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.remove(i);
                        atlasClient.mClientObserver.onStreamRemoved(subscribeRemoteStream);
                    }
                    break;
                }
            }
        } else {
            // User-driven path: the user's notify entry supplies the stream id used to clear the
            // other two lists. If there is no notify entry, nothing is removed.
            String removeStreamId = null;
            for (SubscribeRemoteStream subscribeRemoteStream : atlasClient.mNotifyRemoteStreams) {
                if (subscribeRemoteStream.getUserId().equals(user.getUserId())) {
                    if (atlasClient.mClientObserver != null) {
                        atlasClient.mNotifyRemoteStreams.remove(subscribeRemoteStream);
                        atlasClient.mClientObserver.onStreamRemoved(subscribeRemoteStream);
                    }
                    // The stream id is recorded even when no observer is set, so the other two
                    // lists are still cleaned.
                    removeStreamId = subscribeRemoteStream.getRemoteStream().getStreamId();
                    break;
                }
            }
            if (!TextUtils.isEmpty(removeStreamId)) {
                for (int i = 0; i < atlasClient.mAllRemoteStreams.size(); i++) {
                    CCStream ccStream = atlasClient.mAllRemoteStreams.get(i);
                    if (ccStream.getStreamId().equals(removeStreamId)) {
                        atlasClient.mAllRemoteStreams.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < atlasClient.mSubableRemoteStreams.size(); i++) {
                    SubscribeRemoteStream subscribeRemoteStream = atlasClient.mSubableRemoteStreams.get(i);
                    if (removeStreamId.equals(subscribeRemoteStream.getRemoteStream().getStreamId())) {
                        atlasClient.mSubableRemoteStreams.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 根据同步查询的结果更新排麦列表
     */
    private void applyRoomSnapshot(JSONObject jsonObject) {
        // Applies a snapshot fetched by scheduleSync, and accepts an equal timestamp, unlike the
        // push handlers. A missing time reads as 0 through optLong. The parsed users go only to
        // the queue listener; mRoomContext is not updated.
        try {
            long time = jsonObject.optLong("time");
            if (time < lastSyncTime) {
                return;
            } else {
                lastSyncTime = time;
            }
            // null is passed in place of the current online list.
            ArrayList<CCUser> mySchedulerUsers = ParseUtil.parseOnLineUsers(jsonObject, null);
            if (queueMaiUpdateListener != null) {
                queueMaiUpdateListener.onUpdateBarLeyStatus(mySchedulerUsers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyQueueUpdate(String queueData) {
        // Same steps as applyRoomSnapshot, but for a raw JSON string read with parseTimestamp.
        // JSON errors are printed and the update is dropped.
        try {
            long time = ParseUtil.parseTimestamp(queueData);
            if (time < lastSyncTime) {
                return;
            } else {
                lastSyncTime = time;
            }
            ArrayList<CCUser> mySchedulerUsers = ParseUtil.parseOnLineUsers(queueData, null);
            if (queueMaiUpdateListener != null) {
                queueMaiUpdateListener.onUpdateBarLeyStatus(mySchedulerUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void scheduleSync(final long time) {
        // Each call creates its own daemon Timer, whose single task runs after 3000 ms and cancels
        // the timer first, which frees its thread. Example: a notice carries time 500 and no push
        // follows, so lastSyncTime is still 400 and the room context is queried.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                //同步时间还没有更新，就主动查询一次
                if(lastSyncTime >= time) {
                    return;
                }
                api.syncRoomContext(atlasClient.getRoomId(),
                        atlasClient.getUserId(), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                try {
                                    String json = response.string();
                                    JSONObject body = new JSONObject(json);
                                    // Only the reply's data object is applied. A reply without it,
                                    // or a network failure, is ignored.
                                    JSONObject jsonObject = body.optJSONObject("data");
                                    if (jsonObject != null) {
                                        applyRoomSnapshot(jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                            }
                        });
            }
        }, 3 * 1000);
    }
    /**
     * 老师踢出直播间
     */
    public boolean kickUserFromRoom(@NonNull String userId) {
        // Logged before the role check. Returns true once kickOut returns without a JSONException,
        // and false for other roles or on that error.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: kickUserFromRoom");
        //踢出房间
        if (atlasClient.getRole() == 0 || atlasClient.getRole() == 4) {//只有老师、助教有踢出权限
            try {
                atlasClient.kickOut(userId);
                return true;
            } catch (JSONException e) {
                LogUtil.e("ContentValues", e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 通知用户麦上
     */
    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter lisnter) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnNotifyMaiStatusLisnter");
        // The new listener applies to the next push. Passing null turns these notices off, because
        // every call site checks for null.
        this.notifyMaiStatusListener = lisnter;
    }
    /**
     * 注册监听器 通知用户被邀请
     */
    public void setOnNotifyInviteListener(OnNotifyInviteListener lisnter) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnNotifyInviteListener");
        // Receives onInvite and onCancel from onQueueMai.
        this.notifyInviteListener = lisnter;
    }

    /**
     * 注册上麦流程时的上麦用户更新接口
     *
     * @param listener
     */
    public void setOnQueueMaiUpdateListener(OnQueueMaiUpdateListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnQueueMaiUpdateListener");
        // Receives the user list after each queue push, each sync snapshot, and each
        // double-teacher speak-down.
        this.queueMaiUpdateListener = listener;
    }

    /**
     * 注册说话模式变更的接口
     *
     * @param listener
     */
    public void setOnSpeakModeUpdateListener(OnSpeakModeUpdateListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnSpeakModeUpdateListener");
        // Receives the raw model value from onUpdate, unchanged.
        this.speakModeUpdateListener = listener;
    }

    /**
     * 注册老师通知学生举手的接口
     *
     * @param handupListener
     */
    public void setOnHandupListener(OnHandupListener handupListener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnHandupListener");
        // Receives the user id and hand state from onHandup.
        this.handupListener = handupListener;
    }

    /**
     * 注册成员列表更新通知，根据成员列表状态更新UI
     *
     * @param listener
     */
    public void setOnUserListUpdateListener(OnUserListUpdateListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnUserListUpdateListener");
        // Called only from onRoomContext, after all the status callbacks for a snapshot.
        this.userListUpdateListener = listener;
    }

    /**
     * 注册房间踢人监听器
     *
     * @param listener
     */
    public void setOnKickOutListener(OnKickOutListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnKickOutListener");
        // Receives onForceOut or onKickOut from onKickOut, depending on the byother field.
        this.kickOutListener = listener;
    }

    /**
     * 注册房间取消举手监听器
     *
     * @param listener
     */
    public void setOnCancelHandUpListener(OnCancelHandUpListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setOnCancelHandUpListener");
        // Called from cancelHandUp only when that call was given a callback.
        this.cancelHandUpListener = listener;
    }

    /**
     * Unlike the other setters, this one writes no log entry.
     */
    public void setOnStreamListener(OnStreamListener listener) {
        this.streamListener = listener;
    }

    public interface OnNotifyMaiStatusLisnter {
        /**
         * preStatus is the previous status from the user record, for example 0, 1 or 4 when an
         * up-mic comes from a snapshot.
         */
        void onUpMai(int preStatus);

        void onDownMai();
    }

    /**
     * 被邀请通知
     */
    public interface OnNotifyInviteListener {
        void onInvite();
        void onCancel();
    }

    public interface OnStreamListener {
        void OnGetStreamListener(SubscribeRemoteStream subscribeRemoteStream);
    }

    /**
     * 上麦流程时在队列中更新上麦用户列表接口
     */
    public interface OnQueueMaiUpdateListener {
        /**
         * The list passed is the parsed online user list.
         */
        void onUpdateBarLeyStatus(ArrayList<CCUser> mySchedulerList);
    }

    public interface OnSpeakModeUpdateListener {
        void onBarLeyMode(int mode);
    }

    public interface OnHandupListener {
        void onHandupStatus(String userId, boolean isHandup);
    }

    public interface OnUserListUpdateListener {
        void onUpdateUserList(ArrayList<CCUser> currentUserList);
    }

    public interface OnKickOutListener {
        void onKickOut();

        void onForceOut();
    }

    public interface OnCancelHandUpListener {
        void OnCancelHandUp(String uid, String userName);
    }

    private String getTime(long time) {
        // A new SimpleDateFormat is made on each call, because instances are not thread-safe and
        // this runs from network callbacks. Output uses the default time zone, for example
        // 14:03:09.
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(time);
        return sdr.format(date);
    }


    public void changeMainStreamInSigleTemplate(String streamId, final CCBarLeyCallBack<Void> callBack) {
        // Returns with no callback when the role is not 0 and the template is not 2, so either
        // role 0 or template 2 lets the call go ahead. Example: role 1 in template 2 proceeds.
        if(atlasClient.getRole() != 0 && atlasClient.getInteractBean().getTemplate() != 2) {
            return;
        }
         // Wraps the caller's callback so that an exception thrown from its onSuccess is printed
         // instead of reaching the network callback.
         changeMainStream(streamId, new CCBarLeyCallBack<Void>() {
             @Override
             public void onSuccess(Void success) {
                 if(callBack != null) {
                     try {
                         callBack.onSuccess(null);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             }

             @Override
             public void onFailure(String errMsg) {
                 if(callBack != null) {
                     callBack.onFailure(errMsg);
                 }
             }
         });
    }

    /**
     * 更换主视频接口，通知后台进行画面切换
     *
     * @param streamId
     * @param callBack
     */
    private void changeMainStream(String streamId, final CCBarLeyCallBack<Void> callBack) {
        // A null or empty id is sent as an empty string. The room id is taken from the interact
        // bean's room object rather than from getRoomId.
        api.changeMainStream(atlasClient.getInteractBean().getRoom().getRoomId(), atlasClient.getUserId(),
                TextUtils.isEmpty(streamId) ? "" : streamId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        if (callBack != null) {
                            //延迟100毫秒后再回调
                            try {
                                // If the wait is interrupted, control jumps to the catch and
                                // onSuccess is skipped.
                                Thread.sleep(100);
                                callBack.onSuccess(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            };
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        if (callBack != null) {
                            callBack.onFailure(t.getMessage());
                        }
                    }
                });
    }

    private void publishUrl() {
        // Adds the CDN RTMP address from the interact bean with transcoding enabled, so the layout
        // set through setLiveTranscoding applies to that stream.
        atlasClient.getWorkerThread().getRtcEngine().addPublishStreamUrl(atlasClient.getInteractBean().getAgoRtmpCdn(), true);
    }

    private void removePublishUrl() {
        // Removes the same RTMP address that publishUrl adds.
        atlasClient.getWorkerThread().getRtcEngine().removePublishStreamUrl(atlasClient.getInteractBean().getAgoRtmpCdn());

    }
    /**
     * 更新旁路直播参数，监听流变化的时候需要进行更新操作
     */
    private synchronized void updateLiveTranscoding(boolean isShowMain) {
        // Nothing is changed unless getHuoDePlatform returns 1.
        if(atlasClient.getHuoDePlatform() != FLAG_ON) {
            return;
        }
        LiveTranscoding.TranscodingUser mainUser = null;
        // With a teacher, the teacher fills the whole 1280x720 canvas and the local uid joins the
        // small cells. Without one, the local uid becomes the main picture at x 426, 426 wide and
        // 720 high, and leaves the cell map so it is not drawn twice.
        mainUserPresent = false;
        if(teacherUid != 0) {
            mainUser = createTranscodingUser(teacherUid, 0, 0, 0, 1280, 720);
            mainUserPresent = true;
            subscribedUids.put(localUid, localUid);
        }
        if(!mainUserPresent) {
            mainUser = createTranscodingUser(localUid, 0, 426, 0, 426, 720);
            subscribedUids.remove(localUid);
        }
        ArrayList<LiveTranscoding.TranscodingUser> users = buildTranscodingUsers(isShowMain);
        // The main user goes to position 0 with zOrder 0, beneath the cells, whose zOrder starts
        // at 1.
        users.add(INDEX_ZERO, mainUser);
        LiveTranscoding transcoding = createTranscoding(users);
        // Each call replaces the whole layout on the engine, so every caller sends the full user
        // list, never just a change.
        atlasClient.getWorkerThread().getRtcEngine().setLiveTranscoding(transcoding);
    }

    /**
     * 根据用户和视频信息来配置转码参数
     * @param uid
     * @param zOrder
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    private LiveTranscoding.TranscodingUser createTranscodingUser(int uid, int zOrder, int x, int y, int width, int height) {
        // Every user gets audioChannel 0; the caller supplies position, size and zOrder in canvas
        // pixels.
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.x = x;
        user.y = y;
        user.width = width;
        user.height = height;
        user.zOrder = zOrder;
        user.audioChannel = 0;
        return user;
    }

    /**
     * 小窗动态计算
     * @param isShowMain
     * @return
     */
    private synchronized ArrayList<LiveTranscoding.TranscodingUser> buildTranscodingUsers(boolean isShowMain) {
        // Cells are laid out five per row, filling upward from the bottom of the 720-pixel canvas,
        // with each row 144 pixels high.
        ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>();
        cellWidth = 256;
        cellHeight = 144;
        subCellWidth = 85;
        subCellHeight = 144;
        int index = 0;
        Iterator iterator = subscribedUids.keySet().iterator();
        while (iterator.hasNext()) {
            // index advances once per map entry, even when no online user matches, so a missing
            // user leaves a gap in the grid.
            Integer uid =  subscribedUids.get(iterator.next());
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                // A user matches when their stream id equals the uid as text, so a cell appears
                // only for stream ids that are numeric uid strings.
                if (user.getStreamId().equals(String.valueOf(uid))) {
                    if(user.getPlatForm() == FLAG_OFF) {
                        // Worked example for platform 0: index 0 gives x 0 and y 576. Index 6
                        // gives x 6 % 5 * 256 = 256 and y 720 - 2 * 144 = 432.
                        int wPos = index % 5 * cellWidth;
                        int hPos = 720 - (index / 5 + 1) * cellHeight;
                        // When the RTMP layout flag is set, the cell keeps its position but
                        // shrinks to 1x1.
                        if(atlasClient.getUpdateRtmpLayoutFlag()) {
                            LiveTranscoding.TranscodingUser transcodingUser = createTranscodingUser(uid, index + 1, wPos, hPos,1, 1);
                            users.add(transcodingUser);
                        } else {
                            LiveTranscoding.TranscodingUser transcodingUser = createTranscodingUser(uid, index + 1, wPos, hPos, cellWidth, cellHeight);
                            users.add(transcodingUser);
                        }
                    } else {
                        // Other platforms get a narrower 85x144 cell, shifted right by 85 within
                        // its 256-pixel slot. Index 0 gives x 85 and y 576.
                        int wPos = index % 5 * cellWidth + subCellWidth;
                        int hPos = 720 - (index / 5 + 1) * cellHeight;
                        if (atlasClient.getUpdateRtmpLayoutFlag()) {
                            LiveTranscoding.TranscodingUser transcodingUser = createTranscodingUser(uid, index + 1, wPos, hPos, 1, 1);
                            users.add(transcodingUser);
                        } else {
                            LiveTranscoding.TranscodingUser transcodingUser = createTranscodingUser(uid, index + 1, wPos, hPos, subCellWidth, subCellHeight);
                            users.add(transcodingUser);
                        }
                    }
                }
            }
            Log.i("ContentValues", "dev---->agoraGetSubedRemoteUsers: " + uid + "---->" + index);
            index ++;
        }
        return users;
    }

    /**
     * 配置转码参数
     * @param users
     * @return
     */
    private LiveTranscoding createTranscoding(ArrayList<LiveTranscoding.TranscodingUser> users) {
        // The 1280x720 canvas is the frame that the main picture and the 720-based cell rows are
        // computed for, so changing its size means changing those constants too.
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = 1280;
        transcoding.height = 720;
        transcoding.videoFramerate = 15;
        transcoding.videoCodecProfile =  LiveTranscoding.VideoCodecProfileType.HIGH;
        transcoding.setUsers(users);
        return transcoding;
    }
}
