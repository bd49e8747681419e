/*
 * Shows a menu of five device settings and lets the user open an entry only after a device login.
 * A tap first reads the stored connection state. If the stored login info is "ok", the matching
 * activity opens at once; otherwise a PIN dialog or a login dialog is shown, depending on the
 * stored modem state. Request results come back through onBussinessSuccess and onBussinessError,
 * which turn each request tag into a message code for myHandler. The handler then saves
 * credentials and opens the activity, retries with the second login call, or shows the login
 * dialog once the PIN is accepted. clickedPosition is shared between the tap and the handler, so
 * the activity opened after an asynchronous login matches the item that was tapped.
 */
package com.velsabex.mifisetting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.activity.DataSettingActivity;
import com.velsabex.mifisetting.activity.DeviceInfoActivity;
import com.velsabex.mifisetting.activity.DeviceSettingActivity;
import com.velsabex.mifisetting.activity.NetSettingActivity;
import com.velsabex.mifisetting.activity.WifiSettingActivity;
import com.velsabex.mifisetting.adapter.SettingAdapter;
import com.velsabex.mifisetting.common.BaseFragment;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.model.MenuItem;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.ArrayList;

/**
 * Acts as the item-click and dismiss listener for both of its dialogs, and receives request
 * results through the BaseFragment callbacks it overrides.
 */
