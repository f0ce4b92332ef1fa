/*
 * Shows whether the user's student card is activated. A non-empty global MyApplication.cardModel
 * counts as activated; then the screen shows the model, the user's mobile and the card number,
 * using "--" when a value is empty, and relabels the button as re-activate. Otherwise it shows the
 * not-activated layout. The button opens SelectWatcherBrandActivity, and the view fields are
 * filled by the matching _ViewBinding class before init runs.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;

public class ActiveStudentCardActivity extends BaseActivity {

    LinearLayout ll_activation;
    TextView tv_mobile;
    TextView tv_card_num;
    TextView tv_card_model;
    LinearLayout ll_no_activation;
    Button active_student;

    @Override
    public int getContentViewId() {
        return R.layout.activity_active_student;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_student:
                startActivity(new Intent(this, SelectWatcherBrandActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Activation is judged only by cardModel. cardNum and the mobile are read only in the
     * activated branch, and each may still be empty there, hence the dash fallbacks.
     */
    @Override
    protected void init() {
        super.init();
        String model = MyApplication.cardModel;
        if (!TextUtils.isEmpty(model)) {
            active_student.setText("重新激活");
            tv_card_model.setText(model);
            ll_no_activation.setVisibility(View.GONE);
            ll_activation.setVisibility(View.VISIBLE);
            String phone = MyApplication.mUserInfo.getMobile();
            if (!TextUtils.isEmpty(phone)) {
                tv_mobile.setText(phone);
            } else {
                tv_mobile.setText("--");
            }
            String cardNum = MyApplication.cardNum;
            if (!TextUtils.isEmpty(cardNum)) {
                tv_card_num.setText(cardNum);
            } else {
                tv_card_num.setText("--");
            }

        } else {
            active_student.setText("立即激活");
            ll_activation.setVisibility(View.GONE);
            ll_no_activation.setVisibility(View.VISIBLE);
        }
    }

}
