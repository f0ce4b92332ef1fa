/*
 * Lets the user bind or unbind a 20-character seid shown across five 4-character boxes. init picks
 * one of two modes from MyApplication. If a seid is stored and cardType is non-zero, the boxes are
 * locked to show it and the button unbinds. Otherwise, text watchers, delete-key listeners and a
 * shared focus listener make the boxes act like one field, and checkValid enables the button once
 * all are full. The button sends a BindCardSeidRequest through HttpCenter, and success updates
 * shared state in MyApplication before another screen opens. Scanning starts CaptureActivity under
 * request code 5 and fills the boxes from its result.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.BindCardSeidRequest;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;

/**
 * Implements OnFocusChangeListener so this one instance can serve all five boxes in editable mode.
 */
public class ActiveGiftCardActivity extends BaseActivity implements View.OnFocusChangeListener {

    LinearLayout ll_right;
    /**
     * The five 4-character groups of the seid, left to right. They are editable only when no card
     * is bound.
     */
    EditText edt1, edt2, edt3, edt4, edt5;
    Button mBtnActive;
    /**
     * Lets onFocusChange act on the first focus gain only, so later taps on a box are not pulled
     * back to edt1.
     */
    private Boolean first = true;
    /**
     * Set once in init and read by onClick to choose between unbinding and binding.
     */
    private Boolean isBind;
    /**
     * The 20-character id sent by bind and unbind. In bound mode it is copied from
     * MyApplication.seid. Otherwise checkValid builds it once all boxes are full and leaves it
     * unchanged while they are not.
     */
    private String seid;

