/*
 * Menu screen that routes clicks: back closes it, select_invoice opens InvoiceSelectActivity and
 * invoice_record opens InvoiceRecordActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valrevia.ec.ycx.R;

public class InvoiceActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice;
    }

    /**
     * Clicks on any id not listed below are ignored, and this screen stays open when the other
     * screens are launched.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.select_invoice:
                startActivity(new Intent(this, InvoiceSelectActivity.class));
                break;
            case R.id.invoice_record:
                startActivity(new Intent(this, InvoiceRecordActivity.class));
                break;
        }
    }
}
