/*
 * Shows a menu as menu_item rows, each with a MenuItem's name and icon resource. A recycled view
 * reuses the Holder stored in its tag, so each call only rebinds the text and image. The list is
 * read by position on every bind, so changes to it appear once the list view refreshes.
 */
package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.model.MenuItem;

import java.util.ArrayList;

public class SettingItemAdapter extends BaseAdapter {

	private ArrayList<MenuItem> itemList = null;
	private Context mContext = null;

	public SettingItemAdapter(Context context, ArrayList<MenuItem> itemList) {
		this.itemList = itemList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// Rows come straight from the constructor's list, which must not be null.
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holoder = new Holder();
		 
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_item, null);
			holoder.name = (TextView) convertView.findViewById(R.id.menu_name);
			holoder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
			convertView.setTag(holoder);
		} else {
			holoder = (Holder) convertView.getTag();
		}
		
		 
		holoder.name.setText(itemList.get(position).getMenuName());
		// The icon is set on every bind so a recycled row drops its previous item's image.
		holoder.icon.setImageResource(itemList.get(position).getMenuIcon());
 
		return convertView;
	}

	private class Holder {
		private TextView name;
		private ImageView icon;
 
	}
}
