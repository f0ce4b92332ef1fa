/*
 * init must run before any back press, because it sets the mWebView that onBackPressed uses. It
 * reads the extras, wires the header, configures the WebView and loads the page last. The title
 * extra is captured as a final local so that the chrome client can consult it on each page title
 * it reports.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * Shows the page given by the "url" extra (http, https or file:///android_asset). The "title"
 * extra names the screen; without it the page's own title is shown. With "notifier" (a push) back
 * opens MainActivity.
 */
public class WebViewActivity extends BaseActivity {

    TextView mTvTitle;
    WebView mWebView;
    private boolean notifier = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {
        super.init();
        notifier = getIntent().getBooleanExtra("notifier", false);
        final String title = getIntent().getStringExtra("title");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app, which is also what makes canGoBack useful below.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // An explicit title extra always wins; only when it is null or empty does each
                // reported page title replace the header text.
                if (TextUtils.isEmpty(title)) {
                    mTvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With a null or empty url the WebView stays blank, and the header shows only the title
        // extra, if there is one.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back in the history; only when none is left does the
        // activity finish.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (notifier) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
