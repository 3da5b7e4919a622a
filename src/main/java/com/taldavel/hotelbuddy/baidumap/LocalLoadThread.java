/*
 * Background thread that requests the next batch of hotels for LocalListActivity into
 * extraHotelList, optionally preloads their images, then posts message 0 on success or 101 on
 * failure.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.graphics.Bitmap;

import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

final class LocalLoadThread extends Thread
{
    final LocalListActivity activity;

    LocalLoadThread(LocalListActivity locallistactivity)
    {
        super();
        this.activity = locallistactivity;
    }

    public final void run()
    {
        // extraHotelList is overwritten even when the request fails, so it holds null after a
        // failure.
        activity.extraHotelList = activity.requestHotels();
        if(activity.extraHotelList == null)
        {
            activity.handler.sendEmptyMessage(101);
            return;
        }
        else
        {
            // Images are preloaded only with the network available and loadImagesInList at 1 or 3;
            // any other value leaves hotelImages untouched here.
            if(activity.networkAvailable && (3 == activity.loadImagesInList || 1 == activity.loadImagesInList) && activity.extraHotelList != null && activity.extraHotelList.hotels != null)
            {
                for(int i = 0; i < activity.extraHotelList.hotels.size(); i++)
                {
                    HotelItem hotelItem = activity.extraHotelList.hotels.get(i);
                    if(hotelItem != null)
                    {
                        Bitmap bitmap;
                        if(activity.useImageCache)
                            bitmap = activity.imageCache.getImage(hotelItem.picUrl, hotelItem.hotelId);
                        else
                            bitmap = CommonUtils.downloadBitmap(hotelItem.picUrl);
                        // Null hotels add no entry; each image is appended after those already in
                        // hotelImages.
                        activity.hotelImages.add(bitmap);
                    }
                }

            }
            // Message 0 goes out after the images are fetched, so the list updates with them
            // already in place.
            activity.handler.sendEmptyMessage(0);
            return;
        }
    }
}
