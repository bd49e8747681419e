/*
 * Shows a live status screen for a mobile hotspot device and refreshes it once a second. A daemon
 * Timer posts to mHandler, which sends a "GET_DEVICE_SATUS" request through CommonRequest with
 * this fragment as the callback. onBussinessSuccess and onBussinessError record the outcome and
 * post to myHandler, which redraws the views through updateView or updateViewAsDisconnect. The
 * fragment shares state with other code through the static AppConstant.PPP_STATUS, the
 * "isConnected" flag in SharedPreUtil and the "MifiSetting" preferences. Views must be bound
 * before the timer starts, because each reply writes to them.
 */
package com.velsabex.mifisetting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.common.AppConstant;
import com.velsabex.mifisetting.common.BaseFragment;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.common.WifiAdmin;
import com.velsabex.mifisetting.model.DeviceStatus;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.SeekCircle;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment {
	/**
	 * Message "what" codes for myHandler; they only need to differ from each other.
	 */
	private static final int GET_DEVICE_STATUS = 2;
	private static final int SET_NET_CONNECT_UNCONNECT = 3;
	private static final int GET_DEVICE_STATUS_FAILURE = 12;
	/**
	 * Kept across onCreateView calls, so the inflation, view binding and timer setup below run
	 * only once per fragment instance.
	 */
	View rootView;
	private ImageView leftMenu = null;
	private SeekCircle seekCircle = null;
	/**
	 * Created once in onCreateView and cancelled in onDestroy; its thread only posts messages and
	 * never touches views.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private TextView mifiName = null;
	private TextView netType = null;
	private ImageView signalBar = null;
	private TextView leftBytesText = null;
	private TextView leftBytes = null;
	private TextView leftBytesUnit = null;
	private TextView totalBytes = null;
	private TextView carrierName = null;
	private TextView upBytes = null;
	private TextView downloadBytes = null;
	private TextView batteryPrecent = null;
	private ImageView batteryLevel = null;
	private ImageView connDisNet = null;
	private ImageView charing = null;
	private Animation charingAnim = null;
	private CommonRequest commonRequest = null;
	private Context mContext = null;
	SharedPreferences mSharedPreferences;
	private WifiAdmin wifiAdmin;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates, binds views and starts polling; later calls return the
		// same tree, so a second timer is never started.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main, container, false);
			mContext = getActivity();
			wifiAdmin = new WifiAdmin(mContext);
			sharedPreUtil = SharedPreUtil.getInstance(getActivity());
			// saveState writes the polled settings here; this store is opened by name apart from
			// sharedPreUtil.
			mSharedPreferences = getActivity().getSharedPreferences("MifiSetting", Context.MODE_PRIVATE);
			leftMenu = (ImageView) rootView.findViewById(R.id.left_menu);
			leftMenu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivity activity = (MainActivity)getActivity();
					activity.toggleMenu(v);
				}
			});
			seekCircle = (SeekCircle) rootView.findViewById(R.id.seekCircle);
			seekCircle.setOnSeekCircleChangeListener(new SeekCircle.OnSeekCircleChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekCircle seekCircle) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekCircle seekCircle) {
				}
				
				@Override
				public void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser) {
				}
			});

			// Must run before startTimeTask, since the first status reply writes into these views.
			initView(rootView);

			// A daemon timer thread does not keep the JVM alive on its own.
			mTimer = new Timer(true);
			commonRequest = new CommonRequest();
			startTimeTask();
		}
		// Runs on every onCreateView, including when the cached view is reused, so the hardware
		// version is requested again each time while the stored login flag is "ok".
		if(!TextUtils.isEmpty(sharedPreUtil.getString("loginfo")) && sharedPreUtil.getString("loginfo").equalsIgnoreCase("ok")) {
			checkDevices();
		}
		
		return rootView;
	}

	/**
	 * The task runs on the timer thread and only posts a message with arg1 0, so the request is
	 * started from mHandler's thread. The first tick comes after 1000 ms and the next ones every
	 * 1000 ms.
	 */
	private void startTimeTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
		};
		mTimer.schedule(mTimerTask, 1000, 1000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// No timer when the view was never created, e.g. a restored page the pager left detached.
		if (mTimer != null) {
			// Stops future ticks; a tick already queued on mHandler can still start one more
			// request.
			mTimer.cancel();
		}
	}

	/**
	 * Dispatches on arg1, not what; only 0, the timer tick, starts a poll.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				updateDeviceStatus();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A new request goes out on every tick whether or not the previous one has answered. The tag
	 * must match the one tested in onBussinessSuccess and onBussinessError.
	 */
	private void updateDeviceStatus() {
		if (commonRequest == null) {
			commonRequest = new CommonRequest();
		}
		commonRequest.getDeviceStatus(this, "GET_DEVICE_SATUS");

	}

	private void initView(View view) {
		mifiName = (TextView) view.findViewById(R.id.mifi_name);
		netType = (TextView) view.findViewById(R.id.net_type);
		signalBar = (ImageView) view.findViewById(R.id.signal_bar);
		leftBytesText = (TextView) view.findViewById(R.id.left_bytes_text);
		leftBytes = (TextView) view.findViewById(R.id.left_bytes);
		leftBytesUnit = (TextView) view.findViewById(R.id.left_bytes_unit);
		totalBytes = (TextView) view.findViewById(R.id.total_bytes);
		carrierName = (TextView) view.findViewById(R.id.carrier_name);
		upBytes = (TextView) view.findViewById(R.id.up_bytes);
		downloadBytes = (TextView) view.findViewById(R.id.down_bytes);
		batteryPrecent = (TextView) view.findViewById(R.id.battrey_percent);
		batteryLevel = (ImageView) view.findViewById(R.id.battrey_level);
		connDisNet = (ImageView) view.findViewById(R.id.conn_dis_net);
		// The "isConnected" flag is set by the last business callback, success or error. The
		// action sent is the opposite of the current PPP_STATUS, and the reply comes back under
		// "CONNECT_DISCONNECT_NETWORK", where myHandler flips the status.
		connDisNet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SharedPreUtil.getInstance(getActivity()).getBoolean("isConnected")) {
					if (AppConstant.PPP_STATUS == 1) {
						commonRequest.connDisconnNet("DISCONNECT_NETWORK",MainFragment.this,
								"CONNECT_DISCONNECT_NETWORK");
					} else {
						commonRequest.connDisconnNet("CONNECT_NETWORK",MainFragment.this,
								"CONNECT_DISCONNECT_NETWORK");
					}
				} else {
					ScreenUtils.showToast(mContext,getString(R.string.device_cannot_connect));
				}
			}
		});

		charing = (ImageView) view.findViewById(R.id.battery_charging);
		// Loaded once and reused; updateView starts it only when the charging icon goes from
		// hidden to shown.
		charingAnim = AnimationUtils.loadAnimation(mContext, R.anim.charging);
		charingAnim.setInterpolator(new LinearInterpolator());
		
	}
	
	/**
	 * getString throws IllegalStateException on a fragment that is not attached, so this returns
	 * "" in that case instead.
	 */
	public String getStringForResource(int resoureId){			
		return isAdded()?getString(resoureId):"";				
	}
	
	/**
	 * Shown when a status poll fails. PPP_STATUS is left unchanged, so the connect button keeps
	 * acting on the last known state.
	 */
	private void updateViewAsDisconnect() {
		leftBytesText.setText("");
		if (charingAnim != null) {
			charingAnim.cancel();
		}
		charing.clearAnimation();
		charing.setVisibility(View.GONE);
		mifiName.setText(R.string.device_cannot_connect);
		netType.setText("");
		carrierName.setText("");
		leftBytesText.setVisibility(View.INVISIBLE);
		leftBytes.setVisibility(View.INVISIBLE);
		leftBytesUnit.setVisibility(View.INVISIBLE);
		totalBytes.setVisibility(View.INVISIBLE);
		seekCircle.setProgress(0, 0);
		upBytes.setText("0kb/s");
		downloadBytes.setText("0kb/s");
		batteryPrecent.setVisibility(View.INVISIBLE);
		batteryLevel.setImageResource(R.mipmap.battery_0);
		connDisNet.setImageResource(R.mipmap.unconnect);
	}
	
	/**
	 * Each field is applied only when the reply has a non-empty value, so a missing field leaves
	 * the previous text or icon on screen.
	 */
	private void updateView(DeviceStatus status) {
		if (getActivity() == null) {
			return;
		}
		if (status == null) {
			return;
		}
		if (!TextUtils.isEmpty(status.getLoginfo()) && status.getLoginfo().equalsIgnoreCase("ok")) {
			((MainActivity)getActivity()).logoutTV.setText(getStringForResource(R.string.logout));
		} else {
			((MainActivity)getActivity()).logoutTV.setText(getStringForResource(R.string.login));
		}
		// The SSID reported by the device wins. Otherwise, while connected, the phone's current
		// SSID is used with surrounding double quotes removed, so "\"Home\"" shows Home.
		if (!TextUtils.isEmpty(status.getSSID1())) {
			mifiName.setText(status.getSSID1());
		} else {
			if ("ppp_connected".equalsIgnoreCase(status.getPpp_status())) {
				String SSID = wifiAdmin.getSSID();
				if (!TextUtils.isEmpty(SSID)) {
					if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
						mifiName.setText(SSID.substring(1, SSID.length() - 1));
					} else {
						mifiName.setText(SSID);
					}
				}
			} else {
				mifiName.setText(R.string.device_cannot_connect);
			}
		}

		// Radio technologies are reduced to a generation label, e.g. "HSPA+" becomes 3G.
		// Limited-service values also replace the device name set above with a notice. A plain
		// "LIMITED_SERVICE" and any unknown type keep their raw text in netType.
		if (!TextUtils.isEmpty(status.getNetwork_type())) {
			String type = status.getNetwork_type();
			if (type.equalsIgnoreCase("GSM") || type.equalsIgnoreCase("GPRS") || type.equalsIgnoreCase("EDGE")) {
				type = "2G";
			} else if (type.equalsIgnoreCase("UMTS") || type.equalsIgnoreCase("HSDPA") || type.equalsIgnoreCase("HSUPA")
					|| type.equalsIgnoreCase("HSPA") || type.equalsIgnoreCase("HSPA+")
					|| type.equalsIgnoreCase("DC-HSPA+")) {
				type = "3G";
			} else if (type.equalsIgnoreCase("LTE")) {
				type = "4G";
			} else {
				if(type.equalsIgnoreCase("LIMITED_SERVICE")){
					mifiName.setText(getString(R.string.service_limit));
				}else if(type.equalsIgnoreCase("LIMITED_SERVICE_WCDMA")){
					mifiName.setText(getString(R.string.service_limit));
					type = "3G";
				}else if(type.equalsIgnoreCase("LIMITED_SERVICE_GSM")){
					mifiName.setText(getString(R.string.service_limit));
					type = "2G";
				}else if(type.equalsIgnoreCase("LIMITED_SERVICE_LTE")){
					mifiName.setText(getString(R.string.service_limit));
					type = "4G";
				}else{
					mifiName.setText(getString(R.string.no_service));
				}
			}
			netType.setText(type);
		}
		
		// A roaming value of "home" selects the r_ icon set and anything else the plain set. Bar
		// counts outside 0 to 5 leave the icon as it was.
		if (!TextUtils.isEmpty(status.getSignalbar())) {
			if (!TextUtils.isEmpty(status.getSimcard_roam()) && status.getSimcard_roam().equalsIgnoreCase("home")) {
				setSignalBar(status.getSignalbar(), true);
			} else {
				setSignalBar(status.getSignalbar(), false);
			}

		}

		if (!TextUtils.isEmpty(status.getNetwork_provider())) {
			carrierName.setText(status.getNetwork_provider());
		}

		// Any exception from parsing the limit values is caught here. The views that
		// setBytesAndPercent already updated stay as they are.
		if (!TextUtils.isEmpty(status.getData_volume_limit_switch()) && status.getData_volume_limit_switch().equals("1")) {
			try {
				setBytesAndPercent(status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			leftBytesText.setVisibility(View.INVISIBLE);
			leftBytes.setVisibility(View.INVISIBLE);
			leftBytesUnit.setVisibility(View.INVISIBLE);
			totalBytes.setVisibility(View.INVISIBLE);
			seekCircle.setProgress(0, 0);
		}

		// Bytes per second are divided by 1024 and rounded half-up to two places, e.g. "2560"
		// gives 2.5kb/s. The rx value is shown in upBytes and the tx value in downloadBytes.
		if (!TextUtils.isEmpty(status.getRealtime_rx_thrpt())) {
			float rxBytes = Float.parseFloat(status.getRealtime_rx_thrpt());
			rxBytes = new BigDecimal(rxBytes / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			upBytes.setText(rxBytes+"kb/s");
		}

		if (!TextUtils.isEmpty(status.getRealtime_tx_thrpt())) {
			float txBytes = Float.parseFloat(status.getRealtime_tx_thrpt());
			txBytes = new BigDecimal(txBytes / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			downloadBytes.setText(txBytes+"kb/s");
		}

		if ("1".equals(status.getBattery_charging())) {
			// The visibility check keeps the animation from restarting on every one-second poll.
			if (charingAnim != null && charing.getVisibility() == View.GONE) {
				charing.setVisibility(View.VISIBLE);
				charing.startAnimation(charingAnim);
			}
			if ("4".equals(status.getBattery_pers())) {
				batteryLevel.setImageResource(R.mipmap.battery_4);
			} else {
				int currentLevel;
				try {
					currentLevel = Integer.parseInt(status.getBattery_pers());
                    // lastLevel keeps the last level that parsed as a number; a value that fails
                    // to parse leaves it unchanged.
                    if(lastLevel != currentLevel){
                    	lastLevel = currentLevel;
                    }
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				// Cycle the battery icon while charging, restarting from the last reported level
				switch (chargingLevel) {
				case 1:
					batteryLevel.setImageResource(R.mipmap.battery_1);
					break;
				case 2:
					batteryLevel.setImageResource(R.mipmap.battery_2);
					break;
				case 3:
					batteryLevel.setImageResource(R.mipmap.battery_3);
					break;
				case 4:
					batteryLevel.setImageResource(R.mipmap.battery_4);
					break;
				default:
					batteryLevel.setImageResource(R.mipmap.battery_4);
					break;
				}
				// Each poll shows chargingLevel and then advances it; after 4 it jumps back to
				// lastLevel. With lastLevel 2 from a start of 1, the icons shown are 1, 2, 3, 4,
				// 2, 3, 4, 2 and so on. With lastLevel 0, the default branch shows the full icon
				// for one tick before 1.
				if(chargingLevel == 4){
					chargingLevel = lastLevel;
				}else{
					chargingLevel = chargingLevel + 1;
				}
				
			}

		} else {

			// Not charging: the animation is stopped, and levels 0 to 4 map to their icons while
			// any other number shows the empty one.
			charingAnim.cancel();
			charing.clearAnimation();
			charing.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(status.getBattery_pers())) {
				int level = Integer.parseInt(status.getBattery_pers());
				switch (level) {
				case 0:
					batteryLevel.setImageResource(R.mipmap.battery_0);
					break;
				case 1:
					batteryLevel.setImageResource(R.mipmap.battery_1);
					break;
				case 2:
					batteryLevel.setImageResource(R.mipmap.battery_2);
					break;
				case 3:
					batteryLevel.setImageResource(R.mipmap.battery_3);
					break;
				case 4:
					batteryLevel.setImageResource(R.mipmap.battery_4);
					break;
				default:
					batteryLevel.setImageResource(R.mipmap.battery_0);
					break;
				}
			}
		}

		// Only "ppp_disconnected" counts as disconnected; any other non-empty value sets 1.
		// setBytesAndPercent ran earlier in this method, so it saw the status from the previous
		// poll.
		if (!TextUtils.isEmpty(status.getPpp_status())) {
			if (status.getPpp_status().equalsIgnoreCase("ppp_disconnected")) {
				connDisNet.setImageResource(R.mipmap.unconnect);
				AppConstant.PPP_STATUS = 0;
			} else {
				connDisNet.setImageResource(R.mipmap.connect);
				AppConstant.PPP_STATUS = 1;
			}
		}

	}

	/**
	 * Called from onBussinessSuccess before the view update is posted. Most keys are written only
	 * when the reply has a value. "loginfo", "isLimit" and "limit_unit" are written every time.
	 * The share status and write-auth values are each stored under two keys. apply() writes to
	 * disk in the background.
	 */
	private void saveState(DeviceStatus status) {
		if (status == null) {
			return;
		}
		
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (!TextUtils.isEmpty(status.getAuthMode())) {
			editor.putString("auth_mode", status.getAuthMode());
		}
		if (!TextUtils.isEmpty(status.getLoginfo()) && status.getLoginfo().equalsIgnoreCase("ok")) {
			editor.putString("loginfo", "ok");
		} else {
			editor.putString("loginfo", "");
		}
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_STATUS())) {
			editor.putString("sd_status", status.getHTTP_SHARE_STATUS());
		}
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_WR_AUTH())) {
			editor.putString("sd_access_type", status.getHTTP_SHARE_WR_AUTH());
		}
		if (!TextUtils.isEmpty(status.getSim_iccid())) {
			editor.putString("sim_iccid", status.getSim_iccid());
		}
		if (!TextUtils.isEmpty(status.getModem_main_state())) {
			editor.putString("mode_main_state", status.getModem_main_state());
		}
		if (!TextUtils.isEmpty(status.getSdcard_mode_option())) {
			editor.putString("sdcard_mode_option", status.getSdcard_mode_option());
		}
		if (!TextUtils.isEmpty(status.getSd_card_state())) {
			editor.putString("sd_card_state", status.getSd_card_state());
		}
		
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_STATUS())) {
			editor.putString("HTTP_SHARE_STATUS", status.getHTTP_SHARE_STATUS());
		}
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_CARD_USER())) {
			editor.putString("HTTP_SHARE_CARD_USER", status.getHTTP_SHARE_CARD_USER());
		}
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_WR_AUTH())) {
			editor.putString("HTTP_SHARE_WR_AUTH", status.getHTTP_SHARE_WR_AUTH());
		}
		if (!TextUtils.isEmpty(status.getHTTP_SHARE_FILE())) {
			editor.putString("HTTP_SHARE_FILE", status.getHTTP_SHARE_FILE());
		}

		if (!TextUtils.isEmpty(status.getData_volume_limit_switch()) && status.getData_volume_limit_switch().equals("1")) {
			editor.putBoolean("isLimit", true);
		}
		else{
			editor.putBoolean("isLimit", false);
		}
		if (!TextUtils.isEmpty(status.getData_volume_alert_percent())) {
			editor.putString("alert_percent", status.getData_volume_alert_percent());
		}
		// Any value other than "data", or none, is stored as "time".
		if ("data".equalsIgnoreCase(status.getData_volume_limit_unit())) {
			editor.putString("limit_unit", "data");
		} else {
			editor.putString("limit_unit", "time");
		}
		editor.apply();
	}
	/**
	 * In data mode the limit is "<size>_<unit>", where the unit is a count of MB per step: 1, 1024
	 * or 1048576. A size with no underscore makes substring throw, and updateView catches it. For
	 * any other unit number, no total text is set and an empty size is stored.
	 */
	private void setBytesAndPercent(DeviceStatus status) throws Exception {

		String totalStr = status.getData_volume_limit_size();
		if (!TextUtils.isEmpty(totalStr)) {
			float totalSize;
			float userdData = 0;
			int alertPercent = 0;
			if (!TextUtils.isEmpty(status.getData_volume_alert_percent())) {
				alertPercent = Integer.parseInt(status.getData_volume_alert_percent());
			}
			int usedPercent = 0;
			if ("data".equalsIgnoreCase(status.getData_volume_limit_unit())) {
				String sharedTotalSize = "";
				// For "2_1024", totalSize is 2.0 and unitValue is 1024, so the total shows as 2.0
				// in the GB unit and "2048.0" MB is stored.
				totalSize = Float.parseFloat(totalStr.substring(0, totalStr.indexOf("_")));

				int unitValue = Integer.parseInt(totalStr.substring(totalStr.indexOf("_") + 1));
				if (unitValue == 1) { // unit in MB: 1 = MB, 1024 = GB, 1048576 = TB
					totalBytes.setText(getStringForResource(R.string.total) + totalSize + getStringForResource(R.string.unit_m));
					sharedTotalSize = totalSize + "";
				} else if (unitValue == 1024) {
					totalBytes.setText(getStringForResource(R.string.total) + totalSize + " " + getStringForResource(R.string.unit_g));
					sharedTotalSize = totalSize * 1024 + "";
				} else if (unitValue == 1048576) {
					totalBytes.setText(getStringForResource(R.string.total) + totalSize + " " + getStringForResource(R.string.unit_t));
					sharedTotalSize = totalSize * 1024 * 1024 + "";
				}
				// Always stored in MB, whatever unit the limit uses.
				sharedPreUtil.putString("limit_data_total_size", sharedTotalSize);
				if (!TextUtils.isEmpty(status.getMonthly_rx_bytes())) {
					userdData += Long.parseLong(status.getMonthly_rx_bytes());
				}
				if (!TextUtils.isEmpty(status.getMonthly_tx_bytes())) {
					userdData += Long.parseLong(status.getMonthly_tx_bytes());
				}

				// Used bytes are converted to MB and then into the limit's unit (unitValue MB), so
				// leftSize is in the same unit as totalSize. Example: "2_1024" with 512 MB used
				// gives 2 - 0.5 = 1.5 shown in the GB unit.
				float leftSize = totalSize - (userdData / 1024f / 1024 / unitValue);
				leftSize = new BigDecimal(leftSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				String unit = "";
				if (unitValue == 1) {
					unit = getStringForResource(R.string.unit_m);
				} else if (unitValue == 1024) {
					unit = getStringForResource(R.string.unit_g);
				} else if (unitValue == 1048576) {
					unit = getStringForResource(R.string.unit_t);
				}
				leftBytes.setVisibility(View.VISIBLE);
				leftBytesUnit.setVisibility(View.VISIBLE);
				leftBytesText.setVisibility(View.VISIBLE);
				totalBytes.setVisibility(View.VISIBLE);
				// The remaining amount is only shown while connected; otherwise the labels are
				// blanked but left visible.
				if (AppConstant.PPP_STATUS == 1) {
					leftBytes.setText(leftSize + "");
					leftBytesUnit.setText(unit+"");
					leftBytesText.setText(getString(R.string.left));
				} else {
					leftBytes.setText("");
					leftBytesUnit.setText("");
					leftBytesText.setText("");
				}
				// Both sizes are in the limit's unit here. A totalSize of zero gives NaN or
				// infinity, and the int cast turns that into 0 or Integer.MAX_VALUE.
				float used = ((totalSize - leftSize) / totalSize) * 100;
				// A nonzero share under 1% is shown as 1 so the circle shows some use; other
				// values are truncated, e.g. 37.9 gives 37. Usage past the limit makes leftSize
				// negative and the percentage exceed 100.
				if (used > 0 && used < 1) {
					usedPercent = 1;
				} else {
					usedPercent = (int)used;
				}

			} else {

				// In time mode the limit is in hours and usage in seconds. A limit of "10" with
				// 9000 s used leaves (36000 - 9000) / 3600 = 7.5 h and a used share of 25. This
				// branch never sets leftBytesText, which keeps its previous state.
				totalSize = Float.parseFloat(totalStr);
				totalSize = new BigDecimal(totalSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				totalBytes.setText(getStringForResource(R.string.total) + totalSize + getStringForResource(R.string.time_h));
				sharedPreUtil.putString("limit_time_total_size", totalSize + "");

				if (!TextUtils.isEmpty(status.getMonthly_time())) {
					userdData += Integer.parseInt(status.getMonthly_time());
				}
				if (!TextUtils.isEmpty(status.getRealtime_time())) {
					userdData += Integer.parseInt(status.getRealtime_time());
				}

				float leftSize = totalSize * 60 * 60 - userdData;
				leftSize = leftSize / 3600;
				leftSize = new BigDecimal(leftSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				leftBytes.setVisibility(View.VISIBLE);
				leftBytesUnit.setVisibility(View.VISIBLE);
				totalBytes.setVisibility(View.VISIBLE);
				if (AppConstant.PPP_STATUS == 1) {
					leftBytes.setText(leftSize + "");
					leftBytesUnit.setText(getStringForResource(R.string.time_h)+ "");
				} else {
					leftBytes.setText("");
					leftBytesUnit.setText("");
				}
				float used = ((totalSize - leftSize) / totalSize) * 100;
				if (used > 0 && used < 1) {
					usedPercent = 1;
				} else {
					usedPercent = (int)used;
				}
			}
			// The alert percent is 0 when the device did not send one.
			seekCircle.setProgress(usedPercent, alertPercent);
		}

	}

	/**
	 * The string must be an integer; the roaming flag chooses between the two icon sets.
	 */
	private void setSignalBar(String singleStr, boolean isR) {
		int signal = Integer.parseInt(singleStr);
		switch (signal) {
		case 0:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_0);
			} else {
				signalBar.setImageResource(R.mipmap.signal_0);
			}

			break;
		case 1:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_1);
			} else {
				signalBar.setImageResource(R.mipmap.signal_1);
			}
			break;
		case 2:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_2);
			} else {
				signalBar.setImageResource(R.mipmap.signal_2);
			}
			break;
		case 3:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_3);
			} else {
				signalBar.setImageResource(R.mipmap.signal_3);
			}
			break;
		case 4:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_4);
			} else {
				signalBar.setImageResource(R.mipmap.signal_4);
			}
			break;
		case 5:
			if (isR) {
				signalBar.setImageResource(R.mipmap.r_signal_5);
			} else {
				signalBar.setImageResource(R.mipmap.signal_5);
			}
			break;
		}
	}

	/**
	 * Runs on the handler's thread, so the business callbacks post here rather than touching views
	 * themselves. On a connect or disconnect reply, PPP_STATUS is flipped at once; the next poll's
	 * ppp_status then sets it from the device.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NET_CONNECT_UNCONNECT:
				if (AppConstant.PPP_STATUS == 1) {
					connDisNet.setImageResource(R.mipmap.unconnect);
					// Going to disconnected also blanks the remaining-amount labels, matching what
					// setBytesAndPercent shows when PPP_STATUS is 0.
					leftBytesText.setText("");
					leftBytes.setText("");
					leftBytesUnit.setText("");
					AppConstant.PPP_STATUS = 0;

				} else {
					connDisNet.setImageResource(R.mipmap.connect);
					AppConstant.PPP_STATUS = 1;
				}
				break;
			case GET_DEVICE_STATUS:
				updateView((DeviceStatus) msg.obj);
				break;
			case GET_DEVICE_STATUS_FAILURE:
				updateViewAsDisconnect();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The icon step shown on the next poll while charging. It starts at 1 and returns to lastLevel
	 * after 4; lastLevel starts at 4 until a level is parsed.
	 */
	private int chargingLevel = 1;
    private int lastLevel = 4;
	/**
	 * Assigned in onCreateView; the callbacks and the click handler read and write flags through
	 * it.
	 */
	private SharedPreUtil sharedPreUtil = null;
	
	/**
	 * The reply arrives in onBussinessSuccess under "CHECK_HARDWARE_VERSION".
	 */
	public void checkDevices() {
		if (commonRequest == null) {
			commonRequest = new CommonRequest();
		}
		commonRequest.checkHardwareVersion("CHECK_HARDWARE_VERSION", this);
	}
	
	@Override
	public void onBussinessSuccess(String tag, Object obj) {
		super.onBussinessSuccess(tag, obj);
		// Any successful reply, whatever its tag, marks the device reachable for the connect
		// button.
		sharedPreUtil.putBoolean("isConnected", true);
		if (tag.equalsIgnoreCase("CONNECT_DISCONNECT_NETWORK")) {
			myHandler.sendEmptyMessage(SET_NET_CONNECT_UNCONNECT);
		} else if (tag.equalsIgnoreCase("GET_DEVICE_SATUS")) {
			// Preferences are saved before the view update is queued, so values stored from this
			// reply are already in the editor when myHandler redraws.
			saveState((DeviceStatus) obj);
			myHandler.sendMessage(myHandler.obtainMessage(GET_DEVICE_STATUS, obj));
		}else if("CHECK_HARDWARE_VERSION".equals(tag)) {
			// String concatenation turns a null result into "null".
			DevicesInfo.getInstance().setHardware_version(obj + "");
		}
	}

	@Override
	public void onBussinessError(String tag, String errorMessage) {
		super.onBussinessError(tag, errorMessage);
		// Any failed request clears the flag, so the connect button then shows a toast instead of
		// sending a request. Only a failed status poll switches the view to the disconnected
		// layout.
		sharedPreUtil.putBoolean("isConnected", false);
		if (tag.equalsIgnoreCase("GET_DEVICE_SATUS")) {
			myHandler.sendEmptyMessage(GET_DEVICE_STATUS_FAILURE);
		} 
	}
}
