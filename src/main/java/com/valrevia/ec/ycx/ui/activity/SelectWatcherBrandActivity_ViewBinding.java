/*
 * Wires SelectWatcherBrandActivity's views. It assigns the grid RecyclerView from
 * R.id.recycler_watcher and routes back-button clicks to target.onClick through a debouncing
 * listener. unbind clears both.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class SelectWatcherBrandActivity_ViewBinding<T extends SelectWatcherBrandActivity> implements Unbinder {
  protected T target;

  private View imgBackView;

  public SelectWatcherBrandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mGridview = Utils.findRequiredViewAsType(source, R.id.recycler_watcher, "field 'mGridview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    // The view is kept so unbind can detach its listener.
    imgBackView = view;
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
    // The first unbind clears target at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridview = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;

    this.target = null;
  }
}
