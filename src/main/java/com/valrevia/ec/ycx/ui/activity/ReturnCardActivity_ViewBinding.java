/*
 * Binds the phone, card number, bank number, user name and bank fields, the tip text, the title
 * and the next button into the activity. Clicks on the next button and the back image go to the
 * activity's onClick. Only two of the eight bound views take clicks; the rest are only stored.
 * unbind clears all eight fields and both listeners and throws on a second call.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the swap or refund form of ReturnCardActivity and routes its clicks to onClick.
 */
public class ReturnCardActivity_ViewBinding<T extends ReturnCardActivity> implements Unbinder {
  protected T target;

  private View viewBtnNext;

  private View viewImgBack;

  public ReturnCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtCardNum = Utils.findRequiredViewAsType(source, R.id.edt_card_num, "field 'mEdtCardNum'", EditText.class);
    target.mEdtBankNum = Utils.findRequiredViewAsType(source, R.id.edt_bank_num, "field 'mEdtBankNum'", EditText.class);
    target.mEdtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'mEdtUsername'", EditText.class);
    // mBtnNext is the only view that is both a field and a click source, so it is looked up once
    // as a View and cast to Button; a non-Button view with this id makes the cast throw.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTips'", TextView.class);
    target.mEdtBank = Utils.findRequiredViewAsType(source, R.id.edt_bank, "field 'mEdtBank'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back image is held only in viewImgBack, which exists so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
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
    // A null target means unbind already ran; throwing here keeps a second call from touching the
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtPhone = null;
    target.mEdtCardNum = null;
    target.mEdtBankNum = null;
    target.mEdtUsername = null;
    target.mBtnNext = null;
    target.mTvTips = null;
    target.mEdtBank = null;
    target.mTvTitle = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}
