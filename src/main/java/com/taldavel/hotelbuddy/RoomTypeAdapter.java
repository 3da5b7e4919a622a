/*
 * Lists a hotel's room types on the details screen, one row per entry of the list given at
 * construction. getView inflates a row and its holder only when no recycled view is offered. It
 * then fills in the name, average price, last-minute badge and description, plus a book button
 * whose label and enabled state follow availability. Each bind attaches a fresh
 * RoomBookClickListener for the current entry and position.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taldavel.hotelbuddy.netutils.HotelRoomType;
import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.util.ArrayList;

public final class RoomTypeAdapter extends BaseAdapter {
    final HotelDetailsActivity activity;

    Context context;
    /**
     * The list is stored as given rather than copied, so changes to it show up after
     * notifyDataSetChanged.
     */
    private ArrayList items;

    RoomTypeAdapter(HotelDetailsActivity activity, Context context, ArrayList roomTypeList) {
        this.activity = activity;
        this.context = context;
        this.items = roomTypeList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RoomTypeViewHolder holder;
        // A recycled row already holds its RoomTypeViewHolder in its tag, so only new rows look
        // their views up.
        if (convertView == null) {
            view = this.activity.inflater.inflate(R.layout.hotel_room_type_item_layout, parent, false);
            holder = new RoomTypeViewHolder((byte) 0);
            holder.nameView = (TextView) view.findViewById(R.id.tv_room_type);
            holder.nameView.getPaint().setFakeBoldText(true);
            holder.priceView = (TextView) view.findViewById(R.id.tv_room_price);
            holder.saleView = (TextView) view.findViewById(R.id.tv_on_sale);
            holder.descView = (TextView) view.findViewById(R.id.tv_room_desc);
            holder.bookButton = (Button) view.findViewById(R.id.btn_hotel_order);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RoomTypeViewHolder) convertView.getTag();
        }
        HotelRoomType roomType = (HotelRoomType) getItem(position);
        if (roomType == null) {
            return null;
        }
        holder.nameView.setText(roomType.roomTypeName);
        // The average price is cast to an int before formatting, so 399.9 is passed to
        // floatToString as 399.
        holder.priceView.setText(CommonUtils.floatToString((int) roomType.averagePrice));
        // Both branches set the visibility because a recycled row may still show the previous state.
        if (roomType.lastMinutesRoom) {
            holder.saleView.getPaint().setFakeBoldText(true);
            holder.saleView.setVisibility(View.VISIBLE);
        } else {
            holder.saleView.setVisibility(View.GONE);
        }
        holder.descView.setText(roomType.description);
        // A new listener replaces the recycled row's old one, so a click books the room the row
        // now shows.
        holder.bookButton.setOnClickListener(new RoomBookClickListener(this, roomType, position));
        // Both availability branches set the text and the enabled state, so a recycled row never
        // keeps a previous room's button.
        if (roomType.available) {
            holder.bookButton.setText(R.string.room_available);
            holder.bookButton.setEnabled(true);
            return view;
        }
        holder.bookButton.setText(R.string.room_fully_booked);
        holder.bookButton.setEnabled(false);
        return view;
    }
}
