/*
 * Butterknife binder for ActiveStudentStateActivity. It looks up the required icon and two text
 * views and stores them in the activity's fields, and it routes clicks on finish_btn and img_back
 * to target.onClick through debouncing listeners. unbind nulls the fields, detaches both listeners
 * and clears target. A second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class ActiveStudentStateActivity_ViewBinding<T extends ActiveStudentStateActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the finish_btn view only so unbind can remove its listener; the activity holds no field
   * for it.
   */
  private View view2131296483;

  private View view2131296529;

  public ActiveStudentStateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // Required lookups throw if the layout lacks the id, so a layout change surfaces here rather
    // than as a later null.
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    view2131296483 = view;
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
    // Guards against a repeated unbind, whose view references would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgState = null;
    target.tvState = null;
    target.tvDesc = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
