/*
 * Sends the EditText's text, trimmed, to searchPoi, and does nothing when the field is empty. Text
 * of only spaces passes the emptiness check and is trimmed to an empty query.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class SearchTextClickListener implements View.OnClickListener{
    final HotelMapActivity activity;
    private final EditText editText;

    SearchTextClickListener(HotelMapActivity hotelmapactivity, EditText edittext){
        this.activity = hotelmapactivity;
        this.editText = edittext;
    }

    public final void onClick(View view){
        String text = editText.getText().toString();
        if(!TextUtils.isEmpty(text))
            activity.searchPoi(text.trim());
    }
}
