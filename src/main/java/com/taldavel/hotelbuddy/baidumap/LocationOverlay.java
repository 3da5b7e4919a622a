/*
 * Map overlay that draws the location pin so its bottom centre sits on the projected GeoPoint;
 * setLocation moves it on the next draw. With no location the pin's bottom-left corner goes to
 * offsetX, offsetY, which stay 0 in this class.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.taldavel.hotelbuddy.R;

public final class LocationOverlay extends Overlay {

	private Bitmap icon;
	private GeoPoint location;
	private int iconWidth;
	private int iconHeight;
	private int offsetY;
	private int offsetX;

	public LocationOverlay(Context context, GeoPoint loc) {
		this.location = loc;
		icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_location_normal);
		iconHeight = icon.getHeight();
		iconWidth = icon.getWidth();
	}

	public final void setLocation(GeoPoint loc) {
		this.location = loc;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (location == null) {
			canvas.drawBitmap(icon, offsetX, offsetY - iconHeight, null);
		} else {
			Point p = mapView.getProjection().toPixels(location, null);
			// The size is cached in the constructor, so a 40x60 pin at pixel (200, 300) is drawn
			// from (180, 240).
			canvas.drawBitmap(icon, p.x - iconWidth / 2, p.y - iconHeight, null);
		}
	}
}
