/*
 * Lists downloadable files and tracks which ones the user has checked; entries whose attribute is
 * "document" show an arrow instead of a checkbox. Selection is held in selectedList as row
 * positions turned into strings, so it refers to positions, not file objects. clear, and
 * setListItems with isNew, empty the selection together with the items, so old positions do not
 * carry over. getView ties each checkbox to its position, setSelectedUnSelectedAll fills or
 * empties the set and redraws, and callers read the choices through getSelectedList.
 */
package com.velsabex.mifisetting.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.model.DownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
	private List<DownloadFileInfo> itemList=new ArrayList<DownloadFileInfo>();
	private Context mContext = null;
	private ArrayList<String> selectedList =new ArrayList<String>();


	public FileAdapter(Context context) {
		mContext = context;
	}

	public List<DownloadFileInfo> getItemList() {
		return itemList;
	}

	/**
	 * With isNew false the data is appended, so existing positions and their selections still
	 * match; with isNew true both lists start again from empty.
	 */
	public void setListItems(List<DownloadFileInfo> data, boolean isNew){
		if(isNew) {
			itemList.clear();
			selectedList.clear();
		}
		itemList.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(){
		itemList.clear();
		selectedList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public DownloadFileInfo getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_file_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.check = (CheckBox) convertView.findViewById(R.id.file_select_checkebox);
			holder.right = (ImageView) convertView.findViewById(R.id.file_right_arrow);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DownloadFileInfo fileInfo = itemList.get(position);

		holder.name.setText(itemList.get(position).getFileName());

		// The old listener is removed before setChecked so that restoring a recycled checkbox's
		// state does not fire the previous row's listener and change that position's selection.
		holder.check.setOnCheckedChangeListener(null);
		if(fileInfo.getAttribute().equalsIgnoreCase("document")){
			holder.right.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
		}
		else{
			holder.right.setVisibility(View.GONE);
			holder.check.setVisibility(View.VISIBLE);
			// For example, position 3 shows as checked only if the string "3" is in selectedList.
			holder.check.setChecked(selectedList.contains(""+position));
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// The contains check keeps each position in the list at most once, so a
						// single uncheck removes it completely.
						if(!selectedList.contains(""+position)){

							selectedList.add(""+position);
						}
					}else {
						// The argument is a String, so remove(Object) deletes the matching entry,
						// not the element at an index.
						selectedList.remove(""+position);
					}

					Log.i("logo","selectedList:"+selectedList);
				 }
			});
		}

		return convertView;
	}


	/**
	 * Selecting all adds the position of every non-null, non-document file that is not already
	 * listed; unselecting clears the whole set. Either way the list is redrawn so visible
	 * checkboxes show the new state.
	 */
	public void setSelectedUnSelectedAll(boolean isSelect){
		if(isSelect){// select all
            for(int i=0;i<itemList.size();i++){

            	DownloadFileInfo file = itemList.get(i);
				if(file != null) {

					if(!file.getAttribute().equalsIgnoreCase("document") && !selectedList.contains(""+i)){
						selectedList.add(""+i);

					}
				}
			}
		}else {// unselect all
			selectedList.clear();
		}
		this.notifyDataSetChanged();
	}


	/**
	 * Returns the live list, so changes made by the caller also change what getView shows.
	 */
	public ArrayList<String> getSelectedList(){
		return selectedList;
	}


	private class Holder {
		private TextView name;
		private ImageView right;
		private CheckBox check;
	}
}
