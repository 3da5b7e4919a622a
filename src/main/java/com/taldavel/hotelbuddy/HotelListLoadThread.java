/*
 * Fetches a page of hotels off the main thread into the activity's newResult, then reports to
 * uiHandler: 101 when fetchHotels returned null, 0 otherwise. On wifi with loadImagesMode 1 or 3,
 * each non-null hotel's picture is loaded first, from imageCache when enabled or downloaded
 * directly, and appended to hotelImages before 0 is sent.
 */
package com.taldavel.hotelbuddy;

import android.graphics.Bitmap;

import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

final class HotelListLoadThread extends Thread {
    final HotelListActivity activity;

    HotelListLoadThread(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.newResult = this.activity.fetchHotels();
        if (this.activity.newResult == null) {
            this.activity.uiHandler.sendEmptyMessage(101);
            return;
        }
        // The newResult null check repeats the early return above; a null hotels list skips the
        // images but still sends 0.
        if (this.activity.isWifi && (3 == this.activity.loadImagesMode || 1 == this.activity.loadImagesMode)
                && this.activity.newResult != null && this.activity.newResult.hotels != null) {
            for (int i = 0; i < this.activity.newResult.hotels.size(); i++) {
                HotelItem item = this.activity.newResult.hotels.get(i);
                if (item != null) {
                    Bitmap bitmap;
                    if (this.activity.imageCacheEnabled) {
                        bitmap = this.activity.imageCache.getImage(item.picUrl, item.hotelId);
                    } else {
                        bitmap = CommonUtils.downloadBitmap(item.picUrl);
                    }
                    this.activity.hotelImages.add(bitmap);
                }
            }
        }
        this.activity.uiHandler.sendEmptyMessage(0);
    }
}
