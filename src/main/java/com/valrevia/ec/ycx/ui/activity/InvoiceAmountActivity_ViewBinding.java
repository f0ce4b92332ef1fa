/*
 * Binds the select-all icon, the record list and the total text of the invoice amount layout onto
 * the activity, and sends clicks from four views to its onClick. onClick has to tell the views
 * apart by the view it is passed, so each listener forwards the clicked view unchanged. Lookups
 * throw when an id is missing or the view has another type, so a layout change breaks at bind time
 * rather than later. unbind nulls the three activity fields, detaches the four listeners and then
 * clears target.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the order list and total of InvoiceAmountActivity and routes its clicks to onClick.
 */
public class InvoiceAmountActivity_ViewBinding<T extends InvoiceAmountActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewInvoiceRecord;

  private View viewItemAll;

  private View viewBtnNext;

  public InvoiceAmountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, and the quoted text names the field in its
    // error message.
    target.mImgAllCheck = Utils.findRequiredViewAsType(source, R.id.img_all_check, "field 'mImgAllCheck'", ImageView.class);
    target.mRecrodRecycler = Utils.findRequiredViewAsType(source, R.id.record_recycler, "field 'mRecrodRecycler'", RecyclerView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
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
    // item_all has no field on the activity, so viewItemAll is the only reference unbind can use
    // to detach it.
    view = Utils.findRequiredView(source, R.id.item_all, "method 'onClick'");
    viewItemAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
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

    // Fields are nulled before the listeners go, and target is cleared last so a repeat call fails
    // the check above.
    target.mImgAllCheck = null;
    target.mRecrodRecycler = null;
    target.mTvTotal = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewInvoiceRecord.setOnClickListener(null);
    viewInvoiceRecord = null;
    viewItemAll.setOnClickListener(null);
    viewItemAll = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
