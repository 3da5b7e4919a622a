package com.taldavel.hotelbuddy;

import android.graphics.Bitmap;

import com.taldavel.hotelbuddy.utils.CommonUtils;

/**
 * <code>HotelDetailsActivity</code>'s thread for loading hotel images
 */
final class GalleryImageLoadThread extends Thread {
	final HotelDetailsActivity hotelDetailsActivity;

	GalleryImageLoadThread(HotelDetailsActivity hotelDetailsActivity) {
		super();
		this.hotelDetailsActivity = hotelDetailsActivity;
	}

	@Override
	public final void run() {
	    // Start from the number of image URLs and cap it by network type: type 1 uses
	    // wifiImagesCount, type 2 uses mobileImagesCount, and any other type has no cap. E.g. 8 URLs
	    // on type 1 with wifiImagesCount 3 load 3 images.
	    int i = hotelDetailsActivity.detailResponse.picUrls.size();
	    if(1 == CommonUtils.getNetworkType(hotelDetailsActivity) && i > hotelDetailsActivity.wifiImagesCount){
		i = hotelDetailsActivity.wifiImagesCount;
	    }else if(2 == CommonUtils.getNetworkType(hotelDetailsActivity) && i > hotelDetailsActivity.mobileImagesCount){
		i = hotelDetailsActivity.mobileImagesCount;
	    }
	    // With nothing to load, galleryBitmaps is left unchanged and message 2 is still sent.
	    if (i > 0) {
		hotelDetailsActivity.galleryBitmaps = new Bitmap[i];
		int j;
		for (j = 0; j < i; j++){
		    // The loop stops early once stopImageLoading is true. A failed download is replaced by
		    // roomPlaceholder.
		    if(!hotelDetailsActivity.stopImageLoading){
			Bitmap bitmap = CommonUtils.downloadBitmap(hotelDetailsActivity.detailResponse.picUrls.get(j));
			hotelDetailsActivity.galleryBitmaps[j] = (bitmap == null) ? hotelDetailsActivity.roomPlaceholder : bitmap;
		    }else{
			break;
		    }
		    // When paused, the thread returns without trimming the array and without sending
		    // message 2.
		    if(hotelDetailsActivity.paused){
				HotelDetailsActivity.markGalleryLoaded(hotelDetailsActivity);
				return;
		    }
		}
		// Keep only the images loaded before the loop stopped
		if (j < i) {
		    // Only the first j entries are kept: stopping after 2 of 5 gives an array of length 2.
		    Bitmap[] loaded = new Bitmap[j];
		    for (int k = 0; k < j; k++) {
			loaded[k] = hotelDetailsActivity.galleryBitmaps[k];
		    }
		    hotelDetailsActivity.galleryBitmaps = loaded;
		}
	    }
	    HotelDetailsActivity.markGalleryLoaded(hotelDetailsActivity);
	    hotelDetailsActivity.handler.sendEmptyMessage(2);
	}
}
