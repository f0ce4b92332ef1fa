/*
 * Forwards taps on btn_finish to target.onClick. No view is stored on the activity; the binding
 * keeps only the button reference it needs to remove the listener in unbind.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the @OnClick id of SubmitSuccessActivity to onClick.
 */
public class SubmitSuccessActivity_ViewBinding<T extends SubmitSuccessActivity> implements Unbinder {
  protected T target;

  private View viewBtnFinish;

  public SubmitSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    viewBtnFinish = view;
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
    // unbind works only once: the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;

    this.target = null;
  }
}