    @Override
    protected void init() {
        super.init();
        // Bound mode needs both a non-empty stored seid and a non-zero cardType. If either is
        // missing, the screen opens in editable mode.
        if (!TextUtils.isEmpty(MyApplication.seid) && MyApplication.cardType != 0) {
            isBind = true;
            seid = MyApplication.seid;
            // Unfocusable boxes cannot be typed into, and no watchers or key listeners are
            // attached in this branch, so the shown seid stays fixed.
            edt1.setFocusable(false);
            edt2.setFocusable(false);
            edt3.setFocusable(false);
            edt4.setFocusable(false);
            edt5.setFocusable(false);
            // Requires the stored seid to have at least 20 characters. It is split as [0,4),
            // [4,8), [8,12), [12,16), [16,20) into edt1 to edt5, and a shorter value makes
            // substring throw StringIndexOutOfBoundsException.
            edt1.setText(MyApplication.seid.substring(0, 4));
            edt1.setTextColor(getResources().getColor(R.color.gray99));
            edt2.setText(MyApplication.seid.substring(4, 8));
            edt2.setTextColor(getResources().getColor(R.color.gray99));
            edt3.setText(MyApplication.seid.substring(8, 12));
            edt3.setTextColor(getResources().getColor(R.color.gray99));
            edt4.setText(MyApplication.seid.substring(12, 16));
            edt4.setTextColor(getResources().getColor(R.color.gray99));
            edt5.setText(MyApplication.seid.substring(16, 20));
            edt5.setTextColor(getResources().getColor(R.color.gray99));
            // The button is enabled at once, because unbinding needs no input from the boxes.
            mBtnActive.setBackgroundResource(R.drawable.shape_recharge_btn);
            mBtnActive.setClickable(true);
            mBtnActive.setText("解绑礼品卡");
        }else {
            isBind = false;
            // Each box's watcher rechecks all five boxes on every change. After the change it
            // moves focus to the next box once this one holds 4 characters, so typing runs from
            // edt1 through to edt5.
            edt1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkValid();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (edt1.getText().toString().length() >= 4) {
                        edt2.requestFocus();
                    }
                }
            });

            // Every box reports focus to onFocusChange, which redirects only the very first focus
            // gain to edt1.
            edt1.setOnFocusChangeListener(this);
            // Runs before any input, so the button starts grey and unclickable while the boxes are
            // empty.
            checkValid();

            edt2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkValid();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (edt2.getText().toString().length() >= 4) {
                        edt3.requestFocus();
                    }
                }
            });

            // Delete on an empty edt2, or with the cursor at its start, steps back into edt1 and
            // removes edt1's last character. For example, "1234" becomes "123" with the cursor at
            // 3. Returning true consumes the key, so edt2 itself loses nothing.
            edt2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only ACTION_DOWN is handled, so one press removes one character rather than
                    // acting on both key down and key up.
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (edt2.getText().toString().length() == 0 || edt2.getSelectionStart() == 0) {
                            String edit1Text = edt1.getText().toString();
                            if (edit1Text.length() > 0) {
                                edt1.setText(edit1Text.substring(0, edit1Text.length() - 1));
                                // The cursor goes to the new end, which is the old length minus
                                // one.
                                edt1.setSelection(edit1Text.length() - 1);
                            }
                            edt1.requestFocus();
                            return true;
                        }
                    }
                    return false;
                }
            });

            edt2.setOnFocusChangeListener(this);

            // Same watcher pattern as edt1: recheck on change, then advance to edt4 at 4
            // characters.
            edt3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkValid();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (edt3.getText().toString().length() >= 4) {
                        edt4.requestFocus();
                    }
                }
            });

            // Same back-step as edt2's listener, here trimming edt2 and moving focus to it.
            edt3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (edt3.getText().toString().length() == 0 || edt3.getSelectionStart() == 0) {
                            String edit2Text = edt2.getText().toString();
                            if (edit2Text.length() > 0) {
                                edt2.setText(edit2Text.substring(0, edit2Text.length() - 1));
                                edt2.setSelection(edit2Text.length() - 1);
                            }
                            edt2.requestFocus();
                            return true;
                        }

                    }
                    return false;
                }
            });

            edt3.setOnFocusChangeListener(this);

            edt4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkValid();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (edt4.getText().toString().length() >= 4) {
                        edt5.requestFocus();
                    }
                }
            });

            // Same back-step, here trimming edt3 and moving focus to it.
            edt4.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (edt4.getText().toString().length() == 0 || edt4.getSelectionStart() == 0) {
                            String edit3Text = edt3.getText().toString();
                            if (edit3Text.length() > 0) {
                                edt3.setText(edit3Text.substring(0, edit3Text.length() - 1));
                                edt3.setSelection(edit3Text.length() - 1);
                            }
                            edt3.requestFocus();
                            return true;
                        }
                    }
                    return false;
                }
            });

            edt4.setOnFocusChangeListener(this);

            // edt5 is the last box, so its onTextChanged only rechecks validity and nothing moves
            // focus past it.
            edt5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkValid();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (edt4.getText().toString().length() >= 4) {
                    }
                }
            });

            // Same back-step, here trimming edt4 and moving focus to it.
            edt5.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (edt5.getText().toString().length() == 0 || edt5.getSelectionStart() == 0) {
                            String edit4Text = edt4.getText().toString();
                            if (edit4Text.length() > 0) {
                                edt4.setText(edit4Text.substring(0, edit4Text.length() - 1));
                                edt4.setSelection(edit4Text.length() - 1);
                            }
                            edt4.requestFocus();
                            return true;
                        }
                    }
                    return false;
                }
            });

            edt5.setOnFocusChangeListener(this);
        }
    }

    /**
     * Enables the button only when every box holds exactly 4 characters. For example, 1234, 5678,
     * 9012, 3456 and 7890 give a 20-character seid, while a box with 3 characters keeps the button
     * grey. It runs on each keystroke and on each scan-driven setText, through the watchers.
     */
    private void checkValid() {
        if (edt1.getText().toString().length() == 4 &&
                edt2.getText().toString().length() == 4 &&
                edt3.getText().toString().length() == 4 &&
                edt4.getText().toString().length() == 4 &&
                edt5.getText().toString().length() == 4) {
            // seid is written only on this branch, so a later invalid edit leaves the last full
            // value in the field while the button is disabled.
            seid = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString()
                    + edt4.getText().toString() + edt5.getText().toString();
            mBtnActive.setBackgroundResource(R.drawable.shape_recharge_btn);
            mBtnActive.setClickable(true);
        } else {
            mBtnActive.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
            mBtnActive.setClickable(false);
        }
    }

    /**
     * Dispatches by view id. What btn_active does depends on isBind as set in init.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                hintKeyBoard();
                break;
            case R.id.ll_right:
                // From API 23, camera permission is checked at runtime. When it is missing,
                // checkReadPermission issues the request with code 1 and this tap opens nothing.
                // The scanner starts only on a tap made after permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isAllGranted = checkReadPermission(ActiveGiftCardActivity.this, Manifest.permission.CAMERA, 1);
                    // 权限是否已经 OK
                    if (isAllGranted) {
                        // Request code 5 is the value onActivityResult matches to read the scan
                        // result.
                        startActivityForResult(new Intent(ActiveGiftCardActivity.this, CaptureActivity.class), 5);
                    }
                } else {
                    // android 6.0 以下版本
                    startActivityForResult(new Intent(ActiveGiftCardActivity.this, CaptureActivity.class), 5);
                }
                break;
            // Both branches hide the keyboard afterwards, whether the action was bind or the
            // unbind prompt.
            case R.id.btn_active:
                if (isBind) {
                    showDialogAskToUnBindSeid();
                } else {
                    bindCardSeid();
                }
                hintKeyBoard();
                break;
            case R.id.buy_card:
                // Opens the card purchase page in WebViewActivity. Unlike the About screen's
                // pages, no "title" extra is passed.
                Intent intent = new Intent(ActiveGiftCardActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://weidian.com/?userid=YOUR_USER_ID");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it returns false and asks the
     * system under requestCode, and the answer arrives in the activity's permission callback
     * rather than as this return value. context must be an Activity, since it is cast for
     * requestPermissions.
     */
    public static boolean checkReadPermission(@NonNull Context context, @NonNull String permission, int requestCode) {
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            flag = false; // 没权限，申请权限。
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode); // 直接调用系统的权限申请回调。
        }
        return flag;
    }

    /**
     * Asks for confirmation before unbinding. The dialog ignores back presses and outside taps, so
     * only its two buttons close it, and only the positive one calls unBindCardSeid.
     */
    public void showDialogAskToUnBindSeid() {
        final MyDialog1 dialog =new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("是否解绑SEID");
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                unBindCardSeid();
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the mobile number, only when user info is loaded, together with the seid built by
     * checkValid. On success it resets MyApplication.balance to null, calls newQuerySztInfo and
     * opens ActiveGiftCardFinishActivity. On failure it toasts the returned message. No loading
     * dialog is shown for this call.
     */
    private void bindCardSeid(){
        BindCardSeidRequest request = new BindCardSeidRequest();
        if (MyApplication.mUserInfo != null){
            request.setMobile(MyApplication.mUserInfo.getMobile());
        }
        request.setSeid(seid);
        HttpCenter.bindCardSeid(request, MyApplication.token, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                MyApplication.balance = null;
                MyApplication.newQuerySztInfo();
                startActivity(new Intent(ActiveGiftCardActivity.this,ActiveGiftCardFinishActivity.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                toast(msg);
            }
        });
    }

    /**
     * Sends the seid copied from MyApplication.seid in init. The loading dialog is dismissed on
     * both success and failure.
     */
    private void unBindCardSeid(){
        BindCardSeidRequest request = new BindCardSeidRequest();
        if (MyApplication.mUserInfo != null){
            request.setMobile(MyApplication.mUserInfo.getMobile());
        }
        request.setSeid(seid);
        showLoadingDialog("正在操作中...");
        HttpCenter.unBindCardSeid(request, MyApplication.token, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                toast("解绑SEID成功");
                // Clearing the stored seid and both Bluetooth params to empty strings means a
                // later init finds no seid and opens in editable mode.
                MyApplication.saveSeid("");
                MyApplication.saveBleParams("","");
                MyApplication.balance = null;
                MyApplication.newQuerySztInfo();
                // The disconnect callback only writes a log line.
                MyApplication.disConnect(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Main","断开成功");
                    }
                });
                // MainActivity opens 1500 ms later through a Handler bound to the current thread's
                // Looper. This activity is not finished here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActiveGiftCardActivity.this,MainActivity.class));
                    }
                },1500);
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                toast(msg);
            }
        });
    }

    /**
     * Registered only in editable mode. The first focus gain on any box moves focus to edt1 and
     * shows the keyboard there; after that, first is false and focus changes are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b && first) {
            edt1.requestFocus();
            first = false;
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edt1, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with RESULT_OK is handled, so a cancelled scan leaves the boxes
        // unchanged.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String str = bundle.getString("scan_result");
                // In editable mode each setText fires that box's watcher, so checkValid runs and
                // focus advances. In bound mode there are no watchers, so seid keeps the stored
                // value while the boxes show the scan.
                if (!TextUtils.isEmpty(str)) {
                    // Fills boxes in groups of 4, each box once the scan holds its whole group. A
                    // 20-character scan fills all five boxes, a 16-character scan edt1 to edt4.
                    if (str.length() >= 4) {
                        edt1.setText(str.substring(0, 4));
                    }
                    if (str.length() >= 8) {
                        edt2.setText(str.substring(4, 8));
                    }
                    if (str.length() >= 12) {
                        edt3.setText(str.substring(8, 12));
                    }
                    if (str.length() >= 16) {
                        edt4.setText(str.substring(12, 16));
                    }
                    if (str.length() >= 20) {
                        edt5.setText(str.substring(16, 20));
                    }
                }
                Log.e("Main", str);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_active_card;
    }
}
