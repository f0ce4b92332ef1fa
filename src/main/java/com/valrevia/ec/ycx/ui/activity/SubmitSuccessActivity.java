/*
 * Confirms a submission. Its finish button opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
 * when MainActivity is already in the task, every activity above it, this one included, is closed.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valrevia.ec.ycx.R;

import butterknife.OnClick;

public class SubmitSuccessActivity extends BaseActivity {

    @OnClick(R.id.btn_finish)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                Intent intent = new Intent(SubmitSuccessActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_submit_success;
    }

}
