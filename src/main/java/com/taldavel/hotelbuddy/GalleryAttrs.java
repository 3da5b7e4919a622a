package com.taldavel.hotelbuddy;

/**
 * Styleable attributes for gallery items.
 */
public final class GalleryAttrs {

    /**
     * Single-entry styleable array, so index 0 of attributes obtained with it is
     * galleryItemBackground.
     */
    public static final int[] galleryAttrs = {
        android.R.attr.galleryItemBackground
    };
}
