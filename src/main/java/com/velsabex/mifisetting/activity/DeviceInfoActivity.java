/*
 * Shows the device's status as a read-only list of labelled values. onCreate sends a device-info
 * request through CommonRequest, and a progress indicator appears only when the stored
 * "isConnected" flag is set. A successful DeviceInfo response is passed in a Bundle to myHandler,
 * which builds the rows and attaches a new DeviceItemAdapter to the list view. A failure only
 * closes the progress indicator.
 */
package com.velsabex.mifisetting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.DeviceItemAdapter;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.model.DeviceItem;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.ArrayList;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, rightMenu;
    private TextView title;

    private ListView listView = null;
    private DeviceItemAdapter adapter = null;

    /**
     * For HTTP_RESULT_OK, it builds 13 rows in a fixed order and replaces the adapter each time.
     * Any other code, including the failure code, falls through to the default case after the
     * progress indicator has been closed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case NetworkContact.HTTP_RESULT_OK:
                    if(msg.getData() == null) {
                        break;
                    }
                    DeviceInfo info = (DeviceInfo)msg.getData().getSerializable("obj");
                    ArrayList<DeviceItem> deviceInfo = new ArrayList<>();
                    // An empty phone number is shown as "----". The other fields are shown exactly
                    // as received.
                    deviceInfo.add(new DeviceItem(getString(R.string.device_local_number), TextUtils.isEmpty(info.getMsisdn()) ? "----" : info.getMsisdn()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_imei), info.getImei()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_imsi), info.getSim_imsi()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_ssid), info.getSSID1()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_max_connect_num), info.getMAX_Access_num()));
                    // Maps the coverage codes short_mode, medium_mode and long_mode to their
                    // labels, ignoring case. An empty or unrecognised code gives an empty value.
                    String wifiCoverage = "";
                    if(!TextUtils.isEmpty(info.getWifi_coverage())) {
                        if(info.getWifi_coverage().equalsIgnoreCase("short_mode")) wifiCoverage = getString(R.string.device_wifi_short_mode);
                        else if(info.getWifi_coverage().equalsIgnoreCase("medium_mode")) wifiCoverage = getString(R.string.device_wifi_middle_mode);
                        else if(info.getWifi_coverage().equalsIgnoreCase("long_mode")) wifiCoverage = getString(R.string.device_wifi_long_mode);
                    }
                    deviceInfo.add(new DeviceItem(getString(R.string.device_wifi_coverage), wifiCoverage));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_local_net), info.getLocalDomain()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_ip_add), info.getLan_ipaddr()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_mac_add), info.getMac_address()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_wan_ip_add), info.getWan_ipaddr()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_soft_version), info.getWeb_version()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_inner_version), info.getWa_inner_version()));
                    deviceInfo.add(new DeviceItem(getString(R.string.device_hard_version), info.getHardware_version()));
                    adapter = new DeviceItemAdapter(DeviceInfoActivity.this,deviceInfo);
                    listView.setAdapter(adapter);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        listView = (ListView) findViewById(R.id.device_info_listView);
        title = (TextView) this.findViewById(R.id.title);
        title.setText(getString(R.string.device_info));
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (ImageView) this.findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);

        // The progress indicator depends on the stored flag, but the request below is sent whether
        // or not the device is connected.
        SharedPreUtil sharedUtil = SharedPreUtil.getInstance(this);
        if(sharedUtil.getBoolean("isConnected")) {
            ProgerssUtil.showProgress(this);
        }

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.getDeviceInfo(DeviceInfoActivity.this,"GET_DEVICE_INFO");
    }

    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag,responseObj);
        Message message = new Message();
        Bundle bundle = new Bundle();
        // Only a DeviceInfo response is forwarded to the handler. Any other response type posts no
        // message, so the handler does not run.
        if(responseObj instanceof DeviceInfo) {
            bundle.putSerializable("obj",(DeviceInfo)responseObj);
            message.setData(bundle);
            message.what = NetworkContact.HTTP_RESULT_OK;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag,errorMsg);
        Message message = new Message();
        message.what = NetworkContact.HTTP_RESULT_FAILURE;
        myHandler.sendMessage(message);
    }

    /**
     * Only the back button is handled, because the right menu is hidden in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
