/*
 * Stores the pager and tab strip in the activity and forwards clicks on the back image and the
 * record view to its onClick, which receives the clicked view and has to branch on its id. unbind
 * nulls both fields and detaches both listeners; the target check makes a second call throw
 * instead of failing on null views.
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
 * Binds the pager and tabs of ServiceFeedbackActivity and routes its clicks to onClick.
 */
public class ServiceFeedbackActivity_ViewBinding<T extends ServiceFeedbackActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewViewRecord;

  public ServiceFeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The pager and tabs are only stored here, not linked to each other; any setupWithViewPager
    // call is left to the activity after this constructor returns.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_record, "method 'onClick'");
    viewViewRecord = view;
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

    target.mViewPager = null;
    target.mTabLayout = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewViewRecord.setOnClickListener(null);
    viewViewRecord = null;

    this.target = null;
  }
}
