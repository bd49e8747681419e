/*
 * Shows and saves a storage-sharing setting: an on/off switch plus a read-only or read-write
 * access type. onCreate binds the title bar. initView runs on every onResume and fills the
 * controls from the intent's status and type extras and from the access type kept in
 * SharedPreUtil. The save button builds the status and type from the switch and the shown label,
 * and sends them through CommonRequest with the tag DATA_SETTING. The outcome comes back through
 * onBussinessSuccess or onBussinessError, which post a message so the handler can close the
 * progress dialog and toast the result.
 */
package com.velsabex.mifisetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.EasySwitchButton;

import java.util.ArrayList;

public class SDSettingActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private TextView rightMenu;
	private OptionsPickerView typePicker;
	/**
	 * Created with the activity on the main thread, so each posted result is shown there whatever
	 * thread the network callback ran on. Only the two result codes toast; any other what value
	 * just closes the progress dialog.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgerssUtil.dismissProgress();
			switch (msg.what) {
			case NetworkContact.HTTP_RESULT_FAILURE:
				ScreenUtils.showToast(mContext, getString(R.string.set_failure));
				break;
			case NetworkContact.HTTP_RESULT_OK:
				ScreenUtils.showToast(mContext, getString(R.string.set_success));
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Picker labels, index 0 read-only and 1 read-write; the picker callback reads them back by
	 * the chosen index.
	 */
	private ArrayList<String> typeOpt = new ArrayList<String>(); 
	
	private TextView typeTV = null;
	private RelativeLayout typeLayout = null;
	private EasySwitchButton switchButton = null;
	private LinearLayout sdSettingLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdsetting);
		title = (TextView)findViewById(R.id.title);
		title.setText(getString(R.string.sd_share_setting));
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		rightMenu = (TextView)findViewById(R.id.right_menu);
		rightMenu.setOnClickListener(this);
	}
	
	/**
	 * Runs from onResume, so every return to this screen builds a new picker and resets the switch
	 * from the intent's status extra.
	 */
	private void initView(){
		sdSettingLayout = (LinearLayout)findViewById(R.id.sd_setting_activity);
		Intent intent = getIntent();
		String status = intent.getStringExtra("sd_share_status");
		String type = intent.getStringExtra("sd_share_type");
		// Without both extras there is no state to show, so the whole settings block and the save
		// button are hidden and nothing below is wired up.
		if (TextUtils.isEmpty(status) || TextUtils.isEmpty(type)) {
			sdSettingLayout.setVisibility(View.GONE);
			rightMenu.setVisibility(View.GONE);
			return;
		}else{
			sdSettingLayout.setVisibility(View.VISIBLE);
		}
		typeTV = (TextView)findViewById(R.id.sd_share_access_type);
		SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance(this);
		// The shown access type comes from the stored HTTP_SHARE_WR_AUTH value, not from the type
		// extra, which is only checked for being present.
		if (!TextUtils.isEmpty(sharedPreUtil.getString("HTTP_SHARE_WR_AUTH"))){
			String readType = sharedPreUtil.getString("HTTP_SHARE_WR_AUTH");
			// Each type is matched in either of two spellings, ignoring case; read-write opens the
			// picker on index 1 and read-only on index 0.
			if (readType.equalsIgnoreCase("readWrite") || readType.equalsIgnoreCase("读写")) {
				typeTV.setText(getString(R.string.sd_share_read_write));
				initPicker(1);
			}else if(readType.equalsIgnoreCase("readOnly") || readType.equalsIgnoreCase("只读")){
				typeTV.setText(getString(R.string.sd_share_only_read));
				initPicker(0);
			}
		}
		// An empty or unknown stored value still gets the picker, opened on read-only.
		if (typePicker == null) {
			initPicker(0);
		}
		typeLayout = (RelativeLayout)findViewById(R.id.sd_share_access_type_layout);
		typeLayout.setOnClickListener(this);
		switchButton = (EasySwitchButton)findViewById(R.id.sd_share_setting);
		// Turning sharing off disables the access-type row, so its click no longer opens the
		// picker; turning it on enables it again.
		switchButton.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {
			
			@Override
			public void onChecked(View v, boolean isOpened) {
				if (!isOpened) {
					typeLayout.setEnabled(false);
				}else{
					typeLayout.setEnabled(true);
				}
			}
		});
		if (!TextUtils.isEmpty(status)) {
			// Only "Enabled", in any letter case, turns the switch on; any other status starts it
			// off with the access-type row disabled.
			if (status.equalsIgnoreCase("Enabled")) {
				switchButton.setChecked(true);
				typeLayout.setEnabled(true);
			}else{
				switchButton.setChecked(false);
				typeLayout.setEnabled(false);
			}
		}else{
			switchButton.setChecked(false);
			typeLayout.setEnabled(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}
	
	/**
	 * Builds a fresh picker on each call, replacing the previous one, with the two labels and
	 * select as the starting index into typeOpt.
	 */
	private void initPicker(int select){
		typePicker = new OptionsPickerView(this);
		// called again on every resume, so start from an empty option list
		typeOpt.clear();
		typeOpt.add(getString(R.string.sd_share_only_read));
		typeOpt.add(getString(R.string.sd_share_read_write));
		typePicker.setPicker(typeOpt);//一级选择器
	    typePicker.setTitle(getString(R.string.sd_share_access_type));
	    typePicker.setCyclic(false);
	    typePicker.setSelectOptions(select);
	    // Only the first level is used; the chosen label is written into typeTV, which
	    // setDataSetting later reads as the selected type.
	    typePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                typeTV.setText(typeOpt.get(options1));
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_menu:
			setDataSetting();
			break;
		// Reached only while the row is enabled, that is while the switch is on.
		case R.id.sd_share_access_type_layout:
			typePicker.show();
			break;
		}
	}
	/**
	 * Derives both request values from the screen: the switch gives Enabled or Disabled, and the
	 * access type is read-write only when typeTV shows exactly that label, ignoring case,
	 * otherwise read-only.
	 */
	private void setDataSetting(){
		CommonRequest request = new CommonRequest();
		String status = "Disabled";
		if (switchButton.isOpened()) {
			status = "Enabled";
		}
		String type = getString(R.string.sd_share_only_read);
		// For example, switch on and typeTV showing the read-write label sends ("Enabled",
		// read-write label); any other text in typeTV sends the read-only label.
		if (typeTV.getText().toString().equalsIgnoreCase(getString(R.string.sd_share_read_write))) {
			type = getString(R.string.sd_share_read_write);
		}
		request.setDataSetting(this, status, type, "DATA_SETTING");
	}

	@Override
	public void onBussinessSuccess(String tag, Object responseObj) {
		super.onBussinessSuccess(tag, responseObj);
		Message message = new Message();
		message.what = NetworkContact.HTTP_RESULT_OK;
		myHandler.sendMessage(message);
	}

	@Override
	public void onBussinessError(String tag, String errorMsg) {
		super.onBussinessError(tag, errorMsg);
		Message message = new Message();
		message.what = NetworkContact.HTTP_RESULT_FAILURE;
		myHandler.sendMessage(message);
	}
	
}
