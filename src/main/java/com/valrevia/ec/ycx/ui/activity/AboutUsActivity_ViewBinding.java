/*
 * Connects AboutUsActivity's layout to the activity. The constructor finds the version TextView
 * under the given root and stores it in the activity. It also points the clicks of three views at
 * the activity's single onClick. unbind undoes all of this and may run only once, because a second
 * call finds target null and throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the version text of AboutUsActivity and routes its back and agreement clicks to onClick.
 */
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null to mark the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's listener; the activity gets no field for this view.
   */
  private View viewImgBack;

  private View viewViewPrivacy;

  private View viewViewProtocol;

  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming tv_appVersion if the layout lacks this id or the view is
    // not a TextView, so a layout change fails here at binding time.
    target.tv_appVersion = Utils.findRequiredViewAsType(source, R.id.tv_appVersion, "field 'tv_appVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable has run, so a quick double tap calls onClick once. onClick must tell the three
    // views apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_privacy, "method 'onClick'");
    viewViewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_protocol, "method 'onClick'");
    viewViewProtocol = view;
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

    target.tv_appVersion = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewViewPrivacy.setOnClickListener(null);
    viewViewPrivacy = null;
    viewViewProtocol.setOnClickListener(null);
    viewViewProtocol = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
