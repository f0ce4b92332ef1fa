/*
 * Collects the phone, card number, bank name, bank account and holder name for a card swap or,
 * when the intent's "type" is 1, a card return. The card number is prefilled from preferences
 * keyed by the logged-in user's mobile, and the phone number comes from the user info. All five
 * fields share one watcher that makes the next button clickable only when every field is
 * non-empty. Next submits the five values: success opens ReturnCardFinishActivity, which reads the
 * static type to choose its texts, and error 301100 goes to the token-expiry check.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorix.util.PreferencesUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.response.SpecialResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

public class ReturnCardActivity extends BaseActivity implements TextWatcher {
    EditText mEdtPhone;
    EditText mEdtCardNum;
    EditText mEdtBankNum;
    EditText mEdtUsername;
    Button mBtnNext;
    TextView mTvTips;
    EditText mEdtBank;

    TextView mTvTitle;

    /**
     * Static so that ReturnCardFinishActivity can read the mode through getType. It holds the
     * value from the most recent time this screen was opened.
     */
    static int type; // 如果是0 表示换卡，如果是1，表示退卡

    public static int getType() {
        return type;
    }

    @Override
    protected void init() {
        super.init();
        // Preferences map the user's mobile to a stored card number. The literal text "null" is
        // skipped just like an empty value.
        String cardNum = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(), "");
        if (!TextUtils.isEmpty(cardNum) && !cardNum.equals("null")) {
            mEdtCardNum.setText(cardNum);
        }
        if (!TextUtils.isEmpty(MyApplication.mUserInfo.getMobile())) {
            mEdtPhone.setText(MyApplication.mUserInfo.getMobile());
        }
        mEdtUsername.addTextChangedListener(this);
        mEdtBankNum.addTextChangedListener(this);
        mEdtBank.addTextChangedListener(this);
        mEdtCardNum.addTextChangedListener(this);
        mEdtPhone.addTextChangedListener(this);
        mEdtBank.setFocusable(true);
        mEdtBank.setFocusableInTouchMode(true);
        // Focus goes to the bank field and the soft keyboard is forced visible, so typing can
        // start at once.
        mEdtBank.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Defaults to 0, the swap mode, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//退卡注销
            mTvTips.setVisibility(View.GONE);
            mTvTitle.setText("退卡注销");
        }

        String text = getString(R.string.returnCardTips);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#00a0f0"));
        // Colours the tips from the first occurrence of the quoted digits to the end of the text.
        // The resource text must contain those digits, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        spannableString.setSpan(blueSpan, text.indexOf("4008816488"), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTips.setText(spannableString);
        // The prefill setText calls ran before the listeners were added, so the button state is
        // computed explicitly here.
        afterTextChanged(mEdtBank.getText());//预填卡号和手机号后先检查一次

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.btn_next://下一步
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        // The argument order is phone, card number, bank account, holder name, then bank name.
        HttpCenter.submitSwapCardInfor(mEdtPhone.getText().toString(), mEdtCardNum.getText().toString(), mEdtBankNum.getText().toString(), mEdtUsername.getText().toString()
                , mEdtBank.getText().toString(), new HttpCenter.SpecialListener<SpecialResponse>() {
                    @Override
                    public void onSuccess(SpecialResponse response) {
                        startActivity(new Intent(ReturnCardActivity.this, ReturnCardFinishActivity.class));
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Error 301100 is routed to checkTheTokenOutOfDate instead of being shown
                        // as a toast.
                        if (errorCode == 301100) {
                            checkTheTokenOutOfDate();
                        } else {
                            toast(msg);
                        }
                    }
                });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All five fields must be non-empty, and text made only of spaces counts as filled. Only
        // clickability and the background change, so the button stays enabled either way.
        if (!TextUtils.isEmpty(mEdtCardNum.getText().toString()) && !TextUtils.isEmpty(mEdtPhone.getText().toString()) && !TextUtils.isEmpty(mEdtBank.getText().toString()) && !TextUtils.isEmpty(mEdtBankNum.getText().toString()) && !TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            mBtnNext.setClickable(true);
            mBtnNext.setBackgroundResource(R.drawable.shape_loginbtn);
        } else {
            mBtnNext.setClickable(false);
            mBtnNext.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_return_card;
    }
}
