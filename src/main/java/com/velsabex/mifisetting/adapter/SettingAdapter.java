/*
 * Fills a settings menu list with setting_item rows, each showing a menu item's name and icon
 * resource. getView inflates a row only when no recycled view is offered and keeps its two views
 * in a Holder tag, rebinding text and image on every call. getItem returns null and getItemId
 * returns 0, so click handlers have to look items up by position in their own list.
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

public class SettingAdapter extends BaseAdapter {

	private ArrayList<MenuItem> itemList = null;
	private Context mContext = null;

	public SettingAdapter(Context context, ArrayList<MenuItem> itemList) {
		this.itemList = itemList;
		mContext = context;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_item, null);
			holoder.name = (TextView) convertView.findViewById(R.id.setting_item_name);
			holoder.icon = (ImageView) convertView.findViewById(R.id.setting_item_icon);
			convertView.setTag(holoder);
		} else {
			holoder = (Holder) convertView.getTag();
		}
		
		 
		holoder.name.setText(itemList.get(position).getMenuName());
		// getMenuIcon supplies a drawable resource id, and it is set on every bind so a recycled
		// row drops its previous item's icon.
		holoder.icon.setImageResource(itemList.get(position).getMenuIcon());
		 
	 

		return convertView;
	}

	private class Holder {
		private TextView name;
		private ImageView icon;
 
	}

	 
		
}
