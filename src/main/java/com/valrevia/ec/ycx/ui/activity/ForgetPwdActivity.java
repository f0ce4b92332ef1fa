/*
 * Collects a phone number for a password reset and passes it to ResetPwdActivity as the
 * "phone_number" extra. As the field changes, afterTextChanged shows the clear icon and enables
 * the next button only while the text is non-empty. On click, checkPhoneNumValid must pass before
 * the next screen opens.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrevia.ec.ycx.R;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements TextWatcher {

    EditText mEdtPhoneNum;
    ImageView mImgClear;
    Button mBtnNext;

    @Override
    protected void init() {
        super.init();

        //手机号输入监听
        mEdtPhoneNum.addTextChangedListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_forgetpwd;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear:
                // Emptying the field triggers afterTextChanged, which hides the clear icon and
                // disables the next button again.
                mEdtPhoneNum.setText("");
                break;
            case R.id.next_btn:
                // An invalid number shows a toast inside checkPhoneNumValid and keeps the user on
                // this screen.
                if (checkPhoneNumValid()) {
                    Intent intent = new Intent(this, ResetPwdActivity.class);
                    intent.putExtra("phone_number", mEdtPhoneNum.getText().toString());
                    startActivity(intent);

                    // The keyboard is hidden after the next activity is started.
                    hintKeyBoard();
                }
                break;
        }

    }

    private boolean checkPhoneNumValid() {
        // Only the length and first character are checked: "12345678901" passes, while a
        // 10-character entry or one starting with "0" fails.
        if (mEdtPhoneNum.getText().toString().length() == 11 && mEdtPhoneNum.getText().toString().startsWith("1")) {
            return true;
        } else {
            toast("请输入正确的手机号码");
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both checks below test for empty text, so the clear icon and the enabled next button
        // always appear and disappear together.
        if (mEdtPhoneNum.getText().toString().length() > 0)
            mImgClear.setVisibility(View.VISIBLE);
        else
            mImgClear.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mEdtPhoneNum.getText().toString())) {
            // Clickability and background are switched together so the button looks disabled
            // whenever it ignores taps.
            mBtnNext.setClickable(true);
            mBtnNext.setBackgroundResource(R.drawable.shape_recharge_btn);
        } else {
            mBtnNext.setClickable(false);
            mBtnNext.setBackgroundResource(R.drawable.shape_gray_btn);
        }
    }
}
