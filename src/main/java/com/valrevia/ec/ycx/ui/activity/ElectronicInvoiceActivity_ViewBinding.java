/*
 * Looks up ElectronicInvoiceActivity's back ImageView, title TextView and ListView and stores them
 * in the activity; unbind nulls the three fields. No listener is set here, so nothing needs
 * detaching.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the title, list and back button of ElectronicInvoiceActivity; the activity sets the back listener itself.
 */
public class ElectronicInvoiceActivity_ViewBinding<T extends ElectronicInvoiceActivity> implements Unbinder {
  protected T target;

  public ElectronicInvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException if its id is missing or the view has another
    // type.
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.mTvTitle = null;
    target.mListview = null;

    // Clearing target marks the binding as spent.
    this.target = null;
  }
}
