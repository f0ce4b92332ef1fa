/*
 * Attaches views from a layout root to fields of a MySubmitActivity and sends clicks from the
 * submit button, six label buttons and the back image to the activity's single onClick(View). The
 * constructor resolves each view by ID through Utils, which fails at once if a required view is
 * missing or has the wrong type. The view2131… fields keep the clickable views so that unbind can
 * remove their listeners later. Construct once per layout and call unbind once. A second unbind
 * throws because target has already been nulled.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * T may be any subclass of MySubmitActivity, so the same binding works for subclasses that declare
 * the same fields.
 */
public class MySubmitActivity_ViewBinding<T extends MySubmitActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is the marker unbind checks to reject a repeated call.
   */
  protected T target;

  /**
   * Holds the submit button only so unbind can clear its click listener. The other view2131…
   * fields do the same for their own clickable views.
   */
  private View view2131296355;

  private View view2131296339;

  private View view2131296340;

  private View view2131296341;

  private View view2131296342;

  private View view2131296343;

  private View view2131296344;

  private View view2131296529;

  public MySubmitActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message that is raised when the view is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    view2131296355 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    // It then passes the clicked view to target.onClick, so the activity has to branch on the view
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edt_opinion = Utils.findRequiredViewAsType(source, R.id.edt_opinion, "field 'edt_opinion'", EditText.class);
    target.edt_line = Utils.findRequiredViewAsType(source, R.id.edt_line, "field 'edt_line'", EditText.class);
    target.edt_station = Utils.findRequiredViewAsType(source, R.id.edt_station, "field 'edt_station'", EditText.class);
    target.mOpinionImgList = Utils.findRequiredViewAsType(source, R.id.mOpinionImgList, "field 'mOpinionImgList'", RecyclerView.class);
    // The label buttons are stored as plain Views, so no cast or type check is done for them.
    view = Utils.findRequiredView(source, R.id.btn_lable1, "field 'mBtnLable1' and method 'onClick'");
    target.mBtnLable1 = view;
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lable2, "field 'mBtnLable2' and method 'onClick'");
    target.mBtnLable2 = view;
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lable3, "field 'mBtnLable3' and method 'onClick'");
    target.mBtnLable3 = view;
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lable4, "field 'mBtnLable4' and method 'onClick'");
    target.mBtnLable4 = view;
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lable5, "field 'mBtnLable5' and method 'onClick'");
    target.mBtnLable5 = view;
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lable6, "field 'mBtnLable6' and method 'onClick'");
    target.mBtnLable6 = view;
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvLable1 = Utils.findRequiredViewAsType(source, R.id.tv_lable1, "field 'mTvLable1'", TextView.class);
    target.mTvLable2 = Utils.findRequiredViewAsType(source, R.id.tv_lable2, "field 'mTvLable2'", TextView.class);
    target.mTvLable3 = Utils.findRequiredViewAsType(source, R.id.tv_lable3, "field 'mTvLable3'", TextView.class);
    target.mTvLable4 = Utils.findRequiredViewAsType(source, R.id.tv_lable4, "field 'mTvLable4'", TextView.class);
    target.mTvLable5 = Utils.findRequiredViewAsType(source, R.id.tv_lable5, "field 'mTvLable5'", TextView.class);
    target.mTvLable6 = Utils.findRequiredViewAsType(source, R.id.tv_lable6, "field 'mTvLable6'", TextView.class);
    target.tv_character_num = Utils.findRequiredViewAsType(source, R.id.tv_character_num, "field 'tv_character_num'", TextView.class);
    // The back image is bound only for its click. No target field receives it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since the field assignments below would otherwise be redone
    // on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_submit = null;
    target.edt_opinion = null;
    target.edt_line = null;
    target.edt_station = null;
    target.mOpinionImgList = null;
    target.mBtnLable1 = null;
    target.mBtnLable2 = null;
    target.mBtnLable3 = null;
    target.mBtnLable4 = null;
    target.mBtnLable5 = null;
    target.mBtnLable6 = null;
    target.mTvLable1 = null;
    target.mTvLable2 = null;
    target.mTvLable3 = null;
    target.mTvLable4 = null;
    target.mTvLable5 = null;
    target.mTvLable6 = null;
    target.tv_character_num = null;

    // Each anonymous listener captures target, so clearing the listeners breaks the reference from
    // the views back to the activity.
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    this.target = null;
  }
}
