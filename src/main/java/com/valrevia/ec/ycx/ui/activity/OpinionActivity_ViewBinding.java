/*
 * Binds the feedback screen's submit button, text input and image list onto the activity, and
 * sends submit and back clicks to its onClick. The submit view is looked up once, cast to Button
 * for the field and given the listener, so both point at the same view. unbind nulls the three
 * fields, detaches both listeners and clears target, and a second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the feedback form of OpinionActivity and routes its clicks to onClick.
 */
public class OpinionActivity_ViewBinding<T extends OpinionActivity> implements Unbinder {
  protected T target;

  private View viewBtnSubmit;

  private View viewImgBack;

  public OpinionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names both the field and the method in the error raised if btn_submit
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edt_opinion = Utils.findRequiredViewAsType(source, R.id.edt_opinion, "field 'edt_opinion'", EditText.class);
    target.mOpinionImgList = Utils.findRequiredViewAsType(source, R.id.mOpinionImgList, "field 'mOpinionImgList'", RecyclerView.class);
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

    target.btn_submit = null;
    target.edt_opinion = null;
    target.mOpinionImgList = null;

    // viewBtnSubmit still holds the button after target.btn_submit was nulled above.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
