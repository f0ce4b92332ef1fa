/*
 * Stores the title and three step texts in the activity and forwards clicks on the back image and
 * the finish text to its onClick, which gets the clicked view and has to branch on its id. unbind
 * nulls the four fields and detaches both listeners; a second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the step texts of ReturnCardFinishActivity and routes its clicks to onClick.
 */
public class ReturnCardFinishActivity_ViewBinding<T extends ReturnCardFinishActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewTvFinish;

  public ReturnCardFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mTvFirst'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    // Unlike the three lookups above, this one has no type check, so mTvThird receives whatever
    // view carries tv_third, as a plain View.
    target.mTvThird = Utils.findRequiredView(source, R.id.tv_third, "field 'mTvThird'");
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_finish has no activity field; viewTvFinish is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    viewTvFinish = view;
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

    target.mTvTitle = null;
    target.mTvFirst = null;
    target.mTvSecond = null;
    target.mTvThird = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;

    this.target = null;
  }
}
