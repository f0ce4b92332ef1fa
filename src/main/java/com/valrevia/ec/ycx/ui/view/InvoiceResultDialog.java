/*
 * A dialog that shows the result text, tip and button label passed to its constructor.
 */
package com.valrevia.ec.ycx.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * 开票结果弹窗
 */

public class InvoiceResultDialog extends Dialog {

    private TextView mTv_result;
    private TextView mTv_tip;
    private Button mBtn_sure;

    private String result;  //开票结果
    private String tip;  //开票结果提示
    private String sure; //确定

    public InvoiceResultDialog(Context context, String result, String tip, String sure) {
        super(context);
        // The layout must be set before initView, because the findViewById lookups there need its
        // views.
        setContentView(R.layout.dialog_invoice_result);
        this.result = result;
        this.tip = tip;
        this.sure = sure;
        initView();
    }

    private void initView() {
        mTv_result = (TextView) findViewById(R.id.tv_result);
        mTv_tip = (TextView) findViewById(R.id.tv_tip);

        mBtn_sure = (Button) findViewById(R.id.btn_sure);

        mTv_result.setText(result);
        mTv_tip.setText(tip);
        mBtn_sure.setText(sure);
    }

    /**
     * 确定
     */
    public void setOnBtnSureClickListener(View.OnClickListener l) {
        // The dialog does not dismiss itself on this click; the given listener has to do that.
        mBtn_sure.setOnClickListener(l);
    }
}
