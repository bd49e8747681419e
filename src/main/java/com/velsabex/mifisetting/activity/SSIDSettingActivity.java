/*
 * Lets the user edit the device's Wi-Fi settings (network name, whether the name is broadcast,
 * security mode, password and maximum clients) and sends them together in one request. onCreate
 * fills the rows from the DeviceInfo passed in the intent, then starts a GET_DEVICE_INFO request;
 * its answer reaches myHandler as a message and refills the same rows. The dialogs and pickers
 * only change the displayed text views. When the right menu is tapped, setSSID reads those views
 * back, maps them to device codes and sends SET_SSID. A successful save closes the screen with
 * RESULT_OK.
 */
package com.velsabex.mifisetting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.EasySwitchButton;

import java.util.ArrayList;

public class SSIDSettingActivity extends BaseActivity implements OnItemClickListener,
		OnDismissListener, android.view.View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView rightMenu;

	private CheckBox showPwd = null;

	private RelativeLayout ssidModifyLayout = null;
	private RelativeLayout secureLayout = null;
	private RelativeLayout maxLayout = null;

	/**
	 * Row order is fixed: row 0 open, row 1 AES, row 2 TKIP. displaySecureMode selects rows by
	 * these indexes and getScecueModeBySelect matches the same labels, so all three must change
	 * together.
	 */
	private ArrayList<String> secureOpt = new ArrayList<String>();
	private ArrayList<String> maxOpt = new ArrayList<String>();

	private InputMethodManager imm = null;
	private AlertView mModifySSIDAlert;
	private AlertView mModifyPwdAlert;
	private OptionsPickerView securePicker;
	private OptionsPickerView maxPicker;

	private TextView ssidTV = null;
	private EasySwitchButton broadSsid = null;
	private TextView secureMode = null;
	private TextView pwdTv = null;
	private TextView maxNum = null;

	/**
	 * Message codes for the device-info fetch. onBussinessSuccess and onBussinessError put them in
	 * a message, and myHandler switches on them alongside the NetworkContact save results.
	 */
	private static final int GET_INFO_SUCCES = 101;
	private static final int GET_INFO_FAILURE = 102;
	/**
	 * Starts as the intent's extra and is replaced when the fetch succeeds. getPwd and setSSID
	 * read it, and initAlertView needs it before any view exists, so the extra has to be present.
	 */
	private DeviceInfo info = null;

	Handler myHandler = new Handler() {
		// Every message, whatever its code, first dismisses the progress dialog shown for the
		// fetch or the save.
		public void handleMessage(Message msg) {
			ProgerssUtil.dismissProgress();
			switch (msg.what) {
			case NetworkContact.HTTP_RESULT_OK:
				// 设置成功
				ScreenUtils.showToast(SSIDSettingActivity.this,
						getString(R.string.set_success));
				SSIDSettingActivity.this.setResult(RESULT_OK);
				SSIDSettingActivity.this.finish();
				break;
			case NetworkContact.HTTP_RESULT_FAILURE:
				// 设置失败
				ScreenUtils.showToast(SSIDSettingActivity.this,
						getString(R.string.set_failure));
				break;
			case GET_INFO_SUCCES:
				if (msg.getData() != null) {
					info = (DeviceInfo) msg.getData().getSerializable("obj");
					ssidTV.setText(info.getSSID1());
					broadSsid.setChecked(!info.getM_HideSSID()
							.equalsIgnoreCase("1"));
					secureMode.setText(displaySecureMode(info.getAuthMode()));
					pwdTv.setText(getPwd());
					maxNum.setText(info.getMAX_Access_num());
					// The picker row is the count minus one because maxOpt row i holds i+1; a
					// stored "4" selects row 3, which holds "4".
					if (maxPicker != null && !TextUtils.isEmpty(info.getMAX_Access_num())) {
						maxPicker.setSelectOptions(
								Integer.parseInt(info.getMAX_Access_num()) - 1, 0,
								0);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Records the hardware version in the DevicesInfo singleton so isZTEV can decide the format.
	 * On devices where isZTEV is true, the stored key is Base64 and is decoded. Otherwise it is
	 * used as it stands. If decoding throws, the raw string is shown instead.
	 */
	private String getPwd() {
		String password;
		DevicesInfo.getInstance().setHardware_version(info.getHardware_version());
		if (!DevicesInfo.getInstance().isZTEV()) {
			password = info.getWPAPSK1_encode();
		} else {
			try {
				password = new String (Base64.decode (info.getWPAPSK1_encode(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
				password = info.getWPAPSK1_encode();
			}
		}
		return password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssid_setting);
		info = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");

		imm = (InputMethodManager) SSIDSettingActivity.this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Order matters: initAlertView reads info and sets up ssidET and pwdET, and initPicker
		// must run before displaySecureMode so that the secure picker exists and its row can be
		// set.
		initAlertView();
		initPicker();

		ssidModifyLayout = (RelativeLayout) findViewById(R.id.wifi_setting_modify_ssid_layout);
		ssidModifyLayout.setOnClickListener(this);

		secureLayout = (RelativeLayout) findViewById(R.id.wifi_setting_secure_layout);
		secureLayout.setOnClickListener(this);

		maxLayout = (RelativeLayout) findViewById(R.id.wifi_setting_max_connect_layout);
		maxLayout.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.wifi_setting_ssid));

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		rightMenu = (TextView) findViewById(R.id.right_menu);
		rightMenu.setOnClickListener(this);

		// The progress dialog appears only when the stored connection flag is set, but the fetch
		// is sent either way.
		if (SharedPreUtil.getInstance(this).getBoolean("isConnected")) {
			ProgerssUtil.showProgress(this);
		}
		request = new CommonRequest();
		// The answer comes back through onBussinessSuccess or onBussinessError under this tag.
		request.getDeviceInfo(SSIDSettingActivity.this, "GET_DEVICE_INFO");

		ssidTV = (TextView) findViewById(R.id.wifi_setting_display_ssid_name);
		ssidTV.setText(info.getSSID1());
		broadSsid = (EasySwitchButton) findViewById(R.id.ssid_setting_broad_cast);
		secureMode = (TextView) findViewById(R.id.wifi_setting_secure);
		pwdTv = (TextView) findViewById(R.id.wifi_setting_ssid_display_pwd);
		maxNum = (TextView) findViewById(R.id.wifi_setting_max_connect);
		// Until the fetch answers (or if it fails) the rows show the intent's values, so a save
		// never sends them empty.
		broadSsid.setChecked(!info.getM_HideSSID().equalsIgnoreCase("1"));
		secureMode.setText(displaySecureMode(info.getAuthMode()));
		pwdTv.setText(getPwd());
		maxNum.setText(info.getMAX_Access_num());

		pwdTv.setOnClickListener(this);
	}

	/**
	 * Builds the name and password dialogs, each with an inflated edit field pre-filled from info.
	 * Both pass this activity as their click and dismiss listener, so a confirm lands in
	 * onItemClick.
	 */
	private void initAlertView() {
		mModifySSIDAlert = new AlertView(
				getString(R.string.wifi_setting_ssid_alert),
				null,
				getString(R.string.wifi_setting_ssid_alert_cancel),
				null,
				new String[] { getString(R.string.wifi_setting_ssid_alert_confirm) },
				this, AlertView.Style.Alert, this);
		ViewGroup ssidtView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.modify_ssid, null);
		ssidET = (EditText) ssidtView.findViewById(R.id.modify_ssid);
		ssidET.setText(info.getSSID1());
		ssidET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Lifts the dialog by 120 while the keyboard is active and the field has focus, so
				// the keyboard does not cover the field; otherwise the margin goes back to 0.
				boolean isOpen = imm.isActive();
				mModifySSIDAlert
						.setMarginBottom(isOpen && hasFocus ? 120 : 0);
			}
		});
		mModifySSIDAlert.addExtView(ssidtView);

		mModifyPwdAlert = new AlertView(
				getString(R.string.wifi_setting_ssid_alert),
				null,
				getString(R.string.wifi_setting_ssid_alert_cancel),
				null,
				new String[] { getString(R.string.wifi_setting_ssid_alert_confirm) },
				this, AlertView.Style.Alert, this);
		ViewGroup pwdView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.modify_pwd, null);
		pwdET = (EditText) pwdView.findViewById(R.id.modify_pwd);
		pwdET.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdET.setText(getPwd());

		showPwd = (CheckBox) pwdView.findViewById(R.id.modify_pwd_show_pwd);
		showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box shows the password as plain text; unchecking restores masked
				// text input.
				if (isChecked) {
					pwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					pwdET.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		pwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				boolean isOpen = imm.isActive();
				mModifyPwdAlert.setMarginBottom(isOpen && hasFocus ? 120 : 0);
			}
		});
		mModifyPwdAlert.addExtView(pwdView);
	}

	/**
	 * Sets up the two bottom pickers. Choosing a row only rewrites the matching text view; nothing
	 * is sent until the save.
	 */
	private void initPicker() {
		securePicker = new OptionsPickerView(SSIDSettingActivity.this);

		secureOpt.add(getString(R.string.wifi_setting_ssid_secure_open));
		secureOpt.add(getString(R.string.wifi_setting_ssid_secure_aes));
		secureOpt.add(getString(R.string.wifi_setting_ssid_secure_tkip));
		securePicker.setPicker(secureOpt);
		securePicker.setTitle(getString(R.string.wifi_setting_ssid_secure));
		securePicker.setCyclic(false);
		securePicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						secureMode.setText(secureOpt.get(options1));
					}
				});

		maxPicker = new OptionsPickerView(SSIDSettingActivity.this);
		// Ten rows from "1" to "10"; the handler relies on row index = value - 1.
		maxOpt.add("1");
		maxOpt.add("2");
		maxOpt.add("3");
		maxOpt.add("4");
		maxOpt.add("5");
		maxOpt.add("6");
		maxOpt.add("7");
		maxOpt.add("8");
		maxOpt.add("9");
		maxOpt.add("10");
		maxPicker.setPicker(maxOpt);
		maxPicker.setTitle(getString(R.string.wifi_setting_ssid_max_connect));
		maxPicker.setCyclic(false);
		maxPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						maxNum.setText(maxOpt.get(options1));

						// A single-column picker takes the row in the first argument: keep the chosen row.
						maxPicker.setSelectOptions(options1, 0, 0);
					}
				});
	}

	@Override
	public void onDismiss(Object o) {
		closeKeyboard();
	}

	@Override
	public void onItemClick(Object o, int position) {
		closeKeyboard();
		if (o == mModifySSIDAlert && position != AlertView.CANCELPOSITION) {
			String newSsid = ssidET.getText().toString();
			if (!newSsid.isEmpty()) {
				if (newSsid.contains(" ")) {
					ScreenUtils.showToast(this,	getString(R.string.please_enter_valid_ssid));
				} else {
					ssidTV.setText(newSsid);
				}
			}
		} else if (o == mModifyPwdAlert && position != AlertView.CANCELPOSITION) {
			String newPwd = pwdET.getText().toString();
			if (!newPwd.isEmpty()) {
				if (newPwd.length() < 8) {
					ScreenUtils.showToast(this,
							getString(R.string.password_cannot_less_8_char));
				} else {
					pwdTv.setText(newPwd);
				}
			}
		}
	}

	private CommonRequest request = null;
	private EditText ssidET = null;
	private EditText pwdET = null;

	/**
	 * Hides the keyboard for both fields and resets both margins, whichever dialog was open.
	 */
	private void closeKeyboard() {
		imm.hideSoftInputFromWindow(ssidET.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(pwdET.getWindowToken(), 0);
		mModifySSIDAlert.setMarginBottom(0);
		mModifyPwdAlert.setMarginBottom(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_menu:
			// Saving is refused with a toast unless the stored connection flag is true.
			if (SharedPreUtil.getInstance(this).getBoolean(
					"isConnected")) {
				ProgerssUtil.showProgress(this, getString(R.string.loading));
				setSSID();
			} else {
				ScreenUtils.showToast(mContext,
						getString(R.string.device_cannot_connect));
			}
			break;
		case R.id.wifi_setting_modify_ssid_layout:
			mModifySSIDAlert.show();
			break;
		case R.id.wifi_setting_secure_layout:
			securePicker.show();
			break;
		case R.id.wifi_setting_ssid_display_pwd:
			mModifyPwdAlert.show();
			break;
		case R.id.wifi_setting_max_connect_layout:
			maxPicker.show();
			break;
		}
	}

	@Override
	public void onBussinessSuccess(String tag, Object responseObj) {
		super.onBussinessSuccess(tag, responseObj);
		Message message = new Message();
		if (tag.equalsIgnoreCase("GET_DEVICE_INFO")) {
			if (responseObj instanceof DeviceInfo) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", (DeviceInfo) responseObj);

				message.setData(bundle);
				message.what = GET_INFO_SUCCES;
			}
		} else {
			message.what = NetworkContact.HTTP_RESULT_OK;
		}
		myHandler.sendMessage(message);
	}

	@Override
	public void onBussinessError(String tag, String errorMsg) {
		super.onBussinessError(tag, errorMsg);
		Message message = new Message();
		if (tag.equalsIgnoreCase("GET_DEVICE_INFO")) {
			message.what = GET_INFO_FAILURE;
		} else if (tag.equalsIgnoreCase("SET_SSID")) {
			// For the save, an error text that contains ETIMEDOUT is reported as success, so the
			// screen closes as if the device had accepted the settings.
			if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("ETIMEDOUT")) {
				message.what = NetworkContact.HTTP_RESULT_OK;
			} else {
				message.what = NetworkContact.HTTP_RESULT_FAILURE;
			}
		}

		myHandler.sendMessage(message);
	}

	/**
	 * 设置WiFi
	 */
	private void setSSID() {
		String newSsid = ssidTV.getText().toString();
		String broadCast;
		if(broadSsid.isOpened()){
			broadCast = "0";
		}else{
			broadCast = "1";
		}
		String secureMode = getScecueModeBySelect();
		String pwd = new String (Base64.encode (pwdTv.getText().toString().getBytes(), Base64.DEFAULT));
		String max = maxNum.getText().toString();
		String cipher;
		if (info.getEncrypType().equals("TKIP")) {
			cipher = "0";
		} else if (info.getEncrypType().equals("AES")) {
			cipher = "1";
		} else {
			cipher = "2";
		}

		String shared; // 共享密钥，开启WPA
		// shared uses the same codes as cipher, but only for the two WPA modes; OPEN, or an
		// unmatched empty mode, sends "NONE".
		if (secureMode.equals("WPAPSKWPA2PSK") || secureMode.equals("WPA2PSK")) {
			if (info.getEncrypType().equals("TKIP")) {
				shared = "0";
			} else if (info.getEncrypType().equals("AES")) {
				shared = "1";
			} else {
				shared = "2";
			}
		} else {
			shared = "NONE";
		}

		request.setSsid(this, newSsid, broadCast, secureMode, pwd, max, cipher, shared, "SET_SSID");
	}

	/**
	 * Turns the displayed label back into the device's mode name, the inverse of
	 * displaySecureMode. A label that matches none of the three options returns an empty string.
	 */
	private String getScecueModeBySelect() {
		String mode = "";
		if (secureMode.getText().toString().equalsIgnoreCase(
				getString(R.string.wifi_setting_ssid_secure_open))) {
			mode = "OPEN";
		} else if (secureMode.getText().toString().equalsIgnoreCase(
				getString(R.string.wifi_setting_ssid_secure_aes))) {
			mode = "WPA2PSK";
		} else if (secureMode.getText().toString().equalsIgnoreCase(
				getString(R.string.wifi_setting_ssid_secure_tkip))) {
			mode = "WPAPSKWPA2PSK";
		}
		return mode;
	}

	/**
	 * Maps the device's mode name to a label and moves the secure picker to the matching row. An
	 * unknown mode gives empty text and row 0.
	 */
	private String displaySecureMode(String secure) {
		String text = "";
		int row = 0;
		if (secure.equalsIgnoreCase("OPEN")) {
			text = getString(R.string.wifi_setting_ssid_secure_open);
			row = 0;
		} else if (secure.equalsIgnoreCase("WPA2PSK")) {
			text = getString(R.string.wifi_setting_ssid_secure_aes);
			row = 1;
		} else if (secure.equalsIgnoreCase("WPAPSKWPA2PSK")) {
			text = getString(R.string.wifi_setting_ssid_secure_tkip);
			row = 2;
		}

		if (securePicker != null) {
			securePicker.setSelectOptions(row, 0, 0);
		}
		return text;
	}
}
