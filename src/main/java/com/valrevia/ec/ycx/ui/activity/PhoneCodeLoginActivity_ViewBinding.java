/*
 * Binds the phone login screen's number and code inputs, its login button and two text views onto
 * the activity, and sends clicks from five views to its onClick. Three of those views are also
 * activity fields, so each is looked up once, cast, stored and given the listener. tv_regist and
 * img_back only get listeners. Each lookup throws if its id is absent or has the wrong type, and
 * unbind nulls the five fields, detaches all five listeners and then clears target.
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
 * Binds the phone and code fields of PhoneCodeLoginActivity and routes its clicks to onClick.
 */
public class PhoneCodeLoginActivity_ViewBinding<T extends PhoneCodeLoginActivity> implements Unbinder {
  protected T target;

  private View viewBtnLogin;

  private View viewTvPwdLogin;

  private View viewTvGetPhoneCode;

  private View viewTvRegist;

  private View viewImgBack;

  public PhoneCodeLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edt_phoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edt_phoneNum'", EditText.class);
    target.edt_phoneCode = Utils.findRequiredViewAsType(source, R.id.edt_phoneCode, "field 'edt_phoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewBtnLogin = view;
    // Debouncing drops a click that follows too closely on the previous one, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwdLogin, "field 'tv_pwdLogin' and method 'onClick'");
    target.tv_pwdLogin = Utils.castView(view, R.id.tv_pwdLogin, "field 'tv_pwdLogin'", TextView.class);
    viewTvPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is tv_get_phoneCode while the field is tv_getPhoneCode; the id has to match the
    // layout, and the field name has to match the activity.
    view = Utils.findRequiredView(source, R.id.tv_get_phoneCode, "field 'tv_getPhoneCode' and method 'onClick'");
    target.tv_getPhoneCode = Utils.castView(view, R.id.tv_get_phoneCode, "field 'tv_getPhoneCode'", TextView.class);
    viewTvGetPhoneCode = view;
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
    // A second unbind throws here because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_phoneNum = null;
    target.edt_phoneCode = null;
    target.btn_login = null;
    target.tv_pwdLogin = null;
    target.tv_getPhoneCode = null;

    // Listeners are detached through the private copies, since the matching activity fields were
    // just nulled.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvPwdLogin.setOnClickListener(null);
    viewTvPwdLogin = null;
    viewTvGetPhoneCode.setOnClickListener(null);
    viewTvGetPhoneCode = null;
    viewTvRegist.setOnClickListener(null);
    viewTvRegist = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
