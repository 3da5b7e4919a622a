/*
 * Turns a single-finger press on the map into a Handler message with what 11 and the press point
 * as arg1 and arg2. Down records the time and position, and a move beyond 10 pixels marks the
 * gesture as moved. Up posts LongPressRunnable one second later; it sends only if the finger
 * stayed put and was held over 1000 ms. Every event still reaches the map, so panning works as
 * usual.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

public final class LongPressOverlay extends Overlay {
	int messageWhat;
	Handler handler;

	int downX;
	int downY;
	long downTime;
	long upTime;
	boolean moved;
	private Runnable longPressTask = new LongPressRunnable(this);

	public LongPressOverlay(Handler handler) {
		this.handler = handler;
		messageWhat = 11;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, MapView mapView) {
		boolean result;
		// A second finger cancels any pending report.
		if (event.getPointerCount() > 1) {
			handler.removeCallbacks(longPressTask);
			result = super.onTouchEvent(event, mapView);
		} else {
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				downX = eventX;
				downY = eventY;
				moved = false;
				handler.removeCallbacks(longPressTask);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!moved) {
					// The 10-pixel limit is checked against the press point, so slow steps add up.
					if (Math.abs(downX - eventX) > 10
							|| Math.abs(downY - eventY) > 10) {
						moved = true;
						handler.removeCallbacks(longPressTask);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				upTime = System.currentTimeMillis();
				// Example: down at 0 ms and up at 1500 ms, so the check runs 1 s after release and
				// sends; up at 800 ms sends nothing.
				handler.postDelayed(longPressTask, 1000);
				break;
			}
			result = super.onTouchEvent(event, mapView);
		}
		return result;
	}
}
