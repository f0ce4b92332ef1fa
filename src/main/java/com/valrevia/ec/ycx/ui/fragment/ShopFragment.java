/*
 * Shows a web shop page in a WebView with JavaScript turned on. The back button steps back through
 * the page history, and the refresh button reloads the current page.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevia.ec.ycx.R;

/**
 * Web shop page: back goes back in the page history, refresh reloads it.
 */
public class ShopFragment extends BaseFragment {
    private static final String SHOP_URL = "https://weidian.com/?userid=1000000001";

    WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View view) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of handing the URL to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadDatas() {
        mWebView.loadUrl(SHOP_URL);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // With no history, such as on the first page, the tap does nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.refresh_web:
                mWebView.reload();
                break;
        }
    }
}
