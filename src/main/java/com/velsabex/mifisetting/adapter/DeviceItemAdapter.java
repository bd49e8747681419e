/*
 * Shows a list of key/value rows describing the device, each built from device_info_item with the
 * item's key and value text. getView inflates a row only when no recycled view is given and keeps
 * its views in a Holder tag for reuse. The layout's arrow image is hidden on every row.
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
import com.velsabex.mifisetting.model.DeviceItem;

import java.util.ArrayList;

public class DeviceItemAdapter extends BaseAdapter {

	private ArrayList<DeviceItem> items = null;
	private Context mContext = null;

	public DeviceItemAdapter(Context context, ArrayList<DeviceItem> items) {
		this.items = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since its size is read directly.
		return items.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_info_item, null);
			holoder.key = (TextView) convertView.findViewById(R.id.device_info_key);
			holoder.value = (TextView) convertView.findViewById(R.id.device_info_valeu);
			holoder.rightArrow = (ImageView) convertView.findViewById(R.id.device_info_right_arrow);
			convertView.setTag(holoder);
		} else {
			holoder = (Holder) convertView.getTag();
		}

		DeviceItem item = items.get(position);

		holoder.key.setText(item.getKey());
		holoder.value.setText(item.getValue());
		// This is set on every bind, including recycled rows, so the arrow never shows, whatever
		// the layout declares.
		holoder.rightArrow.setVisibility(View.GONE);
	
		return convertView;
	}

	private class Holder {
		private TextView key;
		private TextView value;
		private ImageView rightArrow;
	}
}
