/*
 * Adapter that binds a list of room types to rows showing name, total price, availability and
 * vouch text, with a check icon on one selected row. getView reuses rows through a view holder
 * kept in each row's tag, and every bind sets all colours, texts and icons, since a reused row
 * still carries the previous room's state. setSelectedPosition only stores the index; rows change
 * when getView runs again.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.taldavel.hotelbuddy.netutils.HotelRoomType;
import com.taldavel.hotelbuddy.utils.CommonUtils;

final class OrderRoomTypeAdapter extends BaseAdapter
{
    /**
     * Elements are read back as HotelRoomType in getView; row ids are simply the positions.
     */
    private ArrayList roomTypes;
    private Context context;
    /**
     * Starts at 0, so the first room type shows the checked icon until setSelectedPosition changes
     * it.
     */
    private int selectedPosition;
    final HotelOrderActivity activity;

    public OrderRoomTypeAdapter(HotelOrderActivity activity, Context context, ArrayList roomTypes)
    {
        this.activity = activity;
        this.context = context;
        this.roomTypes = roomTypes;
        selectedPosition = 0;
    }

    public final int getCount()
    {
        return roomTypes.size();
    }

    public final Object getItem(int i)
    {
        return roomTypes.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final void setSelectedPosition(int i)
    {
        selectedPosition = i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        OrderRoomTypeViewHolder holder;
        // A new row is inflated from the row layout and its child views are looked up once, then
        // cached in the holder through setTag.
        if(view == null)
        {
            view = activity.inflater.inflate(R.layout.hotel_rt_spinner_item_layout, viewgroup, false);
            holder = new OrderRoomTypeViewHolder((byte)0);
            holder.nameView = (TextView)view.findViewById(R.id.tv_spinner_rt_name);
            holder.priceView = (TextView)view.findViewById(R.id.tv_spinner_rt_price);
            holder.availableView = (TextView)view.findViewById(R.id.tv_spinner_rt_available);
            holder.vouchView = (TextView)view.findViewById(R.id.tv_spinner_rt_vouch);
            holder.checkedIcon = (ImageView)view.findViewById(R.id.iv_rt_checked_icon);
            view.setTag(holder);
        } else
        {
            holder = (OrderRoomTypeViewHolder)view.getTag();
        }
        HotelRoomType hotelroomtype = (HotelRoomType)getItem(i);
        if(hotelroomtype == null)
        {
            view = null;
        } else
        {
            holder.nameView.setText(hotelroomtype.roomTypeName);
            // Price text is the currency symbol followed by floatToString of totalPrice, rebuilt
            // on each bind.
            holder.priceView.setText((new StringBuilder(String.valueOf(context.getString(R.string.currency_symbol)))).append(CommonUtils.floatToString(hotelroomtype.totalPrice)).toString());
            // Writes hotel name, room name and availability to the warning log each time a row is
            // bound.
            Log.w("HotelOrderActivity", (new StringBuilder(String.valueOf(activity.hotelDetail.hotelName))).append(", ").append(hotelroomtype.roomTypeName).append(", ").append(hotelroomtype.available).toString());
            if(hotelroomtype.available)
            {
                holder.availableView.setText(context.getString(R.string.room_available));
                // A recycled row of a full room had greyed these; the availability text keeps the
                // layout's colours.
                holder.nameView.setTextColor(holder.availableView.getTextColors());
                holder.priceView.setTextColor(holder.availableView.getTextColors());
            } else
            {
                // Full rooms show the fully booked text and grey name and price with
                // invalidate_text_color.
                holder.availableView.setText(context.getString(R.string.room_fully_booked));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.invalidate_text_color));
                holder.priceView.setTextColor(context.getResources().getColor(R.color.invalidate_text_color));
            }
            String vouchText = context.getString(R.string.room_vouch_free);
            if(hotelroomtype.vouch == null)
            {
                holder.vouchView.setText(vouchText);
            } else
            {
                // Two flags pick the text: both give vouch_set_time_count, arrive time alone
                // vouch_set_arrive_time, room count alone vouch_set_count, neither
                // vouch_set_whenever; with no vouch object the free text stays.
                if(hotelroomtype.vouch.arriveTimeVouch)
                    if(hotelroomtype.vouch.roomCountVouch)
                        vouchText = activity.getString(R.string.vouch_set_time_count);
                    else
                        vouchText = activity.getString(R.string.vouch_set_arrive_time);
                else
                if(hotelroomtype.vouch.roomCountVouch)
                    vouchText = activity.getString(R.string.vouch_set_count);
                else
                    vouchText = activity.getString(R.string.vouch_set_whenever);
            }
            holder.vouchView.setText(vouchText);
            // Both branches set a drawable, so a reused row that was checked loses its tick when
            // it shows another position.
            if(i == selectedPosition)
                holder.checkedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_checked));
            else
                holder.checkedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_unchecked));
        }
        return view;
    }
}
