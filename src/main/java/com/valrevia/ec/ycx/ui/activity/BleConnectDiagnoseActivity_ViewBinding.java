/*
 * Connects BleConnectDiagnoseActivity to its layout. The RecyclerView and the refresh TextView go
 * into the activity, and the refresh and back views send clicks to onClick. unbind nulls the two
 * fields, detaches both listeners and clears target.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the @BindView fields of BleConnectDiagnoseActivity and routes its @OnClick ids to onClick.
 */
public class BleConnectDiagnoseActivity_ViewBinding<T extends BleConnectDiagnoseActivity> implements Unbinder {
  protected T target;

  private View viewRefreshConnect;

  private View viewImgBack;

  public BleConnectDiagnoseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Typed lookup: throws IllegalStateException if ble_recycler is absent or is not the
    // support-library RecyclerView.
    target.mBleRecycler = Utils.findRequiredViewAsType(source, R.id.ble_recycler, "field 'mBleRecycler'", RecyclerView.class);
    // refresh_connect is both the mTvFresh field and a click source, so the activity can change
    // the view and also react to taps on it.
    view = Utils.findRequiredView(source, R.id.refresh_connect, "field 'mTvFresh' and method 'onClick'");
    target.mTvFresh = Utils.castView(view, R.id.refresh_connect, "field 'mTvFresh'", TextView.class);
    viewRefreshConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is kept only in this binding.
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
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBleRecycler = null;
    target.mTvFresh = null;

    // Each listener is removed while the view is still referenced here, and only then is the
    // reference dropped.
    viewRefreshConnect.setOnClickListener(null);
    viewRefreshConnect = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
