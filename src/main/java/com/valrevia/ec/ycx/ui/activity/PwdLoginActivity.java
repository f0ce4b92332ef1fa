/*
 * Signs a user in with a phone number and a password, starting with the last account saved in
 * preferences. Login checks both fields, shows a loading dialog and sends the request half a
 * second later. The password is sent as an upper-cased MD5 of its UTF-8 text. On success it opens
 * MainActivity, stores the login, queries the user's card number and closes. Other taps toggle
 * password visibility or open the reset-password, code-login and registration screens.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrorix.util.MD5Util;
import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.UserInfo;
import com.valrevia.ec.ycx.request.LoginRequest;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.RegOrLogResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import org.greenrobot.eventbus.EventBus;

public class PwdLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText edt_phoneNum;
    EditText edt_pwd;
    ImageView mEye ;
    /**
     * Holds the password field's input type from before it was revealed; it is restored when the
     * password is hidden again.
     */
    int type;
    private UserInfo mUserInfo;
    private Handler mHandler = new Handler();
    /**
     * Tells which screen started the login, read from the intent's inType extra.
     */
    private String inType;

    @Override
    protected void init() {
        edt_phoneNum.setText(PreferencesUtil.get("lastAccount", ""));
        inType = getIntent().getStringExtra("inType");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pwdlogin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.eyes:
                // The eye image's tag tracks the state: "close" means the password is masked.
                // Opening saves the current input type and switches to plain text, which shows the
                // characters. Closing puts the saved type back.
                if (mEye.getTag().equals("close")){
                    mEye.setTag("open");
                    type = edt_pwd.getInputType() ;
                    mEye.setImageResource(R.mipmap.eyesopen);
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mEye.setImageResource(R.mipmap.eyesclose);
                    edt_pwd.setInputType(type);
                    mEye.setTag("close");
                }
                break;
            case R.id.tv_forgetPassword:
                // The reset screen receives whatever is typed now, even if it is empty or not a
                // valid number.
                startActivity(new Intent(this, ResetPwdActivity.class).putExtra("phone_number", edt_phoneNum.getText().toString()));
                break;
            case R.id.tv_phoneLogin:
                startActivity(new Intent(this, PhoneCodeLoginActivity.class));
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login:
                hintKeyBoard();
                login();
                break;
            default:
                break;
        }
    }

    private boolean checkLoginData() {
        //第一栏是否写的是正确的手机号
        if (edt_phoneNum.getText().toString() == null || edt_phoneNum.getText().toString().length() < 11 || !edt_phoneNum.getText().toString().startsWith("1")) {
            toast("请输入正确的手机号");
            return false;
        } else {
            if (TextUtils.isEmpty(edt_pwd.getText().toString())) {
                toast("请输入您的密码");
                // On an empty password the field gets focus and the soft keyboard is toggled, so
                // the user can type at once.
                showSoftInputWindow(edt_pwd);
                return false;
            }
        }
        return true;
    }

    /**
     * 输入框获取焦点
     */
    private void showSoftInputWindow(EditText text) {
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        //获取InputMethodManager，并切换软键盘的显示
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
        // result depends on the keyboard's current state.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void login() {
        if (checkLoginData()) {
            showLoadingDialog("正在登录");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginRequest();
                }
            }, 500);
        }
    }

    private void loginRequest() {
        final String phone = edt_phoneNum.getText().toString();
        // The password is hashed with MD5 over its UTF-8 text and upper-cased before it goes into
        // the request.
        String pwd = MD5Util.MD5(edt_pwd.getText().toString(), "utf-8").toUpperCase() ;
        final LoginRequest request = new LoginRequest();
        // Login type 2 marks a password login; the code screen uses 4.
        request.setLogin_type(2);
        request.setMobile(phone);
        request.setPwd(pwd);
        HttpCenter.login(request, new HttpCenter.ActionListener<RegOrLogResponse>() {
            @Override
            public void onSuccess(RegOrLogResponse response) {
                dismissLoadingDialog();
                if("MoreFunctionsActivity".equals(inType)) {
                    startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                }
                // mUserInfo is set before getSztCardInfo runs, so that query's callback can key
                // the stored card number by the user's mobile.
                mUserInfo = response.getData() ;
                getSztCardInfo(mUserInfo.getMobile());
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

    private void getSztCardInfo(String mobile){

        QuerySztCardInfoRequest request = new QuerySztCardInfoRequest();
        request.setMobile(mobile);

        HttpCenter.querySztCardInfo(request, new HttpCenter.ActionListener<QuerySztCardInfoResponse>() {
            @Override
            public void onSuccess(QuerySztCardInfoResponse response) {
                String cardNum = response.data.getCard_num();
                // The card number is stored in preferences keyed by mobile and in MainActivity's
                // static field. Then an EventBus event lets MainActivity react.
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
