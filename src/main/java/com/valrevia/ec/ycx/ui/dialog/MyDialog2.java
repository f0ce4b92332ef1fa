/*
 * Same confirmation dialog as MyDialog1 on its own layout, except that setText makes the message's
 * link spans tappable. Views are bound in the constructor, so setters work before show(). No
 * button dismisses the dialog by itself.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

public class MyDialog2 extends MyBaseDialog {
    private TextView tv_content;
	private TextView btn_right,btn_left;
    private View view_divider;
    private TextView tv_title;

    public MyDialog2(Context context) {
        super(context);
        setContentView(R.layout.mydialog2);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
     * Like MyDialog1, this is a String overload of Dialog.setTitle, so CharSequence arguments
     * bypass tv_title.
     */
    public void setTitle(String str){
        tv_title.setText(str);
    }
    /**
     * rightText labels the right (confirm) button and leftText the left one.
     */
    public void setBtnText(String rightText,String leftText){
        btn_right.setText(rightText);
        btn_left.setText(leftText);
    }
	public void setText(CharSequence message) {
        if (tv_content != null) {
            // LinkMovementMethod routes taps to any ClickableSpan in the message, so a Spanned
            // message can carry clickable parts.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A transparent highlight keeps a tapped span from showing a colored background.
        tv_content.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        tv_content.setText(message);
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
     * Hides the left button and divider. Clicks then go only to the right button, via
     * setPositiveOnClickListener or setSingleClickListener.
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
