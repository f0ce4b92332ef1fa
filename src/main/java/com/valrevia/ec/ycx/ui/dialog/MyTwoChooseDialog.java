/*
 * Bottom choice dialog with a title, two options and a cancel entry. Tapping an option reports its
 * index to the registered OnItemChooseListener and then dismisses. Cancel dismisses without a
 * callback. Views and their click handlers are bound in the constructor, so setters and the
 * listener can be set before show().
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;

public class MyTwoChooseDialog extends Dialog{
    private TextView tv_title;
    private TextView tv_secondChoose;
    private TextView tv_firstChoose;
    private TextView tv_cancel;
    private OnItemChooseListener listener;

    /**
     * Only this constructor pins the window to the bottom; callers of the two-argument constructor
     * with another theme get default gravity.
     */
    public MyTwoChooseDialog(Context context) {
        this(context,R.style.BottomEnterDialog);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public MyTwoChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_2choose);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    private void initView(){
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_secondChoose= (TextView) findViewById(R.id.tv_secondChoose);
        tv_firstChoose= (TextView) findViewById(R.id.tv_firstChoose);
        tv_cancel=(TextView) findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The first option reports 0 and the second reports 1. The dialog dismisses even when no
        // listener is set.
        tv_firstChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction or after
                // show() still receives the choice.
                if(listener!=null){
                    listener.onItemChoose(0);
                }
                dismiss();
            }
        });
        tv_secondChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemChoose(1);
                }
                dismiss();
            }
        });
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }
    public void setFirstChooseContent(String firstContent){
        tv_firstChoose.setText(firstContent);
    }
    public void setSecondChooseContent(String secondContent){
        tv_secondChoose.setText(secondContent);
    }

    public void setOnItemChooseListener(OnItemChooseListener listener){
        this.listener=listener;
    }

    /**
     * whichItem is 0 for the first option and 1 for the second.
     */
    public interface OnItemChooseListener{
        void onItemChoose(int whichItem);
    }

}
