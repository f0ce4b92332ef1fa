/*
 * Wires twelve setting entries, the back image among them, to the activity's single onClick, and
 * stores four of them (ble_debug, view_logout, view_rccswitch and delete_ykt) in activity fields
 * as plain Views. The other eight are held only by this binding. unbind nulls the four fields,
 * detaches all twelve listeners and throws if it already ran.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the setting entries that SettingActivity shows or hides and routes every entry's click to onClick.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these twelve fields is the exact view that got a listener; unbind needs them because
   * eight of the views have no field on the activity.
   */
  private View viewImgBack;

  private View viewChangeCard;

  private View viewActiveCard;

  private View viewActiveStudent;

  private View viewBleDebug;

  private View viewViewLogout;

  private View viewViewEnterprise;

  private View viewViewReset;

  private View viewViewGuid;

  private View viewViewRccswitch;

  private View viewViewAboutUs;

  private View viewDeleteYkt;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a layout missing any of the twelve ids throws from this
    // constructor with the field or method named in the message.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // All twelve listeners are debouncing, so a second tap before the main thread runs the
    // re-enable posted by the first is dropped; onClick sees the tapped view and has to branch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_card, "method 'onClick'");
    viewChangeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_card, "method 'onClick'");
    viewActiveCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_student, "method 'onClick'");
    viewActiveStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No cast here: the activity field takes a plain View, so the found view is assigned as is and
    // also gets the listener.
    view = Utils.findRequiredView(source, R.id.ble_debug, "field 'ble_debug' and method 'onClick'");
    target.ble_debug = view;
    viewBleDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view_logout, view_rccswitch and delete_ykt below follow the same pattern as ble_debug.
    view = Utils.findRequiredView(source, R.id.view_logout, "field 'view_logout' and method 'onClick'");
    target.view_logout = view;
    viewViewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_enterprise, "method 'onClick'");
    viewViewEnterprise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_reset, "method 'onClick'");
    viewViewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_guid, "method 'onClick'");
    viewViewGuid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_rccswitch, "field 'view_rccswitch' and method 'onClick'");
    target.view_rccswitch = view;
    viewViewRccswitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_aboutUs, "method 'onClick'");
    viewViewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_ykt, "field 'delete_ykt' and method 'onClick'");
    target.delete_ykt = view;
    viewDeleteYkt = view;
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

    // Fields are nulled before listeners are detached; the order is harmless because the view*
    // fields still hold every view.
    target.ble_debug = null;
    target.view_logout = null;
    target.view_rccswitch = null;
    target.delete_ykt = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewChangeCard.setOnClickListener(null);
    viewChangeCard = null;
    viewActiveCard.setOnClickListener(null);
    viewActiveCard = null;
    viewActiveStudent.setOnClickListener(null);
    viewActiveStudent = null;
    viewBleDebug.setOnClickListener(null);
    viewBleDebug = null;
    viewViewLogout.setOnClickListener(null);
    viewViewLogout = null;
    viewViewEnterprise.setOnClickListener(null);
    viewViewEnterprise = null;
    viewViewReset.setOnClickListener(null);
    viewViewReset = null;
    viewViewGuid.setOnClickListener(null);
    viewViewGuid = null;
    viewViewRccswitch.setOnClickListener(null);
    viewViewRccswitch = null;
    viewViewAboutUs.setOnClickListener(null);
    viewViewAboutUs = null;
    viewDeleteYkt.setOnClickListener(null);
    viewDeleteYkt = null;

    // Clearing target last is what lets the check at the top of unbind catch a second call.
    this.target = null;
  }
}
