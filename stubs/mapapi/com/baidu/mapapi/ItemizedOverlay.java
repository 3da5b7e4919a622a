// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers built by populate() from createItem(0 .. size() - 1), kept in that order. A tap on a
 * marker is reported as onTap(index); the marker added last is on top.
 */
public abstract class ItemizedOverlay extends Overlay {
    private final Drawable marker;
    private final List<OverlayItem> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.marker = defaultMarker;
    }

    /**
     * Sets the bounds so the marker's bottom centre sits on its point.
     */
    public static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    protected abstract OverlayItem createItem(int index);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final OverlayItem getItem(int index) {
        return items.get(index);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point at = projection.toPixels(items.get(i).getPoint(), null);
            Rect area = marker == null || marker.getBounds().isEmpty()
                    ? new Rect(-16, -32, 16, 0) : new Rect(marker.getBounds());
            area.offset(at.x, at.y);
            if (area.contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (marker == null || shadow) {
            return;
        }
        Rect bounds = marker.copyBounds();
        for (OverlayItem item : items) {
            Point at = mapView.getProjection().toPixels(item.getPoint(), null);
            marker.setBounds(bounds.left + at.x, bounds.top + at.y,
                    bounds.right + at.x, bounds.bottom + at.y);
            marker.draw(canvas);
        }
        marker.setBounds(bounds);
    }
}
