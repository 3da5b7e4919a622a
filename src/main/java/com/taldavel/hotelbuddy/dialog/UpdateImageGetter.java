/*
 * Loads an image for Html.fromHtml by opening the source as a URL and decoding the stream into a
 * drawable sized to its intrinsic dimensions.
 */
package com.taldavel.hotelbuddy.dialog;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

final class UpdateImageGetter implements Html.ImageGetter {

	final UpdateDialog dialog;
	
	UpdateImageGetter(UpdateDialog d) {
		dialog = d;
	}
	
	// Retrieve image by URL.
	@Override
	public final Drawable getDrawable(String source) {
		URL url;
		Drawable d;
		try {
			url = new URL(source);
			// A malformed URL or a failed read logs a warning and returns null, so no image is
			// shown for that tag.
			d = Drawable.createFromStream(url.openStream(), "");
		} catch (IOException e) {
			Log.w("UpdateDialog", "Fail to download image: " + source);
			return null;
		}
		// Bytes that decode to no image give no drawable either.
		if (d == null)
			return null;
		// A drawable's bounds start empty, so without this it would draw at zero size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());    
		return d;
	}
}
