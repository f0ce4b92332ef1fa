/*
 * Stores the invoice_recycler list from the layout on the activity and nulls it again in unbind;
 * binding throws if the view is absent or is not a RecyclerView.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the title list of InvoiceSelectActivity.
 */
public class InvoiceSelectActivity_ViewBinding<T extends InvoiceSelectActivity> implements Unbinder {
  protected T target;

  public InvoiceSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mInvoiceRecycler = Utils.findRequiredViewAsType(source, R.id.invoice_recycler, "field 'mInvoiceRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInvoiceRecycler = null;

    // Cleared last so that a second unbind call fails the null check.
    this.target = null;
  }
}
