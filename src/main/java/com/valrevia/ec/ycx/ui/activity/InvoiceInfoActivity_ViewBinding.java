/*
 * Fills the invoice form fields of the activity from the layout: four text inputs, a submit
 * button, a title text and a back icon. The button and the back icon are both stored on the
 * activity and wired to its onClick, so one lookup serves both jobs. unbind nulls all seven
 * activity fields, detaches both listeners and clears target last, so the activity and its views
 * stop referencing each other.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the invoice request form of InvoiceInfoActivity and routes its clicks to onClick.
 */
public class InvoiceInfoActivity_ViewBinding<T extends InvoiceInfoActivity> implements Unbinder {
  protected T target;

  private View viewBtnMakeOutInvoice;

  private View viewImgBack;

  public InvoiceInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'mEtTitle'", EditText.class);
    target.mEtIdentificationNumber = Utils.findRequiredViewAsType(source, R.id.edt_identification_number, "field 'mEtIdentificationNumber'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'mEtTel'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEtEmail'", EditText.class);
    // findRequiredView followed by castView is used where a view is both a field and a click
    // source, and castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_makeOutInvoice, "field 'mBtnMakeOutInvoice' and method 'onClick'");
    target.mBtnMakeOutInvoice = Utils.castView(view, R.id.btn_makeOutInvoice, "field 'mBtnMakeOutInvoice'", Button.class);
    viewBtnMakeOutInvoice = view;
    // The listener captures the constructor's target parameter, which is why that parameter is
    // final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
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

    target.mEtTitle = null;
    target.mEtIdentificationNumber = null;
    target.mEtTel = null;
    target.mEtEmail = null;
    target.mBtnMakeOutInvoice = null;
    target.mTvTitle = null;
    target.mImgBack = null;

    // The field on the activity is already null here, so the private copy is what reaches the
    // view.
    viewBtnMakeOutInvoice.setOnClickListener(null);
    viewBtnMakeOutInvoice = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
