/*
 * Edits one profile field, chosen by the intent extra "flag" ("name", "profession" or "remark"),
 * in a single EditText. init fills the field from MyApplication.mUserInfo and keeps the user's
 * token. Tapping save checks the text and sends an UpdatePersonInfoRequest through
 * HttpCenter.updatePersonInfo with that token. On success the screen toasts and closes; on failure
 * it toasts the server message and stays open.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.UpdatePersonInfoRequest;
import com.valrevia.ec.ycx.util.HttpCenter;

import butterknife.BindView;
import butterknife.OnClick;

public class SubmitInfoActivity extends BaseActivity {

    @BindView(R.id.et_info)
    EditText mEt_info;
    /**
     * Taken from the user info in init; with no user info it stays null and is sent that way.
     */
    private String token;
    /**
     * Chooses both the value filled in and the save branch; a value other than the three known
     * ones fills in nothing and sends nothing after the empty check.
     */
    private String flag;

    @Override
    protected void init() {
        // Token and the prefill are set only when user info is present.
        flag = getIntent().getStringExtra("flag");
        if (MyApplication.mUserInfo != null) {
            token = MyApplication.mUserInfo.getToken();
            if (flag.equals("name")) {
                mEt_info.setText(MyApplication.mUserInfo.getUsername());
            } else if (flag.equals("profession")) {
                mEt_info.setText(MyApplication.mUserInfo.getOccupation());
            } else if (flag.equals("remark")) {
                mEt_info.setText(MyApplication.mUserInfo.getRemark());
            }
        }

    }

    @OnClick({R.id.img_back, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        hintKeyBoard();
        // Empty text is rejected for every flag, but text of only spaces is not empty here: " "
        // passes this check and, for a name, is then refused by the space check.
        if (TextUtils.isEmpty(mEt_info.getText().toString())) {
            toast("输入不能为空");
            return;
        }
        if (flag.equals("name")) {
            // Any space, leading, trailing or inside, rejects the name; for example "Ann Lee" is
            // refused.
            if (mEt_info.getText().toString().contains(" ")) {
                toast("用户名不能包含空格");
                return;
            }
            // For the name, the local copy is updated and saved only after the server accepts it.
            // On failure the screen stays open showing the error.
            final UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
            final String userName = mEt_info.getText().toString();
            request.setUsername(userName);
            HttpCenter.updatePersonInfo(request, token, new HttpCenter.Listener() {
                @Override
                public void onSuccess() {
                    MyApplication.mUserInfo.setUsername(userName);
                    MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
                    toast("提交成功");
                    finish();
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    toast(errMsg);
                }
            });
        } else if (flag.equals("profession")) {
            UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
            final String proStr = mEt_info.getText().toString();
            request.setOccupation(proStr);
            // Profession and remark are saved locally (when there is user info) before the request
            // is sent. A failed request therefore leaves the local value changed while the screen
            // stays open showing the error.
            if (MyApplication.mUserInfo != null) {
                MyApplication.mUserInfo.setOccupation(proStr);
                MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
            }
            HttpCenter.updatePersonInfo(request, token, new HttpCenter.Listener() {
                @Override
                public void onSuccess() {
                    toast("提交成功");
                    finish();
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    toast(errMsg);
                }
            });
        } else if (flag.equals("remark")) {
            // String.length counts UTF-16 units, so 30 passes and 31 is refused, and a character
            // outside the Basic Multilingual Plane counts as two.
            if (mEt_info.getText().toString().length() > 30) {
                toast("个性签名不能超过30个字");
                return;
            }
            UpdatePersonInfoRequest request = new UpdatePersonInfoRequest();
            final String remarkStr = mEt_info.getText().toString();
            request.setRemark(remarkStr);
            if (MyApplication.mUserInfo != null) {
                MyApplication.mUserInfo.setRemark(remarkStr);
                MyApplication.saveLoginInfo(true, MyApplication.mUserInfo);
            }
            HttpCenter.updatePersonInfo(request, token, new HttpCenter.Listener() {
                @Override
                public void onSuccess() {
                    toast("提交成功");
                    finish();
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    toast(errMsg);
                }
            });
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_submit_info;
    }


}
