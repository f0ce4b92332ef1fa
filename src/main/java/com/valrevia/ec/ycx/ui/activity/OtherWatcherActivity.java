/*
 * Lets the user type a text and submit it with their mobile number and uid through
 * HttpCenter.submitWatchInfo. A text watcher enables the submit button, and switches its
 * background, only while the input is non-empty. On success the screen finishes. On failure it
 * shows the server message and stays open.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.SubmitWatchInfoRequest;
import com.valrevia.ec.ycx.util.HttpCenter;

public class OtherWatcherActivity extends BaseActivity{

    /**
     * Both fields are dereferenced right after super.onCreate, so they must be set by the time it
     * returns.
     */
    EditText edtWatch;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edtWatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only when the text changes, so the button's state before the
                // first edit is whatever the layout gives it.
                if(!TextUtils.isEmpty(edtWatch.getText().toString())){
                    btnSubmit.setBackgroundResource(R.drawable.shape_recharge_btn);
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.submit_watcher:
                submitWatchInfo();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_other_watcher;
    }

    /**
     * The text is sent as typed, without trimming. mUserInfo must be non-null, because it is
     * dereferenced here.
     */
    private void submitWatchInfo() {
        SubmitWatchInfoRequest submitWatchInfoRequest = new SubmitWatchInfoRequest();
        submitWatchInfoRequest.setMobile(MyApplication.mUserInfo.getMobile());
        submitWatchInfoRequest.setUid(MyApplication.mUserInfo.getUid());
        submitWatchInfoRequest.setContent(edtWatch.getText().toString());
        HttpCenter.submitWatchInfo(submitWatchInfoRequest, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                toast("提交成功");
                finish();
            }

            @Override
            public void onFailed(int warnState, String warnMsg) {
                toast(warnMsg);
            }
        });
    }
}
