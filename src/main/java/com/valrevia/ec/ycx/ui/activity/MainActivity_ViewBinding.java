/*
 * Stores the tab_layout view, typed as TabLayoutView, on the activity and nulls it in unbind; the
 * lookup throws when the id is missing or has another type.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.view.TabLayoutView;

/**
 * Binds the bottom tabs of MainActivity.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTableLayout'", TabLayoutView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat calls throw here, as target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTableLayout = null;

    this.target = null;
  }
}
