/*
 * Keeps a whiteboard or document view and a PPT view in step with a live classroom session,
 * through the process-wide CCAtlasClient. Socket callbacks registered in the constructor carry
 * page turns, PPT animation steps and drawing data; they rebuild the shared docInfo and push the
 * data to the attached views. setDocHistory attaches the views and replays saved history over
 * HTTP, in this order: last page change, last animation step, then drawing history. Drawing data
 * always passes through a main-looper handler before it reaches the view. The public methods also
 * list, fetch and delete room documents, and send page turns or permission broadcasts for the
 * caller's role.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.bokecc.ccdocview.net.OKHttpOptions;
import com.bokecc.ccdocview.net.OKHttpStatusListener;
import com.bokecc.ccdocview.net.OKHttpUtil;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.callback.IDocView;
import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.doc.DocInfo;
import com.bokecc.sskt.base.doc.PageInfo;
import com.bokecc.sskt.base.doc.RoomDocs;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.ParseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCDocViewManager {

    /**
     * Log tag for every Log and LogUtil call in this class.
     */
    private static final String TAG = "ContentValues";

    /**
     * The shared client; it supplies the role, user, room and session ids, and it sends socket
     * messages.
     */
    private CCAtlasClient atlasClient;

    /**
     * Filled by getRoomDocs from its done-docs list; after the loop it holds the ids of the last
     * done doc only.
     */
    private RoomDocRelate roomDocRelate;

    private ViewInfoClient docCache;

    /**
     * Current document view; null before setDocHistory and after release, and every socket
     * callback returns early while it is null.
     */
    private IDocView docView;

    /**
     * Current PPT view; it receives animation steps and PPT backgrounds.
     */
    private IPPTView pptView;

    /**
     * State of the document on screen, rebuilt on each page change for roles 0, 1, 3 and 4;
     * animation steps are later written into it for roles 1 and 3.
     */
    private DocInfo docInfo;

    /**
     * Single listener for teacher and authorization events; every call to it is skipped while it
     * is null.
     */
    private OnTalkerAuthDocListener talkerAuthListener;

    private OnDocPageChangeListener pageChangeListener;

    private DocHandler handler;

    /**
     * Flag from the last onSetTeacherStatus call that named this role-1 user; it is copied into
     * each DocInfo that onImageView builds.
     */
    private boolean setupTeacher = false;

    /**
     * Timestamp of the newest page-change message applied; older or equal messages are dropped,
     * and release resets it to 0.
     */
    private long lastSyncTime = 0 ;

    /**
     * Handles page changes, PPT steps and drawing data pushed by the socket; each handler parses
     * the JSON and returns at once if no document view is attached.
     */
    private OnDocViewListener docViewListener = new OnDocViewListener() {
        @Override
        public void onImageView(final String data) {
            try {

                if (docView == null) {
                    return;
                }

                LogUtil.e(TAG,data);

                JSONObject json = new JSONObject(data);

                try {

                    // Drops stale or repeated page changes: with lastSyncTime 1000, a message with
                    // currentTime 1000 returns here and one with 1001 goes on. A missing field
                    // throws into the inner catch, which logs it, and the page is then applied
                    // anyway.
                    if(lastSyncTime >= json.getJSONObject("value").getLong("currentTime"))
                        return;

                    lastSyncTime = json.getJSONObject("value").getLong("currentTime");

                    // For role 0 only, a page change from this same user is handed back to the
                    // client with its timestamp through dealDocSync.
                    if(atlasClient.getInteractBean() != null && atlasClient.getInteractBean().getUserId().equals(json.getJSONObject("value").getString("userid"))){
                        if(atlasClient.getRole() == 0)
                            atlasClient.dealDocSync(atlasClient.getInteractBean().getUserId(),json.toString(),lastSyncTime);
                    }

                }catch (Exception e){
                    Log.i(TAG, "parseLogin: " + e);
                }

                // The rest of the handler reads the page from the same "value" object; a missing
                // totalPage there throws JSONException and ends the handler.
                PageInfo pageInfo = new PageInfo(json.getJSONObject("value"));

                int totalPage = json.getJSONObject("value").getInt("totalPage");

                if (atlasClient.getRole() == 1
                        || atlasClient.getRole() == 3
                        || atlasClient.getRole() == 4
                        || atlasClient.getRole() == 0) {
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(totalPage);
                    docInfo.setWidth(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    ArrayList<String> imgUrls = new ArrayList<>();
                    // Builds one URL per page by keeping the page URL up to and including its last
                    // slash, then adding the page number. With totalPage 3 and a page URL
                    // "x/y/5.jpg" the list is "x/y/0.jpg", "x/y/1.jpg", "x/y/2.jpg"; a URL with no
                    // slash gives "0.jpg" and so on. The "WhiteBorad" doc id gets an empty list.
                    if(!pageInfo.getDocId().equals("WhiteBorad")){
                        for (int i = 0; i < totalPage; i++) {
                            imgUrls.add(pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1) + i + ".jpg");
                        }
                    }
                    docInfo.setPosition(pageInfo.getPageIndex());
                    docInfo.setAllImgUrls(imgUrls);
                    docInfo.setSetupTeacher(setupTeacher);
                    // Role 1 gets the doc only when it has been set up as teacher; roles 4 and 0
                    // get it only when the room's assistant switch is 1.
                    if (talkerAuthListener != null) {
                        if (CCAtlasClient.getInstance().getRole() == 1) {
                            if (docInfo.isSetupTeacher())
                                talkerAuthListener.onSetTeacherToDoc(docInfo, docInfo.getPosition());
                        } else if (CCAtlasClient.getInstance().getRole() == 4
                                || CCAtlasClient.getInstance().getRole() == 0) {
                            if (CCAtlasClient.getInstance().getInteractBean().getAssistantSwitch() == 1) {
                                talkerAuthListener.onSetTeacherToDoc(docInfo, docInfo.getPosition());
                            }
                        }
                    }
                }

                // Role 0 is also told the new page index, whether or not a DocInfo was built
                // above.
                if (CCAtlasClient.getInstance().getRole() == 0) {
                    if (talkerAuthListener != null) {
                        talkerAuthListener.onTeacherToTalkerAuth(pageInfo.getPageIndex());
                    }
                }

                // Appends the raw message, with an HH:mm:ss time, to the socket log file.
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: "
                        + "onImageView ->" + data);
                // The view gets the page data first and its background second.
                docView.setWebViewData(json.getJSONObject("value"));
                SPUtil.getIntsance().put("DOC_ID", "");
                docView.setDocBackground(pageInfo);

                // Page-change listeners get the doc id after the view has been updated.
                if (pageChangeListener != null){
                    pageChangeListener.onDocPageChange(pageInfo.getDocId());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWebView(final String data) {
            try {

                if (docView == null) {
                    return;
                }

                LogUtil.e(TAG,data);

                // Only docid, step and page are copied out of the message; the step is read from
                // that copy for roles 1 and 3, while the PPT view receives the whole message.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject value = jsonObject.getJSONObject("value");
                JSONObject ppt = new JSONObject();
                ppt.put("docid", value.get("docid"));
                ppt.put("step", value.get("step"));
                ppt.put("page", value.get("page"));
                if (atlasClient.getRole() == 1
                        || atlasClient.getRole() == 3) {
                    if (docInfo != null) {
                        docInfo.setStep(ppt.getInt("step"));
                    }
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCSocket.log", "[" + CollectCrashToFile.getInstance().getTime(System.currentTimeMillis()) + "]: "
                        + "onWebView ->" + jsonObject);
                pptView.setPPTDocBackground(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Drawing data is not drawn here: its "value.data" object is posted to the main-looper
        // handler with what 1, and DocHandler draws it as a JSONObject.
        @Override
        public void onDrawData(final String json) {

            try {

                LogUtil.e(TAG,json);

                if (docView == null) {
                    return;
                }

                Message msg = new Message();
                msg.obj = new JSONObject(json).getJSONObject("value").getJSONObject("data");
                msg.what = 1;
                handler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Passes authorization and teacher-status events on to talkerAuthListener; nothing happens
     * while that listener is null.
     */
    private OnOperationDocListener operationDocListener = new OnOperationDocListener() {

        @Override
        public void onAuth(String userid, boolean auth) {
            if (talkerAuthListener != null) {
                talkerAuthListener.onAuth(userid, auth);
            }
        }

        @Override
        public void onSetTeacherStatus(String userId, boolean isTeacher) {
            if (talkerAuthListener != null) {
                // Roles 3, 0 and 4 only forward the event. Any other role reaches the else branch,
                // and there only a role-1 user whose own id matches stores the flag and refreshes
                // the current page before the event is forwarded.
                if (CCAtlasClient.getInstance().getRole() == 3) {
                    talkerAuthListener.onSetTeacherStatus(userId, isTeacher);
                } else if(CCAtlasClient.getInstance().getRole() == 0){
                    talkerAuthListener.onSetTeacherStatus(userId, isTeacher);
                } else if(CCAtlasClient.getInstance().getRole() == 4){
                    talkerAuthListener.onSetTeacherStatus(userId, isTeacher);
                } else {
                    if (atlasClient.getInteractBean().getUserId().equals(userId) && CCAtlasClient.getInstance().getRole() == 1) {
                        // Kept in the field as well, so a DocInfo built later by onImageView
                        // carries the same flag.
                        setupTeacher = isTeacher;
                        if (docInfo != null) {
                            docInfo.setSetupTeacher(isTeacher);
                            talkerAuthListener.onSetTeacherToPage(docInfo,docInfo.getPosition());
                        }
                    }
                    talkerAuthListener.onSetTeacherStatus(userId, isTeacher);
                }
            }
        }
    };

    /**
     * When the session switches rooms, fetches that room's document history and replays it through
     * the same three steps that setDocHistory uses.
     */
    private OnDoubleTeacherDocListener doubleTeacherDocListener = new OnDoubleTeacherDocListener() {

        @Override
        public void doubleTeacherToDoc(String roomId) {
            // Same request parameters as setDocHistory, but for the room id passed in by the
            // client.
            Map<String, Object> infoParams = new HashMap<>();
            infoParams.put("roomid", roomId);
            infoParams.put("userid", CCAtlasClient.getInstance().getUserId());
            infoParams.put("key", CCAtlasClient.getInstance().getmSessionId());
            OKHttpOptions infoOptions = new OKHttpOptions.OKHttpOptionsBuilder().url(Config.infoUrl())
                    .params(infoParams)
                    .method(1)
                    .build();
            OKHttpUtil.accessNetwork(CCInteractSDK.getInstance().getContext(), infoOptions, new OKHttpStatusListener() {
                @Override
                public void onFailed(int code, String message) {
                    Log.i(TAG, "wdh----->onFailure: " + message);
                }

                @Override
                public void onSuccessed(String response) {
                    // History is ignored if the room is no longer live by the time the response
                    // arrives.
                    if (CCAtlasClient.getInstance().isRoomLive()) {
                        try {
                            JSONObject infoObject;
                            try {
                                infoObject = ParseUtil.parseDocHistoryInfo(response);
                                handlePageChanges(infoObject.getJSONArray("pageChange"));
                                handleAnimationChanges(infoObject.getJSONArray("pageChange"), infoObject.getJSONArray("animation"));
                                sendDrawHistory(infoObject.getJSONArray("draw"));
                            } catch (ApiException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    };

    private long pageSyncTime = 0;

    /**
     * Applies a page carried in a sync message only if its timestamp is newer than lastSyncTime;
     * it does not update lastSyncTime.
     */
    private OnDocSyncMessageListener docSyncMessageListener = new OnDocSyncMessageListener() {
        @Override
        public void OnDocSyncMessageReceived(String body) {
            try {
                if (docView == null) {
                    return;
                }

                JSONObject v = new JSONObject(body);

                if(lastSyncTime < v.getLong("timestamp"))
                {
                    // The page data arrives as a JSON string inside the body and has to be parsed
                    // a second time.
                    JSONObject json = new JSONObject(v.getString("pageData"));

                    PageInfo pageInfo = new PageInfo(json.getJSONObject("value"));

                    docView.setWebViewData(json.getJSONObject("value"));
                    docView.setDocBackground(pageInfo);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Holder that creates the single instance the first time getInstance is called, through JVM
     * class initialization.
     */
    private static class InstanceHolder {
        private static CCDocViewManager instance = new CCDocViewManager();
    }

    /**
     * The handler is bound to the main looper so every drawing call on the view runs on the UI
     * thread. Listeners are registered with the shared client here, once for the life of the
     * process.
     */
    private CCDocViewManager() {
        atlasClient = CCAtlasClient.getInstance();
        handler = new DocHandler(Looper.getMainLooper());
        docCache = ViewInfoClient.getInstance();
        OKHttpUtil.init();
        registerListeners();
        atlasClient.setDocSyncMessageListener(docSyncMessageListener);
    }

    public static CCDocViewManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Detaches the views at the end of a session; the listeners stay registered, so callbacks that
     * arrive afterwards return early on the null docView.
     */
    public void release() {
        try {
            // Reset so that the first page change of the next session is not dropped as stale.
            lastSyncTime = 0 ;
            // 释放pptView
            if (pptView != null) {
                // Only a WebView-backed PPT view is torn down and cleared; a PPT view of any other
                // type stays set.
                if (pptView instanceof WebView) {
                    WebView webView = (WebView) pptView;
                    // The WebView is removed from its parent before it is destroyed.
                    ViewParent parent = webView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(webView);
                    }
                    webView.stopLoading();
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.removeAllViews();
                    webView.destroy();
                    pptView = null;
                }
            }
            // 清除画笔池
            DocView.drawingData.clear();
            // 清空处理器中的消息
            if (handler != null)
                handler.removeCallbacksAndMessages(null);

            docView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        atlasClient.setOnDocViewListener(docViewListener);
        atlasClient.setOnOperationDocListener(operationDocListener);
        atlasClient.setDoubleTeacherDocListener(doubleTeacherDocListener);
    }

    private long historyRequestTime;

    /**
     * Attaches both views and then requests the room's saved history. Both views must be non-null,
     * because pptView is used at once. The views must be attached before the response arrives, or
     * the replay stops short of the views.
     */
    public void setDocHistory(IDocView iDocView, IPPTView iPPTView) {
        docView = iDocView;
        pptView = iPPTView;
        pptView.setDocBackground();
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "setDocHistory");
        Map<String, Object> infoParams = new HashMap<>();
        // When the double-teacher switch is 1 the history comes from the teacher room id;
        // otherwise it comes from the current room.
        infoParams.put("roomid", atlasClient.getInteractBean().getDoubleTechSwitch() == 1
                ? atlasClient.getInteractBean().getTechRoomId() : CCAtlasClient.getInstance().getRoomId());
        infoParams.put("userid", CCAtlasClient.getInstance().getUserId());
        infoParams.put("key", CCAtlasClient.getInstance().getmSessionId());
        OKHttpOptions infoOptions = new OKHttpOptions.OKHttpOptionsBuilder().url(Config.infoUrl())
                .params(infoParams)
                .method(1)
                .build();
        historyRequestTime = System.currentTimeMillis();
        OKHttpUtil.accessNetwork(CCInteractSDK.getInstance().getContext(), infoOptions, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String message) {
                Log.i(TAG, "wdh----->onFailure: " + message);
            }

            @Override
            public void onSuccessed(String response) {
                if (!CCAtlasClient.getInstance().isRoomLive())
                    return;
                try {
                    JSONObject infoObject;
                    try {
                        infoObject = ParseUtil.parseDocHistoryInfo(response);
                        // Order matters: handlePageChanges rebuilds docInfo and the background,
                        // handleAnimationChanges then writes its step into that docInfo, and the
                        // drawings are queued last so they are drawn over the restored page.
                        handlePageChanges(infoObject.getJSONArray("pageChange"));
                        handleAnimationChanges(infoObject.getJSONArray("pageChange"), infoObject.getJSONArray("animation"));
                        sendDrawHistory(infoObject.getJSONArray("draw"));
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replays only the last entry of the page-change history; an empty array does nothing. A JSON
     * error inside is logged here and not rethrown.
     */
    private void handlePageChanges(JSONArray datas) throws JSONException {
        try {
            PageInfo pageInfo;
            if (datas.length() > 0) {
                JSONObject lastPage = (JSONObject) datas.get(datas.length() - 1);
                // docTotalPage comes from the history entry, and the image URLs are built from it
                // with the same last-slash rule as onImageView.
                int totalPage = lastPage.getInt("docTotalPage");
                pageInfo = new PageInfo();
                pageInfo.setHistoryPageInfo(lastPage);
                if (CCAtlasClient.getInstance().getRole() == 1
                        || CCAtlasClient.getInstance().getRole() == 3
                        || CCAtlasClient.getInstance().getRole() == 4
                        || CCAtlasClient.getInstance().getRole() == 0){
                    docInfo = new DocInfo();
                    docInfo.setDocId(pageInfo.getDocId());
                    docInfo.setName(pageInfo.getFileName());
                    docInfo.setPageTotalNum(totalPage);
                    docInfo.setRoomId(CCAtlasClient.getInstance().getRoomId());
                    docInfo.setWidth(pageInfo.getWith());
                    docInfo.setHeight(pageInfo.getHeight());
                    docInfo.setUseSDK(pageInfo.isUseSDK());
                    docInfo.setDocMode(pageInfo.getDocMode());
                    ArrayList<String> imgUrls = new ArrayList<>();
                    if(!pageInfo.getDocId().equals("WhiteBorad")){
                        for (int i = 0; i < totalPage; i++) {
                            imgUrls.add(pageInfo.getPageUrl().substring(0, pageInfo.getPageUrl().lastIndexOf("/") + 1) + i + ".jpg");
                        }
                    }
                    docInfo.setAllImgUrls(imgUrls);
                    docInfo.setPosition(pageInfo.getPageIndex());

                    if (talkerAuthListener != null) {
                        if (CCAtlasClient.getInstance().getRole() == 1) {
                            if(docInfo.isSetupTeacher())
                                talkerAuthListener.onSetTeacherToDoc(docInfo, docInfo.getPosition());
                        }else if (CCAtlasClient.getInstance().getRole() == 4
                                || CCAtlasClient.getInstance().getRole() == 0) {
                            if (CCAtlasClient.getInstance().getInteractBean().getAssistantSwitch() == 1) {
                                talkerAuthListener.onSetTeacherToDoc(docInfo, docInfo.getPosition());
                            }
                        }
                    }
                }
                // docInfo is already rebuilt above even when a view is missing; only the view
                // updates and listener calls are skipped.
                if (pptView == null || docView == null)
                    return;
                if (pageChangeListener != null)
                    pageChangeListener.onDocPageChange(pageInfo.getDocId());
                pptView.setDocHistory(lastPage);
                docView.setHistoryData(lastPage);
                docView.setDocBackground(pageInfo);
                if (pageChangeListener != null)
                    pageChangeListener.onDocPageChange(pageInfo.getDocId());
            }
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
    }

    /**
     * Restores the last animation step only when it belongs to the same doc and page as the last
     * page change and is no earlier. With a page time of 100 and an animation time of 120 the step
     * is applied; at 90 the PPT view gets a background with no animation. If either array is
     * empty, nothing happens.
     */
    private void handleAnimationChanges(JSONArray datas, JSONArray animations) throws JSONException {
        if (datas.length() > 0 && animations.length() > 0) {
            JSONObject lastPage = (JSONObject) datas.get(datas.length() - 1);
            JSONObject lastAni = (JSONObject) animations.get(animations.length() - 1);
            // pageNum is compared as a string, so both sides must be stored in the same form.
            if (lastPage.getString("docId").equals(lastAni.getString("docId")) &&
                    lastPage.getString("pageNum").equals(lastAni.getString("pageNum")) &&
                    lastPage.getInt("time") <= lastAni.getInt("time")) {
                JSONObject animationStep = new JSONObject();
                animationStep.put("docid", lastAni.get("docId"));
                animationStep.put("step", lastAni.get("step"));
                animationStep.put("page", lastAni.get("pageNum"));
                if (CCAtlasClient.getInstance().getRole() == 1
                        || CCAtlasClient.getInstance().getRole() == 3) {
                    if (docInfo != null) {
                        docInfo.setStep(animationStep.getInt("step"));
                    }
                }
                if (pptView != null)
                    pptView.setPPTHistory(lastAni);
            } else {
                Log.e(TAG,"not available animation data");
                if (pptView != null)
                    pptView.setNOPPTDocBackground();
            }
        }
    }

    /**
     * 【客户端】获取房间文档列表
     */
    public void getRoomDocs(@Nullable String roomId, final AtlasCallBack<RoomDocs> callback) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "getRoomDocs");
        // The request is made only for roles 0 and 4; no other role gets a request or a callback.
        // An empty or null roomId falls back to the current room.
        if (CCAtlasClient.getInstance().getRole() == 0 || CCAtlasClient.getInstance().getRole() == 4) {
            requestRoomDocList(CCInteractSDK.getInstance().getContext(), atlasClient.getUserId(), TextUtils.isEmpty(roomId) ? atlasClient.getRoomId() : roomId, new ServerApiCallBack() {
                @Override
                public void onSuccessed(Object obj) {
                    handleRoomDocs((RoomDocs) obj);
                }

                @Override
                public void onFailed(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                // The parsed list reaches the caller only when a callback was given; roomDocRelate
                // is also rebuilt only in that case.
                private void handleRoomDocs(RoomDocs roomDocs) {
                    if (callback != null) {
                        roomDocRelate = new RoomDocRelate();
                        if(roomDocs.getDoneDocs().size() > 0){
                            for (int i = 0; i < roomDocs.getDoneDocs().size(); i++) {
                                roomDocRelate.setmDocid(roomDocs.getDoneDocs().get(i).getDocId());
                                roomDocRelate.setmRoomId(roomDocs.getDoneDocs().get(i).getRoomId());
                            }
                        }
                        callback.onSuccess(roomDocs);
                    }
                }
            });
        }
    }

    /**
     * Fetches the room's doc list from a servlet under serverUrl. A JSON or API error while
     * parsing is sent to onFailed with its message.
     */
    private static void requestRoomDocs(Context context, String serverUrl,
                                        @Nullable String roomId, final ServerApiCallBack<RoomDocs> callback) {
        String from = "/servlet/";

        // Avoids a double slash: "x/" gives "x/servlet/docs" and "x" gives "x/servlet/docs".
        if (serverUrl.endsWith("/")) {
            from = "servlet/";
        }

        Map<String, Object> docsParams = new HashMap<>();
        docsParams.put("roomid", roomId);
        docsParams.put("supportmode", 2);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder().
                url(serverUrl + from + "docs")
                .params(docsParams)
                .method(1)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "onFailed: " + msg);
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    RoomDocs roomDocs = DocUtil.parseRoomDocs(response);
                    if (callback != null) {
                        callback.onSuccessed(roomDocs);
                    }
                } catch (JSONException | ApiException e) {
                    Log.e(TAG, "onSuccessed: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 【客户端】获取文档详情
     */
    public void getRoomDoc(@Nullable String roomId, @NonNull String docId, final AtlasCallBack<DocInfo> callback) {

        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "getRoomDoc");

        // The server URL comes from the room's doc-server setting; an empty roomId falls back to
        // the current room.
        requestRoomDoc(CCInteractSDK.getInstance().getContext(), atlasClient.getInteractBean().getDocServer(), TextUtils.isEmpty(roomId) ? atlasClient.getRoomId() : roomId, docId, new ServerApiCallBack() {
            @Override
            public void onSuccessed(Object obj) {
                handleRoomDoc((DocInfo) obj);
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            private void handleRoomDoc(DocInfo docInfo) {
                if (callback != null) {
                    callback.onSuccess(docInfo);
                }
            }
        });
    }

    /**
     * Fetches one doc's details. A null serverUrl returns with no request and no callback.
     */
    private static void requestRoomDoc(Context context, String serverUrl, @Nullable String roomId,
                                       @NonNull String docId, final ServerApiCallBack<DocInfo> callback) {
        if (serverUrl == null) {
            return;
        }

        String from = "/servlet/";

        if (serverUrl.endsWith("/")) {
            from = "servlet/";
        }

        Map<String, Object> docParams = new HashMap<>();
        docParams.put("roomid", roomId);
        docParams.put("docid", docId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder().
                url(serverUrl + from + "doc")
                .params(docParams)
                .method(1)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    DocInfo docInfo = DocUtil.parseRoomDoc(response);
                    if (callback != null) {
                        callback.onSuccessed(docInfo);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Lists room docs through the auth-list endpoint with is_migrate 1; the account id here is the
     * current user id.
     */
    static void requestRoomDocList(Context context, String accountId, String roomId, final ServerApiCallBack<RoomDocs> callback) {
        Map<String, Object> listParams = new HashMap<>();
        listParams.put("room_id", roomId);
        listParams.put("account_id", accountId);
        listParams.put("is_migrate", 1);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(Config.authListUrl())
                .params(listParams)
                .method(1)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    RoomDocs roomDocs = DocUtil.parseRoomDocsList(response);
                    if (callback != null) {
                        callback.onSuccessed(roomDocs);
                    }
                } catch (JSONException | ApiException e) {
                    Log.e(TAG, "onSuccessed: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Unrelates a doc from the room through the unrelate endpoint. On success the callback gets
     * null, because the parser only checks the result.
     */
    static void migrateDeleteDoc(Context context, String accountId, String roomId, String docId, final ServerApiCallBack<Void> callback) {
        Map<String, Object> listParams = new HashMap<>();
        listParams.put("doc_id", docId);
        listParams.put("room_id", roomId);
        listParams.put("account_id", accountId);
        listParams.put("is_migrate", 1);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(Config.unrelateUrl())
                .params(listParams)
                .method(1)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    DocUtil.parseRoomDocsListDelResult(response);
                    if (callback != null) {
                        callback.onSuccessed(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 【客户端】删除文档
     */
    public void delDoc(String roomId, String docId, final AtlasCallBack<Void> callback) {

        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "delDoc");
        // Only roles 0 and 4 may delete; any other role gets a fixed failure message without a
        // request being made.
        if(CCAtlasClient.getInstance().getRole() == 0 || CCAtlasClient.getInstance().getRole() == 4){
            migrateDeleteDoc(CCInteractSDK.getInstance().getContext(), CCAtlasClient.getInstance().getUserId(), TextUtils.isEmpty(roomId) ? atlasClient.getRoomId() : roomId, docId, new ServerApiCallBack() {
                @Override
                public void onSuccessed(Object obj) {
                    handleDelResult((Void) obj);
                }

                @Override
                public void onFailed(String error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                private void handleDelResult(Void res){
                    if(callback != null){
                        callback.onSuccess(res);
                    }
                }
            });
        }else{
            if (callback != null) {
                callback.onFailure("\u6ca1\u6709\u6743\u9650");
            }
        }
    }

    /**
     * Same servlet path rule as requestRoomDocs, ending in "delete"; on success the callback gets
     * null.
     */
    private static void requestDeleteDoc(Context context, String serverUrl, String roomid, String docId, final ServerApiCallBack<Void> callback) {

        String from = "/servlet/";

        if (serverUrl.endsWith("/")) {
            from = "servlet/";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("docid", docId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder().
                url(serverUrl + from + "delete").
                params(params)
                .method(1)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    DocUtil.parseDelResult(response);
                    if (callback != null) {
                        callback.onSuccessed(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 【老师端】文档翻页
     *
     * @param docId 文档ID
     * @param fileName 文档名
     * @param setp 动画的最大步数
     * @param pageUrl 请求网页的链接地址
     * @param fileType 文档类型
     * @param with 宽
     * @param height 高
     * @param docTotalPage 文档总页数
     * @param pageIndex 页数(从0开始)
     * @return 是否发送成功
     */
    public boolean docPageChange(String docId, String fileName, int setp,String pageUrl,boolean fileType,int with, int height, int docTotalPage, int pageIndex) {
        // The arguments are passed on in a different order: total pages before pageUrl, and the
        // step count after pageIndex. Only a JSONException from the client gives false.
        try {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                    + "docPageChange");
            atlasClient.socketdocPageChange(docId, fileName, docTotalPage, pageUrl, fileType, pageIndex, setp, with, height);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 【老师端】PPT动画切换
     *
     * @param docId
     * @param animationId
     * @param pageNum
     * @return 发送动画切换的结果
     */
    public boolean pptAnimationChange(String docId, int animationId, int pageNum) {
        try {
            // Each animation change is stamped with the device's current time in milliseconds.
            atlasClient.pptAnimationChange(docId, animationId, pageNum,System.currentTimeMillis());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 老师监听学生的加入退出 接老师
     *
     * @param listener
     */
    public void setOnTalkerAuthDocListener(OnTalkerAuthDocListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "setOnTalkerAuthDocListener");
        // Replaces any earlier listener; passing null stops every talker and teacher callback.
        this.talkerAuthListener = listener;
    }

    /**
     * 给学生发送开启接老师模式的广播
     *
     * @param userId 学生的用户id
     */
    public boolean authUserTeacher(@NonNull String userId) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "authUserTeacher");
        // Returns the client's result for the broadcast that turns teacher mode on for this user.
        return atlasClient.AuthTeacherToTalker(true, userId);
    }

    /**
     * 跟authUserTeacher对应 关闭接老师模式
     *
     * @param userId
     */
    public boolean cancleAuthUserTeacher(@NonNull String userId) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "cancleAuthUserTeacher");
        return atlasClient.AuthTeacherToTalker(false, userId);
    }

    /**
     * 给学生发送画笔权限的广播
     *
     * @param userId 学生的用户id
     */
    public boolean authUserDraw(@NonNull String userId) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "authUserDraw");
        // The same client call with false withdraws the permission in cancleAuthUserDraw.
        return atlasClient.switchAuthUserDraw(true, userId);
    }

    /**
     * 跟authUserDraw对应 关闭画笔模式
     *
     * @param userId
     */
    public boolean cancleAuthUserDraw(@NonNull String userId) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "cancleAuthUserDraw");
        return atlasClient.switchAuthUserDraw(false, userId);
    }

    /**
     * Queues the whole history array with what 0; DocHandler draws it as a JSONArray on the main
     * thread, after the page-change work already done.
     */
    private void sendDrawHistory(JSONArray jsonArray) throws JSONException {
        Message msg = new Message();
        msg.obj = jsonArray;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    public void setDocPageChangeListener(OnDocPageChangeListener listener) {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "
                + "setDocPageChangeListener");
        this.pageChangeListener = listener;
    }

    /**
     * Builds a new formatter on each call and formats the time in the device's default time zone,
     * for log lines only.
     */
    private String getTime(long timestamp) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp));
    }

    /**
     * Draws queued data on the main thread. The message's what value is not read: a JSONObject is
     * drawn as a single item, a JSONArray as history, and any other payload is ignored. Messages
     * are dropped once release has cleared docView.
     */
    private final class DocHandler extends Handler {

        private DocHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (docView == null) {
                return;
            }
            if (msg.obj instanceof JSONObject) {
                docView.drawContent((JSONObject) msg.obj);
            } else if (msg.obj instanceof JSONArray) {
                docView.drawContent((JSONArray) msg.obj);
            }
        }
    }

    /**
     * ｛客户端｝文档页发生变化
     */
    public interface OnDocPageChangeListener {
        /**
         * Called with the doc id after the view has been updated, both for live page changes and
         * for history replay.
         */
        void onDocPageChange(String docId);
    }

    /**
     * 老师监听学生的加入退出监听
     */
    public interface OnTalkerAuthDocListener {
        /**
         * Gets the user id and the new state from each onAuth event of the shared client.
         */
        void onAuth(String userId, boolean authTeacher);

        /**
         * Called for role 0 with the page index of each live page change.
         */
        void onTeacherToTalkerAuth(int pageIndex);

        /**
         * Gets the rebuilt DocInfo and its page position when a user is set up as teacher or the
         * assistant switch is on.
         */
        void onSetTeacherToDoc(DocInfo docInfo, int pageIndex);

        /**
         * The boolean is the isTeacher flag from the client event.
         */
        void onSetTeacherStatus(String userId, boolean isAssistant);

        /**
         * Called for the role-1 user the event names, with the current docInfo, only when a
         * docInfo exists.
         */
        void onSetTeacherToPage(DocInfo docInfo, int pageIndex);
    }

    /**
     * Result callback for the public doc requests; each request reports through onSuccess or
     * onFailure.
     */
    public interface AtlasCallBack<Result> {
        void onSuccess(Result result);

        void onFailure(String errorMsg);
    }

}
