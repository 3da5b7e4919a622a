package com.taldavel.hotelbuddy;

/**
 * <code>HotelDetailsActivity</code>'s thread for loading rating comments
 */
final class CommentsLoadThread extends Thread {
	final HotelDetailsActivity hotelDetailsActivity;

	CommentsLoadThread(HotelDetailsActivity hotelDetailsActivity) {
		super();
		this.hotelDetailsActivity = hotelDetailsActivity;
	}

	@Override
	public final void run() {
	    // Success sends message 1. Failure calls resetCommentState first and then sends message
	    // 101.
	    if(!hotelDetailsActivity.fetchComments()){
		HotelDetailsActivity.resetCommentState(hotelDetailsActivity);
		hotelDetailsActivity.handler.sendEmptyMessage(101);
	    }else{
		hotelDetailsActivity.handler.sendEmptyMessage(1);
	    }
	}
}
