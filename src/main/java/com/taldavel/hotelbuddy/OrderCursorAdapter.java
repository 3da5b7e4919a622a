/*
 * Binds stored order rows from a cursor into order_detail_item views. The constructor looks up
 * each column's index once by name, newView inflates a row and attaches a holder of its text
 * views, and bindView fills those views from the cursor's current row. bindView builds the holder
 * itself when a view arrives without one, so it also works on views that newView did not create.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.taldavel.hotelbuddy.utils.CommonUtils;

final class OrderCursorAdapter extends SimpleCursorAdapter {
    private Context context;
    /**
     * Column indexes come from the cursor passed to the constructor and are never looked up again,
     * so any cursor swapped in later must keep the same column layout; getColumnIndex gives -1 for
     * a missing column.
     */
    private int hotelNameIndex;
    private int priceIndex;
    private int roomNumIndex;
    private int roomTypeIndex;
    private int orderTimeIndex;
    private int checkinIndex;
    private int checkoutIndex;
    private int statusIndex;

    public OrderCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        // The layout is fixed to order_detail_item; from and to go to SimpleCursorAdapter, whose
        // own binding is replaced by the bindView override below.
        super(context, R.layout.order_detail_item, c, from, to);
        this.context = context;
        this.hotelNameIndex = c.getColumnIndex("hotel_name");
        this.roomTypeIndex = c.getColumnIndex("room_type");
        this.priceIndex = c.getColumnIndex("total_price");
        this.roomNumIndex = c.getColumnIndex("room_num");
        this.checkinIndex = c.getColumnIndex("checkin_date");
        this.checkoutIndex = c.getColumnIndex("checkout_date");
        this.orderTimeIndex = c.getColumnIndex("order_time");
        this.statusIndex = c.getColumnIndex("status");
    }

    @Override
    public final void bindView(View view, Context context, Cursor c) {
        // Views from newView already carry a holder in their tag; the null branch looks the views
        // up again but does not make the hotel name bold.
        OrderItemViewHolder holder = (OrderItemViewHolder) view.getTag();
        if (holder == null) {
            holder = new OrderItemViewHolder((byte) 0);
            holder.hotelNameView = (TextView) view.findViewById(R.id.tv_odi_hotel_name);
            holder.roomTypeView = (TextView) view.findViewById(R.id.tv_odi_room_type);
            holder.priceView = (TextView) view.findViewById(R.id.tv_odi_price);
            holder.checkinView = (TextView) view.findViewById(R.id.tv_odi_checkin_date);
            holder.checkoutView = (TextView) view.findViewById(R.id.tv_odi_checkout_date);
            holder.orderDateView = (TextView) view.findViewById(R.id.tv_odi_order_date);
            holder.statusView = (TextView) view.findViewById(R.id.tv_odi_status);
            view.setTag(holder);
        }
        // Each view is null-checked, so a layout lacking one of these ids still binds the others.
        if (holder.hotelNameView != null) {
            holder.hotelNameView.setText(c.getString(this.hotelNameIndex));
        }
        if (holder.roomTypeView != null) {
            holder.roomTypeView.setText(c.getString(this.roomTypeIndex));
        }
        if (holder.priceView != null) {
            // total_price is already the price of all rooms, shown after the currency text.
            holder.priceView.setText(String.valueOf(this.context.getString(R.string.currency_rmb)) + " " + CommonUtils.floatToString(c.getFloat(this.priceIndex)));
        }
        if (holder.checkinView != null) {
            holder.checkinView.setText(c.getString(this.checkinIndex));
        }
        if (holder.checkoutView != null) {
            holder.checkoutView.setText(c.getString(this.checkoutIndex));
        }
        if (holder.orderDateView != null) {
            holder.orderDateView.setText(c.getString(this.orderTimeIndex));
        }
        // The status view is always hidden.
        if (holder.statusView != null) {
            holder.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // super.newView inflates the layout that was given to the constructor.
        View view = super.newView(context, cursor, parent);
        OrderItemViewHolder holder = new OrderItemViewHolder((byte) 0);
        holder.hotelNameView = (TextView) view.findViewById(R.id.tv_odi_hotel_name);
        // Only views made here get the bold hotel name; tv_odi_hotel_name must exist in the layout
        // or this line throws a NullPointerException.
        holder.hotelNameView.getPaint().setFakeBoldText(true);
        holder.roomTypeView = (TextView) view.findViewById(R.id.tv_odi_room_type);
        holder.priceView = (TextView) view.findViewById(R.id.tv_odi_price);
        holder.checkinView = (TextView) view.findViewById(R.id.tv_odi_checkin_date);
        holder.checkoutView = (TextView) view.findViewById(R.id.tv_odi_checkout_date);
        holder.orderDateView = (TextView) view.findViewById(R.id.tv_odi_order_date);
        holder.statusView = (TextView) view.findViewById(R.id.tv_odi_status);
        view.setTag(holder);
        return view;
    }
}
