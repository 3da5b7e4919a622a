/*
 * Empties the EditText passed at construction each time a click arrives, whichever view was
 * clicked; the activity reference is only stored.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener{
    final HotelMapActivity activity;
    private final EditText editText;

    ClearTextClickListener(HotelMapActivity hotelmapactivity, EditText edittext){
        this.activity = hotelmapactivity;
        this.editText = edittext;
    }

    public final void onClick(View view){
        editText.setText("");
    }
}
