/*
 * Shows the invoicing-finished screen and returns to MainActivity when its finish button is
 * tapped.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valrevia.ec.ycx.R;

public class InvoiceFinishActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_invoice_finish;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invoice_finish:
                Intent main = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // finished, rather than a new copy being stacked on top.
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                break;
        }
    }
}
