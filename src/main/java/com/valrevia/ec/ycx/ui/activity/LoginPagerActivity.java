/*
 * A login screen with two modes picked by a segment control: password login (mode 0) and SMS
 * verification-code login (mode 1). Each edit to either field runs afterTextChanged, which updates
 * the clear and eye icons and turns the login button on or off. Tapping login runs
 * checkLoginValid, shows a loading dialog and, 500 ms later, sends a LoginRequest through
 * HttpCenter with login_type 2 and an MD5-hashed password, or login_type 4 and a code. Requesting
 * a code locks the code link and starts a one-second Timer countdown from 60 that unlocks it
 * again. The shared mode field decides which validation, request and button rule apply.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.carbs.android.segmentcontrolview.library.SegmentControlView;
import cn.jpush.android.api.JPushInterface;

import com.velrorix.util.MD5Util;
import com.velrorix.util.PreferencesUtil;
import com.velrorix.util.ToastUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.request.SendVerifyCodeRequest;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPagerActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.iv_al)
    ImageView mImgAccount;

    @BindView(R.id.iv_alp)
    ImageView mImgPwd;

    @BindView(R.id.icon_clear)
    ImageView mImgClear;

    @BindView(R.id.tv_getCode)
    TextView mTvCode;

    @BindView(R.id.pwd_view)
    ImageView mPwdView;

    @BindView(R.id.tv_forget)
    TextView mTvForget;

    @BindView(R.id.edt_num)
    EditText mEdtNum;

    @BindView(R.id.edt_pwd)
    EditText mEdtPwd;

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.cb)
    CheckBox cb;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    @BindView(R.id.segment_control)
    SegmentControlView mSegmentControl;


    /**
     * Created on the thread that builds the activity. It only delays the login requests by 500 ms.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Decremented on the Timer thread and read again inside a Runnable posted to the UI thread.
     */
    private int seconds;
    private UserInfo mUserInfo;
    /**
     * Only created lazily in sendWechatLoginReq, so it stays null unless that method runs.
     */
    private WeChatLoginReceiver mReceiver;

    class WeChatLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "Result" extra defaults to false and is handled as a failed login.
            Boolean isBindOk = intent.getBooleanExtra("Result", false);
            if (isBindOk.equals(true)) {
                startBind();
            } else {
                toast("微信登录失败");
            }
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login_pager;
    }

    /**
     * Each tick decrements seconds on the Timer thread, then posts the label update to the UI
     * thread. The first tick runs at once, so after startCountDownTime sets 60 the label shows 59
     * immediately. On the tick at 59 s seconds reaches 0: the link is restored and the timer is
     * cancelled.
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
                        // Resets the count on expiry; startCountDownTime also sets it to 60 before
                        // each new countdown.
                        seconds = 60;
                        canGetPhoneCode();
                        mTimer.cancel();
                    }
                }
            });
        }
    }

    /**
     * 0 means password login and 1 means code login, matching the segment index. Only the segment
     * listener changes it, so the screen starts in password mode.
     */
    private int mode = 0;

    @Override
    protected void init() {
        super.init();
        // Pre-fills the number field with the last saved account, or an empty string if none is
        // stored.
        mEdtNum.setText(PreferencesUtil.get("lastAccount", ""));
        mSegmentControl.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                // mode must be assigned before updateView, because updateView clears the password
                // field, which fires afterTextChanged, and that callback must already see the new
                // mode.
                mode = index;
                updateView(index);
            }
        });
        // The activity watches both fields, so a change in either field re-evaluates both fields
        // in afterTextChanged.
        mEdtPwd.addTextChangedListener(this);
        mEdtNum.addTextChangedListener(this);
        setAgreementText();
    }

    /**
     * Builds the agreement sentence, which contains two clickable, coloured ranges. Each range
     * opens WebViewActivity with a local asset URL and a title. The offsets are character indices
     * into the fixed 21-character string. 6–13 covers the seven characters at indices 6–12, and
     * 14–21 covers indices 14–20; index 13 is the separator. Changing the text means recomputing
     * these offsets.
     */
    private void setAgreementText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("已阅读并同意悦出行隐私政策、悦出行用户协议");
        //设置文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(LoginPagerActivity.this, WebViewActivity.class);
                i.putExtra("url", "file:///android_asset/privacy_agreement.html");
                i.putExtra("title", "悦出行隐私协议");
                startActivity(i);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super also skips the default link
                // colour, so the colour comes from the ForegroundColorSpans below.
                ds.setUnderlineText(false);        //去除超链接的下划线
            }

        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(LoginPagerActivity.this, WebViewActivity.class);
                i.putExtra("url", "file:///android_asset/card_protocol.html");
                i.putExtra("title", "悦出行用户协议");
                startActivity(i);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);        //去除超链接的下划线
            }
        };

        // Two separate instances are needed because setting the same span object again on a
        // Spannable moves it instead of adding a second range.
        ForegroundColorSpan colorSpan1 =new ForegroundColorSpan(Color.parseColor("#2DCD70"));
        ForegroundColorSpan colorSpan2 =new ForegroundColorSpan(Color.parseColor("#2DCD70"));
        //设置点击
        spannable.setSpan(clickableSpan1, 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableSpan2, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSpan1, 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSpan2, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的显示方式
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        //设置背景色为背景透明
        tv_agreement.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        tv_agreement.setText(spannable);
    }

    private void updateView(int index) {
        // Clearing first means a password is never carried over as a code, or the reverse. The
        // clear fires afterTextChanged, which recomputes the button state under the new mode.
        mEdtPwd.setText("");
        switch (index) {
            case 0:
                // Mode 0 does not set the icon visibility itself; the afterTextChanged fired by
                // the clear above has already set it from the field contents.
                mImgAccount.setImageResource(R.mipmap.icon_account);
                mImgPwd.setImageResource(R.mipmap.icon_pwd);
                mTvForget.setVisibility(View.VISIBLE);
                mTvCode.setVisibility(View.GONE);
                mEdtNum.setHint("请输入手机深圳通号码");
                mEdtPwd.setHint("请输入登录密码");
                mEdtPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 1:
                mImgAccount.setImageResource(R.mipmap.img_phone);
                mImgPwd.setImageResource(R.mipmap.icon_code);
                mTvForget.setVisibility(View.GONE);
                mTvCode.setVisibility(View.VISIBLE);
                mEdtNum.setHint("请输入手机号");
                mEdtPwd.setHint("请输入验证码");
                mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                // In mode 1 afterTextChanged never touches these icons, so they must be hidden
                // here.
                mImgClear.setVisibility(View.GONE);
                mPwdView.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @OnClick({R.id.img_back, R.id.icon_clear, R.id.tv_getCode, R.id.tv_forget, R.id.btn_login, R.id.pwd_view})
    public void onClick(View v) {
        // Dispatches the clicks bound by @OnClick to navigation, field clearing, code request,
        // login and the password-visibility toggle.
        switch (v.getId()) {
            case R.id.img_back:
                // Reached through an expired login (BaseActivity): back leads to the main screen.
                if (getIntent().getBooleanExtra("goToLogin", false)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.icon_clear:
                mEdtNum.setText("");
                break;
            case R.id.tv_getCode:
                getPhoneCode();
                break;
            case R.id.tv_forget:
                // The forgot-password screen replaces this one on the back stack.
                startActivity(new Intent(this, ForgetPwdActivity.class));
                finish();
                break;
            case R.id.btn_login:
                login();
                // The keyboard is hidden after login() returns. The request itself only starts
                // after the 500 ms delay.
                hintKeyBoard();
                break;
            case R.id.pwd_view:
                // Toggles between two input-type values by comparing against the bare variation
                // flag. After mode 0 sets class|variation, the first tap switches to the bare flag
                // and the next tap switches back.
                if (mEdtPwd.getInputType() == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) {
                    mEdtPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mEdtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                break;

        }
    }

    //微信请求授权
    private void sendWechatLoginReq() {
        // Builds a WeChat SendAuth request with scope snsapi_userinfo and a fixed state string. It
        // returns early when MyApplication has no WeChat API object.
        if (mReceiver == null) {
            mReceiver = new WeChatLoginReceiver();
        }
        if (MyApplication.mWxApi == null) {
            Log.e("LoginPagerActivity", "微信登录未初始化");
            return;
        }
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            ToastUtils.shortToast("您还未安装微信客户端");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hcx_wx_login";
        MyApplication.mWxApi.sendReq(req); // 请求微信发送用户信息
    }

    /**
     * Code login: sends the number as mobile and the second field as verify_code with login_type
     * 4. Both callbacks dismiss the loading dialog shown by login().
     */
    private void codeLoginRequest() {
        String number = mEdtNum.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLogin_type(4);
        loginRequest.setMobile(number);
        loginRequest.setVerify_code(pwd);
        HttpCenter.login(loginRequest, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(RegOrLogResponse response) {
                dismissLoadingDialog();
                mUserInfo = response.getData();
                MyApplication.saveLoginInfo(true, mUserInfo);
                // The JPush alias is the user's mobile number. The sequence argument is 2 here and
                // 1 in loginRequest.
                JPushInterface.setAlias(LoginPagerActivity.this, 2, mUserInfo.getMobile());
                MyApplication.newQuerySztInfo();
                // This activity is not finished here; onStart finishes it once
                // MyApplication.isLogin is true.
                LoginPagerActivity.this.startActivity(new Intent(LoginPagerActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("Login", true));
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                // Appending "" turns a null message into the text "null" rather than passing null
                // to toast.
                toast(msg + "");
            }
        });
    }

    /**
     * Checks the agreement checkbox first, then applies the rules for the current mode. Mode 0
     * only requires both fields to be non-empty. Mode 1 needs exactly 11 characters starting with
     * '1', e.g. '1' followed by ten digits passes, while 10 or 12 characters fail. Digits are not
     * checked. An unknown mode passes.
     */
    private boolean checkLoginValid() {
        if (!cb.isChecked()) {
            toast("请先阅读并同意协议");
            return false;
        }
        switch (mode) {
            case 0:
                if (TextUtils.isEmpty(mEdtNum.getText().toString())) {
                    toast("请输入您的账号");
                    return false;
                }
                if (TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    toast("请输入您的密码");
                    // Moves focus to the empty password field and brings up the keyboard so the
                    // user can type straight away.
                    showSoftInputWindow(mEdtPwd);
                    return false;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(mEdtNum.getText().toString()) ||
                        mEdtNum.getText().toString().length() != 11 || !mEdtNum.getText().toString().startsWith("1")) {
                    toast("请输入正确的手机号码");
                    return false;
                }
                if (TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    toast("请填写手机验证码");
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the loading dialog before the 500 ms delay. The request methods read the fields only
     * when they run, so edits made during the delay are the ones sent.
     */
    private void login() {
        if (checkLoginValid()) {
            showLoadingDialog("正在登录");
            switch (mode) {
                case 0:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginRequest();
                        }
                    }, 500);
                    break;
                case 1:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLoginRequest();
                        }
                    }, 500);
                    break;
                default:
                    break;

            }

        }

    }

    private void loginRequest() {
        String number = mEdtNum.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        // The server receives the upper-case hex MD5 of the UTF-8 password, never the plain text.
        String pwdText = MD5Util.MD5(pwd, "utf-8").toUpperCase();
        LoginRequest loginRequest = new LoginRequest();
        // login_type 2 is password login; codeLoginRequest uses 4.
        loginRequest.setLogin_type(2);
        loginRequest.setMobile(number);
        loginRequest.setPwd(pwdText);
        HttpCenter.login(loginRequest, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(RegOrLogResponse response) {
                dismissLoadingDialog();
                mUserInfo = response.getData();
                MyApplication.saveLoginInfo(true, mUserInfo);
                JPushInterface.setAlias(LoginPagerActivity.this, 1, mUserInfo.getMobile());
                MyApplication.newQuerySztInfo();
                LoginPagerActivity.this.startActivity(new Intent(LoginPagerActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("Login", true));
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoadingDialog();
                toast(msg + "");
            }
        });
    }


    /**
     * Makes the field focusable in both touch and non-touch modes before requesting focus.
     * toggleSoftInput switches the keyboard's current state rather than always showing it.
     */
    private void showSoftInputWindow(EditText et) {
        //让EditText获得焦点并呼出软键盘
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the same 11-character, leading-'1' phone rule as checkLoginValid. The link is locked
     * before the request so repeated taps send nothing more. Success starts the countdown and
     * failure unlocks the link. Both callbacks skip UI work once the activity is finishing. The
     * request type sent is 2.
     */
    private void getPhoneCode() {
        String number = mEdtNum.getText().toString();
        if (TextUtils.isEmpty(number) || number.length() != 11 || !number.startsWith("1")) {
            toast("请填写您的手机号");
            return;
        }
        canNotGetPhoneCode();
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(number);
        request.setType(2);
        HttpCenter.sendVerifyCode(request, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                if (!isFinishing()) {
                    startCountDownTime();
                    toast("获取验证码成功");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!isFinishing()) {
                    canGetPhoneCode();
                    toast(msg + "");
                }
            }
        });
    }


    /**
     * A new Timer is created for each countdown, because a java.util.Timer cannot schedule tasks
     * after it has been cancelled.
     */
    private void startCountDownTime() {
        seconds = 60;
        mTimer = new Timer();
        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 1000); //立即执行，1000ms执行一次

    }

    /**
     * Restores the link colour and text and makes the link clickable again. It is called when the
     * countdown ends or the request fails.
     */
    private void canGetPhoneCode() {
        mTvCode.setTextColor(getResources().getColor(R.color.app_green));
        mTvCode.setText("获取验证码");
        mTvCode.setClickable(true);
    }

    /**
     * Leaves the text unchanged; the first countdown tick replaces it.
     */
    private void canNotGetPhoneCode() {
        mTvCode.setTextColor(getResources().getColor(R.color.white5));
        mTvCode.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting label updates after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning to this screen after a login has set isLogin closes it, leaving the
        // MainActivity started on success.
        if (MyApplication.isLogin) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    /**
     * The background and the enabled state always change together, so the button's look matches
     * whether it can be tapped.
     */
    private void onSubmitAble() {
        mBtnLogin.setBackgroundResource(R.drawable.shape_recharge_btn);
        mBtnLogin.setEnabled(true);
    }

    private void onSubmitUnable() {
        mBtnLogin.setBackgroundResource(R.drawable.shape_gray_btn);
        mBtnLogin.setEnabled(false);
    }

    private void startBind() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mode 0: the clear icon shows while the number is non-empty, and the eye icon shows while
        // the password is non-empty. The button needs a non-empty number and at least 6 password
        // characters, e.g. 5 characters keep it disabled.
        if (mode == 0) {
            if (mEdtNum.getText().toString().length() > 0) {
                mImgClear.setVisibility(View.VISIBLE);
            } else {
                mImgClear.setVisibility(View.GONE);
            }
            if (mEdtPwd.getText().toString().length() > 0) {
                mPwdView.setVisibility(View.VISIBLE);
            } else {
                mPwdView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mEdtNum.getText().toString()) && mEdtPwd.getText().toString().length() >= 6) {
                onSubmitAble();
            } else {
                onSubmitUnable();
            }
        } else if (mode == 1) {
            // Mode 1: the button needs exactly 11 characters in the number and at least 6 in the
            // code. Clicking still runs checkLoginValid's stricter phone check.
            if (mEdtNum.getText().toString().length() == 11 && mEdtPwd.getText().toString().length() >= 6) {
                onSubmitAble();
            } else {
                onSubmitUnable();
            }
        }


    }
}
