/*
 * Ties AddInvoiceActivity's invoice form to its layout. Two selectable ImageViews, four EditTexts,
 * a confirm Button and a plain taxes_view View become activity fields. Five views forward their
 * clicks to the activity's onClick. The two check images and the confirm button act as both field
 * and click source, while invoice_record and img_back are held only here. unbind nulls the eight
 * fields, detaches the five listeners and can be called only once.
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
 * Binds the invoice form of AddInvoiceActivity and routes its clicks to onClick.
 */
public class AddInvoiceActivity_ViewBinding<T extends AddInvoiceActivity> implements Unbinder {
  protected T target;

  /**
   * Named after the check_persion id as it stands; this is the same object the activity gets as
   * mCheckPerson.
   */
  private View viewCheckPersion;

  private View viewCheckBusiness;

  private View viewBtnConfirm;

  private View viewInvoiceRecord;

  private View viewImgBack;

  public AddInvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing check_persion id throws here, with a message naming both mCheckPerson and onClick.
    view = Utils.findRequiredView(source, R.id.check_persion, "field 'mCheckPerson' and method 'onClick'");
    target.mCheckPerson = Utils.castView(view, R.id.check_persion, "field 'mCheckPerson'", ImageView.class);
    viewCheckPersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_business, "field 'mCheckBusiness' and method 'onClick'");
    target.mCheckBusiness = Utils.castView(view, R.id.check_business, "field 'mCheckBusiness'", ImageView.class);
    viewCheckBusiness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name, phone, email and number fields are bound for input only; no listener is set on
    // them here.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEtPhone'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEtEmail'", EditText.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'mEtNumber'", EditText.class);
    // If btn_confirm is not a Button, castView throws IllegalStateException naming mBtnConfirm.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mTaxesView is taken as a plain View with no cast, so taxes_view may be any view class; only
    // a missing id throws.
    target.mTaxesView = Utils.findRequiredView(source, R.id.taxes_view, "field 'mTaxesView'");
    // invoice_record and img_back have no activity field and are reachable only through this
    // binding.
    view = Utils.findRequiredView(source, R.id.invoice_record, "method 'onClick'");
    viewInvoiceRecord = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All eight activity fields are nulled, including mTaxesView, which never had a listener.
    target.mCheckPerson = null;
    target.mCheckBusiness = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mEtNumber = null;
    target.mBtnConfirm = null;
    target.mTaxesView = null;

    // Each listener is removed while the view reference is still held here, breaking the view's
    // link to the anonymous class that captures target.
    viewCheckPersion.setOnClickListener(null);
    viewCheckPersion = null;
    viewCheckBusiness.setOnClickListener(null);
    viewCheckBusiness = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewInvoiceRecord.setOnClickListener(null);
    viewInvoiceRecord = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    // Clearing target last leaves the binding spent, so any later unbind throws.
    this.target = null;
  }
}
