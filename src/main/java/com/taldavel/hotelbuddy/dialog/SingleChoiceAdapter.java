/*
 * Backs a list in which one row is marked as chosen. Rows are inflated from single_choice_item and
 * cached through SingleChoiceViewHolder tags. In mode 0 the chosen row shows a checked box image.
 * After hideCheckBox (mode 1) the box is hidden and the chosen title is bold in the selected
 * color. setSelectedIndex and setItems do not redraw, so callers call notifyDataSetChanged
 * afterwards.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class SingleChoiceAdapter extends BaseAdapter {

	private String[] items;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is marked; an index with no matching row leaves every row
	 * unmarked.
	 */
	private int selectedIndex;
	/**
	 * 0 by default (check box images); hideCheckBox switches it to 1, and no method switches it
	 * back.
	 */
	private int choiceMode;
	private Context context;
	
	public SingleChoiceAdapter(Context con, LayoutInflater inflater, String[] items) {
		super();
		this.context = con;
		this.inflater = inflater;
		this.items = items;
		this.selectedIndex = 0;
	}
	
	public final void hideCheckBox() {
		this.choiceMode = 1;
	}
	
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	/**
	 * Copies the list into a new array. Every element must be a String or the cast throws; an
	 * empty list gives zero rows.
	 */
	public final void setItems(ArrayList list) {
		items = new String[list.size()];
		int index = 0;
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			items[index] = (String) it.next();
			index +=1;
		}
	}

	@Override
	public final int getCount() {
		if (items == null) {
			return 0; 
		}
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		if (items == null) {
			return null; 
		}
		// Only a null array is guarded; position must be inside the array.
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SingleChoiceViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.single_choice_item, parent, false);
			holder = new SingleChoiceViewHolder();
			holder.splitterView = convertView
					.findViewById(R.id.view_splitor_single_choice);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_single_choice_title);
			holder.checkedIcon = (ImageView) convertView
					.findViewById(R.id.iv_single_choice_checked_icon);
			convertView.setTag(holder);
		} else {
			holder = (SingleChoiceViewHolder) convertView.getTag();
		}
		if (1 == choiceMode) {
			holder.checkedIcon.setVisibility(View.GONE);
		}
		// The first row gets no divider, so dividers appear only between rows.
		if (position == 0) {
			holder.splitterView.setVisibility(View.GONE);
		} else {
			holder.splitterView.setVisibility(View.VISIBLE);
		}
		// Both branches set the same properties for the active mode, because a recycled
		// convertView may still carry the other state.
		if (position == this.selectedIndex) {
			if (this.choiceMode == 0) {
				holder.checkedIcon.setImageDrawable(context.getResources().
						getDrawable(R.drawable.checkbox_checked));
			} else {
				holder.titleView.setTextColor(context.getResources().
						getColor(R.color.hotel_detail_tab_selected));
				holder.titleView.getPaint().setFakeBoldText(true);
			}
		} else {
			if (this.choiceMode == 0) {
				holder.checkedIcon.setImageDrawable(context.getResources().
						getDrawable(R.drawable.checkbox_unchecked));
			} else {
				holder.titleView.setTextColor(context.getResources().
						getColor(R.color.single_choice_item_text));
				holder.titleView.getPaint().setFakeBoldText(false);
			}
		}
		holder.titleView.setText(items[position]);
		return convertView;
	}
}
