/*
 * Shows slides and the whiteboard by loading the class-room dp page in a WebView and driving it
 * through javascript: URLs (pageChange, animationChange, setDocCss). The page reports back through
 * JsBridge, registered as "android", and each report is passed on to the OnDpCompleteListener. A
 * page change closes the isReady gate until the page answers, and slides that arrive meanwhile are
 * held in pendingPptJson, which keeps only the latest. Without an answer, a 3 s timeout and then
 * up to two 5 s retries resend the current page before dpLoadError is reported. setDocBackground
 * loads the page, and its dpLoadComplete replays the last saved page and animation.
 */
package com.bokecc.ccdocview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.util.CollectCrashToFile;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DocWebView extends WebView implements IPPTView {
    /**
     * Message id for the 5 s check that retryPendingLoad schedules after each reload.
     */
    private static final int MSG_RETRY = 1;
    private OnDpCompleteListener completeListener;
    private DocView docView;
    /**
     * Latest page and animation saved by setDocHistory and setPPTHistory and replayed when the
     * page reports dpLoadComplete; both start as a single space and are only ever assigned
     * non-null strings.
     */
    private String lastPageJson = " ";
    private String lastAnimationJson = " ";
    private String docBackgroundColor = "#FFFFFF";//背景颜色
    private String whiteBoardBackgroundColor = "#FFFFFF";//白板背景颜色
    /**
     * Newest slide received while the gate was closed; each later slide overwrites it, so only the
     * last one is shown when the gate opens.
     */
    private volatile String pendingPptJson = null;
    /**
     * Page sent by the most recent loadPageChange; retryPendingLoad sends this same page again.
     */
    private volatile String currentPageJson = null;
    /**
     * False from the moment a page change is sent until the page reports back, the timeout fires
     * or a retry check stops waiting.
     */
    private volatile boolean isReady = true;//是否准备完成
    /**
     * Counts the retries made for currentPageJson; each new page change resets it to 0.
     */
    private volatile int count = 0;
    /**
     * Tags the 3 s timeout, so a new page change can cancel that runnable alone.
     */
    private final Object pageTimeoutToken = new Object();
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs 5 s after a retry. If the page still has not answered, it opens the gate and
            // shows the waiting slide or retries again; after two retries that path reports
            // dpLoadError.
            if (msg.what == MSG_RETRY) {
                if (isReady) {
                    return false;
                }
                isReady = true;
                if (pendingPptJson != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(pendingPptJson);
                        setPPTBackground(jsonObject, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    retryPendingLoad();
                }
            }
            return false;
        }
    });

    public DocWebView(Context context) {
        super(context);
        initializeOptions();
    }


    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeOptions();
    }

    public void setDocBackGroundColor(String bgColor) {
        this.docBackgroundColor = bgColor;
    }

    /**
     * Methods the dp page's script calls. WebView invokes them off the UI thread, so view changes
     * are posted, while listener callbacks run on the calling thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void dpLoadComplete() {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            });
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpLoadComplete ");
            //当整个画板加载完成之后，设置页面
            if (lastPageJson != null) {
                // Replays the saved page and then the saved animation 200 ms later on the handler;
                // because both fields start non-null, these always run.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        DocWebView.this.loadUrl("javascript:pageChange(" + lastPageJson + ")");
                        if (completeListener != null) {
                            completeListener.dpLoading();
                        }
                    }
                }, 200);
            }
            if (lastAnimationJson != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DocWebView.this.loadUrl("javascript:animationChange(" + lastAnimationJson + ")");
                    }
                }, 200);
            }
        }

        @JavascriptInterface
        public void dpAnimateLoadComplete(int currentPage, int animationIndex) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpAnimateLoadComplete ");
            // Any report from the page reopens the gate, so the next slide is sent at once rather
            // than held.
            isReady = true;
            if (completeListener != null) {
                completeListener.dpLoadComplete(currentPage, animationIndex);
            }
            // Slide and animation reports apply docBackgroundColor; the whiteboard callbacks use
            // whiteBoardBackgroundColor instead.
            setDocCss(docBackgroundColor);
        }

        @JavascriptInterface
        public void dpImageLoadComplete(int currentPage, int animationIndex) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpImageLoadComplete");
            isReady = true;
            if (completeListener != null) {
                completeListener.dpLoadComplete(currentPage, animationIndex);
            }
            setDocCss(docBackgroundColor);
        }

        @JavascriptInterface
        public void dpwhiteBoardComplete(int currentPage, int animationIndex) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpwhiteBoardComplete");
            isReady = true;
            if (completeListener != null) {
                completeListener.dpLoadComplete(currentPage, animationIndex);
            }
            setDocCss(whiteBoardBackgroundColor);
        }

        @JavascriptInterface
        public void animationSliderChange(int progress) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用animationSliderChange");
            isReady = true;
            if (completeListener != null) {
                completeListener.dpAnimationChange(progress);
            }
            setDocCss(docBackgroundColor);
        }

        @JavascriptInterface
        public void dpImageLoadError(String msg) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpImageLoadError");
            //当文档图片加载失败时候需要重新加载操作
            isReady = true;
            // onLoadFailed reports dpLoadError, then shows the waiting slide or retries the
            // current page.
            onLoadFailed();
            setDocCss(docBackgroundColor);
        }

        @JavascriptInterface
        public void dpwhiteBoardError(String msg) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: 调用dpwhiteBoardError");
            isReady = true;
            onLoadFailed();
            setDocCss(whiteBoardBackgroundColor);
        }

        /**
         * Sends the CSS as two concatenated JS string literals; with #FFFFFF the page runs
         * setDocCss("background-color:#FFFFFF;\n" + "display:inline-block;").
         */
        private void setDocCss(final String bgColor) {
            post(new Runnable() {
                @Override
                public void run() {
                    DocWebView.this.loadUrl("javascript:window.setDocCss(" + "\"" + "background-color:" + bgColor +
                            ";\\n\" +\n" +
                            "\"display:inline-block;\"" +
                            ")");
                }
            });

        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initializeOptions() {

        // JavaScript must be on because the dp page and every call into it are script; mixed
        // content is allowed from API 21, and with the cache off each load fetches the page again.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //隐藏缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //文字缩放设置
        webSettings.setTextZoom(100);
        // The view accepts cookies, including third-party ones from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        isReady = true;
        // From API 17 only @JavascriptInterface methods are exposed, so JsBridge is registered
        // there. Older devices get an object with an empty setDocCss under the same name, so the
        // page's callbacks reach no Java handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(new JsBridge(), "android");
        } else {
            addJavascriptInterface(new Object() {
                public void setDocCss(String docBgColor) {

                }
            }, "android");
        }
    }


    @Override
    public void loadUrl(final String url) {
        super.loadUrl(url);
    }

    public void setDocSetVisibility(DocView docView) {
        this.docView = docView;
    }


    @Override
    public void setPPTBackground(JSONObject pptSlide, boolean first) {
        // While a page change is unanswered the slide is only stored; otherwise any stored slide
        // is dropped and this one is sent.
        if (!isReady) {
            pendingPptJson = pptSlide.toString();
        } else {
            pendingPptJson = null;
            loadPageChange(pptSlide);
        }
    }

    /**
     * Sends pageChange and closes the gate on the UI thread, then swaps any retry check and
     * earlier timeout for a new 3 s timeout. For a page sent at t=0 that never answers, retries go
     * out at 3 s and 8 s, and dpLoadError is reported at 13 s with the gate left open.
     */
    private void loadPageChange(final JSONObject pageJSON) {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                count = 0;
                isReady = false;
                currentPageJson = pageJSON.toString();
                loadUrl("javascript:pageChange(" + pageJSON.toString() + ")");
                if (completeListener != null) {
                    completeListener.dpLoading();
                }
            }
        });
        // Clearing MSG_RETRY stops an older retry check from opening the gate early for this page.
        handler.removeMessages(MSG_RETRY);
        handler.removeCallbacksAndMessages(pageTimeoutToken);
        // Reopens the gate only if no callback arrived within 3 s; a stored slide then takes
        // priority over retrying the current page.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!isReady) {
                    isReady = true;
                    if (pendingPptJson != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(pendingPptJson);
                            setPPTBackground(jsonObject, false);
                            pendingPptJson = null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        retryPendingLoad();
                    }
                }
            }
        }, pageTimeoutToken, SystemClock.uptimeMillis() + 3000);
    }

    @Override
    public void setPPTHistory(final JSONObject jsonObject) {
        // Saved for replay by dpLoadComplete, then sent after 1.5 s without touching the gate.
        lastAnimationJson = jsonObject.toString();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:animationChange(" + jsonObject.toString() + ")");
            }
        }, 1500);
    }

    @Override
    public void setPPTDocBackground(final JSONObject curSlide) {
        // Sends an animation step at once on the UI thread; it is not saved for replay and does
        // not touch the gate.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadUrl("javascript:animationChange(" + curSlide.toString() + ")");
            }
        });
    }

    @Override
    public void setNOPPTDocBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                // Installs a client whose onPageFinished does only the default work.
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
        });
    }

    @Override
    public void setDocBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                // Loads the dp page; its dpLoadComplete report then replays the saved page and
                // animation.
                loadUrl(Config.dpUrl());
            }
        });
    }


    @Override
    public void setDocHistory(final JSONObject slideJson) {
        // Shows the slide after 1 s outside the gate, so it neither waits for nor changes isReady.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                DocWebView.this.loadUrl("javascript:pageChange(" + slideJson.toString() + ")");
                if (completeListener != null) {
                    completeListener.dpLoading();
                }
            }
        }, 1000);
        lastPageJson = slideJson.toString(); //只保存最近的一页
    }

    /**
     * Reports dpLoadError for every failure the page reports, cancels the pending retry check,
     * then shows the stored slide or retries the current page; once both retries are used,
     * retryPendingLoad reports dpLoadError again.
     */
    private void onLoadFailed() {
        if (completeListener != null) {
            completeListener.dpLoadError();
        }
        handler.removeMessages(MSG_RETRY);
        if (pendingPptJson != null) {
            try {
                isReady = true;
                setPPTBackground(new JSONObject(pendingPptJson), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            retryPendingLoad();
        }
    }

    private void retryPendingLoad() {
        // Allows at most two retries per page change, because only loadPageChange resets count;
        // the third call sends nothing and reports dpLoadError.
        if (count < 2) {
            if (currentPageJson != null) {
                // Every caller has just opened the gate, so the page is reloaded here directly
                // (keeping count, which a fresh load would reset); MSG_RETRY checks it in 5 s.
                final String page = currentPageJson;
                post(new Runnable() {
                    @Override
                    public void run() {
                        isReady = false;
                        loadUrl("javascript:pageChange(" + page + ")");
                    }
                });
                // Replacing any earlier check keeps a single retry check pending.
                handler.removeMessages(MSG_RETRY);
                count++;
                handler.sendEmptyMessageDelayed(MSG_RETRY, 5000);
            }
        } else if (completeListener != null) {
            completeListener.dpLoadError();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refuses every touch, so the view never consumes one and each is left to the parent.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every posted runnable and message, the 3 s timeout and the retry
        // check included, so none runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setOnDpCompleteListener(OnDpCompleteListener onLoadCompleteListener) {
        this.completeListener = onLoadCompleteListener;
    }

    public interface OnDpCompleteListener {
        /**
         * PPTView加载完成回调
         *
         * @param currentPage    当前页
         * @param animationIndex 动画索引
         */
        void dpLoadComplete(int currentPage, int animationIndex);

        /**
         * 动画变化回调
         *
         * @param progress 当前动画索引
         */
        void dpAnimationChange(int progress);


        /**
         * 开启页面加载，等待
         */
        void dpLoading();

        /**
         * 异常回调
         */
        void dpLoadError();
    }

    private String getTime(long timeMillis) {
        // Gives the time of day only, used to stamp CCApi.log lines; a new formatter per call
        // means no SimpleDateFormat is shared between bridge threads.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(timeMillis));
    }
}
