/*
 * Binds the recycler_applet list and the gmykt_uninstall view onto the target and forwards taps on
 * that view and on img_back to target.onClick. gmykt_uninstall is both a field and a click source,
 * so it is stored twice: on the target for the activity's own use and here for unbinding. unbind
 * clears both kinds of reference and may run once.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the applet list of UninstallCardActivity and routes its clicks to onClick.
 */
public class UninstallCardActivity_ViewBinding<T extends UninstallCardActivity> implements Unbinder {
  protected T target;

  private View viewGmyktUninstall;

  private View viewImgBack;

  public UninstallCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_applet, "field 'mRecycler'", RecyclerView.class);
    // The description names both uses, so if the view is missing, the exception message says that
    // both the field and the method depend on it.
    view = Utils.findRequiredView(source, R.id.gmykt_uninstall, "field 'mGmyktUninstall' and method 'onClick'");
    target.mGmyktUninstall = view;
    viewGmyktUninstall = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are nulled before the listeners are detached; both must be cleared, or
    // the views and the activity keep referencing each other.
    target.mRecycler = null;
    target.mGmyktUninstall = null;

    viewGmyktUninstall.setOnClickListener(null);
    viewGmyktUninstall = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
