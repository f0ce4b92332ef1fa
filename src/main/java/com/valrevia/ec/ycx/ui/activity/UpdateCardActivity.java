/*
 * Shows a non-cancellable, single-button prompt telling the user to log in again after updating
 * the card data; it is rebuilt on every onStart. Confirming closes the SIM channel, remembers the
 * last account, and clears the saved login, Bluetooth parameters, seid, open time, card type and
 * token, as well as the cached balance and install flag. It then finishes this screen and opens
 * LoginMainActivity with the guide extra set. The finish button instead returns to MainActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;

public class UpdateCardActivity extends BaseActivity {
    private MyDialog1 dialog;

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_card;
    }

    public void onClick(View v) {
       switch (v.getId()){
           case R.id.img_back:
               finish();
               break;
           case R.id.tv_finish:
               Intent intent = new Intent(this,MainActivity.class);
               // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
               // activities above it are finished.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
               break;
       }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Since onStart repeats, the prompt reappears whenever the user comes back to this screen
        // without confirming.
        tipsReLogin();
    }

    private void tipsReLogin() {
        // the prompt of an earlier onStart gives way to the new one
        if (dialog != null) dialog.dismiss();
        dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("更新手机深圳通数据后，请重新登录");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MyApplication.mValreviaSim.close();
                // The mobile is read here, before saveLoginInfo(false, null) runs; a null user
                // stores an empty string.
                PreferencesUtil.put("lastAccount", (MyApplication.mUserInfo == null) ? "" : MyApplication.mUserInfo.getMobile());
                MyApplication.saveLoginInfo(false, null);
                MyApplication.saveBleParams("", "");
                MyApplication.saveSeid("");
                MyApplication.saveOpenTime("");
                MyApplication.saveCardType(0);
                MyApplication.saveToken("");
                MyApplication.balance = null;
                MyApplication.installed = 0;
                finish();
                Intent intent = new Intent(UpdateCardActivity.this, LoginMainActivity.class);
                // Tells LoginMainActivity it was opened from this forced re-login.
                intent.putExtra("guide", true);
                startActivity(intent);
            }
        });
        dialog.setNoTitle();
        dialog.setSingleType();
        dialog.show();
    }
}
