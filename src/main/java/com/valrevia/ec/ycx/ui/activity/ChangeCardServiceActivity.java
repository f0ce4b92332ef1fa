/*
 * Opens ReturnCardActivity with a "type" extra chosen by the tapped button, or closes on back. One
 * listener instance serves all three views and tells them apart by id.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valrevia.ec.ycx.R;

/**
 * Change-card service: swap the card (ReturnCardActivity type 0) or return and cancel it (type 1).
 */
public class ChangeCardServiceActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_card_service;
    }

    @Override
    protected void init() {
        super.init();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids without a case are ignored; only the three views set below are given this
                // listener.
                switch (v.getId()) {
                    case R.id.img_back:
                        finish();
                        break;
                    case R.id.btn_swap:
                        // Type 0 marks swap and 1 marks return. startActivity waits for no result,
                        // so this screen stays underneath ReturnCardActivity.
                        startActivity(new Intent(ChangeCardServiceActivity.this, ReturnCardActivity.class).putExtra("type", 0));
                        break;
                    case R.id.btn_return:
                        startActivity(new Intent(ChangeCardServiceActivity.this, ReturnCardActivity.class).putExtra("type", 1));
                        break;
                }
            }
        };
        findViewById(R.id.img_back).setOnClickListener(listener);
        findViewById(R.id.btn_swap).setOnClickListener(listener);
        findViewById(R.id.btn_return).setOnClickListener(listener);
    }
}
