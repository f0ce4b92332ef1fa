/*
 * Stores the et_info text field on the target and forwards taps on img_back and tv_save to the
 * same target.onClick, which tells them apart by the view's id. The constructor needs the inflated
 * root. unbind clears the field and both listeners once, and throws if it is called again.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the @BindView field of SubmitInfoActivity and routes its @OnClick ids to onClick.
 */
public class SubmitInfoActivity_ViewBinding<T extends SubmitInfoActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewTvSave;

  public SubmitInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEt_info = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'mEt_info'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // The debouncing wrapper drops a second tap that is delivered before its shared enable flag is
    // reset on the main thread, and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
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

    // From here on the activity must not touch mEt_info, which stays null until the activity is
    // bound again.
    target.mEt_info = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;

    this.target = null;
  }
}
