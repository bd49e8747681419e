/*
 * Shows the device's Wi-Fi settings: a radio on/off switch, links to the SSID and WPS screens, and
 * an idle-sleep time chosen from a five-item picker. onCreate hides the settings layout and
 * requests device info. The request callbacks onBussinessSuccess and onBussinessError turn each
 * result into a Message for myHandler, which dismisses the progress dialog and updates the views.
 * Picking a sleep time sends a SET_WIFI_RESET_TIME request, and a successful set closes the
 * screen. The SSID and WPS screens are started for result with the loaded DeviceInfo, and a
 * RESULT_OK from either closes this screen too.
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
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.EasySwitchButton;

import java.util.ArrayList;

public class WifiSettingActivity extends BaseActivity implements View.OnClickListener,EasySwitchButton.OnOpenedListener {
    private TextView title;
    private ImageView back;
    private ImageView rightMenu;

    private OptionsPickerView timePicker;
    /**
     * Picker labels in row order; the picker listener and displayResetTime both depend on this
     * order.
     */
    private ArrayList<String> timeOpt = new ArrayList<>();

    private TextView wifiReset = null;

    private LinearLayout wifiSettingLayout = null;
    private RelativeLayout settingSSIDLayout = null;
    private RelativeLayout settingWpsLayout = null;
    private RelativeLayout wifiResetLayout = null;

    private EasySwitchButton switchButton;

    /**
     * Message codes that the request callbacks send to myHandler, one case each there.
     */
    private static final int GET_INFO_SUCCES = 0;
    private static final int GET_INFO_FAILURE = 1;
    private static final int SET_INFO_SUCCES = 2;
    private static final int SET_INFO_FAILURE = 3;

    /**
     * One request code is shared by the SSID and WPS screens, so onActivityResult treats both
     * alike.
     */
    private static final int REQ_SET = 1000;

    private String checkStr = null;
    /**
     * Minutes string from the last matched picker label, kept so the success case can display it;
     * the never label maps to "-1".
     */
    private String time = null;

    /**
     * Created with no looper argument during activity construction, so it runs on the main thread;
     * the callbacks post here so that view changes happen on that thread. Every message, including
     * GET_INFO_FAILURE, first dismisses the progress dialog.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case GET_INFO_SUCCES:
                    setLayoutVisible(true);
                    if (msg.getData() != null) {
                        DeviceInfo info = (DeviceInfo) msg.getData().getSerializable("obj");
                        // A radioOff of "off" in any letter case disables the switch and the SSID
                        // and reset rows; any other non-empty value enables them, and an empty
                        // value leaves them as laid out.
                        if (!TextUtils.isEmpty(info.getRadioOff())) {
                           if (info.getRadioOff().equalsIgnoreCase("off")){
                               setLayoutEnable(false);
                           }else {
                               setLayoutEnable(true);
                           }
                        }
                        if (!TextUtils.isEmpty(info.getSysIdleTimeToSleep())){
                            displayResetTime(info.getSysIdleTimeToSleep());
                        }
                    }
                    break;
                case GET_INFO_FAILURE:
                    break;
                case SET_INFO_SUCCES:
                    displayResetTime(time);
                    ScreenUtils.showToast(WifiSettingActivity.this,getString(R.string.set_success));
                    finish();
                    break;
                case SET_INFO_FAILURE:
                    ScreenUtils.showToast(WifiSettingActivity.this,getString(R.string.set_failure));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private CommonRequest request = null;

    private DeviceInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.wifi_setting));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (ImageView) findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);

        //初始化 手机放置时间
        timePicker = new OptionsPickerView(WifiSettingActivity.this);
        // Order matters: picker index 0-4 matches the row values in displayResetTime (never, 10m,
        // 30m, 1h, 2h).
        timeOpt.add(getString(R.string.wifi_setting_time_never));
        timeOpt.add(getString(R.string.wifi_setting_time_10m));
        timeOpt.add(getString(R.string.wifi_setting_time_30m));
        timeOpt.add(getString(R.string.wifi_setting_time_1h));
        timeOpt.add(getString(R.string.wifi_setting_time_2h));
        timePicker.setPicker(timeOpt);
        timePicker.setTitle(getString(R.string.wifi_setting_select_time));
        timePicker.setCyclic(false, false, false);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the picked row in the single column, and its label is compared back
                // against the same string resources. For example, row 2 (the 30-minute label) sets
                // time to "30" and sends it. If no label matches, time keeps its previous value.
                String label = timeOpt.get(options1);
                if (label.equalsIgnoreCase(getString(R.string.wifi_setting_time_never))){
                    time = "-1" ;
                }else if (label.equalsIgnoreCase(getString(R.string.wifi_setting_time_10m))){
                    time = "10";
                }else if (label.equalsIgnoreCase(getString(R.string.wifi_setting_time_30m))){
                    time = "30";
                }else if (label.equalsIgnoreCase(getString(R.string.wifi_setting_time_1h))){
                    time = "60";
                }else if (label.equalsIgnoreCase(getString(R.string.wifi_setting_time_2h))){
                    time = "120";
                }
                // time is null only until the first match, so the request is skipped only when no
                // label has ever matched.
                if (!TextUtils.isEmpty(time)){
                    request.setWifiResetTime(WifiSettingActivity.this,time,"SET_WIFI_RESET_TIME");
                }
            }
        });

        wifiSettingLayout = (LinearLayout) findViewById(R.id.activity_wifi_setting);
        settingSSIDLayout = (RelativeLayout) findViewById(R.id.wifi_setting_ssid_layout);
        settingSSIDLayout.setOnClickListener(this);
        settingWpsLayout = (RelativeLayout) findViewById(R.id.wifi_setting_wps_layout);
        settingWpsLayout.setOnClickListener(this);
        wifiResetLayout = (RelativeLayout) findViewById(R.id.wifi_setting_reset_layout);
        wifiResetLayout.setOnClickListener(this);
        switchButton = (EasySwitchButton) findViewById(R.id.wifi_setting_switch);
        switchButton.setOnCheckChangedListener(this);
        wifiReset = (TextView) findViewById(R.id.wifi_setting_reset);

        // Hidden until device info arrives, so the SSID and WPS rows cannot be tapped before info
        // is set for their intents.
        setLayoutVisible(false);

        // The progress dialog is shown only when the stored isConnected flag is true; the handler
        // dismisses it on every reply either way.
        if (SharedPreUtil.getInstance(this).getBoolean("isConnected")) {
            ProgerssUtil.showProgress(this);
        }
        request = new CommonRequest();
        request.getDeviceInfo(this,"GET_DEVICE_INFO");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wifi_setting_ssid_layout:
                Intent intent = new Intent(WifiSettingActivity.this, SSIDSettingActivity.class);
                // Passes info as stored by the last device-info success; WpsActivity reads it back
                // from the "deviceInfo" extra.
                intent.putExtra("deviceInfo",info);
                startActivityForResult(intent,REQ_SET);
                break;
            case R.id.wifi_setting_wps_layout:
                Intent wpsIntent = new Intent(WifiSettingActivity.this, WpsActivity.class);
                wpsIntent.putExtra("deviceInfo",info);
                startActivityForResult(wpsIntent,REQ_SET);
                break;
            case R.id.wifi_setting_reset_layout:
                timePicker.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WpsActivity sets RESULT_OK after a successful set, so coming back from it (or the SSID
        // screen) with RESULT_OK closes this screen as well; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQ_SET){
            finish();
        }
    }

    /**
     * Maps a sleep value from the device to its label and picker row; for example, "60" sets the
     * 1-hour label and row 3. A value outside the five known strings leaves the label text
     * unchanged and moves the picker to row 0.
     */
    private void displayResetTime(String sleep) {
        //显示手机放置时间
        int row = 0;
        if (sleep.equalsIgnoreCase("-1")){
            wifiReset.setText(getString(R.string.wifi_setting_time_never));
            row = 0;
        }else if (sleep.equalsIgnoreCase("10")){
            wifiReset.setText(getString(R.string.wifi_setting_time_10m));
            row = 1;
        }else if (sleep.equalsIgnoreCase("30")){
            wifiReset.setText(getString(R.string.wifi_setting_time_30m));
            row = 2;
        }else if (sleep.equalsIgnoreCase("60")){
            wifiReset.setText(getString(R.string.wifi_setting_time_1h));
            row = 3;
        }else if (sleep.equalsIgnoreCase("120")){
            wifiReset.setText(getString(R.string.wifi_setting_time_2h));
            row = 4;
        }
        if (timePicker != null) {
            // Selection is passed in the first argument, the picker's only column.
            timePicker.setSelectOptions(row,0,0);
        }
    }

    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        super.onBussinessSuccess(tag, obj);
        Message message = new Message();
        Bundle bundle = new Bundle();
        if (tag.equalsIgnoreCase("SET_WIFI_RESET_TIME")){
            message.what = SET_INFO_SUCCES;
        }else {
            if (obj instanceof DeviceInfo) {
                info = (DeviceInfo) obj;
                bundle.putSerializable("obj", info);
                message.what = GET_INFO_SUCCES;
            }
        }
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();
        if (tag.equalsIgnoreCase("SET_WIFI_RESET_TIME")){
            message.what = SET_INFO_FAILURE;
        }else {
            message.what = GET_INFO_FAILURE;
        }
        myHandler.sendMessage(message);
    }

    private void setLayoutVisible(boolean isVisible) {
        if (isVisible) {
            wifiSettingLayout.setVisibility(View.VISIBLE);
        } else {
            wifiSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One flag drives the switch, the SSID row and the reset row together; the WPS row is left
     * enabled in both cases.
     */
    private void setLayoutEnable(boolean isEnable) {
        if (isEnable) {
            switchButton.setChecked(true);
            settingSSIDLayout.setEnabled(true);
            wifiResetLayout.setEnabled(true);
        } else {
            switchButton.setChecked(false);
            settingSSIDLayout.setEnabled(false);
            wifiResetLayout.setEnabled(false);
        }
    }

    @Override
    public void onChecked(View v, boolean isOpened) {
        if (isOpened) {
            checkStr = "on";
            setLayoutEnable(true);
        } else {
            checkStr = "off";
            setLayoutEnable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
