/*
 * Shows and changes two network options, automatic dialing and roaming, as switch rows. onCreate
 * asks for device info; the reply is kept in currentInfo and turned into two NetItem rows by
 * myHandler. When a row is toggled the adapter calls setSelected, which resends both modes with
 * one of them changed, and a success toasts and closes the screen.
 */
package com.velsabex.mifisetting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.NetItemAdapter;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.model.NetItem;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.ArrayList;

public class NetSettingActivity extends BaseActivity implements View.OnClickListener, NetItemAdapter.Netcallback {
    private ImageView back;
    private TextView title;
    private ImageView rightMenu;

    private ListView listView=null;
    private NetItemAdapter adapter=null;

    /**
     * Message codes used only between the business callbacks and myHandler.
     */
    private static final int GET_NET_INFO=1;
    private static final int SET_NET_INFO_SUCCESS=2;
    private static final int SET_NET_INFO_FAILURE=3;
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_NET_INFO:
                    ProgerssUtil.dismissProgress();
                    if(msg.getData()!=null) {
                        // The DeviceInfo comes back out of the bundle under the key "obj" that
                        // onBussinessSuccess used.
                        DeviceInfo info = (DeviceInfo) msg.getData().getSerializable("obj");
                        ArrayList<NetItem> netItems = new ArrayList<NetItem>();

                        boolean isAuto = false;
                        // Only the dial mode auto_dial, ignoring case, counts as automatic; any
                        // other value shows the row off.
                        if (info.getDial_mode().equalsIgnoreCase("auto_dial")) {
                            isAuto = true;
                        }
                        netItems.add(new NetItem(getString(R.string.net_setting_auto_connet), isAuto));

                        boolean isRoaming = false;
                        // Roaming shows as on for every value except off; e.g. the empty option
                        // that setSelected writes when roaming is enabled reads back as on.
                        if (!info.getRoam_setting_option().equalsIgnoreCase("off")) {
                            isRoaming = true;
                        }
                        netItems.add(new NetItem(getString(R.string.net_setting_roaming),isRoaming));
                        // A new adapter is built on each load, with auto connect first and roaming
                        // second.
                        adapter = new NetItemAdapter(NetSettingActivity.this, netItems);
                        listView.setAdapter(adapter);
                    }
                    break;
                case SET_NET_INFO_SUCCESS:
                    ScreenUtils.showToast(NetSettingActivity.this, getString(R.string.set_success));
                    // After a successful change the screen closes instead of reloading.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private CommonRequest request=null;
    private DeviceInfo currentInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_setting);
        listView= (ListView) findViewById(R.id.net_setting_listView);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.net_setting));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (ImageView) findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);

        // The progress indicator is shown only when the stored isConnected flag is true, but the
        // request is sent either way.
        if(SharedPreUtil.getInstance(this).getBoolean("isConnected"))
            ProgerssUtil.showProgress(this);
        request=new CommonRequest();
        request.getDeviceInfo(this,"GET_DEVICE_INFO");
    }

    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag, responseObj);
        Message message = new Message();
        Bundle bundle=new Bundle();
        // Replies to the two set requests carry no data to keep; any other tag is taken to be the
        // device-info reply, and its object is cast to DeviceInfo.
        if(tag.equalsIgnoreCase("SET_NET_CONNECT_MODE") || tag.equalsIgnoreCase("SET_NET_ROAM_MODE")){
            message.what=SET_NET_INFO_SUCCESS;
        }else {
            currentInfo= (DeviceInfo) responseObj;
            bundle.putSerializable("obj",currentInfo);
            message.setData(bundle);
            message.what = GET_NET_INFO;
        }
        myHandler.sendMessage(message);
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        // Errors for other tags, such as the device-info load, post nothing.
        if(tag.equalsIgnoreCase("SET_NET_CONNECT_MODE") || tag.equalsIgnoreCase("SET_NET_ROAM_MODE")){
            Message message = new Message();
            message.what=SET_NET_INFO_FAILURE;
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Needs currentInfo from an earlier device-info reply. Both current values are read first, so
     * the request changes one setting and resends the other as it was; e.g. turning roaming off
     * while the dial mode is auto_dial sends auto_dial and off.
     */
    @Override
    public void setSelected(boolean isChecked, String mode) {
        String connectMode = currentInfo.getDial_mode();
        String roamMode = currentInfo.getRoam_setting_option();
        if(mode.equalsIgnoreCase("SET_NET_CONNECT_MODE")) {
            if (isChecked)
                connectMode = "auto_dial";
            else
                connectMode = "manual_dial";
            request.setNet(this, connectMode, roamMode,"SET_NET_CONNECT_MODE");
        }else if(mode.equalsIgnoreCase("SET_NET_ROAM_MODE")){
            if (isChecked)
                roamMode = "";
            else
                roamMode = "off";
            request.setNet(this, connectMode, roamMode,"SET_NET_ROAM_MODE");
        }
    }
}
