/*
 * Shows the device settings screen and routes each row either to a sub-screen or to a confirmed
 * reboot or factory restore. On every resume it requests the account info through CommonRequest
 * with the tag "GET_ACCOUNT_INFO". The asynchronous callbacks onBussinessSuccess and
 * onBussinessError turn the tag into a message code and post it to myHandler. The handler
 * dismisses the progress dialog and then shows or hides the settings list or shows a result toast.
 * The AccountInfo from that request is kept in info and copied into the extras of the account, PIN
 * and SD screens, while reboot and restore run only after the confirm button in one of the two
 * AlertViews built in onCreate.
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
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.model.AccountInfo;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, OnDismissListener {

    /**
     * Message codes for the handler; they sit beside 101 and 102 declared below, so all four codes
     * stay distinct.
     */
    private static final int SET_REBOOT_OR_RESTORE_SUCCESS   = 103;
    private static final int SET_REBOOT_OR_RESTORE_FAILURE   = 104;
    RelativeLayout accountLayout = null;
    RelativeLayout simLayout = null;
    RelativeLayout recoveryLayout = null;
    RelativeLayout rebootLayout = null;
    RelativeLayout sdcardLayout = null;
    private ImageView back;
    LinearLayout deviceSettingLayout = null;
    private TextView title;
    private ImageView rightMenu;
    /**
     * The network callbacks post here instead of touching views directly. Every message, including
     * one with what 0, first dismisses the progress dialog.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case GET_ACCOUNT_INFO_SUCCESS:
                    deviceSettingLayout.setVisibility(View.VISIBLE);
                    break;
                case GET_ACCOUNT_INFO_FAILURE:
                    deviceSettingLayout.setVisibility(View.GONE);
                    break;

                // Shows the success toast and closes the screen. It is reached from
                // onBussinessSuccess only for tags other than GET_ACCOUNT_INFO and
                // RESTORE_FACTORY_SETTING, such as REBOOT_DEVICE.
                case SET_REBOOT_OR_RESTORE_SUCCESS:
                    ScreenUtils.showToast(
                            DeviceSettingActivity.this,
                            DeviceSettingActivity.this
                                    .getString(R.string.set_success));
                    finish();
                    break;

                case SET_REBOOT_OR_RESTORE_FAILURE:
                    ScreenUtils.showToast(
                            DeviceSettingActivity.this,
                            DeviceSettingActivity.this
                                    .getString(R.string.set_failure));
                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Replaced with a fresh instance on every getAccountInfo call; onItemClick uses whichever
     * instance is current.
     */
    private CommonRequest request = null;
    private static final int GET_ACCOUNT_INFO_SUCCESS = 101;
    private static final int GET_ACCOUNT_INFO_FAILURE = 102;
    /**
     * Request code for ModifyAccountActivity; an OK result for it closes this screen in
     * onActivityResult.
     */
    private static final int REQ_SET = 1000;
    private AlertView mRebootAlert;
    private AlertView mRestoreAlert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.device_setting));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (ImageView) findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);

        accountLayout = (RelativeLayout) findViewById(R.id.device_setting_account_layout);
        accountLayout.setOnClickListener(this);

        simLayout = (RelativeLayout) findViewById(R.id.device_setting_sim_layout);
        simLayout.setOnClickListener(this);

        recoveryLayout = (RelativeLayout) findViewById(R.id.device_setting_recovery_layout);
        recoveryLayout.setOnClickListener(this);

        rebootLayout = (RelativeLayout) findViewById(R.id.device_setting_restart_layout);
        rebootLayout.setOnClickListener(this);

        sdcardLayout = (RelativeLayout) findViewById(R.id.device_setting_sd_layout);
        sdcardLayout.setOnClickListener(this);

        deviceSettingLayout = (LinearLayout) findViewById(R.id.device_setting_layout);
        request = new CommonRequest();

        // initAlert reads its strings through mContext, so it runs after super.onCreate.
        initAlert();

    }

    /**
     * Both dialogs use this activity as their item-click and dismiss listener. onItemClick tells
     * them apart by reference and treats every position other than AlertView.CANCELPOSITION as
     * confirm.
     */
    private void initAlert() {
        mRestoreAlert = new AlertView(mContext.getString(R.string.device_setting_recvoery),
                mContext.getString(R.string.confirm_recovery_device),
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel),
                null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert,
                this);

        mRebootAlert = new AlertView(mContext.getString(R.string.restart),
                mContext.getString(R.string.confirm_reboot_device),
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel),
                null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert,
                this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.device_setting_account_layout:
                Intent intent = new Intent(this, ModifyAccountActivity.class);
                // info stays null until the first GET_ACCOUNT_INFO success, so the target screen
                // can start without these extras.
                if (info != null) {
				    intent.putExtra("account", info.getAdmin_user());
				    intent.putExtra("pwd", info.getAdmin_Password());
                }
                startActivityForResult(intent, REQ_SET);
                break;
            case R.id.device_setting_sim_layout:
                Intent pinIntent = new Intent(this, PINSettingActivity.class);
                if (info != null) {
                    pinIntent.putExtra("pin_status", info.getPin_status());
                }
                startActivity(pinIntent);
                break;
            case R.id.device_setting_sd_layout:
                // When DevicesInfo reports isZTEV, the SD screen is not opened and a not-supported
                // toast is shown instead.
                if (!DevicesInfo.getInstance().isZTEV()) {
                Intent sdIntent = new Intent(this, SDSettingActivity.class);
                if (info != null) {
                    sdIntent.putExtra("sd_share_status", info.getHTTP_SHARE_STATUS());
                    sdIntent.putExtra("sd_share_type", info.getHTTP_SHARE_WR_AUTH());
                }
                startActivity(sdIntent);
                } else {
                    Toast.makeText(getContext(), R.string.file_no_support, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.device_setting_recovery_layout:
                mRestoreAlert.show();
                break;
            case R.id.device_setting_restart_layout:
                mRebootAlert.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any other result code, including a cancel, keeps this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SET:
                    finish();
                    break;

                default:
                    break;
            }
        }

    }


    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        super.onBussinessSuccess(tag, obj);
        // what starts at 0, which the handler treats as only dismissing the progress dialog. It
        // stays 0 for RESTORE_FACTORY_SETTING and when GET_ACCOUNT_INFO returns something other
        // than an AccountInfo.
        Message message = new Message();
        if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("GET_ACCOUNT_INFO")) {

            if (obj instanceof AccountInfo) {
                info = (AccountInfo) obj;
                message.what = GET_ACCOUNT_INFO_SUCCESS;
            }

        } else if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("RESTORE_FACTORY_SETTING")){
            // After a factory restore the saved login is cleared: the remember flag is set to
            // false and the stored account and password are set to empty.
            SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance(this);
            sharedPreUtil.putBoolean("isSavePwd", false);
            sharedPreUtil.putString("account", "");
            sharedPreUtil.putString("pwd", "");

        } else {
            // Every other tag, REBOOT_DEVICE included, counts as a finished reboot or restore.
            message.what = SET_REBOOT_OR_RESTORE_SUCCESS;
        }
        myHandler.sendMessage(message);
    }

    /**
     * Holds the last account data received. It is assigned only in onBussinessSuccess and read by
     * onClick.
     */
    private AccountInfo info = null;

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();

        // A GET_ACCOUNT_INFO error hides the settings; a failed reboot or factory restore shows the
        // failure toast. An empty tag sends what 0, which just dismisses the progress dialog.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase("GET_ACCOUNT_INFO")) {
                message.what = GET_ACCOUNT_INFO_FAILURE;
            } else {
                message.what = SET_REBOOT_OR_RESTORE_FAILURE;
            }
        }
        myHandler.sendMessage(message);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloaded on each resume so that values changed on a sub-screen appear when the user
        // returns.
        getAccountInfo();
    }

    private void getAccountInfo() {

        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance(this);
        // The progress dialog is shown only when the "isConnected" preference is true, but the
        // request is sent either way.
        Boolean isConnected = sharedPreUtil.getBoolean("isConnected");

        if (isConnected) {
            ProgerssUtil.showProgress(this);
        }

        request = new CommonRequest();
        request.getAccountInfo(this, "GET_ACCOUNT_INFO");
    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard();
        // Compared by reference because both dialogs report to this one listener.
        if (o == mRebootAlert && position != AlertView.CANCELPOSITION) {
            request.rebootDevice(this, "REBOOT_DEVICE");
        } else if (o == mRestoreAlert && position != AlertView.CANCELPOSITION) {
            request.restoreFactory(this, "RESTORE_FACTORY_SETTING");
        }
    }

    /**
     * Resets the bottom margin of both dialogs to 0; it is called on every dismiss and on every
     * item click.
     */
    private void closeKeyboard() {
        mRebootAlert.setMarginBottom(0);
        mRestoreAlert.setMarginBottom(0);
    }
}
