/*
 * Connects StationNaviMap's map, navigation and station views to its layout through Butter Knife.
 * Clicks on icon_back and navi_line are sent to the activity's onClick. Every lookup is required
 * and fails when its view is absent from source. unbind clears the seven fields, detaches both
 * listeners and then refuses a second call.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNaviView;
import com.valrevia.ec.ycx.R;

public class StationNaviMap_ViewBinding<T extends StationNaviMap> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131296508;

  private View view2131296641;

  public StationNaviMap_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mNaviMap = Utils.findRequiredViewAsType(source, R.id.navi_map, "field 'mNaviMap'", AMapNaviView.class);
    // mListView is bound as a plain View, so no type is checked for it, unlike the typed lookups
    // around it.
    target.mListView = Utils.findRequiredView(source, R.id.view_list, "field 'mListView'");
    target.mVoiceNavi = Utils.findRequiredViewAsType(source, R.id.btn_navi, "field 'mVoiceNavi'", Button.class);
    target.mLineRecyc = Utils.findRequiredViewAsType(source, R.id.line_recycler, "field 'mLineRecyc'", RecyclerView.class);
    target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationName'", TextView.class);
    target.mIconStation = Utils.findRequiredViewAsType(source, R.id.station_icon, "field 'mIconStation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClick'");
    view2131296508 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navi_line, "method 'onClick'");
    view2131296641 = view;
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
    // target is nulled at the end of unbind, so this check makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mNaviMap = null;
    target.mListView = null;
    target.mVoiceNavi = null;
    target.mLineRecyc = null;
    target.mStationName = null;
    target.mIconStation = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;

    this.target = null;
  }
}
