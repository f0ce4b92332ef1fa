/*
 * Confirmation dialog with a title, a message and a right and left button, sized to seven eighths
 * of the screen width by MyBaseDialog. The layout is set in the constructor, so every setter works
 * before show(). No button dismisses the dialog by itself, so the listeners passed in must do so.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

public class MyDialog1 extends MyBaseDialog {
    private TextView tv_content;
	private TextView btn_right,btn_left;
    private View view_divider;
    private TextView tv_title;

    /**
     * Setting the content here rather than in onCreate lets callers configure the views right
     * after construction.
     */
    public MyDialog1(Context context) {
        super(context);
        setContentView(R.layout.mydialog);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is applied once the window is created.
        setWidth();
    }

    private void initView(){
        tv_content= (TextView) findViewById(R.id.tv1);
        btn_right=(TextView) findViewById(R.id.btn_sure);
        btn_left=(TextView) findViewById(R.id.btn_no);
        view_divider=findViewById(R.id.view_divider);
        tv_title= (TextView) findViewById(R.id.tv_title);
    }

    /**
     * This overloads rather than overrides Dialog.setTitle(CharSequence). Only calls with a String
     * argument reach tv_title; other CharSequence arguments go to the window title.
     */
    public void setTitle(String str){
        tv_title.setText(str);
    }
    /**
     * rightText goes to the right (confirm) button and leftText to the left one.
     */
    public void setBtnText(String rightText,String leftText){
        btn_right.setText(rightText);
        btn_left.setText(leftText);
    }
	public void setText(CharSequence message) {
        if (tv_content != null) {
            tv_content.setText(message);
        }

	}

	public void setPositiveOnClickListener(View.OnClickListener listener) {
        btn_right.setOnClickListener(listener);
	}
	public void setNegativeOnClickListener(View.OnClickListener listener) {
        btn_left.setOnClickListener(listener);
	}
    public void setNoTitle(){
        tv_title.setVisibility(View.GONE);
    }
    /**
     * Hides the left button and the divider, leaving the right button alone. Pair it with
     * setSingleClickListener, which wires that right button.
     */
    public void setSingleType(){
        view_divider.setVisibility(View.GONE);
        btn_left.setVisibility(View.GONE);
    }
    public void setSingleType(String btnName){
        setSingleType();
        btn_right.setText(btnName);
    }
    public void setSingleClickListener(View.OnClickListener onClickListener){
        setPositiveOnClickListener(onClickListener);
    }
}
