/*
 * Runs another phone registration screen with no confirmation field. Text watchers on the phone,
 * code and password fields keep the register button's enabled state in step with the input
 * lengths. onClick checks the phone number before requesting a code, which starts the same
 * Timer-driven 60-second countdown as the other register screen. register validates the input and
 * runs registRequest after 500 ms. On success it stores the login in MyApplication, sets the push
 * alias to the mobile number, and opens MainActivity. onStart closes the screen whenever
 * MyApplication.isLogin is set.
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

import cn.jpush.android.api.JPushInterface;

import com.velrorix.util.MD5Util;
import com.velrorix.util.StringUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.NRegisterRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterPagerActivity extends BaseActivity implements TextWatcher {
    EditText edt_phoneNum;
    EditText edt_phoneCode;
    EditText edt_pwd;
    TextView tv_getPhoneCode;
    Button btn_regist;

    private Handler mHandler = new Handler();
    /**
     * This placeholder Timer is cancelled and replaced by startCountDownTime before any countdown
     * is scheduled.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = new MyTimerTask();
    private int seconds;

    /**
     * All three fields share this activity as their watcher, so any edit re-evaluates the button
     * through afterTextChanged.
     */
    @Override
    protected void init() {
        super.init();
        edt_phoneCode.addTextChangedListener(this);
        edt_phoneNum.addTextChangedListener(this);
        edt_pwd.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Checks lengths only. For example, an 11-digit phone, a 6-digit code and the 5-character
     * password "abc12" leave the button disabled; a sixth password character enables it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(edt_phoneNum.getText().toString().length() == 11 &&
                edt_pwd.getText().toString().length() >= 6 &&
                edt_phoneCode.getText().toString().length() >= 6){
            onSubmitAble();
        }else {
            onSubmitUnable();
        }
    }

    /**
     * Changes the background and the enabled flag together, so the button's look always matches
     * whether it accepts taps.
     */
    private void onSubmitAble(){
        btn_regist.setBackgroundResource(R.drawable.shape_recharge_btn);
        btn_regist.setEnabled(true);
    }
    private void onSubmitUnable(){
        btn_regist.setBackgroundResource(R.drawable.shape_gray_btn);
        btn_regist.setEnabled(false);
    }

    private MyDialog1 myDialog2;

    /**
     * Same one-button dialog flow as the other register screen, but MainActivity receives the
     * extra "isRegister" instead of "Login".
     */
    public void showOnRegistSuccessDialog(String message){
        if (myDialog2 == null){
            myDialog2 = new MyDialog1(this);
        }

        myDialog2.setCanceledOnTouchOutside(false);
        myDialog2.setText(message);
        myDialog2.setSingleType();
        myDialog2.setNoTitle();
        myDialog2.setSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog2.dismiss();
                Intent intent = new Intent(RegisterPagerActivity.this, MainActivity.class);
                intent.putExtra("isRegister", true);
                RegisterPagerActivity.this.startActivity(intent);
                RegisterPagerActivity.this.finish();
            }
        });
        myDialog2.show();
    }


    public void onClick(View view) {
        switch(view.getId()) {
            // register only schedules the request, so the keyboard hides before the request is
            // sent.
            case R.id.btn_regist:
                register();
                hintKeyBoard();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_get_phoneCode:
                if(TextUtils.isEmpty(edt_phoneNum.getText().toString()) || edt_phoneNum.getText().toString().length() != 11 || !edt_phoneNum.getText().toString().startsWith("1")){
                    toast("请输入正确的手机号码");
                    return;
                } else {
                    // Focus moves to the code field before the request so the user can type the
                    // code as soon as it arrives.
                    edt_phoneCode.setFocusable(true);
                    edt_phoneCode.setFocusableInTouchMode(true);
                    edt_phoneCode.requestFocus();

                    getPhoneCode();
                }
                break;
        }
    }

    /**
     * 注册校验输入的合法性
     */
    private boolean checkValidForRegister(){
        // Same checks as the other screen's validation, without the confirmation step. Format
        // rules are left to the pattern below.
        if(TextUtils.isEmpty(edt_phoneNum.getText().toString()) || edt_phoneNum.getText().toString().length() != 11 || !edt_phoneNum.getText().toString().startsWith("1")){
            toast("请输入正确的手机号码");
            return false;
        }
        if(TextUtils.isEmpty(edt_phoneCode.getText().toString())){
            toast("请输入验证码");
            return false;
        }
        if(TextUtils.isEmpty(edt_pwd.getText().toString())){
            toast("请输入您的密码");
            return false;
        }

        if(edt_pwd.getText().toString().contains(" ")){
            toast("密码不能包含空格");
            return false;
        }
        // For example, "abcdef" fails the all-lowercase lookahead, while "abc!23" passes.
        String regrex = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,20}$";//密码必须为6-20位，需要由字母、数字、特殊符号中的至少两种组成
        if(!StringUtil.match(regrex,edt_pwd.getText().toString())){
            toast("密码请输入数字字母特殊符号中的至少两种，且长度不小于6位，不长于20位");
            return false;
        }
        return true;
    }

    /**
     * 注册校验成功后，执行的注册请求
     */
    private void register(){
        if(checkValidForRegister()){
            // The request is posted after 500 ms on the main-thread Handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registRequest();
                }
            }, 500);
        }
    }

    /**
     * 此步骤为：一键注册，数据回来之后，直接登录，并返回主页面
     */
    private void registRequest(){
        final String phone = edt_phoneNum.getText().toString();
        String phoneCode = edt_phoneCode.getText().toString();

        // The password is run through MD5Util.MD5 with utf-8 and uppercased, and only that value
        // is sent.
        String pwdMd5 = MD5Util.MD5(edt_pwd.getText().toString(), "utf-8");
        pwdMd5 = pwdMd5.toUpperCase();

        NRegisterRequest request = new NRegisterRequest();
        request.setMobile(phone);
        request.setVerify_code(phoneCode);
        request.setAuto_login(1);
        request.setPwd(pwdMd5);

        HttpCenter.register(request, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(final RegOrLogResponse response) {
                if(isFinishing()) return;
                dismissLoadingDialog();


                // Any user already held is passed through saveLoginInfo(false, null) before the
                // new response data is saved.
                if (MyApplication.mUserInfo != null){
                    MyApplication.saveLoginInfo(false, null);
                }
                MyApplication.saveLoginInfo(true, response.getData());
                //jpush
                JPushInterface.setAlias(RegisterPagerActivity.this, 3, response.getData().getMobile());
                MyApplication.newQuerySztInfo();
                RegisterPagerActivity.this.toast("注册成功!");
                // FLAG_ACTIVITY_CLEAR_TOP finishes this screen when MainActivity is already in the
                // stack below it. Otherwise onStart's isLogin check closes the screen when it next
                // starts.
                RegisterPagerActivity.this.startActivity(new Intent(RegisterPagerActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("Login", true));
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if(isFinishing()) return;
                dismissLoadingDialog();
                // The concatenation hands toast a String in every case; a null errMsg becomes the
                // text "null".
                toast(""+errMsg);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        String phone = edt_phoneNum.getText().toString();
        if(TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            toast("请输入手机号码");
        }

        // The button stays disabled until the request fails or the countdown ends.
        canNotGetPhoneCode();

        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(phone);
        request.setType(1);

        HttpCenter.sendVerifyCode(request, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                if(isFinishing()) return;

                startCountDownTime();
                toast("获取验证码成功");
            }

            @Override
            public void onFailed(int errCode, String message) {
                if(isFinishing()) return;

                canGetPhoneCode();
                toast(""+message);
            }
        });
    }

    private void canGetPhoneCode() {
        tv_getPhoneCode.setTextColor(getResources().getColor(R.color.app_green));
        tv_getPhoneCode.setText("获取验证码");
        tv_getPhoneCode.setClickable(true);
    }

    private void canNotGetPhoneCode() {
        tv_getPhoneCode.setClickable(false);
        tv_getPhoneCode.setTextColor(getResources().getColor(R.color.white5));
    }

    /**
     * The running timer is cancelled before it is replaced, so a countdown still going from an
     * earlier request stops first.
     */
    private void startCountDownTime() {
        seconds = 60;
        mTimer.cancel();
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Same countdown as the other screen: 59 is shown at once, and once seconds reaches 0
            // the count is reset to 60, the button comes back, and the timer stops.
            seconds--;
            tv_getPhoneCode.post(new Runnable() {
                @Override
                public void run() {
                    if (seconds > 0) {
                        tv_getPhoneCode.setText(seconds+"秒后重发");
                    } else {
                        seconds = 60;
                        canGetPhoneCode();
                        mTimer.cancel();
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(MyApplication.isLogin){
            finish();
        }
    }
}
