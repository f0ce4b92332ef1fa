/*
 * Attaches debounced listeners to the back image and the swap and sync buttons, each forwarding
 * the clicked view to the activity's onClick, and assigns no activity fields. unbind detaches all
 * three listeners; it reads target only to detect an earlier call, and then throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the back, swap and sync clicks of ReturnPageActivity to onClick.
 */
public class ReturnPageActivity_ViewBinding<T extends ReturnPageActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  /**
   * The three view fields exist only for unbind, since the activity holds no reference of its own
   * to these views.
   */
  private View viewBtnSwap;

  private View viewBtnUpdate;

  public ReturnPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_swap, "method 'onClick'");
    viewBtnSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onClick'");
    viewBtnUpdate = view;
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

    // Detaching is all of unbind's work here, because the listeners are what hold the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnSwap.setOnClickListener(null);
    viewBtnSwap = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;

    this.target = null;
  }
}
