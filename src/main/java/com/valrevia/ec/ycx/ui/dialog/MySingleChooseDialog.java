/*
 * Bottom-aligned dialog with one action text and a cancel view, both handled only by listeners the
 * caller supplies through setListener.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

/**
 * 显示可以选择的单个dialog
 */
public class MySingleChooseDialog extends Dialog {
    private TextView sure;
    private View cancel;

    /**
     * The layout is bound in the constructor, so setListener can be called before show().
     */
    public MySingleChooseDialog(Context context) {
        super(context, R.style.BottomEnterDialog);
        setContentView(R.layout.dialog_asklogout);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is set on create so the window sits at the bottom, matching the style's
        // bottom-entry theme.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        sure = (TextView) findViewById(R.id.tv_logout);
        cancel = findViewById(R.id.tv_cancel);
    }

    /**
     * sureListener handles tv_logout and cancelListener handles cancel. Neither dismisses the dialog
     * on its own.
     */
    public void setListener(View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        sure.setOnClickListener(sureListener);
        cancel.setOnClickListener(cancelListener);
    }
}
