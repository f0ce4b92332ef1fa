/*
 * Binds ShopFragment's web view and wires the back and refresh views to its onClick through
 * debouncing listeners; unbind reverses all of it.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class ShopFragment_ViewBinding<T extends ShopFragment> implements Unbinder {
    protected T target;

    private View imgBackView , refreshWebView;

    /**
     * Each lookup throws if its id is missing from source, naming the field or method in the
     * message.
     */
    public ShopFragment_ViewBinding(T target, View source) {
        this.target =target;
        target.mWebView = Utils.findRequiredViewAsType(source,R.id.shop_webView,"field 'mWebView'", WebView.class);
        imgBackView = Utils.findRequiredView(source,R.id.img_back,"method 'onClick'");
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        refreshWebView = Utils.findRequiredView(source, R.id.refresh_web, "method 'onClick'");
        refreshWebView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override

    public void unbind() {
        T target = this.target;
        // A second unbind fails at once, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mWebView = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the fragment.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        refreshWebView.setOnClickListener(null);
        refreshWebView = null;

        this.target = null;
    }
}
