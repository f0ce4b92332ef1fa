/*
 * init copies the "msg" extra into tv_msg once and wires the back image to finish; when the extra
 * is missing, getStringExtra gives null, which TextView shows as empty text.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * Shows the text of a notice given by the "msg" extra.
 */
public class ShowMsgActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_msg;
    }

    @Override
    protected void init() {
        super.init();
        ((TextView) findViewById(R.id.tv_msg)).setText(getIntent().getStringExtra("msg"));
        // A plain listener, not the debouncing one the binding classes use.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
