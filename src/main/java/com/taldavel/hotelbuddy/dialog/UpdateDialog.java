/*
 * Shows update text in a dialog whose accept and refuse buttons report to the UpdateDialogListener
 * passed in. setContent works before or after creation because the text is kept and applied once
 * onCreate inflates the layout. Text containing "<" is parsed as HTML, with images loaded by
 * UpdateImageGetter and list items bulleted by ListItemTagHandler. Other text is shown as given.
 */
package com.taldavel.hotelbuddy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;

public final class UpdateDialog extends Dialog {

	private CharSequence text;
	private Context context;
	private TextView descView;
	UpdateDialogListener listener;

	public UpdateDialog(Context context, UpdateDialogListener listener) {
		super(context, R.style.my_dialog);
		this.listener = listener;
		this.context = context;
	}

	public final void setContent(CharSequence content) {
		// content must not be null. Before onCreate descView is null, so only the text field is
		// set, and onCreate shows it.
		this.text = content;
		if (descView != null) {
			// Any "<" selects HTML parsing; for example, "a < b" also goes through Html.fromHtml.
			if (this.text.toString().indexOf("<") >= 0) {
				descView.setText(
						Html.fromHtml(this.text.toString(),
								new UpdateImageGetter(this),
								new ListItemTagHandler(context.getString(R.string.li_prefix))));
			} else {
				descView.setText(text);
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.dialog_update_content,
				null);
		descView = (TextView) contentView.findViewById(R.id.tv_update_desc);
		if (this.text != null)
			setContent(this.text);
		Button accept = (Button) contentView
				.findViewById(R.id.btn_update_accept);
		accept.setOnClickListener(new UpdateAcceptListener(this));
		Button refuse = (Button) contentView
				.findViewById(R.id.btn_update_refuse);
		refuse.setOnClickListener(new UpdateRefuseListener(this));

		setTitle(R.string.soft_update_label);
		setContentView(contentView);
		super.onCreate(savedInstanceState);
	}
}
