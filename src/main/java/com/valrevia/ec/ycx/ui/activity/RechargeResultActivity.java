package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import com.valrevia.ec.ycx.R;

/**
 * Tells the user the top-up was loaded onto the card; both buttons go back to the screen that paid.
 */
public class RechargeResultActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void init() {
        super.init();
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.img_back).setOnClickListener(back);
        findViewById(R.id.tv_finish).setOnClickListener(back);
    }
}
