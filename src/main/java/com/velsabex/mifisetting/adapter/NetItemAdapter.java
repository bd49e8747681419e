/*
 * Builds the network setting rows, each a label with an on/off switch whose state comes from the
 * matching NetItem. Toggling a switch calls setSelected on the hosting activity with a mode string
 * chosen by row position. Row 0 sends SET_NET_CONNECT_MODE, row 1 sends SET_NET_ROAM_MODE, and
 * other rows send nothing. Because of that cast, the activity given to the constructor has to be a
 * NetSettingActivity.
 */
package com.velsabex.mifisetting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.activity.NetSettingActivity;
import com.velsabex.mifisetting.model.NetItem;
import com.velsabex.mifisetting.view.EasySwitchButton;

import java.util.ArrayList;

public class NetItemAdapter extends BaseAdapter {

	private ArrayList<NetItem> items = null;
	private Activity mContext = null;

	public NetItemAdapter(Activity context, ArrayList<NetItem> items) {
		this.items = items;
		mContext = context;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.net_setting_item, null);
			holoder.key = (TextView) convertView.findViewById(R.id.net_setting_key);
			holoder.aSwitch = (EasySwitchButton) convertView.findViewById(R.id.net_setting_switch);

			convertView.setTag(holoder);
		} else {
			holoder = (Holder) convertView.getTag();
		}

		NetItem item = items.get(position);

		holoder.key.setText(item.getKey());
		// The switch state is read from the item on each bind, so a recycled row shows its own
		// item's state.
		holoder.aSwitch.setChecked(item.isCheckd());

		// A new listener is attached on every bind so that it captures this row's position.
		holoder.aSwitch.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {

			@Override
			public void onChecked(View view, boolean isOpened) {
				if(position == 0){
					((NetSettingActivity)mContext).setSelected(isOpened,"SET_NET_CONNECT_MODE");
				}else if(position == 1){
					((NetSettingActivity)mContext).setSelected(isOpened,"SET_NET_ROAM_MODE");
				}
			}
		});
		return convertView;
	}

	private class Holder {
		private TextView key;
		private EasySwitchButton aSwitch;
	}

	/**
	 * Declares a setSelected(boolean, String) callback with the same shape as the call the switch
	 * listener makes on the activity.
	 */
	public interface  Netcallback{
		void setSelected( boolean isSelected ,String mode);
	}


	 
}
