/*
 * POI overlay that opens a popup card when a result marker is tapped. onTap fills the card with
 * the POI's name, address, phone and postcode, and wires its search-around button to report the
 * POI to the handler with messageWhat 21. The popup sits under anchorView at the marker's pixel,
 * shifted left by an estimate of the name's drawn width.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.Projection;
import com.taldavel.hotelbuddy.R;

public final class PoiTipOverlay extends PoiOverlay {
	private MapView mapView;
	private Activity activity;
	private View anchorView;
	private Projection projection;
	private Paint textPaint;
	/**
	 * Average width of one digit at the map text size, used to estimate how wide a name is drawn.
	 */
	private int charWidth;

	PopupWindow tipWindow;

	Handler handler;
	int messageWhat;

	public PoiTipOverlay(Activity activity, MapView mapView, View anchorView,
			Handler handler) {
		super(activity, mapView);
		this.activity = activity;
		this.mapView = mapView;
		this.anchorView = anchorView;
		this.handler = handler;
		this.messageWhat = 21;
		// The projection is fetched once here and reused for every tap.
		this.projection = mapView.getProjection();
		this.textPaint = new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(activity.getResources().getDimension(R.dimen.map_text_size));
		Rect textBounds = new Rect();
		textPaint.getTextBounds("0123456789", 0, 10, textBounds);
		// If the ten digits measure 120 px, charWidth is 12.
		charWidth = textBounds.width() / 10;
	}

	@Override
	protected final boolean onTap(int index) {
		boolean result;
		// mList is the POI list inherited from PoiOverlay; a null entry reports the tap as
		// unhandled.
		MKPoiInfo info = mList.get(index);
		if (info == null) {
			result = false;
		} else {
			View contentView = activity.getLayoutInflater().inflate(
					R.layout.map_poi_view, null, true);
			// A fresh popup is built per tap and kept in tipWindow, so the search-around listener
			// can dismiss it.
			tipWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);

			TextView poiNameView = (TextView) contentView
					.findViewById(R.id.tv_map_view_poi_name);
			poiNameView.getPaint().setFakeBoldText(true);
			poiNameView.setText(info.name);

			TextView poiAddrView = (TextView) contentView
					.findViewById(R.id.tv_map_view_poi_addr);
			poiAddrView.setText(info.address);
			TextView poiTelView = (TextView) contentView
					.findViewById(R.id.tv_map_view_poi_tel);
			poiTelView.setText(info.phoneNum);
			TextView poiPostCodeView = (TextView) contentView
					.findViewById(R.id.tv_map_view_poi_postcode);
			poiPostCodeView.setText(info.postCode);

			Button searchAroundButton = (Button) contentView
					.findViewById(R.id.btn_map_view_search_around);
			searchAroundButton
					.setOnClickListener(new SearchAroundClickListener(this, info));

			// A PopupWindow needs a background drawable to close on touches outside it.
			tipWindow.setBackgroundDrawable(new BitmapDrawable());
			tipWindow.setOutsideTouchable(true);
			Point p = projection.toPixels(getItem(index).getPoint(),
					null);
			// Offsets are relative to anchorView's bottom-left; a 5-character name with charWidth
			// 12 moves the popup 60 px left of the marker.
			tipWindow.showAsDropDown(anchorView, p.x - info.name.length()
					* charWidth, p.y);
			result = true;
		}
		return result;
	}
}
