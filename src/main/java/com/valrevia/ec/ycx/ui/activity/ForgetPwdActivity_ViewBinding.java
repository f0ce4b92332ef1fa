/*
 * Binds ForgetPwdActivity's phone number EditText, clear ImageView and next Button into the
 * activity. Clicks from the clear image, the next button and the back view go to onClick through
 * debouncing listeners. unbind nulls the three fields, detaches the three listeners, clears target
 * and throws if called again.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the phone field and buttons of ForgetPwdActivity and routes their clicks to onClick.
 */
public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  private View viewImgClear;

  private View viewNextBtn;

  private View viewImgBack;

  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The phone field only takes input; no listener is attached to it here.
    target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'mEdtPhoneNum'", EditText.class);
    // img_clear is both mImgClear and a click source, so the activity can change the view and also
    // handle its taps.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onClick'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If next_btn is not a Button, castView throws IllegalStateException naming mBtnNext.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.next_btn, "field 'mBtnNext'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is held only here, for unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtPhoneNum = null;
    target.mImgClear = null;
    target.mBtnNext = null;

    // Each view kept here has its listener removed, breaking the link from the view to target.
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
