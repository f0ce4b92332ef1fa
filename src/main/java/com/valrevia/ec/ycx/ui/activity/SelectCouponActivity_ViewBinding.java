/*
 * Stores the coupon RecyclerView in the activity and forwards clicks on the back image and the
 * unused button to its onClick, which has to branch on the view id. unbind nulls mRecycler,
 * detaches both listeners and throws if the bindings were already cleared.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the coupon list of SelectCouponActivity and routes its clicks to onClick.
 */
public class SelectCouponActivity_ViewBinding<T extends SelectCouponActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewBtnUnused;

  public SelectCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and type-checks, so a layout whose recycler_coupon is
    // not a RecyclerView fails at construction.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_coupon, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unused, "method 'onClick'");
    viewBtnUnused = view;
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

    target.mRecycler = null;

    // Each listener captures target, so detaching them stops the views from keeping the activity
    // reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnUnused.setOnClickListener(null);
    viewBtnUnused = null;

    this.target = null;
  }
}
