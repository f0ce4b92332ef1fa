/*
 * Binds StudentCardActivity's views for ButterKnife: the constructor fills mRecycler and routes
 * img_back clicks to the activity's onClick, and unbind undoes both and drops the reference to the
 * activity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class StudentCardActivity_ViewBinding<T extends StudentCardActivity> implements Unbinder {
  protected T target;

  private View view2131296529;

  @UiThread
  public StudentCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_applet, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
    // DebouncingOnClickListener ignores a further click until the one before has been handled,
    // then forwards to target.onClick.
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

    target.mRecycler = null;

    // Removing the listener stops the back view from keeping the activity reachable after
    // unbinding.
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
