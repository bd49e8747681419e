/*
 * Lists SMS threads, each row showing the number with its message count, a content line, the date
 * and an optional selection checkbox. Checked state lives in the static isSelected map, keyed by
 * row position. The constructor replaces that map with a new empty one, so the static getter and
 * setter expose the map of the most recently built adapter. A row's checkbox state is restored
 * only when the map holds as many entries as there are items.
 */
package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.model.SMSListData;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSListAdapter extends BaseAdapter {
	private ArrayList<SMSListData> itemList = null;
	private Context mContext = null;

	public  static HashMap<Integer, Boolean> isSelected;

	public SMSListAdapter(Context context, ArrayList<SMSListData> itemList) {
		this.itemList = itemList;
		mContext = context;
		isSelected = new HashMap<Integer, Boolean>();
	}
	

	 
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		SMSListAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holoder = new Holder();

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.sms_list_item, null);

			holoder.number = (TextView) convertView.findViewById(R.id.sms_number);
			holoder.content = (TextView) convertView.findViewById(R.id.sms_content);
			holoder.date = (TextView) convertView.findViewById(R.id.sms_date);
			holoder.checkBox = (CheckBox) convertView.findViewById(R.id.sms_checkbox);
			convertView.setTag(holoder); 
		} else {
			holoder = (Holder) convertView.getTag();
		}
		
		
 
		SMSListData data = itemList.get(position);
		// For example, number 12345 with a count of 3 shows as "12345 (3)".
		holoder.number.setText(data.getNumber()+" ("+data.getCount()+")");
		holoder.content.setText(data.getContent());
		holoder.date.setText(data.getDate());
		
		if(data.isShowCheckbox()){
			
			holoder.checkBox.setVisibility(View.VISIBLE);
			// A click flips the stored flag for this row's position; the checkbox itself changes
			// its checked look through the click.
			holoder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isSelected.get(position)) {
						isSelected.put(position, false);
						// The same map is stored back, so the static field keeps pointing at it.
						setIsSelected(isSelected);
					} else {
						isSelected.put(position, true);
						setIsSelected(isSelected);
					}
		
				}
			});
			
			// State is restored only once the map covers every item; until then a recycled
			// checkbox keeps the state it last had.
			if(getIsSelected().size()==itemList.size())
			    holoder.checkBox.setChecked(getIsSelected().get(position));
			
		}else{
			
			// Hidden rows get neither a listener nor a state update.
			holoder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class Holder {
		private TextView number;
		private TextView content;
		private TextView date;
		private CheckBox checkBox;
	}

}
