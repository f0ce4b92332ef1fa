/*
 * Binds the login screen's pager, dot indicator and video view onto the activity, and forwards
 * clicks on the back, login and register views to its onClick. The three click views are kept only
 * in private fields, since the activity has no fields for them. Each lookup throws if its id is
 * missing, so the layout must already be set when the constructor runs. unbind reverses both parts
 * and then clears target, and a second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.view.CircleView;
import com.valrevia.ec.ycx.ui.view.MyVideoView;

/**
 * Binds the banner, dots and video of LoginMainActivity and routes its clicks to onClick.
 */
public class LoginMainActivity_ViewBinding<T extends LoginMainActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  private View viewBtnLogin;

  private View viewBtnRegister;

  public LoginMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.login_vp, "field 'mViewPager'", ViewPager.class);
    target.mCircleView = Utils.findRequiredViewAsType(source, R.id.circleview, "field 'mCircleView'", CircleView.class);
    // The quoted text is only used to name the field in the error raised when the id or type does
    // not match.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyVideoView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewBtnRegister = view;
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
    target.mCircleView = null;
    target.mVideoView = null;

    // Detaching the listeners ends their capture of the activity, so the views no longer keep it
    // alive.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;

    this.target = null;
  }
}
