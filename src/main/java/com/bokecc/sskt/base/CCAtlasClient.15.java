package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.OkhttpNet.OKHttpStatusListener;
import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.OkhttpNet.ProgressListener;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.exception.InitializeException;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient extends SocketEvent {
    private static final String TAG;

    private CCInteractBean interactBean;
    private String roomId;

    /* ------ 白板翻页、笔迹、图片消息数据同步 ------ */
    private OnDocSyncMessageListener docSyncListener;
    private OnUserSyncMessageListener userSyncListener;

    /* ------ 发送用户列表同步消息 ------ */
    public void dealUserSync(long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("type", "list_sync");
            message.put("userid", getInteractBean().getUserId());
            message.put("timestamp", timeStamp);
            jsonObject.put("data", message);
            if (interactBean != null) {
                MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),
                        jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserSyncMessageListener(OnUserSyncMessageListener userSyncListener) {
        this.userSyncListener = userSyncListener;
    }

    /* ------ 发送白板翻页、笔迹、图片数据同步消息 ------ */
    public void dealDocSync(final String docId, final String pageData, long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("type", "doc_sync");
            message.put("userid", docId);
            message.put("timestamp", timeStamp);
            message.put("pageData", pageData);
            jsonObject.put("data", message);
            MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDocSyncMessageListener(OnDocSyncMessageListener docSyncListener) {
        this.docSyncListener = docSyncListener;
    }

    /**
     * Formats epoch milliseconds in the default time zone. A new formatter is made on each call
     * because SimpleDateFormat is not thread-safe.
     */
    private String getTime(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * Three chained requests. reportLog returns an upload URL, the zipped crash log is sent there,
     * and the reply gives the OSS form fields used to post the same file to the OSS host. Nothing
     * happens when roomId or interactBean is null. Every failure along the chain is ignored or
     * only printed, and no caller is notified.
     */
    public void CCReportLogInfo() {
        if (roomId != null) {
            if (interactBean != null) {
                apiClient.reportLog(
                        roomId,
                        interactBean.getRoom().getRoomId(),
                        new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                            }

                            @Override
                            public void onResponse(EasyCall call, final EasyResponse response) {
                                // A null path means there is no zip to upload, so the chain stops
                                // here.
                                String file_path = CollectCrashToFile.getInstance().setZipFile();
                                if (file_path != null) {
                                    final File file = new File(file_path);
                                    try {
                                        OKHttpUtil.updateFileWithProgress(CCInteractSDK.getInstance().getContext(), response.url(), file, null, new OKHttpStatusListener() {
                                            @Override
                                            public void onFailed(int code, String reason) {
                                            }

                                            @Override
                                            public void onSuccessed(String response) {
                                                Log.e(TAG, response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    Map<String, String> headers = new HashMap<String, String>();
                                                    // 访问id
                                                    headers.put("OSSAccessKeyId", jsonObject.getString("accessid"));
                                                    // 策略（编码）
                                                    headers.put("policy", jsonObject.getString("policy"));
                                                    // 签名
                                                    headers.put("signature", jsonObject.getString("signature"));
                                                    System.currentTimeMillis();
                                                    // The object key is the server directory plus the
                                                    // local file name. For example, dir "logs" and file
                                                    // "a.zip" give "logs/a.zip".
                                                    headers.put("key", jsonObject.getString("dir") + "/" + file.getName());
                                                    // Asks OSS to answer a successful form upload with
                                                    // status 200 instead of its default 204.
                                                    headers.put("success_action_status", "200");
                                                    String oss_host = jsonObject.getString("host");
                                                    OKHttpUtil.updateFile(CCInteractSDK.getInstance().getContext(), oss_host, file, headers, new OKHttpStatusListener() {
                                                        @Override
                                                        public void onFailed(int code, String reason) {
                                                        }

                                                        @Override
                                                        public void onSuccessed(String response) {
                                                            Log.e(TAG, "onSuccessed: crash file" + response);
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new ProgressListener() {

                                            @Override
                                            public void onProgressFinish() {
                                            }

                                            @Override
                                            public void onProgressChanged(long numBytes, long totalBytes) {
                                            }

                                            @Override
                                            public void onProgressStart(long totalBytes) {
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Forwards to liveEventCallBack only when it is set, so events that arrive before a listener
     * is registered are dropped.
     */
    private class LiveEventForwarder implements CCLiveEventCallBack {
        @Override
        public void onLiveEvent(int reason, HashMap<String, String> jsonObject) {
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(reason, jsonObject);
            }
        }
    }

    /**
     * The count is the list size, and every entry added is 0L. For example, three addEntry calls
     * give "Number [num=3]".
     */
    private static class Counter {
        private List<Long> entries = new ArrayList<>();

        public List<Long> getEntries() {
            return entries;
        }

        public void addEntry() {
            entries.add(Long.valueOf(0L));
        }

        @Override
        public String toString() {
            return "Number [num=" + entries.size() + "]";
        }
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it cannot be seen through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnly {}

    /**
     * 成功后从流列表中移除该流，再通知回调
     */
    private final class StreamRemovalCallback implements CCAtlasCallBack {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        @Override
        public void onSuccess(Object o) {
            handleSuccess((Void) o);
        }

        StreamRemovalCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        public void handleSuccess(Void v) {
            // The stream is removed before the callback runs, so the callback already sees the
            // shortened list.
            streams.remove(stream);
            CCAtlasCallBack<Void> callback = this.callback;
            if (callback != null) {
                callback.onSuccess(v);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            CCAtlasCallBack<Void> callback = this.callback;
            if (callback != null) {
                callback.onFailure(code, message);
            }
        }
    }

    /**
     * Holder idiom. INSTANCE is built once, on first access to this class, and the JVM's class
     * initialisation makes that thread-safe. CCInteractSDK must already hold a context at that
     * moment, because the constructor receives it.
     */
    private static class InstanceHolder {
        //实例对象
        private static CCAtlasClient INSTANCE =
                new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }


    private int role;
    private NamedInfo namedInfo;//点名、回答点名要用
    /**
     * volatile so that other threads see the latest RoomContext when they read it.
     */
    public volatile RoomContext mRoomContext;
    private ApiClient apiClient;

    private SharedPreferences preferences;

    /**
     * 添加/修改SharedPreferences
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取指定类型SharedPreferences,默认为空字符
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 根据key获取SharedPreferences中的值
     */
    public String getString(String key, String defaultValue) {
        // Unlike put, a null or empty key throws here.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }

        return preferences.getString(key, defaultValue);
    }

    /**
     * 添加/修改SharedPreferences
     */
    public void putBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, defaultValue);
        editor.apply();
    }

    /**
     * 获取指定类型SharedPreferences,默认为true
     */
    public boolean getBoolean(String key) {
        // A missing key reads as true.
        return getBoolean(key, true);
    }

    /**
     * 根据key获取SharedPreferences中的值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }

        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 清空本地所有数据
     */
    public void deleteContent(Context context) {
        // Removes every key in this preferences file. commit() writes synchronously, unlike
        // apply() in the setters.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取当前房间人数
     */
    public void getUserCount() {
        checkInitialized();
        emitRoomUserCount();
    }

    void emitRoomUserCount() {
        // The event carries no payload, and the count is not returned by this call.
        emit("room_user_count");
    }

    /**
     * 开始点名
     *
     * @return false表示没有权限点名或发送失败
     */
    public boolean startNamed(final long duration) {
        if (role != 0 && role != 4) {
            return false;
        }

        String publisherId = interactBean.getUserId();
        try {
            emitStartRollcall(publisherId, duration);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    void emitStartRollcall(String publisherId, long duration) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", publisherId);
        data.put("duration", duration);
        Log.e(TAG, "startNamed: " + data.toString());
        emit("start_rollcall", data.toString());
    }

    /**
     * 回答点名
     */
    public boolean studentNamed() {
        // Requires role 1 and a roll call already recorded in namedInfo. Otherwise nothing is sent
        // and false is returned.
        if (role != 1) {
            return false;
        }

        if (namedInfo == null) {
            return false;
        }

        String publisherId = namedInfo.getPublisherId();
        String rollcallId = namedInfo.getRollcallId();
        String userId = interactBean.getUserId();
        String userName = interactBean.getUserName();

        try {
            emitAnswerRollcall(publisherId, rollcallId, userId, userName);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    void emitAnswerRollcall(String publisherId,
                            String rollcallId,
                            String userId,
                            String userName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", rollcallId);
        data.put("rollcallId", publisherId);
        data.put("userId", userId);
        data.put("userName", userName);
        emit("answer_rollcall", data.toString());
    }

    /**
     * 回答投票（单选只能提交一个选项，多选可以提交多个选项）
     */
    public void sendVoteSelected(
            String voteId,
            String publisherId,
            boolean singleChoice,
            ArrayList<Integer> list) {
        // Missing ids or an empty option list throw rather than return. A single-choice vote must
        // carry exactly one option, otherwise IllegalArgumentException is thrown. JSON errors are
        // only printed.
        if (TextUtils.isEmpty(voteId) ||
                TextUtils.isEmpty(publisherId) ||
                list == null ||
                list.size() == 0) {
            throw new NullPointerException("请检查参数");
        }
        if (singleChoice && list.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }

        try {
            String userName = interactBean.getUserName();
            emitVoteReply(voteId, publisherId, userName, singleChoice, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitVoteReply(String voteId,
                       String publisherId,
                       String userName,
                       boolean singleChoice,
                       ArrayList<Integer> list) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("voteId", voteId);
        data.put("publisherId", publisherId);
        data.put("userName", userName);
        // A single choice is sent as a bare integer and a multiple choice as an array. For
        // example, [1] becomes "voteOption":1 and [0,2] becomes "voteOption":[0,2].
        if (singleChoice) {
            data.put("voteOption", list.get(0));
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(i, list.get(i));
            }

            data.put("voteOption", jsonArray);
        }

        Log.e(TAG, data.toString());
        emit("reply_vote", data.toString());
    }

    /**
     * 头脑风暴回复
     */
    public void sendBrainStomData(String id, String reply, String startTime) {
        // Only id and reply are required. startTime may be empty and is sent under "title".
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(reply)) {
            throw new NullPointerException("请检查参数");
        }

        try {
            String userId = interactBean.getUserId();
            String userName = interactBean.getUserName();
            emitBrainstormReply(id, userId, reply, userName, startTime, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitBrainstormReply(String id, String uid, String reply, String uname,
                             String startTime, String liveStart) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("uid", uid);
        data.put("title", startTime);
        data.put("uname", uname);
        data.put("reply", reply);
        // Elapsed whole seconds since the live start, so liveStart must be a decimal millisecond
        // string. For example, now 1000090000 with liveStart "1000000000" gives 90. A null or
        // non-numeric value throws NumberFormatException, which the JSONException handler in the
        // caller does not catch.
        long time = (System.currentTimeMillis() - Long.valueOf(liveStart)) / 1000L;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "brainstom");
        jsonObject.put("action", "reply_brainstom");
        jsonObject.put("time", time);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 奖杯奖励
     */
    public boolean ccSendCupData(String uid, String uname) {
        // Checks run in this order: live room, sender role 0 or 4, non-empty target uid, room
        // context, online list. Each one returns false without sending. The online list is only
        // checked for null and is not searched for uid.
        if (!isRoomLive()) {
            return false;
        }

        if (role != 0 && role != 4) {
            return false;
        }

        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        if (mRoomContext == null) {
            return false;
        }

        List<CCUser> listClass = mRoomContext.getOnLineUsers();
        if (listClass == null) {
            return false;
        }

        try {
            String senderId = interactBean.getUserId();
            emitCupReward(uid, uname, senderId);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    void emitCupReward(String uid, String uname, String senderId) throws JSONException {
        JSONObject data = new JSONObject();
        new JSONArray();
        // The id is the device serial, so every reward sent from one device carries the same id.
        data.put("id", Build.SERIAL);
        data.put("uid", uid);
        data.put("uname", uname);
        data.put("sender", senderId);
        // Time here is in seconds, while the sync messages above send "time" in milliseconds.
        long result = System.currentTimeMillis() / 1000;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "reward");
        jsonObject.put("action", "cup");
        jsonObject.put("time", result);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 鲜花奖励
     */
    public boolean ccSendFlowerData() {
        // Only role 1 may send flowers, and only while the room is live. The recipient is taken
        // from the online list, not passed in.
        if (!isRoomLive()) {
            return false;
        }

        if (role != 1) {
            return false;
        }

        if (mRoomContext == null) {
            return false;
        }

        List<CCUser> listClass = mRoomContext.getOnLineUsers();
        if (listClass == null) {
            return false;
        }

        // The loop keeps the last online user whose role is 0. If none is found, uid and uname
        // stay null. org.json drops a key whose put value is null, so the message is then sent
        // without "uid" and "uname".
        String uid = null;
        String uname = null;
        for (CCUser tim : listClass) {
            if (tim.getUserRole() == 0) {
                uid = tim.getUserId();
                uname = tim.getUserName();
            }
        }

        try {
            String senderId = interactBean.getUserId();
            emitFlowerReward(uid, uname, senderId);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    void emitFlowerReward(String uid, String uname, String senderId) throws JSONException {
        JSONObject data = new JSONObject();
        new JSONArray();
        data.put("id", Build.SERIAL);
        data.put("uid", uid);
        data.put("uname", uname);
        data.put("sender", senderId);
        long result = System.currentTimeMillis() / 1000;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "reward");
        jsonObject.put("action", "flower");
        jsonObject.put("time", result);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 获取房间信息
     *
     * @return Room
     */
    public Room getRoom() {
        checkInitialized();
        if (interactBean == null) {
            try {
                throw new InitializeException("please call CCInteractSession.joinRoom()");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        return interactBean.getRoom();
    }

    /**
     * Network failures report code 260. Parse or API errors are only printed and leave the
     * callback without any answer.
     */
    public void getUpLoadImageUrl(String fileName, long fileSize,
                                  final CCAtlasCallBack<String> callback) {
        apiClient.getUploadImageUrl(roomId,
                fileName,
                fileSize,
                interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {

                        try {
                            String upLoadUrl = ParseUtil.getUploadImageUrl(response.string());
                            notifySuccess(callback, upLoadUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                });
    }


    /**
     * Network failures report code 260. A parse error is only printed and the callback gets
     * nothing.
     */
    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callback) {
        apiClient.getPicUploadToken(
                interactBean.getUserId(),
                interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {

                        try {
                            PicToken picToken = ParseUtil.parsePicToken(response.string());
                            notifySuccess(callback, picToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                });
    }

    /**
     * 获取录制状态
     *
     * @return 0 未录制或已结束，1 录制中，2 已暂停
     */
    public int getRecorderStatus() {
        // The value comes from connectAttempts. A record response sets it to 1 on start, 2 on
        // pause and 0 on end. It is set as soon as the response arrives, before the body is
        // parsed, so the status changes even when the callback then reports failure.
        return connectAttempts;
    }

    /**
     * 开始录制
     */
    @Deprecated
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        // optString returns an empty string when "liveid" is absent, and the
                        // record request is still sent with it.
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordStart(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String responseInfo = response.string();
                                connectAttempts = 1;
                                try {
                                    ParseUtil.getJsonObj(responseInfo);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordStart(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String responseInfo = response.string();
                    connectAttempts = 1;
                    try {
                        ParseUtil.getJsonObj(responseInfo);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }
            });
            pendingCalls.add(liveCall);
        }
    }

    /**
     * 结束录制
     */
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        // Same lookup path as recordStart. The end response body is read and discarded, and
        // success is reported without parsing it.
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordEnd(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                // The body is read and not checked, so any response counts as
                                // success.
                                response.string();
                                connectAttempts = 0;
                                notifySuccess(callback, null);
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordEnd(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    response.string();
                    connectAttempts = 0;
                    notifySuccess(callback, null);
                }
            });
            pendingCalls.add(liveCall);
        }
    }

    /**
     * 暂停录制
     */
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordPause(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String responseInfo = response.string();
                                connectAttempts = 2;
                                try {
                                    ParseUtil.getJsonObj(responseInfo);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordPause(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String responseInfo = response.string();
                    connectAttempts = 2;
                    try {
                        ParseUtil.getJsonObj(responseInfo);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }
            });
            pendingCalls.add(liveCall);
        }
    }


    /**
     * 恢复录制
     */
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Uses the stored live id directly, with no lookup when it is null.
        EasyCall liveCall = apiClient.recordResume(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callback);

            }

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String responseInfo = response.string();
                try {
                    ParseUtil.getJsonObj(responseInfo);
                    notifySuccess(callback, null);
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }
        });
        pendingCalls.add(liveCall);
    }

    /**
     * Returns null rather than an empty list when there is no room context.
     */
    public ArrayList<CCUser> getRoomUserList() {
        if (mRoomContext == null) {
            return null;
        }
        return mRoomContext.getOnLineUsers();
    }

    private List<EasyCall> pendingCalls;
    /**
     * Holds the recording status that getRecorderStatus returns. Only the record callbacks write
     * 0, 1 or 2 here.
     */
    private int connectAttempts = 0;

}
