/*
 * Connects CouponsFragment's annotated fields to views found in the inflated layout, and routes
 * taps on the exchange button to the fragment's onClick through a debouncing listener. unbind
 * nulls every bound field, removes the button's listener and releases the target. It can run only
 * once, because a second call throws IllegalStateException.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class CouponsFragment_ViewBinding<T extends CouponsFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the exchange button so that unbind can remove its click listener.
   */
  private View view2131296859;

  @UiThread
  public CouponsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when its id is missing from the layout, so
    // fragment_coupons has to contain all five ids.
    target.mNoRecord = Utils.findRequiredView(source, R.id.no_record, "field 'mNoRecord'");
    target.mCouponsView = Utils.findRequiredView(source, R.id.coupons_view, "field 'mCouponsView'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerview_coupons, "field 'mRecycler'", RecyclerView.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'mEdtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onClick'");
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoRecord = null;
    target.mCouponsView = null;
    target.mRecycler = null;
    target.mEdtCode = null;

    view2131296859.setOnClickListener(null);
    view2131296859 = null;

    this.target = null;
  }
}
