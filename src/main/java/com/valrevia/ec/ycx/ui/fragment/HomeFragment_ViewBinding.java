/*
 * Wires HomeFragment's layout into its fields and its click handler in one pass over the inflated
 * view. The first fourteen lookups are plain fields. After them, fourteen views get a debouncing
 * listener that calls the single target.onClick; seven of these are also stored as fields, four of
 * them through a cast. Every lookup is required, so a missing id or a view of the wrong class
 * throws at bind time, not on use. unbind must run at most once: it nulls all twenty-one fields,
 * detaches the fourteen listeners and drops target.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valrevia.ec.ycx.ui.view.CircleView;
import com.valrevia.ec.ycx.ui.view.HeadZoomScrollView;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

/**
 * Binds HomeFragment's annotated views and sends every @OnClick id to target.onClick.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * One holder per click-wired view, kept only so that unbind can remove the listener; views that
   * are also fields are held both here and on the target.
   */
  private View btnApplyView;
  private View headImgView;
  private View rechargeBtnView;
  private View activeCardView;
  private View viewMetroView;
  private View activeStudentCardView;
  private View mapStationView;
  private View viewRadioView;
  private View sjsztAmountView;
  private View btnBuyView;
  private View viewGuidView;
  private View tvMessageView;
  private View viewCardView;
  private View userNameView;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when R.id.apply_card is
    // missing, so HomeFragment's layout must contain every id below.
    target.mApplyView = Utils.findRequiredView(source, R.id.apply_card, "field 'mApplyView'");
    // findRequiredViewAsType also checks the class: a home_vp that is not a ViewPager fails here,
    // with a message naming mViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'mViewPager'", ViewPager.class);
    target.mCircleView = Utils.findRequiredViewAsType(source, R.id.home_cv, "field 'mCircleView'", CircleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_grid, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.homefrag_date, "field 'tv_date'", TextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'mTemperature'", TextView.class);
    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_img, "field 'mWeatherIcon'", ImageView.class);
    target.mWeatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'mWeatherText'", TextView.class);
    target.mTopAnimImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'mTopAnimImg'", ImageView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScroll'", HeadZoomScrollView.class);
    // mTopBar and mApplyView are taken as a plain View, so any view class in the layout is
    // accepted for them.
    target.mTopBar = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopbg = Utils.findRequiredViewAsType(source, R.id.topbg, "field 'mTopbg'", ImageView.class);
    target.tv_cardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tv_cardNum'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.card_type_tips, "field 'tv_tips'", TextView.class);
    // From here on, each id gets a listener; the ids that are also stored as fields say so in
    // their description string.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
    btnApplyView = view;
    // Each wrapper passes the tapped view to the same target.onClick, so HomeFragment must branch
    // on v.getId(). The debouncer drops a tap that arrives before its shared enable flag is reset
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // One lookup serves both uses: the view found here is cast for the field, and the same
    // instance is kept for the listener.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'mCircleImageView' and method 'onClick'");
    // castView checks the class after the lookup, so head_img must be a CircleImageView; otherwise
    // this throws with mCircleImageView in the message.
    target.mCircleImageView = Utils.castView(view, R.id.head_img, "field 'mCircleImageView'", CircleImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onClick'");
    rechargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No cast is needed because mActiveView takes a plain View, unlike the TextView and ImageView
    // fields set through castView.
    view = Utils.findRequiredView(source, R.id.active_card, "field 'mActiveView' and method 'onClick'");
    target.mActiveView = view;
    activeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_metro, "method 'onClick'");
    viewMetroView = view;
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
    view = Utils.findRequiredView(source, R.id.map_station, "method 'onClick'");
    mapStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_radio, "method 'onClick'");
    viewRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The balance text doubles as a tap target, so one view id feeds both the tv_balance field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.sjszt_amount, "field 'tv_balance' and method 'onClick'");
    target.tv_balance = Utils.castView(view, R.id.sjszt_amount, "field 'tv_balance'", TextView.class);
    sjsztAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClick'");
    btnBuyView = view;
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
    // castView requires an ImageView here, whatever the id suggests, so changing tv_message in the
    // layout to another class makes binding throw.
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'redTips' and method 'onClick'");
    target.redTips = Utils.castView(view, R.id.tv_message, "field 'redTips'", ImageView.class);
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_card, "field 'mCardView' and method 'onClick'");
    target.mCardView = view;
    viewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup. If any earlier lookup threw, the target is left partly bound, with
    // the fields and listeners set before it still in place.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'tv_userName' and method 'onClick'");
    target.tv_userName = Utils.castView(view, R.id.user_name, "field 'tv_userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Valid only after the constructor has completed, and at most once. Afterwards the target's view
   * fields read null, so code that runs after the view is gone must check them.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the view tree be collected while the fragment instance lives on,
    // since a fragment can outlive its view.
    target.mCardView = null;
    target.tv_balance = null;
    target.mApplyView = null;
    target.mActiveView = null;
    target.mActiveStudentCard = null;
    target.tv_userName = null;
    target.mViewPager = null;
    target.mCircleView = null;
    target.mCircleImageView = null;
    target.redTips = null;
    target.mRecyclerView = null;
    target.tv_date = null;
    target.mTemperature = null;
    target.mWeatherIcon = null;
    target.mWeatherText = null;
    target.mTopAnimImg = null;
    target.mScroll = null;
    target.mTopBar = null;
    target.mTopbg = null;
    target.tv_cardNum = null;
    target.tv_tips = null;

    // Removing each listener drops the anonymous wrapper that captures target, so the views no
    // longer reference the fragment.
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    rechargeBtnView.setOnClickListener(null);
    rechargeBtnView = null;
    activeCardView.setOnClickListener(null);
    activeCardView = null;
    viewMetroView.setOnClickListener(null);
    viewMetroView = null;
    activeStudentCardView.setOnClickListener(null);
    activeStudentCardView = null;
    mapStationView.setOnClickListener(null);
    mapStationView = null;
    viewRadioView.setOnClickListener(null);
    viewRadioView = null;
    sjsztAmountView.setOnClickListener(null);
    sjsztAmountView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    viewGuidView.setOnClickListener(null);
    viewGuidView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    viewCardView.setOnClickListener(null);
    viewCardView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;

    // Cleared last, so that the null check above marks the whole unbind as done.
    this.target = null;
  }
}
