/*
 * Connects SelectWatcherModelActivity's fields and click handling to its layout views through
 * Butter Knife. The constructor looks up each required view and assigns watch_model,
 * recycler_model and active_watcher to the activity's fields. It also routes clicks on
 * active_watcher and img_back to the activity's onClick through debouncing listeners. unbind
 * reverses all of this.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class SelectWatcherModelActivity_ViewBinding<T extends SelectWatcherModelActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131296289;

  private View view2131296529;

  public SelectWatcherModelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_model = Utils.findRequiredViewAsType(source, R.id.watch_model, "field 'tv_model'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_model, "field 'mRecycler'", RecyclerView.class);
    // active_watcher is both stored as mActiveBtn and wired to onClick, so a single lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.active_watcher, "field 'mActiveBtn' and method 'onClick'");
    target.mActiveBtn = Utils.castView(view, R.id.active_watcher, "field 'mActiveBtn'", Button.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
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
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_model = null;
    target.mRecycler = null;
    target.mActiveBtn = null;

    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
