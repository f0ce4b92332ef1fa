/*
 * Butterknife binder for ActiveStudentCardActivity. The constructor looks up each required view in
 * source and stores it in the activity's package-visible fields. A missing id or wrong type fails
 * through Utils. It also routes clicks on active_student and img_back to target.onClick. unbind
 * reverses all of this: it nulls the fields, detaches both listeners and drops the target, so it
 * can run once only.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class ActiveStudentCardActivity_ViewBinding<T extends ActiveStudentCardActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the active_student view so that unbind can detach its click listener.
   */
  private View view2131296287;

  /**
   * Holds the img_back view; that view has no field on the activity, only the click handler.
   */
  private View view2131296529;

  public ActiveStudentCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ll_activation = Utils.findRequiredViewAsType(source, R.id.ll_activation, "field 'll_activation'", LinearLayout.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_card_num = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tv_card_num'", TextView.class);
    target.tv_card_model = Utils.findRequiredViewAsType(source, R.id.tv_card_model, "field 'tv_card_model'", TextView.class);
    target.ll_no_activation = Utils.findRequiredViewAsType(source, R.id.ll_no_activation, "field 'll_no_activation'", LinearLayout.class);
    // active_student is fetched once and used twice: cast to Button for the field, and kept as the
    // listener host.
    view = Utils.findRequiredView(source, R.id.active_student, "field 'active_student' and method 'onClick'");
    target.active_student = Utils.castView(view, R.id.active_student, "field 'active_student'", Button.class);
    view2131296287 = view;
    // Butterknife's debouncing listener ignores a click that arrives while a previous click is
    // still being handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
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
    // A second unbind finds target already null and throws instead of failing on the cleared view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_activation = null;
    target.tv_mobile = null;
    target.tv_card_num = null;
    target.tv_card_model = null;
    target.ll_no_activation = null;
    target.active_student = null;

    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
