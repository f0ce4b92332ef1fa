/*
 * A frame that inflates one banner page and lets the caller set its title and content text.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * One page of the login screen's banner: a title and a line of text.
 */
public class BannerView extends FrameLayout {
    private TextView tv_title;
    private TextView tv_content;

    public BannerView(Context context) {
        super(context);
        // Passing this view as the root attaches the inflated layout's views to this frame, which
        // must happen before findViewById can find them.
        View.inflate(context, R.layout.view_banner, this);
        tv_title = (TextView) findViewById(R.id.tv_banner_title);
        tv_content = (TextView) findViewById(R.id.tv_banner_content);
    }

    public void setBannerTitle(String title) {
        tv_title.setText(title);
    }

    public void setBannerContent(String content) {
        tv_content.setText(content);
    }
}
