/*
 * Attaches click handling to three views of the invoice menu layout, and each forwards the clicked
 * view to the activity's onClick. unbind removes that handling again. The constructor must run
 * after the layout is in place, since each lookup throws if its id is missing. The three private
 * fields keep those views so unbind can reach them, because the activity holds no field for them.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the menu clicks of InvoiceActivity to onClick.
 */
public class InvoiceActivity_ViewBinding<T extends InvoiceActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewSelectInvoice;

  private View viewInvoiceRecord;

  public InvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The debouncing listener drops clicks that come in too fast after one another, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_invoice, "method 'onClick'");
    viewSelectInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_record, "method 'onClick'");
    viewInvoiceRecord = view;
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

    // Removing the listener drops its capture of target, so these views no longer hold the
    // activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewSelectInvoice.setOnClickListener(null);
    viewSelectInvoice = null;
    viewInvoiceRecord.setOnClickListener(null);
    viewInvoiceRecord = null;

    this.target = null;
  }
}
