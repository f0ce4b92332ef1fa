/*
 * Connects RegisterActivity's layout to its fields and click handling. The constructor finds each
 * view in source, stores it in the activity's package-visible fields, and gives the four clickable
 * views DebouncingOnClickListeners that forward to the activity's onClick. The view fields keep
 * those four views so unbind can detach their listeners, clear the activity's fields and drop
 * target. A second unbind call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131296866;

  private View view2131296479;

  private View view2131296529;

  private View view2131296353;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field if the layout lacks the id, and
    // castView checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_phoneCode, "field 'tv_getPhoneCode' and method 'onClick'");
    target.tv_getPhoneCode = Utils.castView(view, R.id.tv_get_phoneCode, "field 'tv_getPhoneCode'", TextView.class);
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id edt_phone is bound to the field edt_phoneNum.
    target.edt_phoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phoneNum'", EditText.class);
    target.edt_phoneCode = Utils.findRequiredViewAsType(source, R.id.edt_phoneCode, "field 'edt_phoneCode'", EditText.class);
    target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'", EditText.class);
    target.edt_confirmPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwdconfirm, "field 'edt_confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eyes, "field 'mEye' and method 'onClick'");
    target.mEye = Utils.castView(view, R.id.eyes, "field 'mEye'", ImageView.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    view2131296353 = view;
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
    // A null target means unbind already ran, which is why target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_getPhoneCode = null;
    target.edt_phoneNum = null;
    target.edt_phoneCode = null;
    target.edt_pwd = null;
    target.edt_confirmPwd = null;
    target.mEye = null;

    // Removing the listeners drops their references to target, so the clickable views no longer
    // reach the activity.
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;

    this.target = null;
  }
}
