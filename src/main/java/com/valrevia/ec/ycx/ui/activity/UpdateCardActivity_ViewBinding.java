/*
 * Sends taps on img_back and tv_finish to target.onClick and stores no views on the activity. Both
 * views are kept here only so that unbind can remove their listeners. After that, target is null
 * and a second unbind throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the back and finish clicks of UpdateCardActivity to onClick.
 */
public class UpdateCardActivity_ViewBinding<T extends UpdateCardActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewTvFinish;

  public UpdateCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The wrapper ignores a tap that follows another before the shared enable flag is reset on the
    // main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    viewTvFinish = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;

    this.target = null;
  }
}
