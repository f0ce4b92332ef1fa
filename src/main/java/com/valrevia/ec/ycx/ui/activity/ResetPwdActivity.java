/*
 * Lets a user set a new password for the phone number passed in the intent under "phone_number".
 * Opening the screen immediately requests an SMS code, and a successful request starts a 60-second
 * countdown on the resend text, which is re-enabled when it reaches zero. The three text fields
 * share one watcher that enables the finish button only when the code has exactly 6 characters and
 * both password fields have at least 6. Finishing validates the inputs, shows a loading dialog
 * and, half a second later, sends the code with an uppercase MD5 of the password; success opens
 * MainActivity and closes this screen.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorix.util.MD5Util;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.ResetPwdRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdActivity extends BaseActivity implements TextWatcher {
    Button mBtnFinish;
    EditText mEdtCode;
    EditText mEdtPwd;
    TextView mTvCode;

    private String phoneNum;
    /**
     * Countdown value shared by the timer thread, which decrements it, and the UI thread, which
     * displays it and resets it to 60.
     */
    private int seconds;
    /**
     * A new Timer replaces this one for each countdown, because a cancelled Timer cannot schedule
     * again. onDestroy cancels whichever instance is current.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new MyTimerTask();
    private Handler mHandler = new Handler();
    EditText mEdtAgain;

    @Override
    protected void init() {
        super.init();
        mEdtCode.addTextChangedListener(this);
        mEdtPwd.addTextChangedListener(this);
        mEdtAgain.addTextChangedListener(this);

        // Read before getPhoneCode so that the first code request carries this number.
        phoneNum = getIntent().getStringExtra("phone_number");

        getPhoneCode();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_resetpwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread so it no longer posts updates to the views of a destroyed
        // activity.
        mTimer.cancel();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.btn_finish://完成
                hintKeyBoard();
                resetPwd();
                break;
            case R.id.send_code://获取验证码
                getPhoneCode();
                break;
        }
    }

    private void resetPwd() {
        if (checkDataValid()) {
            showLoadingDialog("正在重置密码");
            // The request starts 500 ms after the dialog is shown, on the thread whose looper the
            // handler was created with.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPwdRequest();
                }
            }, 500);
        }
    }

    /**
     * Checks run in a fixed order: code present, password present, repeat present, repeat equal to
     * password, and no space in the password. The first failure shows its own message and returns
     * false, so only one message appears at a time. Length is not checked here, because
     * afterTextChanged already gates the button on it.
     */
    private boolean checkDataValid() {
        if (TextUtils.isEmpty(mEdtCode.getText().toString())) {
            toast("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(mEdtPwd.getText().toString())) {
            toast("请输入您的密码");
            return false;
        }
        if (TextUtils.isEmpty(mEdtAgain.getText().toString())) {
            toast("请再次输入密码");
            return false;
        }
        if (!mEdtAgain.getText().toString().equals(mEdtPwd.getText().toString())) {
            toast("两次输入的密码不一致");
            return false;
        }
        if (mEdtPwd.getText().toString().contains(" ")) {
            toast("密码不能包含空格");
            return false;
        }
        return true;
    }

    private void resetPwdRequest() {
        String code = mEdtCode.getText().toString();
        String temp = mEdtPwd.getText().toString();
        //MD5加密
        String pwd = MD5Util.MD5(temp, "utf-8").toUpperCase();
        ResetPwdRequest resetPwdRequest = new ResetPwdRequest();
        resetPwdRequest.setMobile(phoneNum);
        resetPwdRequest.setVerify_code(code);
        resetPwdRequest.setNew_pwd(pwd);
        String token;
        // A token is sent only when user info is loaded; otherwise the empty string is passed.
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.token;
        } else {
            token = "";
        }
        HttpCenter.resetPwd(resetPwdRequest, token, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                // The dialog is dismissed in every case, but the toast and the navigation are
                // skipped if the activity is already finishing.
                if (!isFinishing()) {
                    toast("重置密码成功");
                    startActivity(new Intent(ResetPwdActivity.this, MainActivity.class));
                    finish();
                }

            }

            @Override
            public void onFailed(int errorCode, String msg) {
                dismissLoadingDialog();
                if (!isFinishing()) {
                    toast(msg + "");
                }
            }
        });
    }

    /**
     * Each tick runs on the Timer's thread, decrements seconds, and posts the display update to
     * the view's thread. For example, starting from 60, the first tick runs at once and shows 59.
     * The tick that brings the value to 0 restores the resend text and cancels the timer.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            seconds--;
            mTvCode.post(new Runnable() {
                @Override
                public void run() {
                    if (seconds > 0) {
                        mTvCode.setText(seconds + "秒后重发");
                    } else {
                        // Resetting here means a later countdown starts from a full minute even
                        // before startCountDownTime sets it again.
                        seconds = 60;
                        canGetPhoneCode();
                        mTimer.cancel();
                    }
                }
            });
        }
    }

    private void startCountDownTime() {
        seconds = 60;
        // The previous timer is cancelled before it is replaced, so two countdowns never decrement
        // seconds at the same time.
        mTimer.cancel();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void getPhoneCode() {
        // The resend text is disabled before the request so it cannot be tapped again while
        // waiting. A failure re-enables it, and a success keeps it disabled through the countdown.
        canNotGetPhoneCode();
        SendVerifyCodeRequest codeRequest = new SendVerifyCodeRequest();
        codeRequest.setMobile(phoneNum);
        codeRequest.setType(3);
        HttpCenter.sendVerifyCode(codeRequest, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    startCountDownTime();
                    toast("获取验证码成功");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (!isFinishing()) {
                    canGetPhoneCode();
                    toast(msg + "");
                }
            }
        });
    }

    //可以获取验证码
    private void canGetPhoneCode() {
        mTvCode.setTextColor(getResources().getColor(R.color.app_green));
        mTvCode.setText("获取验证码");
        mTvCode.setClickable(true);
    }

    //不可以获取验证码
    private void canNotGetPhoneCode() {
        mTvCode.setClickable(false);
        mTvCode.setTextColor(getResources().getColor(R.color.gray6C));
    }

    private void onSubmitAble() {
        mBtnFinish.setBackgroundResource(R.drawable.shape_recharge_btn);
        mBtnFinish.setEnabled(true);
    }

    private void onSubmitUnable() {
        mBtnFinish.setBackgroundResource(R.drawable.shape_gray_btn);
        mBtnFinish.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, a 6-digit code with passwords of 8 and 6 characters enables the button,
        // while a 5-digit code or a 5-character repeat disables it. Whether the two passwords
        // match is left to checkDataValid.
        if (mEdtCode.getText().toString().length() == 6 && mEdtPwd.getText().toString().length() >= 6 && mEdtAgain.getText().toString().length() >= 6) {
            onSubmitAble();
        } else {
            onSubmitUnable();
        }
    }
}
