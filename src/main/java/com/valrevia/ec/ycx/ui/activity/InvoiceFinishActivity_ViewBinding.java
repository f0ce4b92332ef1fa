/*
 * Sends clicks on the invoice_finish view to the activity's onClick, and detaches that listener in
 * unbind.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the done click of InvoiceFinishActivity to onClick.
 */
public class InvoiceFinishActivity_ViewBinding<T extends InvoiceFinishActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener, because the activity has no field for this view.
   */
  private View viewInvoiceFinish;

  public InvoiceFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.invoice_finish, "method 'onClick'");
    viewInvoiceFinish = view;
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
    // Calling unbind twice throws here, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewInvoiceFinish.setOnClickListener(null);
    viewInvoiceFinish = null;

    this.target = null;
  }
}
