/*
 * Binds the password login screen's phone and password inputs and its eye icon onto the activity,
 * and sends clicks from six views to its onClick. Only the eye icon is both a field and a click
 * source. Back, forget password, phone login, register and login are click-only and kept in
 * private fields. Each lookup throws if the id is absent or the view has another type, and unbind
 * nulls the three fields, detaches the six listeners, then clears target.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the phone and password fields of PwdLoginActivity and routes its clicks to onClick.
 */
public class PwdLoginActivity_ViewBinding<T extends PwdLoginActivity> implements Unbinder {
  protected T target;

  private View viewEyes;

  private View viewImgBack;

  private View viewTvForgetPassword;

  private View viewTvPhoneLogin;

  private View viewTvRegist;

  private View viewBtnLogin;

  public PwdLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edt_phoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edt_phoneNum'", EditText.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    // One lookup feeds both mEye and the listener, and castView throws if eyes is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.eyes, "field 'mEye' and method 'onClick'");
    target.mEye = Utils.castView(view, R.id.eyes, "field 'mEye'", ImageView.class);
    viewEyes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phoneLogin, "method 'onClick'");
    viewTvPhoneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regist, "method 'onClick'");
    viewTvRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_login has no field on this activity, so viewBtnLogin is the only reference unbind has to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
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
    // Repeat calls throw here, since target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_phoneNum = null;
    target.edt_pwd = null;
    target.mEye = null;

    // Listeners are removed through the private copies, because mEye is already null and the other
    // five views never had fields.
    viewEyes.setOnClickListener(null);
    viewEyes = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewTvPhoneLogin.setOnClickListener(null);
    viewTvPhoneLogin = null;
    viewTvRegist.setOnClickListener(null);
    viewTvRegist = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;

    this.target = null;
  }
}
