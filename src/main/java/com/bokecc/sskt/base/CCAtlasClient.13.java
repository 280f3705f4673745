package com.bokecc.sskt.base;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.intel.webrtc.conference.Publication;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {


    private static final String TAG;

    /**
     * Source retention means this annotation does not survive into the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyMarker {}

    private boolean audioStateSet = false;
    private boolean screenSharing = false;
    private boolean localAudioMuted = false;
    public volatile RoomContext mRoomContext;
    private Publication publication;
    private String sessionId;//session id
    private IPPTView pptView;
    private OnStartNamedListener startNamedListener;//start named listener
    private OnReceiveNamedListener receiveNamedListener;//receive named listener
    private OnAnswerNamedListener answerNamedListener;//answer named listener
    private OnTeacherDownListener teacherDownListener;//warn teacher listener
    private OnRoomTimerListener roomTimerListener;//room timer listener
    private OnRollCallListener rollCallListener;//roll call listener
    private OnLockListener lockListener;//lock listener
    private OnRecivePublishError publishErrorListener;//receive publish error listener
    private OnInterWramMediaListener interWramMediaListener;//receive interwram message
    private OnMediaModeUpdateListener mediaModeUpdateListener;//media mode update listener
    private OnFollowUpdateListener followUpdateListener;//follow user update listener
    private CCInteractBean interactBean;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private CCStream localStream2;
    private WorkerThread workerThread;
    private int platform = 0; // 平台
    private RoomApiClient apiClient;


    private ArrayList<String> gaggedUserIds;

    public String getmSessionId() {
        return sessionId;
    }

    private int role;

    /**
     * 获取直播开始时间戳
     *
     * @return 直播开始时间戳
     */
    public String getLiveTime() {
        // With no interactBean, the current time is returned as the start time. Elapsed-time
        // fields computed from it are then close to 0.
        if (interactBean == null) {
            CCInteractBean bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
            return bean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 获取当前在线用户集合
     *
     * @return 用户集合
     */
    @Nullable
    public ArrayList<CCUser> getUserList() {
        checkInitialized();
        // Returns null, not an empty list, when there is no room context, so callers must check
        // for it.
        if (mRoomContext == null) {
            return null;
        } else {
            return mRoomContext.getOnLineUsers();
        }
    }

    public int getMediaMode() {
        checkInitialized();
        // Defaults to media mode 1 when no interactBean is available.
        if (interactBean == null) {
            return 1;
        }
        return interactBean.getMediaMode();
    }

    public void setSubStreamAudio(boolean isEnable) {
        if (mRoomContext == null) {
            return;
        }
        // Platform 2 is skipped entirely in both branches. Platform 1 mutes through the RTC engine
        // by user id and skips streams whose user info is 0. Every other platform toggles the
        // stream objects directly.
        if (isEnable) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (platform == 1) {
                    if (null != workerThread && 0 != mAllRemoteStreams.get(i).getUserInfo()) {
                        workerThread.getRtcEngine().
                                muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), false);
                    }
                } else if (platform != 2) {
                    mAllRemoteStreams.get(i).enableAudio();
                }
            }
            if (platform == 1) {
                // Reset first so a mute left over from an earlier call does not stick. The local
                // microphone is then unmuted only if this user's own setting still allows audio.
                localAudioMuted = false;
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    // Enabling reads interactBean without a null check, here and in the
                    // localStream2 branch below.
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (!user.getUserSetting().isAllowAudio()) {
                            workerThread.getRtcEngine().muteLocalAudioStream(true);
                            localAudioMuted = true;
                        }
                    }
                }

                if (!localAudioMuted && null != workerThread) {
                    workerThread.getRtcEngine().muteLocalAudioStream(false);
                }
            } else if (platform != 2) {
                // The local stream is re-enabled only when the user's setting allows audio, while
                // disabling below always mutes it.
                if (localStream2 != null && interactBean.getUserSetting().isAllowAudio()) {
                    localStream2.enableAudio();
                }
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (platform == 1) {
                    if (null != workerThread && 0 != mAllRemoteStreams.get(i).getUserInfo()) {
                        workerThread.getRtcEngine().
                                muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), true);
                    }
                } else if (platform != 2) {
                    mAllRemoteStreams.get(i).disableAudio();
                }
            }
            // 设置本地用户静音
            if (platform == 1) {
                if (null != workerThread) {
                    workerThread.getRtcEngine().muteLocalAudioStream(true);
                }
            } else if (platform != 2) {
                if (localStream2 != null) {
                    localStream2.disableAudio();
                }
            }
        }
    }

    /**
     * 进行是否开摄像头设置 只有教师或助教有权限
     *
     * @param allowVideo 是否允许本人开视频或禁止
     * @param userId     目标用户id
     * @return 是否调用成功
     */
    public boolean toggleVideo(boolean allowVideo, @NonNull String userId) {
        // Only roles 0 and 4 get past this check, and role 4 is refused as well while the media
        // mode is 0. Because && binds tighter than ||, this reads as (not 0 and not 4) or (4 and
        // mode 0).
        if (role != 0 && role != 4
                || (role == 4 && getMediaMode() == 0)) {
            return false;
        }
        try {
            updateAllowVideo(allowVideo, userId);
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 开启视频
     */
    public void enableVideo(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableVideo();
            }
        }
        // The flag is set on every call, whether or not update is true.
        screenSharing = true;
        // With update true, the change is reported to the server and saved as this user's
        // allow_video setting. The user id comes from interactBean, which must be non-null. A JSON
        // failure is ignored after the local camera has already changed.
        if (update) {
            // The second argument is 1 in the video methods and 0 in the audio methods.
            updateMediaPermission(true, 1);
            try {
                updateAllowVideo(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 开启视频
     */
    public void enableVideoNotUpdate(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableVideo();
            }
        }
        screenSharing = true;
        if (update) {
            updateMediaPermission(true, 1);
            try {
                updateAllowVideo(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 关闭视频
     */
    public void disableVideo(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(true);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(false);
        } else {
            if (localStream2 != null) {
                localStream2.disableVideo();
            }
        }
        screenSharing = true;
        if (update) {
            updateMediaPermission(false, 1);
            try {
                updateAllowVideo(false, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 进行是否开麦是设置只有教师或助教有权限
     *
     * @param allowAudio 是否允许本人开麦或禁麦
     * @param userId     目标用户id
     * @return 是否调用成功
     */
    public boolean toggleAudio(boolean allowAudio, @NonNull String userId) {
        // Unlike toggleVideo, role 4 may change audio in any media mode.
        if (role != 0 && role != 4) {
            return false;
        }
        try {
            updateAllowAudio(allowAudio, userId);
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 启用音频
     */
    public void enableAudio(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMic(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableAudio();
            }
        }
        // Set on every call, whether or not update is true.
        audioStateSet = true;
        // With update true, the permission and the allow_audio setting are sent for the current
        // user. interactBean must be non-null here.
        if (update) {
            updateMediaPermission(true, 0);
            try {
                updateAllowAudio(true, interactBean.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 启用音频
     */
    public void enableAudioNotUpdate(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableAudio();
            }
        }
        audioStateSet = true;
        if (update) {
            updateMediaPermission(true, 0);
            try {
                updateAllowAudio(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 禁用音频
     */
    public void disableAudio(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(true);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMic(false);
        } else {
            if (localStream2 != null) {
                localStream2.disableAudio();
            }
        }
        audioStateSet = true;
        if (update) {
            updateMediaPermission(false, 0);
            try {
                updateAllowAudio(false, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 改变允许开关麦的状态
     *
     * @param isAllow 是否允许
     * @param toId    目标用户id
     */
    private void updateAllowAudio(boolean isAllow, String toId) throws JSONException {
        // Each setting change is sent as a JSON object whose "changed" key names the setting.
        // updateUserSetting adds the value and the target.
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_audio");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 改变允许开关视频的状态
     *
     * @param isAllow 是否允许
     * @param toId    目标用户id
     */
    private void updateAllowVideo(boolean isAllow, String toId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_video");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 通知服务端当前用户的音频类型
     *
     * @param audioType 音频类型
     */
    public void setTalkerAudio(int audioType) {
        if (interactBean == null) {
            return;
        }
        // The request is fire-and-forget: both the result and the failure are ignored.
        // interactBean.getRoom() must be non-null.
        apiClient.setTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), audioType, new EasyCallback() {
            @Override
            public void onFailure(EasyCall c, Throwable e) {
                // do nothing
            }

            @Override
            public void onResponse(EasyCall c, EasyResponse r) {
                // do nothing
            }
        });
    }

    /**
     * 老师与助教切换，旁听不允许使用
     *
     * @return 设置是否成功
     */
    public boolean AuthTeacherToTalker(boolean allow, String toId) {
        if (role != 0 && role != 4) {
            return false;
        }
        // Both null and "" are rejected before the online-user lookup.
        if (TextUtils.isEmpty(toId)) {
            return false;
        }
        String role_str = "audience";
        // Without a room context or user list, the call fails rather than guessing the target's
        // role.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        // Same role lookup as gagOne: found among the online users means "talker", otherwise
        // "audience".
        for (CCUser u : mRoomContext.getOnLineUsers()) {
            if (u.getUserId().equals(toId)) {
                role_str = "talker";
            }
        }
        try {
            updateAllowAssistant(allow, toId, role_str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Adds the "role" computed by AuthTeacherToTalker to the allow_assistant change.
     */
    private void updateAllowAssistant(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_assistant");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 切换用户的教具使用权限，只有老师或助教可以使用，旁听无权限
     *
     * @param allowDraw 是否允许
     * @param toId      目标用户id
     * @return 设置是否成功
     */
    public boolean switchAuthUserDraw(boolean allowDraw, String toId) {
        // The same role 0 or 4 check applies, combined here with the empty-id check.
        if (role != 0 && role != 4 || TextUtils.isEmpty(toId)) {
            return false;
        }
        String role_str = "audience";
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        for (CCUser u : mRoomContext.getOnLineUsers()) {
            if (u.getUserId().equals(toId)) {
                role_str = "talker";
            }
        }
        try {
            updateAllowDraw(allowDraw, toId, role_str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private void updateAllowDraw(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_draw");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 举手功能
     *
     * @param isAllow 是否允许举手
     * @param toId    目标用户id
     */
    public void handup(boolean isAllow, String toId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "hand_up");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 旁听是否被禁言
     *
     * @param userId 用户id
     * @return 是否
     */
    public boolean isAuditorGag(String userId) {
        // This reflects only gag changes made through gagOne on this client.
        return gaggedUserIds.contains(userId);
    }

    /**
     * 设置/取消禁言
     *
     * @param gag 是否禁言，是/否
     * @return 是否成功
     */
    public boolean gagOne(boolean gag, @NonNull String toId) {
        if (role != 0 && role != 4) {
            return false;
        }
        try {
            String role_str = "audience";
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return false;
            }
            // The target is marked "talker" if it is among the online users and "audience"
            // otherwise. The loop does not break, but any later match gives the same result.
            for (CCUser u : mRoomContext.getOnLineUsers()) {
                if (u.getUserId().equals(toId)) {
                    role_str = "talker";
                }
            }
            // The server flag is "allow", so the gag request is inverted here.
            updateAllowChat(!gag, toId, role_str);
            // The local gag list changes only after updateAllowChat returns without throwing, so a
            // JSON failure leaves it as it was. Gagging the same id twice stores it twice in the
            // ArrayList, and one ungag removes only one copy, so isAuditorGag stays true until
            // every copy is removed.
            if (gag) {
                gaggedUserIds.add(toId);
            } else {
                gaggedUserIds.remove(toId);
            }
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    private void updateAllowChat(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_chat");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 踢人
     *
     * @param targetUserId 目标用户id
     */
    public void kickOut(String targetUserId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", targetUserId);
        // The payload is sent as a JSON string, not as an object.
        emit("kick_out", obj.toString());
    }

    /**
     * 发送提醒老师下台的事件
     *
     * @param teacherId 老师id
     */
    public void teacherDown(String teacherId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("teacherId", teacherId);
        emit("warn_teacher_selfdown", obj.toString());
    }

    /**
     * 画线
     *
     * @param docName   文件名称
     * @param page      当前页码
     * @param colorStrs 颜色
     * @param width     画笔像素大小
     * @param linePoint 画的点坐标数组
     */
    public void sendLine(String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, float width, ArrayList<LinePoint> linePoint, String drawId) {
        try {
            if (interactBean != null) {
                emitDrawLine(interactBean.getUserName(), interactBean.getUserId(), docName, page, docId, pptPageWidth, pptPageHeight, colorStrs, width, linePoint, drawId,
                        interactBean.getLiveTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void emitDrawLine(String myName, String myId, String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, double width, ArrayList<LinePoint> linePoint, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        if (timeStamp != null && timeStamp.trim().length() != 0) {
            try {
                // The "time" field is whole seconds since the live start, truncated by integer
                // division. For example, live time "1000000" and current time 1065500 give 65. If
                // the timestamp is null or blank, the field is left out. When interactBean is
                // null, sendLine emits nothing, so no time is ever sent for a missing start.
                message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        JSONArray drawData = new JSONArray();
        JSONObject posMsg;
        objMsg.put("alpha", 1);
        objMsg.put("color", colorStrs);
        objMsg.put("viewername", myName);
        objMsg.put("viewerid", myId);
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        try {
            // A null list or a bad point is caught below. The points added before the failure stay
            // in drawData, and the line is still emitted with that partial or empty "draw" array.
            for (LinePoint point : linePoint) {
                posMsg = new JSONObject();
                posMsg.put("x", point.x);
                posMsg.put("y", point.y);
                drawData.put(posMsg);
            }
        } catch (Exception e) {
            // do nothing
        }
        objMsg.put("draw", drawData);
        objMsg.put("height", pptPageHeight);
        objMsg.put("name", docName);
        objMsg.put("page", page);
        try {
            objMsg.put("thickness", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objMsg.put("type", 2);
        objMsg.put("width", pptPageWidth);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);

        emit("draw", message.toString());

    }

    public void sendEraser(String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, float width, ArrayList<LinePoint> linePoint, String drawId) {
        try {
            // interactBean is dereferenced without a null check, unlike in sendLine.
            emitEraserLine(interactBean.getUserName(), interactBean.getUserId(), docName, page, docId, pptPageWidth, pptPageHeight, colorStrs, width, linePoint, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void emitEraserLine(String myName, String myId, String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, double width, ArrayList<LinePoint> linePoint, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        // Unlike emitDrawLine, the timestamp is parsed here without a guard, so it must be a
        // decimal number string. A null or non-numeric value throws NumberFormatException, which
        // the JSONException catch in sendEraser does not cover.
        message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        JSONArray drawData = new JSONArray();
        JSONObject posMsg;
        objMsg.put("alpha", 1);
        objMsg.put("color", colorStrs);
        objMsg.put("viewername", myName);
        objMsg.put("viewerid", myId);
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        for (LinePoint point : linePoint) {
            posMsg = new JSONObject();
            posMsg.put("x", point.x);
            posMsg.put("y", point.y);
            drawData.put(posMsg);
        }
        objMsg.put("draw", drawData);
        objMsg.put("height", pptPageHeight);
        objMsg.put("name", docName);
        objMsg.put("page", page);
        try {
            objMsg.put("thickness", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Eraser messages share the draw layout and the "draw" event with lines. Only this type
        // value (10, against 2 in emitDrawLine) tells them apart.
        objMsg.put("type", 10);
        objMsg.put("width", pptPageWidth);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    public void undo(String docName, int page, String docId, String drawId) {
        try {
            // interactBean must be non-null.
            emitUndo(interactBean.getUserId(), docName, page, docId, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitUndo(String myId, String docName, int page, String docId, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        // Same unguarded parse as in emitEraserLine: timeStamp must be a numeric string for the
        // undo message to be sent.
        message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        objMsg.put("page", page);
        // Undo carries no points, colour or size, only the drawid, docid and page of the stroke,
        // with type 9.
        objMsg.put("type", 9);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    public void clear(String docName, int page, String docId, String drawId) {
        try {
            emitClear(interactBean.getUserId(), docName, page, docId, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 清全部格式
    void emitClear(String myId, String docName, int page, String docId, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        try {
            // A null timeStamp throws inside this try and is swallowed by the catch below, so the
            // clear message is still emitted, just without "time".
            if (timeStamp.trim().length() != 0) {
                message.put("time",
                        (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
            }
        } catch (Exception e) {
            //do nothing
        }
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        objMsg.put("page", page);
        // Clear uses type 0 and, like undo, sends only the ids and page.
        objMsg.put("type", 0);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    /**
     * 翻页
     *
     * @param fileId     当前ppt文件ID
     * @param fileName   当前ppt文件名称
     * @param totalPage  ppt总页数
     * @param pageCover  页面地址
     * @param searchMask 是否使用SDK
     * @param page       当前页码
     * @param mode       模式
     * @param width      页宽
     * @param height     页高
     * @throws JSONException
     */
    public void socketdocPageChange(String fileId, String fileName, int totalPage,
                                    String pageCover, boolean searchMask, int page, int mode, int width, int height) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "page_change");
        JSONObject dataValue = new JSONObject();
        dataValue.put("docid", fileId);
        dataValue.put("fileName", fileName);
        dataValue.put("totalPage", totalPage);
        dataValue.put("url", pageCover);
        // The searchMask argument is sent as "useSDK".
        dataValue.put("useSDK", searchMask);
        dataValue.put("mode", mode);
        dataValue.put("page", page);
        dataValue.put("width", width);
        dataValue.put("height", height);
        message.put("value", dataValue);
        try {
            // Any failure here skips the "time" field, including a null interactBean or a live
            // time that does not parse. The page change is still emitted.
            message.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
        } catch (Exception ignored) {
        }
        emit("page_change", message.toString());
    }

    public void pptAnimationChange(String docId, int active, int page, long time)
            throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "animation_change");
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", active);
        value.put("page", page);
        message.put("value", value);
        // The caller supplies the time as given, unlike the page and draw messages, which compute
        // elapsed seconds.
        message.put("time", time);

        // While the room is live, the change is broadcast. Otherwise only role 0 applies it
        // locally through pptView, and for every other role the call does nothing.
        if (isRoomLive()) {
            emit("animation_change", message.toString());
        } else if (role == 0) {
            // This path hands pptView the full message, including "time", and pptView must be set
            // for role 0.
            pptView.setPPTDocBackground(message);
        }

    }

    public void socketsendMsg(String msg) throws ChatMsgIllegalException {
        // dealWithMsg runs first, so a ChatMsgIllegalException it throws stops the emit.
        dealWithMsg(msg);
        emit("chat_message", msg);
    }

    public void socketsendPic(String picPath) throws ChatMsgIllegalException, JSONException {
        // Both null and "" count as empty and are rejected before anything is sent.
        if (TextUtils.isEmpty(picPath)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        JSONObject obj = new JSONObject();
        obj.put("type", "img");
        obj.put("content", picPath);
        emit("media_chat", obj.toString());
    }

    /**
     * 发送 publish_message 路由消息
     *
     * @throws JSONException
     */
    public void sendPublishMessage(JSONObject data) throws JSONException {
        // Publish and exception events both go out on the "router" event, with the same value in
        // "type" and "action".
        JSONObject messageObj = new JSONObject();
        messageObj.put("type", "publish_message");
        messageObj.put("action", "publish_message");
        messageObj.put("data", data);
        emit("router", messageObj.toString());
    }

    /**
     * 发送推流异常事件
     */
    public void sendPublishStreamExceptionEvent() {
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("type", "publishStreamEvent");
            messageObj.put("action", "publishStreamEvent");
            JSONObject obj = new JSONObject();
            // Fields whose source is null are left out, so the event may carry an empty data
            // object. JSON errors are dropped silently.
            if (publication != null) {
                obj.put("streamid", publication.id());
            }
            if (interactBean != null) {
                obj.put("userid", interactBean.getUserId());
            }
            messageObj.put("data", obj);
            emit("router", messageObj.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        this.mediaModeUpdateListener = listener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener followUpdateListener) {
        this.followUpdateListener = followUpdateListener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        this.receiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener answerNamedListener) {
        this.answerNamedListener = answerNamedListener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        this.teacherDownListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener roomTimerListener) {
        this.roomTimerListener = roomTimerListener;
    }

    public void setOnRollCallListener(OnRollCallListener rollCallListener) {
        this.rollCallListener = rollCallListener;
    }

    public void setOnLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError publishErrorListener) {
        this.publishErrorListener = publishErrorListener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener listener) {
        this.interWramMediaListener = listener;
    }

}
