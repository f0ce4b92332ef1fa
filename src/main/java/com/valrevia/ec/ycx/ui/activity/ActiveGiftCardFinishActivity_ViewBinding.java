/*
 * Hooks the tv_finish and go_recharge views of ActiveGiftCardFinishActivity to its onClick through
 * debouncing listeners, and removes those listeners in unbind. No view is stored in the activity,
 * so unbind touches only the two views held here.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the finish and recharge clicks of ActiveGiftCardFinishActivity to onClick.
 */
public class ActiveGiftCardFinishActivity_ViewBinding<T extends ActiveGiftCardFinishActivity> implements Unbinder {
  protected T target;

  private View viewTvFinish;

  private View viewGoRecharge;

  /**
   * Each lookup throws IllegalStateException if its id is missing from source; by then the earlier
   * view may already carry its listener.
   */
  public ActiveGiftCardFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_recharge, "method 'onClick'");
    viewGoRecharge = view;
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
    // unbind works once: after the first call target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the view's reference to the anonymous class holding target.
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewGoRecharge.setOnClickListener(null);
    viewGoRecharge = null;

    this.target = null;
  }
}
