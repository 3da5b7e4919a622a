package com.taldavel.hotelbuddy;

import android.graphics.Bitmap;

import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

/**
 * Loads the images that are still missing for the current list, posting message 2 after each one.
 */
final class HotelListImageLoadThread extends Thread {
    final HotelListActivity activity;

    HotelListImageLoadThread(HotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Starts at hotelImages.size(), so images already held are not fetched again.
        int i = this.activity.hotelImages.size();
        while (i < this.activity.currentResult.hotels.size()) {
            HotelItem item = this.activity.currentResult.hotels.get(i);
            if (item != null) {
                Bitmap bitmap;
                if (this.activity.imageCacheEnabled) {
                    bitmap = this.activity.imageCache.getImage(item.picUrl, item.hotelId);
                } else {
                    bitmap = CommonUtils.downloadBitmap(item.picUrl);
                }
                if (this.activity.listCleared) {
                    this.activity.resetListCleared();
                    this.activity.resetLoadingImages();
                    // The list was reloaded: the picture is dropped and loading starts again at
                    // the first picture still missing.
                    i = this.activity.hotelImages.size() - 1;
                } else {
                    this.activity.hotelImages.add(bitmap);
                    this.activity.uiHandler.sendEmptyMessage(2);
                }
            }
            i++;
        }
        // resetLoadingImages runs once more after the loop ends.
        this.activity.resetLoadingImages();
    }
}
