/*
 * Lists SMS conversations, one row per phone number, backed by a local LitePal table of SMSData.
 * getListData requests the message history. onBussinessSuccess replaces the whole table with the
 * response and posts the distinct numbers to the handler, which builds each row from that number's
 * stored messages and installs a new adapter. Tapping a row opens SMSDetailActivity for its
 * number. The title popup either starts a new message or enters edit mode, where checkboxes and a
 * bottom bar appear; the selection lives in SMSListAdapter's static map keyed by row position, and
 * delete removes the selected numbers' rows from the table before rebuilding the list.
 */
package com.velsabex.mifisetting.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.SMSListAdapter;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.db.DBHelper;
import com.velsabex.mifisetting.model.SMSData;
import com.velsabex.mifisetting.model.SMSListData;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.view.ActionItem;
import com.velsabex.mifisetting.view.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 短信列表界面Activity
 * 
 */
public class SMSActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listView = null;
	private ImageView back = null;
	private ImageView rightMenu = null;
	private CheckBox rightSelectedAll = null;
	private LinearLayout listBottomLayout = null;
	/**
	 * One entry per phone number, rebuilt by the handler; positions in this list are the keys of
	 * the adapter's selection map.
	 */
	private ArrayList<SMSListData> list = null;
	private SMSListAdapter adapter = null;
	private TitlePopup titlePopup;

	private SQLiteDatabase db;


	/**
	 * Handles both fetch results and local rebuilds after a delete; it always ends the
	 * pull-to-refresh indicator, and rebuilds the list only when the message carries an "obj"
	 * number list.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			// getData creates an empty Bundle when none was set, so a failure message, which has
			// no bundle, passes the first test but has no "obj" list and only ends the refresh.
			if(msg.getData() != null && msg.getData().getStringArrayList("obj") != null){
				
				ArrayList<String> numbers = msg.getData().getStringArrayList("obj");
				list = new ArrayList<SMSListData>();
				SMSListData item;
				for (int i = 0; i < numbers.size(); i++) {
					String number = numbers.get(i);
					List<SMSData> sd_list = DBHelper.getSMSListByNumber(number);
					// The last row returned for the number gives the preview text and date; this
					// relies on every listed number having at least one stored message.
					String s_content = sd_list.get(sd_list.size() - 1).getContent();
					String s_date = ScreenUtils.convertToSMSListDate(sd_list.get(
							sd_list.size() - 1).getDate());
					item = new SMSListData();
					item.setNumber(number);
					item.setContent(s_content);
					item.setDate(s_date);
					// The count shown is the number of stored messages for that number; for
					// example three rows for one number give a count of 3, with the third row as
					// the preview.
					item.setCount(sd_list.size());
					item.setShowCheckbox(false);
					list.add(item);
				}
				// A new adapter replaces the old one and every item was created with its checkbox
				// hidden, so edit-mode flags on the previous items are not carried over.
				adapter = new SMSListAdapter(SMSActivity.this, list);
				listView.setAdapter(adapter);
			}
			super.handleMessage(msg);
		}
	};
	
	private TextView delBtn = null;
	private TextView cancelBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);

		listView = (PullToRefreshListView) findViewById(R.id.sms_listView);
		// Opens the conversation for the tapped row; the position is resolved through the list
		// view's own adapter, and a row without a number does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				ListView listView = (ListView) parent;
				SMSListData data = (SMSListData) listView.getAdapter().getItem(
						index);
				String number = data.getNumber();
				if (!TextUtils.isEmpty(number)) {
					Intent intent = new Intent(SMSActivity.this,
							SMSDetailActivity.class);
					intent.putExtra("number", number);
					startActivity(intent);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData();
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Starts the first fetch; the result arrives later through onBussinessSuccess or
		// onBussinessError.
		getListData();

		db = Connector.getDatabase();
		rightMenu = (ImageView) findViewById(R.id.right_menu);
		rightMenu.setOnClickListener(this);
		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		initMenu();
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the order of initMenu: 0 is new message, 1 is edit.
				if (position == 0) {
					startActivity(new Intent(SMSActivity.this, NewSmsActivity.class));
				} else if (position == 1) {
					// Entering edit mode hides the menu icon in favour of the select-all box,
					// which starts unchecked with every row cleared.
					rightSelectedAll.setVisibility(View.VISIBLE);
					rightSelectedAll.setChecked(false);//将全选状态设置为“全不选”
					rightMenu.setVisibility(View.GONE);
					// 显示checkbox
					showHiddenCheckBox(true);
					// 全不选
					selectedUnSelectedAll(false);
					// 显示底部栏
					listBottomLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		rightSelectedAll = (CheckBox)findViewById(R.id.right_selected_all);
		rightSelectedAll.setOnClickListener(this);
		rightSelectedAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking select-all also opens the bottom bar if it is hidden; unchecking only
				// clears every selection and leaves edit mode on.
				if (isChecked) {
					if (listBottomLayout.getVisibility() == View.GONE) {
						listBottomLayout.setVisibility(View.VISIBLE);
					}
					selectedUnSelectedAll(true);
				} else {
					selectedUnSelectedAll(false);
				}
			}
			
		});
		listBottomLayout = (LinearLayout)findViewById(R.id.ll_sms_list_bottom);
		delBtn = (TextView)findViewById(R.id.tv_del);
		delBtn.setOnClickListener(this);
		cancelBtn = (TextView)findViewById(R.id.tv_cancel);
		cancelBtn.setOnClickListener(this);
		 
	}
	
	/**
	 * Replaces the adapter's shared selection with one entry per current row, all set to
	 * isSelected; for three rows and true the map becomes {0=true, 1=true, 2=true}. With no rows
	 * nothing changes.
	 */
	private void selectedUnSelectedAll(boolean isSelected){
		if (list != null && list.size() > 0) {
			HashMap<Integer, Boolean> selection = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				selection.put(i, isSelected);
			}
			SMSListAdapter.setIsSelected(selection);
			adapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * Sets the checkbox flag on every row and reattaches the adapter so the visible rows are
	 * rebound with or without checkboxes; with no rows nothing changes.
	 */
	private void showHiddenCheckBox(boolean isShow){
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setShowCheckbox(isShow);
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The tag GET_HISTORY_SMS is passed back in the callbacks, which here do not look at it.
	 */
	private void getListData() {
		CommonRequest request = new CommonRequest();
		request.getSMSList(this, "GET_HISTORY_SMS");
	}

	@Override
	public void onBussinessSuccess(String tag, Object responseObj) {
		super.onBussinessSuccess(tag, responseObj);
		Message message = new Message();
		Bundle bundle = new Bundle();
		// Only a list response is stored; any other response type posts no message.
		if (responseObj instanceof List<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<SMSData> list = (ArrayList<SMSData>) responseObj;
			// Deleting before saving makes the table hold exactly the latest response, so nothing
			// from an earlier fetch remains.
			DataSupport.deleteAll(SMSData.class);// 删除表里所有数据
			DataSupport.saveAll(list);// 保存到sqlite数据库
			bundle.putStringArrayList("obj", DBHelper.getDistinctSMSList());
			message.setData(bundle);
			message.what = NetworkContact.HTTP_RESULT_OK;
			myHandler.sendMessage(message);
		}
	}

	@Override
	public void onBussinessError(String tag, String errorMsg) {
		super.onBussinessError(tag, errorMsg);
		Message message = new Message();
		message.what = NetworkContact.HTTP_RESULT_FAILURE;
		myHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_menu:
			// 显示窗口
			titlePopup.show(v);
			break;
		case R.id.tv_del:
			// The selected conversations are deleted from the local table and the list is rebuilt
			// from it; the next fetch replaces the table with the device's messages again.
			for (int i = 0; list != null && i < list.size(); i++) {
				// Positions with no entry in the selection map count as not selected. Deleting by
				// number removes every stored message of that conversation.
				if (Boolean.TRUE.equals(SMSListAdapter.getIsSelected().get(i))) {
					DataSupport.deleteAll(SMSData.class, "number = ?", list.get(i).getNumber());
				}
			}
			// This message has no what code; the handler only looks at the "obj" list, so it
			// rebuilds the rows from what remains in the table.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("obj", DBHelper.getDistinctSMSList());
			message.setData(bundle);
			myHandler.sendMessage(message);
			// Falls through: after a delete, edit mode ends as on cancel.
		case R.id.tv_cancel:
			// 隐藏checkbox            
			showHiddenCheckBox(false);
			// 隐藏编辑页卡            
			listBottomLayout.setVisibility(View.GONE);
			rightSelectedAll.setVisibility(View.GONE);
			rightMenu.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The order of these two actions fixes the popup positions used in the popup's click listener.
	 */
	private void initMenu() {
		titlePopup.addAction(new ActionItem(this, getString(R.string.menu_new),
				R.mipmap.sms_new));
		titlePopup.addAction(new ActionItem(this, getString(R.string.menu_edit),
				R.mipmap.sms_edit));
	}
}
