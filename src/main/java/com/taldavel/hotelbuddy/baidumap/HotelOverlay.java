/*
 * Baidu map overlay that puts one marker per hotel, paints each hotel's price above its marker
 * and, when a marker is tapped, opens a popup with the hotel name that leads to the details
 * screen. The constructor copies the hotel list, measures digit size from the text paint and calls
 * populate, after which createItem builds markers from the list by index. draw and onTap index the
 * same list as the overlay items, and the private list is not changed after populate, which keeps
 * those indices aligned. The device id and stay dates are handed on through
 * HotelPopupClickListener.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.util.ArrayList;

public final class HotelOverlay extends ItemizedOverlay
{
    public HotelOverlay(Drawable drawable, Context context, MapView mapview, View anchorView, ArrayList<HotelItem> hotels, String deviceId, long checkinDate, long checkoutDate)
    {
        // boundCenterBottom anchors the bottom center of the marker image on the hotel's point.
        super(ItemizedOverlay.boundCenterBottom(drawable));
        this.context = context;
        this.mapView = mapview;
        this.anchorView = anchorView;
        // The hotels go into a new list, so later adds or removals on the caller's list do not
        // shift the markers.
        items = new ArrayList<>();
        items.addAll(hotels);
        this.deviceId = deviceId;
        this.checkinDate = checkinDate;
        this.checkoutDate = checkoutDate;
        // This projection is kept for onTap; draw asks the map view for a fresh one on each call.
        projection = mapview.getProjection();
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setFakeBoldText(true);
        paint.setTextSize(context.getResources().getDimension(R.dimen.map_text_size));
        // Average digit width is the bounds of ten digits divided by ten; e.g. a 200-pixel run
        // gives textWidth 20. textHeight is the digits' bounding height.
        String s = "0123456789";
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        textWidth = rect.width() / s.length();
        textHeight = rect.height();
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // High-density screens lift the popup further: 70 pixels there, 40 for every other
        // density.
        if(displaymetrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
            bubbleOffset = 70;
        else
            bubbleOffset = 40;
        // populate must run after items is filled, because it calls size and createItem to build
        // the markers.
        populate();
    }

    protected final OverlayItem createItem(int i)
    {
        HotelItem hotelitem = items.get(i);
        // Degrees are scaled to microdegrees; e.g. latitude 39.915 becomes 39915000, with the cast
        // truncating toward zero.
        GeoPoint geopoint = new GeoPoint((int)(1000000D * hotelitem.latitude), (int)(1000000D * hotelitem.longitude));
        // Title is the lowest price truncated to a whole number; the snippet is the hotel name.
        return new OverlayItem(geopoint, Integer.valueOf((int)hotelitem.lowestPrice).toString(), hotelitem.hotelName);
    }

    public final void draw(Canvas canvas, MapView mapview, boolean flag)
    {
        // The superclass draws the markers first, so the price labels land on top of them.
        super.draw(canvas, mapview, flag);
        Projection projection = mapview.getProjection();
        int i = size();
        // Walks the items from last to first; the same index serves getItem and items because both
        // follow one order.
        while(i-- > 0) 
        {
            OverlayItem overlayitem = getItem(i);
            HotelItem hotelitem = items.get(i);
            Point point = projection.toPixels(overlayitem.getPoint(), null);
            String s = CommonUtils.floatToString(Math.round(hotelitem.lowestPrice));
            // Rough half width of the label from the digit count plus one; e.g. four digits with
            // textWidth 20 gives 20 * 5 / 2 = 50.
            int halfWidth = textWidth * (1 + s.length()) / 2;
            // The currency code RMB is shown as the localized string; any other code is printed as
            // received, followed by a space.
            StringBuilder stringbuilder = (new StringBuilder(String.valueOf("RMB".equals(hotelitem.currency) ? context.getString(R.string.currency_rmb) : hotelitem.currency))).append(" ");
            // Text starts about half a label left of the marker, one more pixel left, and one text
            // height above the marker's point.
            canvas.drawText(stringbuilder.append(s).toString(), -1 + (point.x - halfWidth), point.y - textHeight, paint);
        }
    }

    /**
     * Builds a new popup on every tap and keeps it in popupWindow so the click listener can
     * dismiss it; returning true marks the tap as handled.
     */
    protected final boolean onTap(int i)
    {
        HotelItem hotelitem = items.get(i);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.map_view_item, null, true);
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        TextView textview = (TextView)view.findViewById(R.id.tv_map_view_hotel_name);
        textview.setText(hotelitem.hotelName);
        // Lift above the marker is one text line plus the density offset, e.g. 20 + 70 = 90 on a
        // high-density screen; name length is counted in bytes of the default charset, so
        // multibyte names pass 48 sooner than their character count.
        int lift = textHeight + bubbleOffset;
        // long names wrap to a second line, so lift the popup by one more line
        if(hotelitem.hotelName.getBytes().length > 48)
            lift += textHeight + 8;
        // A background drawable together with outside touch lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        Point point = projection.toPixels(getItem(i).getPoint(), null);
        // Offsets are relative to anchorView's bottom-left: x moves left one digit width per name
        // character and y rises by the computed lift.
        popupWindow.showAsDropDown(anchorView, point.x - textWidth * hotelitem.hotelName.length(), point.y - lift);
        // The listener sits on the inflated root view, so a tap anywhere in the popup opens the
        // details.
        view.setOnClickListener(new HotelPopupClickListener(this, hotelitem));
        return true;
    }

    /**
     * Reports the copied list's size, so the superclass makes one item per hotel.
     */
    public final int size()
    {
        return items.size();
    }

    /**
     * Must be an Activity, because onTap casts it to inflate the popup layout.
     */
    Context context;
    /**
     * Popup from the latest tap; null until the first tap.
     */
    PopupWindow popupWindow;
    private View anchorView;
    private MapView mapView;
    private ArrayList<HotelItem> items;
    private Projection projection;
    private int textWidth;
    private int textHeight;
    private int bubbleOffset;
    private Paint paint;
    /**
     * Passed on to the details screen along with the check-in and check-out values.
     */
    String deviceId;
    long checkinDate;
    long checkoutDate;

}
