// Stand-in for AMap's PoiSearch (no AMap server): searches the small list of Shenzhen bus stops (150700) and
// metro stations (150500) it ships, by type codes ("a|b") and keyword, measures each one's distance from the
// query's location, optionally sorts by it, and answers the listener later on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike AMap's service, which queries its servers in the background and can report error codes,
 * this search runs at once on the caller's thread, only the listener's reply is posted, the code
 * is always 1000, and onPoiItemSearched is never called.
 */
public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final int PAGE_SIZE = 20;

    /** type code, name, lines (";"-separated), latitude, longitude */
    private static final Object[][] STATIONS = {
            {"150500", "会展中心", "1号线;4号线", 22.5375, 114.0553},
            {"150500", "市民中心", "2号线;4号线", 22.5437, 114.0590},
            {"150500", "车公庙", "1号线;7号线;9号线;11号线", 22.5354, 114.0262},
            {"150500", "老街", "1号线;3号线", 22.5446, 114.1166},
            {"150500", "深圳北站", "4号线;5号线;6号线", 22.6093, 114.0290},
            {"150700", "会展中心公交站", "60路;64路;M390路", 22.5362, 114.0566},
            {"150700", "市民中心公交站", "34路;M500路", 22.5448, 114.0604},
            {"150700", "车公庙公交站", "23路;65路", 22.5340, 114.0275},
            {"150700", "深圳北站公交站", "M314路;M389路", 22.6081, 114.0301},
    };

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<String> types = query.types == null || query.types.isEmpty() ? null : Arrays.asList(query.types.split("\\|"));
        ArrayList<PoiItem> items = new ArrayList<>();
        for (Object[] s : STATIONS) {
            if (types != null && !types.contains(s[0])) continue;
            if (query.keyword != null && !((String) s[1]).contains(query.keyword)) continue;
            PoiItem item = new PoiItem((String) s[0], (String) s[1], (String) s[2], new LatLonPoint((Double) s[3], (Double) s[4]));
            if (query.location != null) {
                float[] d = new float[1];
                Location.distanceBetween(query.location.getLatitude(), query.location.getLongitude(), (Double) s[3], (Double) s[4], d);
                item.setDistance(Math.round(d[0]));
            }
            items.add(item);
        }
        if (query.distanceSort && query.location != null) {
            Collections.sort(items, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        // This Query has no page number or page size, so only the first 20 matches are ever
        // returned.
        return items.size() > PAGE_SIZE ? new ArrayList<>(items.subList(0, PAGE_SIZE)) : items;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String types;
        private LatLonPoint location;
        private boolean distanceSort;

        public Query(String keyword, String types) {
            this.keyword = keyword;
            this.types = types;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }
}
