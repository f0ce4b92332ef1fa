/*
 * Connects an OtherWatcherActivity to its layout. The constructor finds the watcher text field and
 * the submit button by id and stores them in the activity's fields. Clicks on the submit button
 * and on the back image go to the activity's onClick through debouncing listeners. Both clicked
 * views are kept so unbind can detach their listeners and null every reference. unbind may run
 * only once for each binding.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class OtherWatcherActivity_ViewBinding<T extends OtherWatcherActivity> implements Unbinder {
  protected T target;

  private View view2131296798;

  private View view2131296529;

  public OtherWatcherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edtWatch = Utils.findRequiredViewAsType(source, R.id.edt_watcher, "field 'edtWatch'", EditText.class);
    // The submit view is looked up once and serves both as the btnSubmit field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.submit_watcher, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.submit_watcher, "field 'btnSubmit'", Button.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtWatch = null;
    target.btnSubmit = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
