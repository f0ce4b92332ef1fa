/*
 * Shows the not-find-device layout with two buttons that both report to onClick. With no listener
 * set, either button simply dismisses. With a listener, the left id calls onLeftClick, every other
 * id calls onRightClick, and the dialog stays open unless the listener dismisses it. The listener
 * can be set at any time before a tap, since onClick reads it only then.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valrevia.ec.ycx.R;

/**
 * Told when the diagnosis finds no card: left retries the scan, right goes on to the return page.
 * The listener dismisses.
 */
public class NotFindDeviceDialog extends MyBaseDialog implements View.OnClickListener {
    private BtnClickListener mListener;

    public NotFindDeviceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_not_find_device);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidth();
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.btn_left) {
            mListener.onLeftClick();
        } else {
            mListener.onRightClick();
        }
    }

    public interface BtnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
