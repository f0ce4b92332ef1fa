/*
 * Shows the app version and opens the two agreement pages in WebViewActivity when their rows are
 * tapped.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;

public class AboutUsActivity extends BaseActivity {

    TextView tv_appVersion;


    @Override
    protected void init() {
        super.init();
        // Prefixes the version name from AppUtil with "v", so version name 1.2.0 is shown as
        // v1.2.0.
        tv_appVersion.setText("v" + AppUtil.getAppVersionName(this));
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.view_privacy:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/privacy_agreement.html");
                intent.putExtra("title", "悦出行隐私协议");
                startActivity(intent);
                break;
            case R.id.view_protocol:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/card_protocol.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
        }
    }



    @Override
    public int getContentViewId() {
        return R.layout.activity_aboutus;
    }
}
