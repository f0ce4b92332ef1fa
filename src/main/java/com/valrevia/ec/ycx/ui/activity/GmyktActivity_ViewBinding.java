/*
 * Sends clicks on GmyktActivity's download button and back view to its onClick through debouncing
 * listeners, and removes both listeners in unbind. No view is stored in the activity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Routes the download and back clicks of GmyktActivity to onClick.
 */
public class GmyktActivity_ViewBinding<T extends GmyktActivity> implements Unbinder {
  protected T target;

  private View viewBtnDownload;

  private View viewImgBack;

  public GmyktActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View, so btn_download may be any view type; a missing id throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
    viewBtnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // unbind works once; the second call throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the references are dropped, since the views are reachable only
    // through these fields.
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
