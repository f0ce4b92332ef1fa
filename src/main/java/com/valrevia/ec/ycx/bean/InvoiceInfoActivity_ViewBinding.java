/*
 * Finds img_back in the given source view at construction and forwards its clicks to
 * target.onClick, while the debouncing listener filters rapid repeats. unbind removes that
 * listener and drops both references, and a second unbind throws IllegalStateException.
 */
package com.valrevia.ec.ycx.bean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the back click of the invoice detail screen to onClick.
 */
public class InvoiceInfoActivity_ViewBinding<T extends InvoiceInfoActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  public InvoiceInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if img_back is absent from source, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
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

    this.target = null;
  }
}
