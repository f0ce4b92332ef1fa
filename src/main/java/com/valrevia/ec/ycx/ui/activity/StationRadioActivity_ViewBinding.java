/*
 * Looks up the recycler and the no-radio view in the activity's layout and stores them on the
 * target. Taps on img_back and btn_submit both go to target.onClick, which must tell them apart by
 * view id. unbind reverses all of this and may run only once.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the @BindView fields of StationRadioActivity and routes its @OnClick ids to onClick.
 */
public class StationRadioActivity_ViewBinding<T extends StationRadioActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener it set.
   */
  private View viewImgBack;

  private View viewBtnSubmit;

  public StationRadioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRadioRecycler = Utils.findRequiredViewAsType(source, R.id.radio_recycler, "field 'mRadioRecycler'", RecyclerView.class);
    target.mNoRadio = Utils.findRequiredView(source, R.id.no_radio, "field 'mNoRadio'");
    // findRequiredView throws if the id is absent from source, so a layout without img_back fails
    // at bind time rather than on a tap.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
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
    // A second unbind lands here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioRecycler = null;
    target.mNoRadio = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;

    this.target = null;
  }
}
