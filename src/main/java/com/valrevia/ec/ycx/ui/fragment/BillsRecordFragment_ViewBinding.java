/*
 * Binds BillsRecordFragment's empty-bill view and list view by id, failing through findRequired*
 * if either is absent; unbind clears both fields and throws if it is called twice.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class BillsRecordFragment_ViewBinding<T extends BillsRecordFragment> implements Unbinder {
  protected T target;

  public BillsRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmptyBill = Utils.findRequiredView(source, R.id.no_bill, "field 'mEmptyBill'");
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyBill = null;
    target.mListview = null;

    // Dropping the target makes any later unbind throw rather than run again.
    this.target = null;
  }
}
