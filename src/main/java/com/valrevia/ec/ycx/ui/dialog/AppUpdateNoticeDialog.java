/*
 * Shows an update notice with a content text, an update button and a cancel button that only
 * dismisses the dialog. The views are looked up in onCreate, which runs on the first show(), so
 * setContent, setUpdateClickListener and setForceUpdate take effect only when called after show().
 * Called earlier, their null checks make them do nothing.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

public class AppUpdateNoticeDialog extends AlertDialog {
    private Button btn_cancel;
    private Button btn_update;
    private TextView tv_content;

    public AppUpdateNoticeDialog(Context context) {
        super(context, R.style.NoBackGroundAlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_notice);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_content = (TextView) findViewById(R.id.tv_update_info);
    }

    public void setUpdateClickListener(View.OnClickListener listener) {
        if (btn_update != null)
            btn_update.setOnClickListener(listener);
    }

    /**
     * Hiding the cancel button leaves the update button as the only button this class wires up, so
     * the caller's update listener decides what happens next.
     */
    public void setForceUpdate() {
        if (btn_cancel != null)
            btn_cancel.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        if (tv_content != null)
            tv_content.setText(content);
    }
}
