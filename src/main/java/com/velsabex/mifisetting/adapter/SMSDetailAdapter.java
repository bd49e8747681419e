/*
 * Shows one SMS conversation as chat bubbles: messages tagged "0" or "1" use the right-hand
 * layout, and all others use the left-hand one. getItemViewType picks the kind for each row and
 * getViewTypeCount reports two. The list view therefore only hands back a recycled view of the
 * same kind, which lets getView cast the tag to the matching holder. setList replaces the contents
 * and sorts them by id, while insertItemInList adds one message through the base class's addItem.
 */
package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.model.SMSData;
import com.velsabex.mifisetting.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SMSDetailAdapter extends ArrayListAdapter<SMSData> {
	/**
	 * View type ids are used by the list view as indexes, so they must stay within 0 to
	 * getViewTypeCount() minus 1.
	 */
	private final int USER = 0;
	private final int SYSTEM = 1;
	private LayoutInflater mInflater = null;

	public SMSDetailAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemHolder systemHolder = null;
		UserHolder userHolder = null;
		SMSData itemEntry = getItem(position);
		int type = getItemViewType(position);

		// Only the holder that matches this row's type is created or fetched, and the bind switch
		// below uses that same one.
		if (convertView == null) {
			switch (type) {
			case USER:
				userHolder = new UserHolder();
				convertView = mInflater.inflate(R.layout.item_list_sms_right_text, null);
				userHolder.tvUserMassage = ((TextView) convertView.findViewById(R.id.tv_item_list_sms_content));
				userHolder.tvUserTime = ((TextView) convertView.findViewById(R.id.iv_item_list_chat_time));
				convertView.setTag(userHolder);
				break;
			case SYSTEM:
				systemHolder = new SystemHolder();
				convertView = mInflater.inflate(R.layout.item_list_sms_left_text, null);
				systemHolder.tvSystemMassage = ((TextView) convertView.findViewById(R.id.tv_item_list_sms_content));
				systemHolder.tvSystemTime = ((TextView) convertView.findViewById(R.id.iv_item_list_chat_time));
				convertView.setTag(systemHolder);
				break;
			}
		} else {
			switch (type) {
			case USER:
				userHolder = (UserHolder) convertView.getTag();
				break;
			case SYSTEM:
				systemHolder = (SystemHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case USER:
			userHolder.tvUserMassage.setText(itemEntry.getContent());
			// Both bubble kinds format the date through ScreenUtils.convertToSMSListDate.
			userHolder.tvUserTime.setText(ScreenUtils.convertToSMSListDate(itemEntry.getDate()));
			break;
		case SYSTEM:

			systemHolder.tvSystemMassage.setText(itemEntry.getContent());
			systemHolder.tvSystemTime.setText(ScreenUtils.convertToSMSListDate(itemEntry.getDate()));
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		SMSData itemData = this.getItem(position);
		String type = itemData.getTag();

		// For example, tag "1" gives USER and the right-hand layout, while tag "2" gives SYSTEM
		// and the left-hand layout.
		if (type.equals("1") || type.equals("0")) {
			return USER;
		} else {
			return SYSTEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setList(List<SMSData> smsDataList) {

		// A null or empty list leaves the current messages as they are instead of clearing them.
		if (smsDataList != null && smsDataList.size() >= 1) {
			mList.clear();
			addItems(smsDataList);
			// Sorts by ascending id, so messages with ids 7, 3 and 5 appear in the order 3, 5, 7.
			Collections.sort(mList, new Comparator<SMSData>() {

				@Override
				public int compare(SMSData first, SMSData second) {

					return  Integer.compare(first.getId(), second.getId());
				}
			});
		}

	}
	
	/**
	 * No sorting is done here, unlike setList.
	 */
	public void insertItemInList(SMSData smsDataItem){
		addItem(smsDataItem);
	}

	private class UserHolder {

		private TextView tvUserMassage;
		private TextView tvUserTime;
	}

	private class SystemHolder {

		private TextView tvSystemMassage;
		private TextView tvSystemTime;

	}

}
