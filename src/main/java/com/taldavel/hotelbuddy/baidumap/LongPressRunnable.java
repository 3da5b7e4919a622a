package com.taldavel.hotelbuddy.baidumap;

import android.os.Message;

final class LongPressRunnable implements Runnable {
	
	final LongPressOverlay owner;

	LongPressRunnable(LongPressOverlay owner) {
		this.owner = owner;
	}

	// reports a press held longer than a second without moving
	@Override
	public final void run() {
		// The press point and messageWhat go to the handler as arg1, arg2 and what.
		if (!owner.moved && 1000 < owner.upTime - owner.downTime) {
			Message msg = owner.handler.obtainMessage(owner.messageWhat,
					owner.downX, owner.downY);
			owner.handler.sendMessage(msg);
		}
	}

}
