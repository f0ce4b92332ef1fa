/*
 * Looks up mMainRecycler in the fragment's inflated view and stores it on the target. unbind nulls
 * it once and throws if it is called again. No click listeners are set, so the binding keeps no
 * views of its own.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds ContactServiceFragment's annotated recycler.
 */
public class ContactServiceFragment_ViewBinding<T extends ContactServiceFragment> implements Unbinder {
  protected T target;

  public ContactServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mMainRecycler, "field 'mMainRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainRecycler = null;

    this.target = null;
  }
}
