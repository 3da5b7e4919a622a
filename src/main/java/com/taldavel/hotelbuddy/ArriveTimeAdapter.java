/*
 * Feeds the arrival-time picker list: each row is the interval between two consecutive arrival
 * times, showing the earlier and later time plus a check icon for the chosen row. The row count
 * and getItem text come from the activity's arriveTimeOptions, while the row labels come from the
 * arriveTimes list passed in. Rows are recycled through ArriveTimeViewHolder kept in each view's
 * tag, and setSelectedPosition decides which row gets the checked icon on the next draw.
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

final class ArriveTimeAdapter extends BaseAdapter
{
    private ArrayList arriveTimes;
    private Context context;
    final HotelOrderActivity activity;
    /**
     * Defaults to 0, so the first interval shows as checked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ArriveTimeAdapter(HotelOrderActivity activity, Context context, ArrayList arriveTimes)
    {
        this.activity = activity;
        this.context = context;
        this.arriveTimes = arriveTimes;
    }

    public final int getCount()
    {
        // One row per gap between neighbouring times, so 4 options give 3 rows.
        return activity.arriveTimeOptions.size() - 1;
    }

    public final Object getItem(int i)
    {
        // Row i joins option i and option i + 1, e.g. "18:00 - 20:00".
        return (new StringBuilder(String.valueOf(activity.arriveTimeOptions.get(i)))).append(" - ").append(activity.arriveTimeOptions.get(i + 1)).toString();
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
        ArriveTimeViewHolder arrivetimeviewholder;
        // A new row view is inflated and its children looked up once; recycled views reuse the
        // holder stored in their tag.
        if(view == null)
        {
            view = activity.inflater.inflate(R.layout.arrive_time_layout, viewgroup, false);
            arrivetimeviewholder = new ArriveTimeViewHolder((byte)0);
            arrivetimeviewholder.earlyView = (TextView)view.findViewById(R.id.tv_arrive_time_early);
            arrivetimeviewholder.laterView = (TextView)view.findViewById(R.id.tv_arrive_time_later);
            arrivetimeviewholder.checkedIcon = (ImageView)view.findViewById(R.id.iv_at_checked_icon);
            view.setTag(arrivetimeviewholder);
        } else
        {
            arrivetimeviewholder= (ArriveTimeViewHolder)view.getTag();
        }
        // Row i needs both entry i and entry i + 1 in arriveTimes; otherwise the labels keep
        // whatever text the recycled view had, and both list sizes and the index are logged.
        if(arriveTimes.size() > i + 1)
        {
            arrivetimeviewholder.earlyView.setText((CharSequence)arriveTimes.get(i));
            arrivetimeviewholder.laterView.setText((CharSequence)arriveTimes.get(i + 1));
        } else
        {
            Log.w("HotelOrderActivity", (new StringBuilder(String.valueOf(arriveTimes.size()))).append(", ").append(activity.arriveTimeOptions.size()).append(": ").append(i).toString());
        }
        // Set on every call, because a recycled view may still show the icon of another row.
        if(i == selectedPosition)
            arrivetimeviewholder.checkedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_checked));
        else
            arrivetimeviewholder.checkedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_unchecked));
        return view;
    }
}
