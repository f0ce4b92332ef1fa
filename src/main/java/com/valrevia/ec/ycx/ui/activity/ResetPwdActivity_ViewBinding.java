/*
 * Binds the finish button, the code, password and confirm fields and the send-code text into the
 * activity. Clicks on the finish button, the send-code text and the back image go to the
 * activity's onClick, which has to branch on the view id. unbind nulls the five fields, detaches
 * the three listeners and fails if called twice.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the code and password fields of ResetPwdActivity and routes its clicks to onClick.
 */
public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View viewBtnFinish;

  private View viewSendCode;

  private View viewImgBack;

  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The finish button is fetched as a plain View first so the same instance serves both
    // mBtnFinish, after the checked cast to Button, and the listener; a view with this id that is
    // not a Button makes the cast throw.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    // Same pattern for the send-code view, which is stored as mTvCode after a cast to TextView.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = Utils.castView(view, R.id.send_code, "field 'mTvCode'", TextView.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdtAgain = Utils.findRequiredViewAsType(source, R.id.edt_pwdconfirm, "field 'mEdtAgain'", EditText.class);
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

    target.mBtnFinish = null;
    target.mEdtCode = null;
    target.mEdtPwd = null;
    target.mTvCode = null;
    target.mEdtAgain = null;

    // Detaching the listeners drops the references each anonymous listener holds to target.
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
