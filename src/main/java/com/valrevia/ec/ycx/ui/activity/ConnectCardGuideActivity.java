package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import com.valrevia.ec.ycx.R;

/**
 * Tells the user how to reach the Bluetooth SIM card (Bluetooth and location on, card in the phone).
 */
public class ConnectCardGuideActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_connect_card_guide;
    }

    @Override
    protected void init() {
        super.init();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
