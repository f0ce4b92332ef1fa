/*
 * Binds the profile screen's zoom scroll view, avatar image and four text views onto the activity,
 * and sends clicks from eight views to its onClick. Only the avatar is both a field and a click
 * source. The other seven click views, including back, save and the five rl_ views, can be reached
 * only through private fields here. All listeners call the same onClick, which has to tell them
 * apart by the view it receives. unbind nulls the six fields, detaches the eight listeners and
 * clears target, and a second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the profile views of MyInfoActivity and routes its clicks to onClick.
 */
public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mCircleImageView because unbind nulls that field before it detaches the
   * listener.
   */
  private View viewCircleImageView;

  private View viewImgBack;

  private View viewTvSave;

  private View viewRlUserSex;

  private View viewRlProfession;

  private View viewRlBirthday;

  private View viewRlName;

  private View viewRlRemark;

  public MyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This lookup and the avatar's check the type too, so the layout must declare
    // HeadZoomScrollView and CircleImageView or a subclass.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.zoom_scroll, "field 'mScroll'", HeadZoomScrollView.class);
    view = Utils.findRequiredView(source, R.id.circleImageView, "field 'mCircleImageView' and method 'onClick'");
    target.mCircleImageView = Utils.castView(view, R.id.circleImageView, "field 'mCircleImageView'", CircleImageView.class);
    viewCircleImageView = view;
    // The debouncing listener lets one click through and drops further ones until it re-enables
    // itself, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are plain field lookups, and the text views get no click handling.
    target.mTv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTv_userName'", TextView.class);
    target.mTv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTv_sex'", TextView.class);
    target.mTv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTv_remark'", TextView.class);
    target.mTv_professional = Utils.findRequiredViewAsType(source, R.id.tv_professional, "field 'mTv_professional'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each rl_ view gets its own listener object, yet all of them forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.rl_userSex, "method 'onClick'");
    viewRlUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_profession, "method 'onClick'");
    viewRlProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    viewRlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onClick'");
    viewRlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'onClick'");
    viewRlRemark = view;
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
    // Guards against a second unbind, which would otherwise hit the nulled private fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScroll = null;
    target.mCircleImageView = null;
    target.mTv_userName = null;
    target.mTv_sex = null;
    target.mTv_remark = null;
    target.mTv_professional = null;

    // Listener removal follows the field nulling and uses the private copies, which are still set.
    viewCircleImageView.setOnClickListener(null);
    viewCircleImageView = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewRlUserSex.setOnClickListener(null);
    viewRlUserSex = null;
    viewRlProfession.setOnClickListener(null);
    viewRlProfession = null;
    viewRlBirthday.setOnClickListener(null);
    viewRlBirthday = null;
    viewRlName.setOnClickListener(null);
    viewRlName = null;
    viewRlRemark.setOnClickListener(null);
    viewRlRemark = null;

    this.target = null;
  }
}
