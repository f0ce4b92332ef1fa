/*
 * Wires ActiveGiftCardActivity to its layout. Five EditTexts, the ll_right container and the
 * active button are assigned into the activity. Four views (ll_right, the active button, back and
 * buy_card) send their clicks to onClick through debouncing listeners. Two of those views are both
 * fields and click sources, so the same View object is held once by the activity and once here.
 * unbind clears the activity's fields, detaches the four listeners and then drops target, so the
 * object cannot be used again.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the five seid boxes and buttons of ActiveGiftCardActivity and routes their clicks to onClick.
 */
public class ActiveGiftCardActivity_ViewBinding<T extends ActiveGiftCardActivity> implements Unbinder {
  protected T target;

  private View viewLlRight;

  private View viewBtnActive;

  private View viewImgBack;

  private View viewBuyCard;

  public ActiveGiftCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing ll_right id is reported
    // against both uses in the exception.
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'll_right' and method 'onClick'");
    // castView checks the found view against LinearLayout and throws IllegalStateException for any
    // other type; the listener below is set on this same object.
    target.ll_right = Utils.castView(view, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    viewLlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five boxes are fields only, with no listener. Each lookup throws if its id is absent or
    // is not an EditText, so all five must stay in the layout.
    target.edt1 = Utils.findRequiredViewAsType(source, R.id.edt1, "field 'edt1'", EditText.class);
    target.edt2 = Utils.findRequiredViewAsType(source, R.id.edt2, "field 'edt2'", EditText.class);
    target.edt3 = Utils.findRequiredViewAsType(source, R.id.edt3, "field 'edt3'", EditText.class);
    target.edt4 = Utils.findRequiredViewAsType(source, R.id.edt4, "field 'edt4'", EditText.class);
    target.edt5 = Utils.findRequiredViewAsType(source, R.id.edt5, "field 'edt5'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_active, "field 'mBtnActive' and method 'onClick'");
    target.mBtnActive = Utils.castView(view, R.id.btn_active, "field 'mBtnActive'", Button.class);
    viewBtnActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_back and buy_card have no activity field; only this binding holds them, which is how
    // unbind can reach them to clear their listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_card, "method 'onClick'");
    viewBuyCard = view;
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

    // After these lines the activity's view fields are null, so activity code that runs after
    // unbind must check them before use.
    target.ll_right = null;
    target.edt1 = null;
    target.edt2 = null;
    target.edt3 = null;
    target.edt4 = null;
    target.edt5 = null;
    target.mBtnActive = null;

    // Each listener is set to null so the view no longer holds the anonymous class that captures
    // target.
    viewLlRight.setOnClickListener(null);
    viewLlRight = null;
    viewBtnActive.setOnClickListener(null);
    viewBtnActive = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBuyCard.setOnClickListener(null);
    viewBuyCard = null;

    // Setting target last makes a second unbind hit the null check above and throw.
    this.target = null;
  }
}
