/*
 * Binds ActivityFragment's list and empty view from the inflated layout by id, failing through
 * findRequired* if either is absent, and clears both fields on unbind.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class ActivityFragment_ViewBinding<T extends ActivityFragment> implements Unbinder {
  protected T target;

  public ActivityFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityList = Utils.findRequiredViewAsType(source, R.id.activity_list, "field 'mActivityList'", RecyclerView.class);
    target.mEmptyMsg = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyMsg'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityList = null;
    target.mEmptyMsg = null;

    this.target = null;
  }
}
