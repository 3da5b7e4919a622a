package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class CreditCardDismissListener implements DialogInterface.OnDismissListener
{

    final CreditCardInformatioActivity activity;
    CreditCardDismissListener(CreditCardInformatioActivity activity)
    {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
    }
}
