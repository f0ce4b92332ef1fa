/*
 * Fills the activity's tab and pager fields from the source view and forwards back-image clicks to
 * its onClick, which then chooses between a plain finish and opening MainActivity. unbind nulls
 * both fields, detaches the listener and throws if called twice.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the tabs and pager of StationActivity and routes the back click to onClick.
 */
public class StationActivity_ViewBinding<T extends StationActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  public StationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These must be assigned before StationActivity.init runs, since init uses both without null
    // checks.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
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

    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching drops the listener's captured reference to the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
