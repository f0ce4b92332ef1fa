/*
 * Binds twelve views of the login form onto the activity and sends clicks from six ids to its
 * onClick, five of which are also stored as fields. For those five, one findRequiredView result is
 * cast to the field type and also receives the listener, so the field and the click source are the
 * same view. The back view only has a click, so it lives only in viewImgBack. unbind clears the
 * fields, then the six listeners, then target, and any further call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;
import com.valrevia.ec.ycx.R;

/**
 * Binds the @BindView fields of LoginPagerActivity and routes its @OnClick ids to onClick.
 */
public class LoginPagerActivity_ViewBinding<T extends LoginPagerActivity> implements Unbinder {
  protected T target;

  /**
   * Each private view field mirrors one click listener, so unbind can detach it after the
   * activity's fields have already been nulled.
   */
  private View viewIconClear;

  private View viewTvGetCode;

  private View viewPwdView;

  private View viewTvForget;

  private View viewBtnLogin;

  private View viewImgBack;

  public LoginPagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException if iv_al is absent or is not an ImageView, so a
    // renamed id fails on bind rather than at first use.
    target.mImgAccount = Utils.findRequiredViewAsType(source, R.id.iv_al, "field 'mImgAccount'", ImageView.class);
    target.mImgPwd = Utils.findRequiredViewAsType(source, R.id.iv_alp, "field 'mImgPwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_clear, "field 'mImgClear' and method 'onClick'");
    target.mImgClear = Utils.castView(view, R.id.icon_clear, "field 'mImgClear'", ImageView.class);
    viewIconClear = view;
    // The debouncing listener drops clicks that arrive before its re-enable step, posted to the
    // view, has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = Utils.castView(view, R.id.tv_getCode, "field 'mTvCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_view, "field 'mPwdView' and method 'onClick'");
    target.mPwdView = Utils.castView(view, R.id.pwd_view, "field 'mPwdView'", ImageView.class);
    viewPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'mTvForget' and method 'onClick'");
    target.mTvForget = Utils.castView(view, R.id.tv_forget, "field 'mTvForget'", TextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEdtNum = Utils.findRequiredViewAsType(source, R.id.edt_num, "field 'mEdtNum'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    // btn_login is both the stored mBtnLogin and a click source, and castView fails if the layout
    // declares it as something other than a Button.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.mSegmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'mSegmentControl'", SegmentControlView.class);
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
    // target is copied to a local and checked, so a second unbind throws instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgAccount = null;
    target.mImgPwd = null;
    target.mImgClear = null;
    target.mTvCode = null;
    target.mPwdView = null;
    target.mTvForget = null;
    target.mEdtNum = null;
    target.mEdtPwd = null;
    target.mBtnLogin = null;
    target.cb = null;
    target.tv_agreement = null;
    target.mSegmentControl = null;

    // Each removal goes through the private copy, which stays set even though the matching
    // activity field was just nulled.
    viewIconClear.setOnClickListener(null);
    viewIconClear = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewPwdView.setOnClickListener(null);
    viewPwdView = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
