/*
 * Supplies the hotel details gallery with one image view per bitmap in the activity's
 * galleryBitmaps array, which is read again on every call so a replaced array appears after the
 * next refresh. Each view is a square of thumbnailSize and framed with a background resource read
 * once from the theme.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class HotelImageAdapter extends BaseAdapter {
    final HotelDetailsActivity activity;
    private Context context;
    int backgroundResId;

    public HotelImageAdapter(HotelDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        TypedArray attrs = activity.obtainStyledAttributes(GalleryAttrs.galleryAttrs);
        // Takes index 0 of the styled attribute set; if the theme does not define it the fallback
        // 0 is used, and setting resource 0 gives the image no background.
        this.backgroundResId = attrs.getResourceId(0, 0);
        attrs.recycle();
    }

    @Override
    public final int getCount() {
        // A null array counts as an empty gallery, so no getView call is made for it.
        return this.activity.galleryBitmaps == null ? 0 : this.activity.galleryBitmaps.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.galleryBitmaps == null ? null : this.activity.galleryBitmaps[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on every call; convertView is never reused.
        ImageView imageView = new ImageView(this.context);
        imageView.setImageBitmap(this.activity.galleryBitmaps[position]);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new Gallery.LayoutParams(new Gallery.LayoutParams(this.activity.thumbnailSize, this.activity.thumbnailSize)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(this.backgroundResId);
        return imageView;
    }
}
