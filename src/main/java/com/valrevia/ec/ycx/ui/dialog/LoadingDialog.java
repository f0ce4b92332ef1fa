package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * Progress dialog of BaseActivity: the given layout (a spinner and tv_loading_msg) with a message.
 */
public class LoadingDialog extends Dialog {
    private TextView tv_msg;

    public LoadingDialog(Context context, int layoutResId, String msg) {
        super(context, R.style.notitle);
        setContentView(layoutResId);
        tv_msg = (TextView) findViewById(R.id.tv_loading_msg);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        if (tv_msg != null) {
            tv_msg.setText(msg);
        }
    }
}
