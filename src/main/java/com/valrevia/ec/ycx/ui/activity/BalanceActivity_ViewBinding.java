/*
 * Binds BalanceActivity's layout. The balance and card number TextViews, a back ImageView and six
 * money_item TextViews are stored in the activity. Eight views (back, the six items and
 * view_order) send clicks to the single onClick through debouncing listeners. Each money item is
 * both a field and a click source, so the activity can write to it and also recognise it by id in
 * onClick. unbind nulls the nine activity fields, removes and drops the eight listener views, and
 * finally clears target so a second call throws.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds the balance, card number and amount items of BalanceActivity and routes their clicks to onClick.
 */
public class BalanceActivity_ViewBinding<T extends BalanceActivity> implements Unbinder {
  /**
   * Non-null between the constructor and unbind.
   */
  protected T target;

  private View viewImgBack;

  /**
   * viewMoneyItem1 to viewMoneyItem6 are the same objects as tv_moneyItem1 to tv_moneyItem6. They
   * are kept here so unbind can still reach the views after the activity's fields are nulled.
   */
  private View viewMoneyItem1;

  private View viewMoneyItem2;

  private View viewMoneyItem3;

  private View viewMoneyItem4;

  private View viewMoneyItem5;

  private View viewMoneyItem6;

  private View viewViewOrder;

  public BalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // img_back is found once and then cast, so a layout that uses a non-ImageView for it throws
    // IllegalStateException at castView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_balance is display-only; it gets no listener.
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // The six items repeat one pattern: find by id, cast to TextView, keep a copy, set a
    // debouncing listener. A tap on item 3 reaches onClick with p0 being the money_item3 view, so
    // onClick must branch on p0's id.
    view = Utils.findRequiredView(source, R.id.money_item1, "field 'tv_moneyItem1' and method 'onClick'");
    target.tv_moneyItem1 = Utils.castView(view, R.id.money_item1, "field 'tv_moneyItem1'", TextView.class);
    viewMoneyItem1 = view;
    // All debouncing listeners share ButterKnife's static enabled flag. A tap on one item right
    // after a tap on another may be dropped until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_item2, "field 'tv_moneyItem2' and method 'onClick'");
    target.tv_moneyItem2 = Utils.castView(view, R.id.money_item2, "field 'tv_moneyItem2'", TextView.class);
    viewMoneyItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_item3, "field 'tv_moneyItem3' and method 'onClick'");
    target.tv_moneyItem3 = Utils.castView(view, R.id.money_item3, "field 'tv_moneyItem3'", TextView.class);
    viewMoneyItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_item4, "field 'tv_moneyItem4' and method 'onClick'");
    target.tv_moneyItem4 = Utils.castView(view, R.id.money_item4, "field 'tv_moneyItem4'", TextView.class);
    viewMoneyItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_item5, "field 'tv_moneyItem5' and method 'onClick'");
    target.tv_moneyItem5 = Utils.castView(view, R.id.money_item5, "field 'tv_moneyItem5'", TextView.class);
    viewMoneyItem5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_item6, "field 'tv_moneyItem6' and method 'onClick'");
    target.tv_moneyItem6 = Utils.castView(view, R.id.money_item6, "field 'tv_moneyItem6'", TextView.class);
    viewMoneyItem6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_cardNum is display-only; if several ids are missing, the lookup order decides which one
    // the exception reports first.
    target.tv_cardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tv_cardNum'", TextView.class);
    // view_order has no activity field; this binding alone holds it.
    view = Utils.findRequiredView(source, R.id.view_order, "method 'onClick'");
    viewViewOrder = view;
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
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBack = null;
    target.tv_balance = null;
    target.tv_moneyItem1 = null;
    target.tv_moneyItem2 = null;
    target.tv_moneyItem3 = null;
    target.tv_moneyItem4 = null;
    target.tv_moneyItem5 = null;
    target.tv_moneyItem6 = null;
    target.tv_cardNum = null;

    // Removing the listeners here releases the views' hold on the anonymous classes that capture
    // target.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewMoneyItem1.setOnClickListener(null);
    viewMoneyItem1 = null;
    viewMoneyItem2.setOnClickListener(null);
    viewMoneyItem2 = null;
    viewMoneyItem3.setOnClickListener(null);
    viewMoneyItem3 = null;
    viewMoneyItem4.setOnClickListener(null);
    viewMoneyItem4 = null;
    viewMoneyItem5.setOnClickListener(null);
    viewMoneyItem5 = null;
    viewMoneyItem6.setOnClickListener(null);
    viewMoneyItem6 = null;
    viewViewOrder.setOnClickListener(null);
    viewViewOrder = null;

    this.target = null;
  }
}
