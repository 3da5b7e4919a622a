// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view with no tiles: it keeps a centre and a zoom level, draws its overlays in list order,
 * and hands touches to them from the top one down. A drag pans the map; a touch that ends where
 * it began is a tap.
 */
public class MapView extends View {
    private static final int TAP_SLOP = 10;

    GeoPoint center = new GeoPoint(39915000, 116404000);
    int zoom = 12;
    private boolean builtInZoomControls;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Only remembered: the stand-in shows no zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays.toArray(new Overlay[0])) {
            if (overlay != null) {
                overlay.draw(canvas, this, false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Overlay[] layers = overlays.toArray(new Overlay[0]);
        for (int i = layers.length - 1; i >= 0; i--) {
            if (layers[i] != null && layers[i].onTouchEvent(event, this)) {
                return true;
            }
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            center = projection.fromPixels(getWidth() / 2 + lastX - x, getHeight() / 2 + lastY - y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            if (Math.abs(x - downX) <= TAP_SLOP && Math.abs(y - downY) <= TAP_SLOP) {
                GeoPoint point = projection.fromPixels(x, y);
                for (int i = layers.length - 1; i >= 0; i--) {
                    if (layers[i] != null && layers[i].onTap(point, this)) {
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
