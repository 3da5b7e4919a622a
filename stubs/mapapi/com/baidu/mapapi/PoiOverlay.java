// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the POIs of a search result; mList and the items share the same order.
 */
public class PoiOverlay extends ItemizedOverlay {
    public List<MKPoiInfo> mList = new ArrayList<>();

    public PoiOverlay(Activity activity, MapView mapView) {
        super(null);
    }

    public void setData(ArrayList<MKPoiInfo> pois) {
        mList.clear();
        mList.addAll(pois);
        populate();
    }

    @Override
    protected OverlayItem createItem(int index) {
        MKPoiInfo poi = mList.get(index);
        return new OverlayItem(poi.pt, poi.name, poi.address);
    }

    @Override
    public int size() {
        return mList.size();
    }
}
