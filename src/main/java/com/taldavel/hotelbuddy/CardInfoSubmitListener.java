/*
 * Click handler on the card information screen; each click runs the static submitOrder with the
 * activity stored at construction.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

final class CardInfoSubmitListener implements View.OnClickListener {
	
	final CreditCardInformatioActivity activity;
	
	CardInfoSubmitListener(CreditCardInformatioActivity activity) {
		this.activity = activity;
	}

    /**
     * Delegates to CreditCardInformatioActivity.submitOrder and ignores the clicked view.
     */
    @Override
    public final void onClick(View v) {
    	CreditCardInformatioActivity.submitOrder(activity);
    }

}
