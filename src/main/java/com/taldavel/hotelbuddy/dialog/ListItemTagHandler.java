/*
 * Formats list tags for Html.fromHtml. Each li starts with two spaces, the bullet prefix and a
 * space, and ends with a newline. ul tags are accepted but add nothing.
 */
package com.taldavel.hotelbuddy.dialog;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class ListItemTagHandler implements Html.TagHandler {

	private String bulletPrefix;
	
	public ListItemTagHandler(String bulletPrefix) {
		this.bulletPrefix = bulletPrefix;
	}
	
	@Override
	public final void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
        // Lowercasing makes LI or Li match as well.
        tag = tag.toLowerCase();
        if (tag.equals("ul")) {
        } else if (tag.equals("li")) {
            if (opening) {
                output.append("  " + this.bulletPrefix + " ");
            } else {
            	 output.append("\n");
            }
        }
    }
}
