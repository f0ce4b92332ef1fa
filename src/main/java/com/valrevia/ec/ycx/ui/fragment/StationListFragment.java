/*
 * Shows a vertical list of stations and opens a navigation map for the one the user taps. When
 * type is "0", initView builds a location client and loadDatas asks for permissions and then
 * starts it. The first fix not at 0,0 starts an AMap POI search around that point, and the results
 * are appended to mStationDatas, which the inner adapter reads for both its count and its binding.
 * For any other type no location client is built, and loadDatas only reveals the collect view.
 * Tapping a row reads the StationObj at the holder's bound position and passes its fields to the
 * map screen as extras.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.StationObj;
import com.valrevia.ec.ycx.ui.activity.StationNaviMap;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.functions.Action1;

/**
 * 站点列表
 */

public class StationListFragment extends BaseFragment {

    /**
     * Assigned by StationListFragment_ViewBinding, which sets it back to null in unbind.
     */
    @BindView(R.id.recyclerview_station_list)
    RecyclerView mStationList;

    //收藏站点显示viw
    @BindView(R.id.view_collect)
    View mCollectView;

    private StationListAdapter mAdapter;

    /**
     * Backing list shared by the adapter and the click listener. Search results are only appended
     * and never cleared, so each completed search adds its stations after those already there.
     */
    private ArrayList<StationObj> mStationDatas = new ArrayList<StationObj>();

    //站点类型 ，0：附近站点，其他：收藏站点
    public String type;


    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    /**
     * Must be called before initView, since both initView and loadDatas branch on this value.
     */
    public void setType(String type) {
        this.type = type;
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_station;
    }

    @Override
    protected void initView(View view) {

        initRecyclerView();
        if ("0".equals(type)) { //地图定位当前用户信息
            initGDLocation();
        }
    }

    private void initRecyclerView() {
        mStationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mStationList.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new StationListAdapter();
        // Positions index mStationDatas, the same list the adapter binds from. The extras carry
        // the name, the snippet under the key "lines", the type code and the coordinates.
        mAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(getActivity(),StationNaviMap.class);
                intent.putExtra("name", mStationDatas.get(pos).getName());
                intent.putExtra("lines", mStationDatas.get(pos).getContent());
                intent.putExtra("type", mStationDatas.get(pos).getType());
                intent.putExtra("latitude", mStationDatas.get(pos).getLatitude());
                intent.putExtra("longitude", mStationDatas.get(pos).getLongitude());
                startActivity(intent);
            }
        });
        mStationList.setAdapter(mAdapter);
    }

    /**
     * Only builds the client and registers the callback with transport purpose and high accuracy;
     * nothing here starts location updates.
     */
    private void initGDLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getActivity());
        //定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位参数
        mLocationClient.setLocationOption(option);

        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Double latitude = aMapLocation.getLatitude();//获取纬度
                Double longitude = aMapLocation.getLongitude();//获取经度

                // A fix with both coordinates at 0 counts as no fix: location keeps running and no
                // search is made. A fix with a non-zero coordinate queues one search and then
                // stops updates, so each startLocation leads to at most one search.
                if ((latitude != 0) || (longitude != 0)) {
                    getNearbyStationsData(latitude, longitude);
                    //停止定位后，本地定位服务并不会被销毁
                    mLocationClient.stopLocation();
                }
            }
        });
        //停止定位，授权后再启动
        mLocationClient.stopLocation();
    }

    /**
     * 按距离搜索附近的公交站和地铁站
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void getNearbyStationsData(Double latitude, Double longitude) {
        // 150700：公交站，150500：地铁站
        PoiSearch.Query query = new PoiSearch.Query(null, "150700|150500");
        // The user's fix is the search centre, and distance sorting puts the nearest station
        // first, which is the order the list shows.
        query.setLocation(new LatLonPoint(latitude, longitude));
        query.setDistanceSort(true);
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                // 1000 is AMap's success code; a failed search has no result to list.
                if (resultCode != 1000 || poiResult == null) return;
                // Each POI becomes one StationObj in arrival order; its type code later picks the
                // row icon.
                List<PoiItem> poiItems = poiResult.getPois();
                for (PoiItem item : poiItems) {
                    StationObj stationObj = new StationObj();
                    stationObj.setType(item.getTypeCode());
                    stationObj.setName(item.getTitle());
                    stationObj.setContent(item.getSnippet());
                    stationObj.setLatitude(item.getLatLonPoint().getLatitude());
                    stationObj.setLongitude(item.getLatLonPoint().getLongitude());
                    mStationDatas.add(stationObj);


                    // Logs each POI's distance from the search centre at error level.
                    Log.e("StationListFragment", "Poi距离：" + Integer.toString(item.getDistance()));
                }
                // One full refresh after the loop, rather than one per item.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

            }
        });
        // Asynchronous: results arrive in onPoiSearched later, not before this method returns.
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void loadDatas() {
        //当前定位服务
        if ("0".equals(type)) {
            // Uses the mLocationClient built in initGDLocation, so initView must already have run
            // with the same type. The single Boolean is true only if every listed permission is
            // granted; otherwise location never starts and a toast is shown.
            RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                //启动定位
                                mLocationClient.startLocation();
                            } else {
                                Toast.makeText(getActivity(), "应用必要权限没开启,请前往开启", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // Collect mode: no location and no search, only the collect view is made visible.
            mCollectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client made in initView is released with the fragment.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Reads mStationDatas directly, so any change to that list must be followed by a notify call.
     */
    private class StationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener listener;

        public void setListener(OnItemClickListener mListener) {
            this.listener = mListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_station, parent, false);
            return new StationViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StationViewHolder stationViewHolder = (StationViewHolder) holder;
            // Stores the bound position so the row's click handler can report it; rebinding on
            // reuse or refresh overwrites it.
            stationViewHolder.position = position;

            StationObj stationObj = mStationDatas.get(position);
            stationViewHolder.tv_stationName.setText(stationObj.getName());
            stationViewHolder.tv_busLines.setText(stationObj.getContent());

            // Only the metro code from the search query gets the metro icon; every other code, the
            // bus code included, shows the bus icon.
            if ("150500".equals(stationObj.getType())) {
                stationViewHolder.iv_stationIcon.setImageResource(R.mipmap.icon_metro);
            } else {
                stationViewHolder.iv_stationIcon.setImageResource(R.mipmap.bus_station);
            }
        }

        @Override
        public int getItemCount() {
            return mStationDatas.size();
        }

        private class StationViewHolder extends RecyclerView.ViewHolder {

            public StationViewHolder(View itemView) {
                super(itemView);

                iv_stationIcon = (ImageView) itemView.findViewById(R.id.img_station);
                tv_stationName = (TextView) itemView.findViewById(R.id.name_station);
                tv_busLines = (TextView) itemView.findViewById(R.id.content_station);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks made before setListener do nothing.
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            }
            int position;
            private ImageView iv_stationIcon;

            private TextView tv_stationName;
            private TextView tv_busLines;
        }
    }

    private interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
