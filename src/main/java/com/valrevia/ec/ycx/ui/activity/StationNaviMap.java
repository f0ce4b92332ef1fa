/*
 * init fills the header from the "name" and "type" extras, splits "lines" into mLines and shows
 * them through an inline adapter, then shows the list view. showNavi keeps mNaviMap and mListView
 * in opposite visibility. onClick reads that state, so back first leaves the navigation view and
 * closes the screen only from the list.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNaviView;
import com.valrevia.ec.ycx.R;

/**
 * One station picked in StationListFragment: its name, icon (metro for type "150500", else bus)
 * and the lines of the "lines" extra (split on ";"). navi_line or btn_navi switch from the list to
 * the navigation view; icon_back switches back, then closes.
 */
public class StationNaviMap extends BaseActivity {

    MapView mMapView;
    AMapNaviView mNaviMap;
    View mListView;
    Button mVoiceNavi;
    RecyclerView mLineRecyc;
    TextView mStationName;
    ImageView mIconStation;

    /**
     * Starts empty so the adapter reports zero rows when the "lines" extra is missing or empty.
     */
    private String[] mLines = new String[0];

    @Override
    public int getContentViewId() {
        return R.layout.activity_station_navi_map;
    }

    @Override
    protected void init() {
        super.init();
        mStationName.setText(getIntent().getStringExtra("name"));
        // Comparing from the constant side makes a missing "type" extra fall through to the bus
        // icon instead of throwing.
        if ("150500".equals(getIntent().getStringExtra("type"))) {
            mIconStation.setImageResource(R.mipmap.icon_metro);
        } else {
            mIconStation.setImageResource(R.mipmap.bus_station);
        }
        String lines = getIntent().getStringExtra("lines");
        // TextUtils.isEmpty covers both null and an empty string. split drops trailing empty
        // pieces, so "12;35;" gives two rows, while ";12" gives a blank row followed by "12".
        if (!TextUtils.isEmpty(lines)) {
            mLines = lines.split(";");
        }
        mLineRecyc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLineRecyc.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                // ViewHolder is abstract, hence the empty anonymous subclass around the inflated
                // simple_list_item_1.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            // Writes mLines[position] into the item's text1; positions stay in range because
            // getItemCount returns mLines.length.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(mLines[position]);
            }

            @Override
            public int getItemCount() {
                return mLines.length;
            }
        });
        mVoiceNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavi(true);
            }
        });
        // Forces the list view visible at start, whatever visibility the layout gave it.
        showNavi(false);
    }

    private void showNavi(boolean navi) {
        mNaviMap.setVisibility(navi ? View.VISIBLE : View.GONE);
        mListView.setVisibility(navi ? View.GONE : View.VISIBLE);
    }

    public void onClick(View v) {
        // Ids other than icon_back and navi_line are ignored.
        switch (v.getId()) {
            case R.id.icon_back:
                if (mNaviMap.getVisibility() == View.VISIBLE) {
                    showNavi(false);
                } else {
                    finish();
                }
                break;
            case R.id.navi_line:
                showNavi(true);
                break;
        }
    }
}
