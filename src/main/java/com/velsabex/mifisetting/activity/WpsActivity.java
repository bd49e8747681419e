/*
 * Lets the user choose a WPS mode, PBC or PIN, for the device passed in the "deviceInfo" extra,
 * and sends it with a single SET_WPS request. The radio group shows the PIN rows only while PIN is
 * checked. Tapping the PIN row opens an AlertView whose embedded EditText holds the PIN, and the
 * right-menu button reads that text, checks it and calls setWps. The request callbacks post to
 * myHandler, which dismisses progress and, on success, returns RESULT_OK and closes, so
 * WifiSettingActivity closes too.
 */
package com.velsabex.mifisetting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.MyRadioGroup;

public class WpsActivity extends BaseActivity implements View.OnClickListener,OnDismissListener,OnItemClickListener {
    private TextView title;
    private ImageView back;
    private TextView rightMenu;

    /**
     * Built once in initAlertView during onCreate; its EditText inputPin keeps the typed PIN after
     * the dialog closes, and onClick and setWps read it from there.
     */
    private AlertView mPinAlert;

    private RadioButton pinRadio = null;
    private RadioButton pbcRadio = null;

    private LinearLayout inputPinLayout = null;
    private RelativeLayout pinLayout = null;
    private EditText inputPin = null;

    private MyRadioGroup radioGroup = null;

    /**
     * Obtained before initAlertView runs, so the focus listener and closeKeyboard can use it.
     */
    private InputMethodManager imm = null;

    private static final int SET_SUCCES = 1;
    private static final int SET_FAILURE = 2;

    private DeviceInfo info = null;

    /**
     * Bound to the main thread's looper; the progress dialog is dismissed on every message,
     * whether or not it was shown.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case SET_SUCCES:
                    ScreenUtils.showToast(WpsActivity.this,getString(R.string.set_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case SET_FAILURE:
                    ScreenUtils.showToast(WpsActivity.this,getString(R.string.set_failure));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wps);
        // The extra is required: its wps_mode is read below and its SSID1 in setWps.
        info = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.wifi_setting_wps));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (TextView) findViewById(R.id.right_menu);
        rightMenu.setOnClickListener(this);

        inputPinLayout = (LinearLayout) findViewById(R.id.pin_all_layout);

        radioGroup = (MyRadioGroup) findViewById(R.id.wps_radio_group);
        pinRadio = (RadioButton) findViewById(R.id.pin_radio);
        pbcRadio = (RadioButton) findViewById(R.id.pbc_radio);

        pinLayout = (RelativeLayout) findViewById(R.id.input_pin_layout);
        pinLayout.setOnClickListener(this);

        // A stored mode of "PIN" in any letter case starts with PIN checked and its rows shown;
        // any other value falls back to PBC.
        if (info.getWps_mode().equalsIgnoreCase("PIN")){
            pinRadio.setChecked(true);
            pinLayout.setVisibility(View.VISIBLE);
            inputPinLayout.setVisibility(View.VISIBLE);
        }else {
            pbcRadio.setChecked(true);
            pinLayout.setVisibility(View.GONE);
            inputPinLayout.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Reads the buttons' checked state instead of checkedId, so the PIN rows follow
                // whichever button ends up checked.
                if (pinRadio.isChecked()){
                    pinLayout.setVisibility(View.VISIBLE);
                    inputPinLayout.setVisibility(View.VISIBLE);
                }else if (pbcRadio.isChecked()){
                    pinLayout.setVisibility(View.GONE);
                    inputPinLayout.setVisibility(View.GONE);
                }
            }
        });
        initAlertView();
    }

    //初始化 输入PIN弹框
    private void initAlertView() {
        // Title, no message, a cancel label, no destructive buttons and one confirm button, with
        // this activity as the context and the item-click listener.
        mPinAlert = new AlertView(getString(R.string.input_pin),
                null,
                getString(R.string.wifi_setting_ssid_alert_cancel),
                null,
                new String[]{getString(R.string.wifi_setting_ssid_alert_confirm)},
                this, AlertView.Style.Alert, this);

        ViewGroup pinView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.input_pin, null);
        inputPin = (EditText) pinView.findViewById(R.id.input_pin);
        inputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen=imm.isActive();
                // Raises the dialog by a bottom margin of 120 while the PIN field has focus and
                // the input method is active, and sets it back to 0 otherwise.
                mPinAlert.setMarginBottom(isOpen && focus ?120:0);
            }
        });
        mPinAlert.addExtView(pinView);
    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard();
        // Confirming with an empty PIN only shows a toast; a non-empty PIN stays in inputPin for
        // the right-menu button to send, and nothing is sent from here.
        if(o == mPinAlert && position != AlertView.CANCELPOSITION) {
            String pin = inputPin.getText().toString();
            if(pin.isEmpty()){
                ScreenUtils.showToast(this,getString(R.string.input_pin_alert));
            }
        }
    }

    private void closeKeyboard(){
        imm.hideSoftInputFromWindow(inputPin.getWindowToken(), 0);
        mPinAlert.setMarginBottom(0);
    }

    /**
     * Every success maps to SET_SUCCES whatever the tag, since SET_WPS is the only request this
     * screen sends.
     */
    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        super.onBussinessSuccess(tag, obj);
        Message message = new Message();
        message.what = SET_SUCCES;
        myHandler.sendMessage(message);
    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();
        message.what = SET_FAILURE;
        myHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_menu:
                // With PIN checked, an empty field blocks the request; with PBC checked the field
                // is not examined, and setWps sends an empty PIN.
                if (pinRadio.isChecked() && TextUtils.isEmpty(inputPin.getText().toString())){
                    ScreenUtils.showToast(this,getString(R.string.input_pin_alert));
                }else {
                    if (SharedPreUtil.getInstance(this).getBoolean("isConnected")) {
                        ProgerssUtil.showProgress(this);
                    }
                    setWps();
                }
                break;
            case R.id.input_pin_layout:
                mPinAlert.show();
                break;
        }
    }

    /**
     * The defaults describe PBC: mode "PBC", type 0 and an empty pin. Checking PIN switches to
     * mode "PIN", type 1 and the typed text, while the SSID always comes from info's SSID1.
     */
    private void setWps(){
        String mode = "PBC";
        int type = 0;
        String ssid = info.getSSID1();
        String pin = "";
        if (pinRadio.isChecked()) {
            mode = "PIN";
            type = 1;
            pin = inputPin.getText().toString();
        }
        CommonRequest request = new CommonRequest();
        request.setWps(this,mode,ssid,pin,type,"SET_WPS");
    }
}
