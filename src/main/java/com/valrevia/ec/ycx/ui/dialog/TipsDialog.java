/*
 * Shows the dialog_tips layout in the TipsDialog style, with one button that simply closes it.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valrevia.ec.ycx.R;

public class TipsDialog extends Dialog {

    public TipsDialog(Context context) {
        super(context, R.style.TipsDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // btn_tips is the only control handled here; tapping it dismisses the dialog without
        // reporting any result.
        Button btn = (Button) findViewById(R.id.btn_tips);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
