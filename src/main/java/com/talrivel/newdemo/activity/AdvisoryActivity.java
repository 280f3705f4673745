/*
 * Shows the page named by the intent and reports how long it was open, whichever way the user
 * leaves. initData starts the clock and loads the address. The back key first steps back through
 * the WebView's history. finish attaches the result before closing, so the title-bar button and
 * the back key both return the seconds.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;

/**
 * A web page in the app: the consult page, or an online replay ("WEB_URL", "title"). Leaving
 * it answers RESULT_OK with "time", the seconds spent on the page (the replay callers record it).
 */
public class AdvisoryActivity extends BaseActivity<BasePresenter, Object> {

    private WebView webView;
    private long openedAt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advisory;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        // Elapsed realtime is used, so a wall-clock change while the page is open does not alter
        // the reported seconds.
        openedAt = SystemClock.elapsedRealtime();
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.advisory_title)).setText(title == null ? "在线咨询" : title);
        findViewById(R.id.advisory_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.advisory_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("WEB_URL");
        // With no address the page stays blank and only a toast explains it; leaving still sends
        // the time.
        if (url == null || url.isEmpty()) {
            showShortToast("暂无页面地址");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void finish() {
        // Whole seconds, truncated: a page open for 59.9 s reports 59. Setting the result here
        // rather than in each exit path covers the title-bar button and the back key alike.
        setResult(RESULT_OK, new Intent().putExtra("time", (int) ((SystemClock.elapsedRealtime() - openedAt) / 1000)));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the WebView has no earlier page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
