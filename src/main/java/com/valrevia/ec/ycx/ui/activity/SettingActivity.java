/*
 * Drives the settings screen. onClick routes each menu entry to its screen, with most entries
 * gated by isNeedLogin, and onStart shows or hides entries based on the login state and
 * MyApplication.cardType. Deleting the card application runs through a confirmation dialog, the
 * phone-state permission and then NZCardManager.operateApplet over myBleSender, and hides
 * delete_ykt on success. Logging out through askLogout closes mValreviaSim, clears the saved
 * login, Bluetooth, card and token values, and returns to MainActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.ui.dialog.MySingleChooseDialog;
import com.valrevia.ec.ycx.util.MyBleSender;
import com.tbruyelle.rxpermissions.RxPermissions;

import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

import rx.functions.Action1;

public class SettingActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    /**
     * Wraps the shared MyApplication.mValreviaSim, read when the activity is constructed. It is
     * the channel that operateApplet uses when deleting the card application.
     */
    private MyBleSender myBleSender= new MyBleSender(MyApplication.mValreviaSim);
    private Runnable connectAction = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Entries that reach account or card features check isNeedLogin first and return early when it
     * sends the user to login. Reset password, guide, about and logout open without that check,
     * and delete shows a confirmation first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.change_card:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, ChangeCardServiceActivity.class));
                break;
            case R.id.active_card:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, ActiveGiftCardActivity.class));
                break;
            case R.id.active_student:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, ActiveStudentCardActivity.class));
                break;
            case R.id.ble_debug:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, BleConnectDiagnoseActivity.class));
                break;
            case R.id.view_logout:
                askLogout();
                break;
            case R.id.view_enterprise:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, EnterpriseServiceActivity.class));
                break;
            case R.id.view_reset:
                startActivity(new Intent(SettingActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.view_guid:
                startActivity(new Intent(SettingActivity.this, GuideActivity.class));
                break;
            case R.id.view_rccswitch:
                if (isNeedLogin())return;
                startActivity(new Intent(SettingActivity.this, RccSwitchActivity.class));
                break;
            case R.id.view_aboutUs:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.delete_ykt:
                showDialogAskToDeleteYkt();
                break;


        }
    }
    private NZCardManager mCardManager;
    /**
     * Reached only from the confirmation dialog. The loading dialog opened here is closed on each
     * outcome: permission refused, failure and success.
     */
    private void deleteGmykt()
    {
        mCardManager = new NZCardManager();
        showLoadingDialog(R.layout.view_tips_loading3,"正在删除中...!",false,false);

        RxPermissions.getInstance(SettingActivity.this)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean)
                        {
                            // Progress updates are ignored; only success and failure change the
                            // screen.
                            mCardManager.operateApplet(myBleSender,SettingActivity.this, false, MyApplication.aid, MyApplication.seid, new OnCardAppOperationListener() {
                                @Override
                                public void onSuccess() {
                                    dismissLoadingDialog();
                                    toast("删除应用成功");
                                    // Hides the entry through post, so the visibility change runs
                                    // on delete_ykt's UI thread.
                                    delete_ykt.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            delete_ykt.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(float progress) {

                                }

                                @Override
                                public void onFail(int errCode, String msg) {
                                    // Failure only closes the loading dialog; errCode and msg are
                                    // not shown.
                                    dismissLoadingDialog();
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });

    }

    private MyDialog1 dialog;
    /**
     * Both buttons dismiss, but only the positive one continues to deleteGmykt. The dialog cannot
     * be cancelled with back or an outside touch.
     */
    public void showDialogAskToDeleteYkt()
    {
        dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("是否删除国民一卡通");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteGmykt();
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Entry for deleting the card application; it is hidden after a successful delete.
     */
    View delete_ykt;

    /**
     * When nobody is logged in, opens LoginMainActivity and returns true, so the caller returns
     * early. Returns false when logged in.
     */
    private boolean isNeedLogin() {
        if (!MyApplication.isLogin) {
            startActivity(new Intent(SettingActivity.this, LoginMainActivity.class));
            return true;
        }
        return false;
    }

    View view_logout;
    View ble_debug;
    View view_rccswitch;
    private MySingleChooseDialog logoutDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from login or other screens refreshes the logout
        // entry and the entries that depend on card type.
        if (MyApplication.isLogin) {
            view_logout.setVisibility(View.VISIBLE);
        } else {
            view_logout.setVisibility(View.GONE);
        }
        // cardType 1 hides the Bluetooth diagnose and rcc switch entries; any other value shows
        // them.
        if (MyApplication.cardType==1)
        {
            ble_debug.setVisibility(View.GONE);
            view_rccswitch.setVisibility(View.GONE);

        }else {
            ble_debug.setVisibility(View.VISIBLE);
            view_rccswitch.setVisibility(View.VISIBLE);
        }
    }

    private void askLogout() {

        // The dialog is created once and reused, but its listeners are set anew on each call.
        if (logoutDialog == null) {
            logoutDialog = new MySingleChooseDialog(SettingActivity.this);
        }
        logoutDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                //清空登录信息
                MyApplication.mValreviaSim.close();
                // The last account's mobile is stored before saveLoginInfo overwrites the login
                // data. An empty string is stored when no user info exists.
                PreferencesUtil.put("lastAccount", MyApplication.mUserInfo == null ? "" : MyApplication.mUserInfo.getMobile());
                MyApplication.saveLoginInfo(false, null);
                MyApplication.saveBleParams("", "");
                MyApplication.saveSeid("");
                MyApplication.saveOpenTime("");
                MyApplication.saveCardType(0);
                MyApplication.saveToken("");
                MyApplication.balance = null;
                MyApplication.installed =0;
                JPushInterface.deleteAlias(SettingActivity.this, 4);
                // Closes settings and opens MainActivity once all the values above have been
                // reset.
                finish();
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }
}
