/*
 * Background thread that fetches bitmaps for hotels in LocalListActivity's list that have none
 * yet, appending each to hotelImages and posting message 2 so the adapter refreshes. It shares
 * hotelImages, hotelList, loadingMore and requesting with the activity, and clears requesting when
 * it ends.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.graphics.Bitmap;

import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

final class ImageLoadThread extends Thread
{
    final LocalListActivity activity;

    ImageLoadThread(LocalListActivity locallistactivity)
    {
        super();
        this.activity = locallistactivity;
    }

    public final void run()
    {
        // Starts at the first hotel without an image, which depends on hotelImages holding one
        // entry per earlier hotel, in order.
        for(int i = activity.hotelImages.size(); i < activity.hotelList.hotels.size(); i++)
        {
            Bitmap bitmap = null;
            HotelItem hotelItem = activity.hotelList.hotels.get(i);
            if(hotelItem != null)
            {
                // When the cache is enabled, images come through it keyed by URL and hotel id;
                // otherwise they are downloaded directly.
                if(activity.useImageCache)
                    bitmap = activity.imageCache.getImage(hotelItem.picUrl, hotelItem.hotelId);
                else
                    bitmap = CommonUtils.downloadBitmap(hotelItem.picUrl);
                // Once loadingMore is set, the load-more state stops and the loop ends; no bitmap
                // is added.
                if(activity.loadingMore)
                {
                    activity.loadingMore = false;
                    activity.requesting = false;
                    break;
                }
                else
                {
                    activity.hotelImages.add(bitmap);
                    // One refresh per image lets rows fill in as their images arrive.
                    activity.handler.sendEmptyMessage(2);
                }
            }
        }

        activity.requesting = false;
    }
}
