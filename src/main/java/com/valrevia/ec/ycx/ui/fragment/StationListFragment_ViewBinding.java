/*
 * Looks up the fragment's list and collect views in the source view and stores them in its fields;
 * unbind clears them and may run only once.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class StationListFragment_ViewBinding<T extends StationListFragment> implements Unbinder {
  protected T target;

  public StationListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw an exception naming the field if the id is absent from
    // the layout.
    target.mStationList = Utils.findRequiredViewAsType(source, R.id.recyclerview_station_list, "field 'mStationList'", RecyclerView.class);
    target.mCollectView = Utils.findRequiredView(source, R.id.view_collect, "field 'mCollectView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStationList = null;
    target.mCollectView = null;

    this.target = null;
  }
}
