/*
 * Connects a QuestionPagerActivity to its layout. The constructor fills the help list and title
 * fields from views found by id. Debounced clicks on the back image go to the activity's onClick,
 * and that view is kept so unbind can remove the listener. unbind clears both fields and the
 * stored view, and it throws if the bindings were already cleared.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class QuestionPagerActivity_ViewBinding<T extends QuestionPagerActivity> implements Unbinder {
  protected T target;

  private View view2131296529;

  public QuestionPagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHelpList = Utils.findRequiredViewAsType(source, R.id.mHelpDataList, "field 'mHelpList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHelpList = null;
    target.mTvTitle = null;

    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
