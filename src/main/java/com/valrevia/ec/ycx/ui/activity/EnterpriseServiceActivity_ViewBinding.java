/*
 * Binds EnterpriseServiceActivity's applet RecyclerView and gmykt_show view into the activity.
 * Clicks from gmykt_show, back and uninstall go to onClick through debouncing listeners. unbind
 * nulls the two activity fields, detaches the three listeners and clears target; a second unbind
 * throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the applet list of EnterpriseServiceActivity and routes its clicks to onClick.
 */
public class EnterpriseServiceActivity_ViewBinding<T extends EnterpriseServiceActivity> implements Unbinder {
  protected T target;

  private View viewGmyktShow;

  private View viewImgBack;

  private View viewUninstall;

  public EnterpriseServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if recycler_applet is missing or is not a RecyclerView.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_applet, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.gmykt_show, "field 'mGmyktView' and method 'onClick'");
    // mGmyktView is stored as a plain View without castView, so no type check applies. The same
    // object also gets the listener below.
    target.mGmyktView = view;
    viewGmyktShow = view;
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
    // uninstall, like img_back, has no activity field and is reachable only here.
    view = Utils.findRequiredView(source, R.id.uninstall, "method 'onClick'");
    viewUninstall = view;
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
    target.mGmyktView = null;

    // viewGmyktShow still points to the view after mGmyktView is nulled, so its listener can be
    // removed here.
    viewGmyktShow.setOnClickListener(null);
    viewGmyktShow = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewUninstall.setOnClickListener(null);
    viewUninstall = null;

    this.target = null;
  }
}
