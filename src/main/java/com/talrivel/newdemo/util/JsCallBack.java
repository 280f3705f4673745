/*
 * Every bridge method wraps its arguments in a lambda and passes it to post, which queues the
 * lambda on the main looper only when a listener is set, so calls made before
 * setOnJsActionListener are dropped, not replayed. The lambda reads the listener field again when
 * it runs, so the listener in place at that moment receives the call. No argument is checked or
 * converted: strings from the page reach the listener as they came, null included.
 */
package com.talrivel.newdemo.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object an H5 page reaches as {@code window.android}. Each page call (same name as the
 * listener method without "on", e.g. {@code android.enterCourse(type, courseId, img, name)}) is
 * handed to the listener on the main thread.
 */
public class JsCallBack {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnJsActionListener listener;

    public void setOnJsActionListener(OnJsActionListener listener) {
        this.listener = listener;
    }

    /**
     * The null check runs on the calling thread at call time; when it fails, the action is thrown
     * away.
     */
    private void post(Runnable action) {
        if (listener != null) {
            mainHandler.post(action);
        }
    }

    @JavascriptInterface
    public void back() {
        post(() -> listener.onBack());
    }

    @JavascriptInterface
    public void recharge() {
        post(() -> listener.onRecharge());
    }

    @JavascriptInterface
    public void bindingWithWechat() {
        post(() -> listener.onBindingWithWechat());
    }

    @JavascriptInterface
    public void enterCourse(String type, String courseId, String courseImg, String courseName) {
        post(() -> listener.onEnterCourse(type, courseId, courseImg, courseName));
    }

    @JavascriptInterface
    public void enterLive(String courseId, String type) {
        // courseId comes first here, while enterCourse takes type first; the page has to pass the
        // arguments in this order.
        post(() -> listener.onEnterLive(courseId, type));
    }

    @JavascriptInterface
    public void enterLiveRoom(String roomId, String studentCode, String liveAccount, String courseId, String catalogId, String materialId) {
        post(() -> listener.onEnterLiveRoom(roomId, studentCode, liveAccount, courseId, catalogId, materialId));
    }

    @JavascriptInterface
    public void enterClassLiveRoom(String url, String studentCode, String courseId, String catalogId, String materialId) {
        post(() -> listener.onEnterClassLiveRoom(url, studentCode, courseId, catalogId, materialId));
    }

    @JavascriptInterface
    public void replay(String replayType, String playName, String playCode, String playUrl, String courseId, String catalogId, String materialId) {
        post(() -> listener.onReplay(replayType, playName, playCode, playUrl, courseId, catalogId, materialId));
    }

    @JavascriptInterface
    public void jsLog(String message) {
        post(() -> listener.onJsLog(message));
    }

    public interface OnJsActionListener {
        void onBack();

        void onRecharge();

        void onBindingWithWechat();

        void onEnterCourse(String type, String courseId, String courseImg, String courseName);

        void onEnterLive(String courseId, String type);

        void onEnterLiveRoom(String roomId, String studentCode, String liveAccount, String courseId, String catalogId, String materialId);

        void onEnterClassLiveRoom(String url, String studentCode, String courseId, String catalogId, String materialId);

        void onReplay(String replayType, String playName, String playCode, String playUrl, String courseId, String catalogId, String materialId);

        void onJsLog(String message);
    }
}
