/*
 * Runs once per inflated fragment_mine view. Seven views are looked up as plain fields; then
 * sixteen get a debouncing listener that calls the single target.onClick. Six of those sixteen are
 * also stored on the target, three cast to TextView or CircleImageView. All lookups are required,
 * so a missing id or a wrong class throws during the constructor. unbind reverses this exactly
 * once: it nulls all thirteen fields and detaches the sixteen listeners before dropping target.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds MineFragment's view fields to fragment_mine and sends the ids its onClick handles there.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Listener holders, kept for unbind only; the six views that are also fields are held both here
   * and on the target.
   */
  private View viewGmyktView;
  private View activeCardView;
  private View activeStudentCardView;
  private View viewSetView;
  private View viewOpinionView;
  private View viewGuidView;
  private View viewMessageView;
  private View viewBillView;
  private View viewInvoiceView;
  private View viewCardView;
  private View btnRechargeView;
  private View headImgView;
  private View tvPhoneView;
  private View editBtnView;
  private View tvBalanceView;
  private View viewCouponsView;

  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The HeadZoomScrollView type check fails here if scroll_view in the layout is another class,
    // and the exception names mScroll.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScroll'", HeadZoomScrollView.class);
    target.mTopBar = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'mTopImg'", ImageView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'mTvCardNum'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.card_type_tips, "field 'mTvTips'", TextView.class);
    // Here redTips is bound from red_tips with no listener, while HomeFragment's binding takes its
    // redTips from the clickable tv_message; the two fragments differ in this.
    target.redTips = Utils.findRequiredViewAsType(source, R.id.red_tips, "field 'redTips'", ImageView.class);
    // view_gmykt is both the mYktView field and a click source, and a single findRequiredView
    // serves both.
    view = Utils.findRequiredView(source, R.id.view_gmykt, "field 'mYktView' and method 'onClick'");
    target.mYktView = view;
    viewGmyktView = view;
    // Every wrapper passes the tapped view to the same target.onClick, so MineFragment tells the
    // sixteen sources apart by id. The debouncer drops a tap that arrives before its shared flag
    // is reset on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_card, "field 'mActiveView' and method 'onClick'");
    target.mActiveView = view;
    activeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_student_card, "field 'mActiveStudentCard' and method 'onClick'");
    target.mActiveStudentCard = view;
    activeStudentCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from view_set through btn_recharge are click-only: none of them is stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.view_set, "method 'onClick'");
    viewSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_opinion, "method 'onClick'");
    viewOpinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_guid, "method 'onClick'");
    viewGuidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_message, "method 'onClick'");
    viewMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bill, "method 'onClick'");
    viewBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_invoice, "method 'onClick'");
    viewInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike HomeFragment's binding, view_card is click-only here and sets no mCardView field.
    view = Utils.findRequiredView(source, R.id.view_card, "method 'onClick'");
    viewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "field 'mCircleImageView' and method 'onClick'");
    // castView requires head_img to be a CircleImageView and otherwise throws, naming
    // mCircleImageView.
    target.mCircleImageView = Utils.castView(view, R.id.head_img, "field 'mCircleImageView'", CircleImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_phone is both a TextView field and a tap target; the cast throws if the view is another
    // class.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onClick'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_balance is used the same way twice, cast to TextView for mTvBalance.
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'mTvBalance' and method 'onClick'");
    target.mTvBalance = Utils.castView(view, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    tvBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup. If any earlier lookup threw, the fields and listeners set before it
    // stay in place on a half-bound target.
    view = Utils.findRequiredView(source, R.id.view_coupons, "method 'onClick'");
    viewCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Valid only after a completed constructor, and at most once. Code that still runs after the
   * fragment's view is gone will find these fields null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind leaves target null, so a second call throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so that the fragment instance, which can outlive its view, does not
    // keep the destroyed view tree alive.
    target.mScroll = null;
    target.mTopBar = null;
    target.mTopImg = null;
    target.mCircleImageView = null;
    target.mTvPhone = null;
    target.mTvTag = null;
    target.mTvCardNum = null;
    target.mTvTips = null;
    target.mTvBalance = null;
    target.mActiveView = null;
    target.mActiveStudentCard = null;
    target.mYktView = null;
    target.redTips = null;

    // Clearing each listener releases the wrapper that captures target, so none of the sixteen
    // views still references the fragment.
    viewGmyktView.setOnClickListener(null);
    viewGmyktView = null;
    activeCardView.setOnClickListener(null);
    activeCardView = null;
    activeStudentCardView.setOnClickListener(null);
    activeStudentCardView = null;
    viewSetView.setOnClickListener(null);
    viewSetView = null;
    viewOpinionView.setOnClickListener(null);
    viewOpinionView = null;
    viewGuidView.setOnClickListener(null);
    viewGuidView = null;
    viewMessageView.setOnClickListener(null);
    viewMessageView = null;
    viewBillView.setOnClickListener(null);
    viewBillView = null;
    viewInvoiceView.setOnClickListener(null);
    viewInvoiceView = null;
    viewCardView.setOnClickListener(null);
    viewCardView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    tvBalanceView.setOnClickListener(null);
    tvBalanceView = null;
    viewCouponsView.setOnClickListener(null);
    viewCouponsView = null;

    // Dropped last, which marks the binding as spent for the check above.
    this.target = null;
  }
}