public class SettingFragment extends BaseFragment implements
        OnItemClickListener, OnDismissListener {
    /**
     * Message codes for myHandler. LOGIN_FAILURE1 (3) is sent when the first "LOGIN" request fails
     * and leads to a retry with login2. LOGIN_FAILURE2 (2) is sent when that retry ("LOGIN2") also
     * fails.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAILURE2 = 2;
    private static final int LOGIN_FAILURE1 = 3;
    private static final int VERIFY_PIN_SUCCESS = 4;
    private static final int VERIFY_PIN_FAILURE = 5;

    View rootView;
    ListView listView = null;

    private EditText loginAccount, loginPwd;
    private EditText pin;
    private CheckBox savePwd;
    private AlertView mLoginAlert, mPinAlert;
    private String account, pwd;
    private boolean isSavePwd = false;
    private Context mContext = null;
    private SharedPreUtil sharedPreUtil = null;
    private CommonRequest commonRequest = null;
    /**
     * Set on each connected tap and read again in LOGIN_SUCCESS; the default of 0 maps to the
     * device info screen.
     */
    private int clickedPosition = 0;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated only once and then reused, so the listeners, the menu and both
        // dialogs are also built only once even when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting, container,
                    false);
            mContext = getActivity();
            sharedPreUtil = SharedPreUtil.getInstance(mContext);
            commonRequest = new CommonRequest();
            imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            listView = (ListView) rootView.findViewById(R.id.setting_listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    boolean isConnected = SharedPreUtil
                            .getInstance(getActivity()).getBoolean("isConnected");
                    // When the stored connection flag is false, the tap only shows a toast: no
                    // dialog appears and no request is sent.
                    if (!isConnected) {
                        ScreenUtils.showToast(mContext,
                                getString(R.string.device_cannot_connect));
                    } else {
                        clickedPosition = position;
                        String loginfo = sharedPreUtil.getString("loginfo");
                        Log.v("logo", "loginfo:" + loginfo);
                        // The user counts as logged in only when "loginfo" equals "ok", ignoring
                        // case; an empty value or any other value goes to the PIN or login dialog.
                        if (TextUtils.isEmpty(loginfo)
                                || !loginfo.equalsIgnoreCase("ok")) {
                            String mode_main_state = sharedPreUtil.getString("mode_main_state");
                            if(mode_main_state.equalsIgnoreCase("modem_waitpin")) {
                                mPinAlert.show();
                            }else {
                                // The password field is refilled before each showing, so a
                                // password removed by unchecking the save box is not shown again.
                                boolean isSave = sharedPreUtil
                                        .getBoolean("isSavePwd");
                                if (isSave) {
                                    loginPwd.setText(sharedPreUtil
                                            .getString("pwd"));
                                } else {
                                    loginPwd.setText("");
                                }
                                mLoginAlert.show();
                            }
                        } else {
                            // When the user is already logged in, no request is sent and the
                            // activity starts straight from the tap.
                            Intent intent = getIntent(clickedPosition);
                            if (intent != null) {
                                SettingFragment.this.startActivity(intent);
                            }
                        }
                    }
                }
            });

            init();
            initAlertView();
        }
        return rootView;
    }


    /**
     * Maps a list position to its screen in the same order that init() adds the menu items, for
     * example position 2 gives WifiSettingActivity. Positions above 4 return null, and both
     * callers then skip startActivity.
     */
    private Intent getIntent(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(getActivity(), DeviceInfoActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), NetSettingActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), WifiSettingActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), DeviceSettingActivity.class);
                break;
            case 4:
                intent = new Intent(getActivity(), DataSettingActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }


    // initial AlertView
    private void initAlertView() {
        // Both dialogs pass this fragment as their listener, so onItemClick tells them apart by
        // comparing the object it receives.
        mLoginAlert = new AlertView(mContext.getString(R.string.login_title),
                null, mContext.getString(R.string.wifi_setting_ssid_alert_cancel),
                null, new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)}, mContext,
                AlertView.Style.Alert, this);

        ViewGroup loginView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.login_layout, null);
        // bind some events
        loginAccount = (EditText) loginView.findViewById(R.id.login_username);
        loginPwd = (EditText) loginView.findViewById(R.id.login_pwd);
        loginAccount.setText(sharedPreUtil.getString("account"));
        savePwd = (CheckBox) loginView.findViewById(R.id.login_save_pwd);
        // isSavePwd starts from the stored flag, so that if the box is never touched,
        // LOGIN_SUCCESS writes the same value back.
        if (sharedPreUtil.getBoolean("isSavePwd")) {
            loginPwd.setText(sharedPreUtil.getString("pwd"));
            savePwd.setChecked(true);
            isSavePwd = true;
        }
        savePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingFragment.this.isSavePwd = isChecked;
                // Unchecking the box clears the stored flag and password right away. Checking it
                // only sets the field; the password is stored later, in LOGIN_SUCCESS.
                if (!isChecked) {
                    SettingFragment.this.sharedPreUtil.putBoolean("isSavePwd", false);
                    SettingFragment.this.sharedPreUtil.putString("pwd", "");
                }
            }
        });
        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lifts the dialog by 120 while the input method is active and the field has
                // focus, and resets it to 0 in every other case.
                boolean isOpen = imm.isActive();
                mLoginAlert.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mLoginAlert.addExtView(loginView);

        mPinAlert = new AlertView(mContext.getString(R.string.confrim_pin_alert),
                null, mContext.getString(R.string.wifi_setting_ssid_alert_cancel),
                null, new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)}, mContext,
                AlertView.Style.Alert, this);

        ViewGroup pinView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pin_layout, null);
        // bind some events
        pin = (EditText) pinView.findViewById(R.id.pin_input);
        pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                mPinAlert.setMarginBottom(isOpen && hasFocus ? 120 : 0);
            }
        });
        mPinAlert.addExtView(pinView);
    }

    /**
     * The order of the adds below must match the cases in getIntent, because a tapped position is
     * turned into an activity by its index.
     */
    private void init() {
        // initial item
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        MenuItem deviceInfo = new MenuItem(getString(R.string.device_info),
                R.mipmap.device_info);
        MenuItem netSetting = new MenuItem(getString(R.string.net_setting),
                R.mipmap.setting_net);
        MenuItem wifiSetting = new MenuItem(getString(R.string.wifi_setting),
                R.mipmap.setting_wifi);
        MenuItem deviceSetting = new MenuItem(getString(R.string.device_setting),
                R.mipmap.setting_device);
        MenuItem dataSetting = new MenuItem(getString(R.string.data_setting),
                R.mipmap.setting_flow);

        list.add(deviceInfo);
        list.add(netSetting);
        list.add(wifiSetting);
        list.add(deviceSetting);
        list.add(dataSetting);

        SettingAdapter adapter = new SettingAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(Object o) {
        // Hides the keyboard whenever either dialog is dismissed.
        closeKeyboard();
    }

    /**
     * Type 0 is the dialog login: it needs both the account and the password, otherwise it shows a
     * toast. Type 1 is the retry after a failed "LOGIN": it sends only the password with the tag
     * "LOGIN2", and it does nothing, with no toast, when the password is empty.
     */
    private void login(int loginType) {
        account = loginAccount.getText().toString();
        pwd = loginPwd.getText().toString();
        if (loginType == 0) {
            if (!account.isEmpty() && !pwd.isEmpty()) {
                closeKeyboard();
                commonRequest.login(account, pwd, "LOGIN", this);
            } else {
                ScreenUtils.showToast(mContext,
                        getString(R.string.input_can_not_null));
            }
        }else if(loginType == 1){
            if (!pwd.isEmpty()) {
                commonRequest.login2(pwd, "LOGIN2", this);
            }
        }
    }


    @Override
    public void onItemClick(Object o, int position) {
        if (o == mLoginAlert) {
            if (position != AlertView.CANCELPOSITION) {
                login(0);
            }
        } else if (o == mPinAlert) {
            // The cancel button does nothing here. Confirming with an empty PIN shows a toast, and
            // any other PIN is sent with the tag "VERIFY_PIN_CODE".
            if (position != AlertView.CANCELPOSITION) {
                String pinStr = pin.getText().toString();
                if (!pinStr.isEmpty()) {
                    closeKeyboard();
                    commonRequest.verifyPin(this, pinStr, "VERIFY_PIN_CODE");
                } else {
                    ScreenUtils.showToast(mContext,
                            getString(R.string.input_can_not_null));
                }
            }
        }
    }

    /**
     * Hides the keyboard for all three fields, whichever one has focus, and puts both dialogs back
     * at a margin of 0.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(loginAccount.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(loginPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
        mLoginAlert.setMarginBottom(0);
        mPinAlert.setMarginBottom(0);
    }

    // handler
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the fragment, so the UI work for each
            // request result happens here and not inside the result callback.
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // The account is always saved, and the password is saved only when the box is
                    // checked. Both values come from the account and pwd fields captured in the
                    // last call to login().
                    sharedPreUtil.putBoolean("isSavePwd", isSavePwd);
                    sharedPreUtil.putString("account", account);
                    if (isSavePwd) {
                        sharedPreUtil.putString("pwd", pwd);
                    } else {
                        sharedPreUtil.putString("pwd", "");
                    }
                    Intent intent = getIntent(clickedPosition);
                    if (intent != null) {
                        SettingFragment.this.startActivity(intent);
                    }
                    break;
                case LOGIN_FAILURE2:
                    // Both login attempts have failed, so the saved account, password and save
                    // flag are all cleared.
                    sharedPreUtil.putBoolean("isSavePwd", false);
                    sharedPreUtil.putString("account", "");
                    sharedPreUtil.putString("pwd", "");
                    ScreenUtils.showToast(mContext,
                            getString(R.string.login_failure));

                    break;
                case LOGIN_FAILURE1:
                    // The first login failed, so the same password is sent again through login2.
                    login(1);
                    break;
                case VERIFY_PIN_FAILURE:
                    ScreenUtils.showToast(mContext,
                            getString(R.string.confrim_pin_error));
                    break;
                case VERIFY_PIN_SUCCESS:
                    // Once the PIN is accepted, the login dialog is shown directly; unlike the tap
                    // path, the password field is not refilled here.
                    mLoginAlert.show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Creates the request object if it is missing; the reply comes back to onBussinessSuccess with
     * the tag "CHECK_HARDWARE_VERSION".
     */
    private void checkDevices() {
        if (commonRequest == null) {
            commonRequest = new CommonRequest();
        }
        commonRequest.checkHardwareVersion("CHECK_HARDWARE_VERSION", this);
    }

    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag, responseObj);
        if ("CHECK_HARDWARE_VERSION".equals(tag)) {
            // Joining with an empty string turns the response into text; a null response is stored
            // as "null".
            DevicesInfo.getInstance().setHardware_version(responseObj + "");
        } else {
            Message message = new Message();
            // After a successful login of either kind, a hardware version check starts alongside
            // the LOGIN_SUCCESS message. Any other tag is treated as a successful PIN check.
            if(tag.equalsIgnoreCase("LOGIN")){
                message.what = LOGIN_SUCCESS;
                checkDevices();
            }else if(tag.equalsIgnoreCase("LOGIN2")){
                message.what = LOGIN_SUCCESS;
                checkDevices();
            }else {
                message.what = VERIFY_PIN_SUCCESS;
            }
            myHandler.sendMessage(message);
        }
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();
        // A tag that matches none of these, such as a failed hardware check, leaves what at 0, and
        // the handler's default case ignores it.
        if(tag.equalsIgnoreCase("LOGIN")){
            message.what = LOGIN_FAILURE1;
        }else if(tag.equalsIgnoreCase("LOGIN2")){
            message.what = LOGIN_FAILURE2;
        }else if(tag.equalsIgnoreCase("VERIFY_PIN_CODE")){
            message.what = VERIFY_PIN_FAILURE;
        }
        myHandler.sendMessage(message);
    }
}
