/*
 * Opens the handout page named by the intent extras in an in-app web view, with the handout name
 * as the title. A missing or empty address only shows a toast.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;

/**
 * A course handout ("PDF_URL", "PDF_NAME"), shown in a web view.
 */
public class PDFViewActivity extends BaseActivity<BasePresenter, Object> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.pdf_title)).setText(getIntent().getStringExtra("PDF_NAME"));
        findViewById(R.id.pdf_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.pdf_web);
        // With a WebViewClient set, links and redirects load inside this web view instead of going
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("PDF_URL");
        if (url == null || url.isEmpty()) {
            showShortToast("讲义地址无效");
        } else {
            webView.loadUrl(url);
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
