/*
 * Feeds a list view with one row per connected device, showing its host name, connection time, IP
 * and MAC from the list given at construction or through setMyList. getView inflates device_item
 * only when no recycled view is offered and keeps the row's four text views in a Holder set as the
 * view's tag. Later binds fetch the views from that tag instead of searching the layout again.
 * setMyList only swaps the reference and does not notify, so the list view shows new data only
 * after the caller refreshes it.
 */
package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.model.ConnDevice;

import java.util.ArrayList;

public class ConnListAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<ConnDevice> myList;

	public ConnListAdapter(ArrayList<ConnDevice> list,Context context) {
		myList = list;
		mContext = context;
	}
	
	public void setMyList(ArrayList<ConnDevice> list) {
		myList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing before any
		// data is set.
		return (myList == null) ? 0 : myList.size();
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
		Holder holoder = new Holder();;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_item, null);
			holoder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
			holoder.connectTime = (TextView) convertView.findViewById(R.id.connect_time);
			holoder.deviceIp = (TextView) convertView.findViewById(R.id.device_ip);
			holoder.deviceMac = (TextView) convertView.findViewById(R.id.device_mac);
			convertView.setTag(holoder);
		} else {
			holoder = (Holder) convertView.getTag();
		}

		ConnDevice item = myList.get(position);

		holoder.deviceName.setText(item.getHostname());
        // With no duration the row shows only the label; otherwise it shows label, a hyphen and
        // the duration, e.g. a duration of 5m gives the label followed by "-5m".
        if(TextUtils.isEmpty(item.getConn_duration())){
        	 holoder.connectTime.setText(mContext.getString(R.string.conn_connect_time));
        }else{
        	 holoder.connectTime.setText(mContext.getString(R.string.conn_connect_time)+"-"+item.getConn_duration());
        }
       
		// IP and MAC are appended right after their labels with no separator, so any spacing has
		// to come from the string resources.
		holoder.deviceIp.setText(mContext.getString(R.string.conn_ip)+item.getIp_addr());
		holoder.deviceMac.setText(mContext.getString(R.string.conn_mac)+item.getMac_addr());

	return convertView;
	}

	/**
	 * Caches the row's four text views so a recycled row skips findViewById.
	 */
	private class Holder {
		private TextView deviceName;
		private TextView connectTime;
		private TextView deviceIp;
		private TextView deviceMac;

	}


}
