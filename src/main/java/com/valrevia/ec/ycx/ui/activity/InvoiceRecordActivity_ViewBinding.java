/*
 * Connects an InvoiceRecordActivity's views by id: record_recycler and no_record fill its fields,
 * clicks on img_back go to its onClick, and unbind undoes all three.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class InvoiceRecordActivity_ViewBinding<T extends InvoiceRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view2131296529;

  public InvoiceRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInvoiceRecycler = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'mInvoiceRecycler'", RecyclerView.class);
    target.mNoRecord = Utils.findRequiredView(source, R.id.no_record, "field 'mNoRecord'");
    // findRequiredView throws IllegalStateException naming the field or method when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInvoiceRecycler = null;
    target.mNoRecord = null;

    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
