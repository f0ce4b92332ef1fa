/*
 * Signs a user in with a phone number and an SMS verification code. Tapping the get-code text
 * checks the number, disables the text and asks the server to send a code. On success, a Timer
 * ticks once a second and updates the text on the UI thread until the 60-second wait ends, then
 * re-enables it. Tapping login checks both fields, shows a loading dialog and sends the login
 * request half a second later. On success it opens MainActivity, saves the login, queries the card
 * number for the user's mobile and closes.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PhoneCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText edt_phoneNum ;
    EditText edt_phoneCode;
    Button btn_login ;
    TextView tv_pwdLogin ;
    TextView tv_getPhoneCode;
    /**
     * A new Timer is created for each countdown. onDestroy cancels it so no tick touches the views
     * after the screen is gone.
     */
    private Timer mTimer ;
    /**
     * Holds the remaining countdown seconds. It is decremented on the timer thread and read on the
     * UI thread.
     */
    private int seconds ;
    private Handler mHandler = new Handler() ;
    private TimerTask mTimerTask = new MyTimerTask() ;
    private UserInfo mUserInfo ;
    @Override protected void init() {
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_phonecodelogin;
    }


    @Override
    public void onClick(View v) {
        // Both the back image and the password-login text just close this screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break ;
            case R.id.tv_pwdLogin:
                finish();
                break ;
            case R.id.tv_get_phoneCode:
                getPhoneCode() ;
                break ;
            case R.id.btn_login:
                hintKeyBoard();
                login();
                break ;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break ;
            default:
                break ;
        }
    }

    private void login() {
        if (checkLoginData()) {
            showLoadingDialog("正在登录");
            // The request is sent 500 ms after the loading dialog appears, not immediately.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginRequest();
                }
            }, 500);
        }
    }

    private void loginRequest() {
        final String phone = edt_phoneNum.getText().toString() ;
        String code = edt_phoneCode.getText().toString() ;

        final LoginRequest request = new LoginRequest();
        // Login type 4 is used for this code-based login; the password screen uses 2.
        request.setLogin_type(4);
        request.setMobile(phone);
        request.setVerify_code(code);
        HttpCenter.login(request, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(RegOrLogResponse response) {
                dismissLoadingDialog();
                Intent intent = new Intent(PhoneCodeLoginActivity.this, MainActivity.class) ;
                startActivity(intent);
                // mUserInfo must be set before getSztCardInfo runs, because that query's success
                // callback reads it to key the saved card number.
                mUserInfo = response.getData() ;

                getSztCardInfo(mUserInfo.getMobile());

                EventBus.getDefault().post(new MainActivity.MessageEvent());

                MyApplication.saveLoginInfo(true, mUserInfo);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                showMessageDialog(msg, "确定");
            }
        });
    }
    /**
     * The code is checked first, so an empty code is reported even when the number is also wrong.
     * The number must be exactly 11 characters and start with 1.
     */
    private boolean checkLoginData(){
        if(TextUtils.isEmpty(edt_phoneCode.getText().toString())){
            toast("请填写手机验证码");
            return false ;
        } else {
            if (TextUtils.isEmpty(edt_phoneNum.getText().toString()) || edt_phoneNum.getText().toString().length() != 11 || !edt_phoneNum.getText().toString().startsWith("1")) {
                toast("请输入正确的手机号");
                return false;
            }
        }
        return true ;
    }
    private void getPhoneCode() {
        final String phoneNum = edt_phoneNum.getText().toString() ;
        if(TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11 || !phoneNum.startsWith("1")){
            toast("请填写您的手机号");
        } else {
            // The get-code text is disabled before the request so repeated taps cannot send
            // several requests. A failure re-enables it.
            canNotGetPhoneCode();
            SendVerifyCodeRequest request = new SendVerifyCodeRequest();
            request.setMobile(phoneNum);
            request.setType(2);
            HttpCenter.sendVerifyCode(request, new HttpCenter.Listener() {
                @Override
                public void onSuccess() {
                    // Callbacks are ignored once the activity is finishing, so a closing screen
                    // starts no countdown or dialog.
                    if (!isFinishing()) {
                        startCountDownTime();
                        toast("获取验证码成功");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (!isFinishing()) {
                        canGetPhoneCode();
                        showMessageDialog(msg, "确定");
                    }
                }
            });
        }
    }

    private void startCountDownTime(){
        // Example: the first tick runs at once and drops 60 to 59, so the text shows 59 seconds.
        // The tick that brings seconds to 0 resets the text, makes it clickable again and cancels
        // the timer.
        seconds = 60 ;
        mTimer = new Timer() ;
        // A fresh task is needed each time, because a TimerTask cannot be scheduled twice.
        mTimerTask = new MyTimerTask() ;
        mTimer.schedule(mTimerTask, 0, 1000);
    }
    private void canGetPhoneCode() {
        tv_getPhoneCode.setTextColor(getResources().getColor(R.color.appColor));
        tv_getPhoneCode.setText("获取验证码");
        tv_getPhoneCode.setClickable(true);
    }
    private void canNotGetPhoneCode() {
        tv_getPhoneCode.setClickable(false);
        tv_getPhoneCode.setTextColor(getResources().getColor(R.color.gray));
    }
    class MyTimerTask extends TimerTask{

        @Override
        public void run() {
            seconds -- ;
            // The TimerTask runs on the Timer's background thread, so view updates are posted to
            // the text view.
            tv_getPhoneCode.post(new Runnable() {
                @Override
                public void run() {
                    if(seconds > 0){
                        tv_getPhoneCode.setText(seconds + "秒后重发");
                    } else {
                        seconds = 60 ;
                        canGetPhoneCode();
                        mTimer.cancel();
                    }
                }
            });

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null) {
            mTimer.cancel();
        }
    }

    private void getSztCardInfo(String mobile){

        QuerySztCardInfoRequest request = new QuerySztCardInfoRequest();
        request.setMobile(mobile);

        HttpCenter.querySztCardInfo(request, new HttpCenter.ActionListener<QuerySztCardInfoResponse>() {
            @Override
            public void onSuccess(QuerySztCardInfoResponse response) {
                String cardNum = response.data.getCard_num();
                // The card number is saved in preferences under the user's mobile number and kept
                // in MainActivity's static field. Then an event is posted for MainActivity.
                PreferencesUtil.put(mUserInfo.getMobile(), cardNum);
                MainActivity.cardNum = cardNum;
                EventBus.getDefault().post(new MainActivity.MessageEvent());
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
}
