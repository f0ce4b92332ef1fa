/*
 * Shown after a successful bind. It returns to MainActivity or opens BalanceActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valrevia.ec.ycx.R;

public class ActiveGiftCardFinishActivity extends BaseActivity {

    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.tv_finish:
                intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in
                // the task, this screen included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.go_recharge:
                startActivity(new Intent(ActiveGiftCardFinishActivity.this, BalanceActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_active_finish;
    }
}
