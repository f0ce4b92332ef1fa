/*
 * Collects invoice header details for one card transaction and submits them. init reads the
 * transaction number from the launching intent's card_transaction_num extra. The submit button
 * runs checkMakeOutInvoiceData first and sends the request only when every field passes. The
 * success and failure responses each show an InvoiceResultDialog whose button dismisses it and
 * closes this screen.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.request.TakeOutInvoiceRequest;
import com.valrevia.ec.ycx.response.TakeOutInvoiceResponse;
import com.valrevia.ec.ycx.ui.view.InvoiceResultDialog;
import com.valrevia.ec.ycx.util.HttpCenter;

public class InvoiceInfoActivity extends BaseActivity {

    EditText mEtTitle;
    EditText mEtIdentificationNumber;
    EditText mEtTel;
    EditText mEtEmail;
    Button mBtnMakeOutInvoice;
    TextView mTvTitle;
    ImageView mImgBack;
    /**
     * Null when the launching intent carried no such extra; it is sent as it is.
     */
    private String mCard_transaction_num;

    @Override
    protected void init() {
        mTvTitle.setText("发票信息");
        mCard_transaction_num = getIntent().getStringExtra("card_transaction_num");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_info;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_makeOutInvoice:
                if (checkMakeOutInvoiceData()) {
                    TakeOutInvoiceRequest request = new TakeOutInvoiceRequest();
                    // The card number comes from MainActivity's static cardNum, not from
                    // preferences as on the other invoice screens.
                    request.setCard_no(MainActivity.cardNum);
                    request.setTitle(mEtTitle.getText().toString());
                    request.setCard_transaction_num(mCard_transaction_num);
                    request.setLink_email(mEtEmail.getText().toString());
                    request.setLink_mobile(mEtTel.getText().toString());
                    // The identification-number field fills create_person.
                    request.setCreate_person(mEtIdentificationNumber.getText().toString());
                    HttpCenter.takeOutInvoice(request, new HttpCenter.ActionListener<TakeOutInvoiceResponse>() {
                        @Override
                        public void onSuccess(TakeOutInvoiceResponse result) {
                            //弹出开票成功
                            InvoiceResultDialog dialog = new InvoiceResultDialog(InvoiceInfoActivity.this, "开票成功", "电子发票已发送至您的手机和邮箱，请注意查收。", "我知道啦");
                            dialog.setOnBtnSureClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                        }

                        // The failure dialog text is fixed; the code and info from the server are
                        // not shown.
                        @Override
                        public void onFailed(int code, String info) {
                            //弹出开票失败
                            InvoiceResultDialog dialog = new InvoiceResultDialog(InvoiceInfoActivity.this, "开票失败", "非常抱歉，未搜索到相应识别号。", "重新开票");
                            dialog.setOnBtnSureClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Finishing here closes the form as well, so the values the
                                    // user entered are discarded.
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks the fields in this order: title, identification number, phone, email. It shows a
     * toast for the first one that fails and returns false. The phone must be non-empty, at least
     * 11 characters long and start with 1: "13800000000" passes, "1380000" fails on length and
     * "23800000000" fails on the prefix. Email is only checked for being non-empty.
     */
    private boolean checkMakeOutInvoiceData() {
        if (TextUtils.isEmpty(mEtTitle.getText().toString())) {
            toast("请输入发票抬头");
            return false;
        }
        if (TextUtils.isEmpty(mEtIdentificationNumber.getText().toString())) {
            toast("请输入开票人识别码");
            return false;
        }
        if (TextUtils.isEmpty(mEtTel.getText().toString()) || mEtTel.getText().toString().length() < 11 || !mEtTel.getText().toString().startsWith("1")) {
            toast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
            toast("请输入邮箱");
            return false;
        }
        return true;
    }
}
