/*
 * Feeds a list of HotelComment objects into a list view, one row each, with item ids equal to
 * positions. getView either inflates hotel_rating_item_layout through the inflater of the
 * HotelDetailsActivity it was given or reuses a recycled row. It then fills the row's icon, rater
 * name, time and content from the comment at that position. Drawables come from the separate
 * Context argument.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.netutils.HotelComment;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 客户点评列表适配器
 */
public final class RatingAdapter extends BaseAdapter {
    private Context context;

    private ArrayList ratings;

    final HotelDetailsActivity hotelDetailsActivity;

    public RatingAdapter(HotelDetailsActivity hotelDetailsActivity,Context context,ArrayList ratings) {
		super();
		this.hotelDetailsActivity = hotelDetailsActivity;
	    this.context = context;
	    this.ratings = ratings;
	}
    
    @Override
    public final int getCount() {
        return ratings.size();
    }

    @Override
    public final Object getItem(int position) {
    	return ratings.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RatingViewHolder holder;
        // Only a new row pays for inflation and the findViewById lookups; the holder stored as its
        // tag lets recycled rows skip both.
        if (convertView == null) {
            convertView = hotelDetailsActivity.inflater.inflate(R.layout.hotel_rating_item_layout, parent, false);
            holder = new RatingViewHolder();
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_hotel_rating_status);
            holder.raterText = (TextView) convertView.findViewById(R.id.tv_hotel_rator);
            holder.raterText.getPaint().setFakeBoldText(true);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_hotel_rating_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_hotel_rating_content);
            convertView.setTag(holder);
        } else
            holder = (RatingViewHolder) convertView.getTag();

        HotelComment rating = (HotelComment) getItem(position);
        if (rating == null)
            return null;
        
        // A recommendType of 1 picks rating_normal and 2 picks rating_bad; any other value, 0
        // included, keeps rating_good.
        int rid = R.drawable.rating_good;
        if(1 == rating.recommendType){
		rid = R.drawable.rating_normal;
	}else if(2 == rating.recommendType){
		rid = R.drawable.rating_bad;
	}
        holder.statusImage.setBackgroundDrawable(context.getResources().getDrawable(rid));
        holder.raterText.setText(rating.userName);
        // commentTime is read as milliseconds since the epoch and formatted in the default time
        // zone on a 24-hour clock, so a comment made at half past one in the afternoon shows
        // 13:30:00 after its date.
        Date date = new Date(rating.commentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(formatter.format(date));
        holder.contentText.setText(rating.content);
        return convertView;
    }
}
