/*
 * Shows a cancelable progress dialog with a message. The static show methods store the message in
 * a static field shared by all instances, and onCreate reads it there because messageView exists
 * only after the layout is inflated. A dialog therefore shows the message of the latest show call
 * made before it was created. Later setMessage calls change the text directly.
 */
package com.taldavel.hotelbuddy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;

public final class WaitDialog extends Dialog {

	private Context context;
	private TextView messageView;
	private ProgressBar progressBar;
	
	/**
	 * Passes a null cancel listener, so cancelling only closes the dialog.
	 */
	public static WaitDialog show(Context ctx, CharSequence title,
			CharSequence message) {
		WaitDialog.message = message;
		return show(ctx, title, message, null);
	}

	public static WaitDialog show(Context ctx, CharSequence title,
			CharSequence message, DialogInterface.OnCancelListener cancelListener) {
		WaitDialog.message = message;
		WaitDialog dialog = new WaitDialog(ctx);
		dialog.setTitle(title);
		// At this point messageView is still null, so this call has no effect; the text is applied
		// in onCreate.
		dialog.setMessage(message);
		if (dialog.progressBar != null) {
			dialog.progressBar.setIndeterminate(false);
		}
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
	
	private static CharSequence message;
	
	public WaitDialog(Context context) {
		super(context, R.style.my_dialog);
		this.context = context;
	}

	public final void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.wait_dialog, null);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_wait);
		this.messageView = (TextView) contentView
				.findViewById(R.id.tv_wait_content);
		// Reads the shared static message, so a dialog built with the constructor alone shows the
		// text from the last show call.
		setMessage(message);
		setContentView(contentView);
		super.onCreate(savedInstanceState);
	}
}
