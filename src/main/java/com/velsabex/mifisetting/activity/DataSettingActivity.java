/*
 * Lets the user view and edit a data-usage limit: whether it is on, whether it is counted in time
 * or in megabytes, the total, and a warning percentage. Each resume rebuilds the screen from
 * values stored in SharedPreUtil, and rows change through a method picker and two dialogs with
 * text fields. Pressing the right menu reads the displayed row texts back, turns them into request
 * strings and sends them through CommonRequest. The network callbacks post a message to myHandler,
 * which closes the progress indicator and shows a success or failure toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.view.EasySwitchButton;

import java.util.ArrayList;

public class DataSettingActivity extends BaseActivity implements OnItemClickListener, OnDismissListener, View.OnClickListener {

    /**
     * Message codes passed from the business callbacks to myHandler; nothing else reads them.
     */
    private static final int SET_INFO_SUCCES = 0x65;
    private static final int SET_INFO_FAILURE = 0x66;

    private InputMethodManager imm;

    private OptionsPickerView methodPicker;
    private AlertView mTotalAlert;
    private AlertView mAlarmAlert;

    private ImageView back;
    private TextView title, rightMenu;

    /**
     * Created while the activity is being built, so handleMessage runs on that thread's looper.
     * The callbacks therefore hand their result over as a message instead of showing the toast
     * themselves. Any other code only closes the progress indicator.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case SET_INFO_SUCCES:
                    ScreenUtils.showToast(mContext,getString(R.string.set_success));
                    break;
                case SET_INFO_FAILURE:
                    ScreenUtils.showToast(mContext,getString(R.string.set_failure));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private EasySwitchButton switchButton = null; //限额开关
    private RelativeLayout limitMethodLayout = null; //限额方式布局
    private RelativeLayout totalLayout = null; //限额总量布局
    private RelativeLayout alarmLayout = null; //警戒值布局

    /**
     * Picker labels in a fixed order: index 0 is time and index 1 is data. initData's
     * setSelectOptions calls depend on this order.
     */
    private ArrayList<String> methodOpt = new ArrayList<String>();
    private TextView methodTV = null; //限额方式TextView
    private TextView totalTV = null; //限额总量TextView
    private TextView totalUnitTV = null; //限额单位TextView
    private TextView alarmTV = null; //警戒值TextView

    private EditText totalET = null;
    private EditText alarmET = null;

    private CommonRequest commonRequest = null;
    private SharedPreUtil sharedUtil = null;

    private LinearLayout hideLayout = null;
    private LinearLayout dataSettingLayout = null;


    /**
     * Only wires the title bar and gets the preferences helper. The rest of the setup happens in
     * initView, which onResume runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setting);
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        title = (TextView) this.findViewById(R.id.title);
        title.setText(getString(R.string.data_setting));
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (TextView) this.findViewById(R.id.right_menu);
        rightMenu.setOnClickListener(this);

        sharedUtil = SharedPreUtil.getInstance(this);
    }

    /**
     * Runs on every onResume. It looks up the views again, builds a new picker and new dialogs,
     * and reapplies the stored connection and limit flags. The rows are filled from stored values
     * only when "isLimit" is set. initPicker and initAlertView must run before initData, because
     * initData calls methodPicker.
     */
    private void initView() {

        dataSettingLayout = (LinearLayout) findViewById(R.id.data_setting_layout);

        // When the device is not connected, the whole settings block is hidden. The title bar and
        // save button stay visible.
        if(sharedUtil.getBoolean("isConnected")) {
            dataSettingLayout.setVisibility(View.VISIBLE);
        } else {
            dataSettingLayout.setVisibility(View.GONE);
        }

	    limitMethodLayout = (RelativeLayout) findViewById(R.id.data_limit_method_layout);
        limitMethodLayout.setOnClickListener(this);
        totalLayout = (RelativeLayout) findViewById(R.id.data_limit_total_layout);
        totalLayout.setOnClickListener(this);
        alarmLayout = (RelativeLayout) findViewById(R.id.data_limit_alarm_layout);
        alarmLayout.setOnClickListener(this);

        methodTV = (TextView) findViewById(R.id.data_limit_method);
        totalTV = (TextView) findViewById(R.id.data_limit_total);
        totalUnitTV = (TextView) findViewById(R.id.data_limit_total_unit);
        alarmTV = (TextView) findViewById(R.id.data_limit_alarm);

        initPicker();
        initAlertView();
        hideLayout = (LinearLayout) findViewById(R.id.activity_data_setting);
        switchButton = (EasySwitchButton) this.findViewById(R.id.data_limit_switch);
        if(sharedUtil.getBoolean("isLimit")) {
            initData();
	    } else {
            switchButton.setChecked(false);
            hideLayout.setVisibility(View.GONE);
	    }

        // Turning the switch on reloads the stored values into the rows, which replaces anything
        // shown there. Turning it off only hides the rows, so their text is still read by
        // saveData.
        switchButton.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View v, boolean isOpened) {
                if(isOpened) {
                    hideLayout.setVisibility(View.VISIBLE);
                    initData();
                }else {
                    hideLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Copies the stored unit, total and percent into the rows and sets the picker to match. For
     * example, a unit of "data" shows the data label, the stored data total, "MB", and picker
     * index 1. A unit other than "data" or "time" leaves the method and total rows as they were.
     */
    private void initData() {
        // 对显示赋值
        switchButton.setChecked(true);
        hideLayout.setVisibility(View.VISIBLE);
        if(sharedUtil.getString("limit_unit").equalsIgnoreCase("data")) {
            methodTV.setText(getString(R.string.data_limit_method_data));
            totalTV.setText(sharedUtil.getString("limit_data_total_size"));
            totalUnitTV.setText("MB");
            methodPicker.setSelectOptions(1, 0, 0);
        } else if(sharedUtil.getString("limit_unit").equalsIgnoreCase("time")) {
            methodTV.setText(getString(R.string.data_limit_method_time));
            totalTV.setText(sharedUtil.getString("limit_time_total_size"));
            totalUnitTV.setText(getString(R.string.time_h));
            methodPicker.setSelectOptions(0, 0, 0);
        }
        // A stored percent of "80" is shown as "80%". The alarm dialog and saveData later remove
        // that trailing "%".
        if(!TextUtils.isEmpty(sharedUtil.getString("alert_percent"))) {
            alarmTV.setText(sharedUtil.getString("alert_percent") + "%");
        }
    }

    /**
     * Clears methodOpt before adding the labels, because this runs on each resume and the list is
     * a field.
     */
    private void initPicker() {
        methodPicker = new OptionsPickerView(this);
        methodOpt.clear();
        methodOpt.add(getString(R.string.data_limit_method_time));
        methodOpt.add(getString(R.string.data_limit_method_data));
        methodPicker.setPicker(methodOpt);
        methodPicker.setTitle(getString(R.string.data_limit_method));
        methodPicker.setCyclic(false);
        methodPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The unit is chosen by comparing the label text against the time string, so any
                // label other than time gives "MB".
                methodTV.setText(methodOpt.get(options1));
                if(DataSettingActivity.this.methodTV.getText().toString().equalsIgnoreCase(getString(R.string.data_limit_method_time))) {
                    DataSettingActivity.this.totalUnitTV.setText(getString(R.string.time_h));
                } else {
                    DataSettingActivity.this.totalUnitTV.setText("MB");
                }
            }
        });
    }

    private void initAlertView() {
        mTotalAlert = new AlertView(getString(R.string.wifi_setting_ssid_alert), getString(R.string.data_limit_all_data_title), getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{getString(R.string.wifi_setting_ssid_alert_confirm)}, this, AlertView.Style.Alert, this);
        ViewGroup totalView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.modify_total, null);
        totalET = (EditText) totalView.findViewById(R.id.modify_total);
        totalET.setText("");
        // While the dialog's field has focus and an input method is active, the dialog is raised
        // by 120 so the keyboard does not cover it. When focus leaves, the margin drops back to 0.
        totalET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen = imm.isActive();
                mTotalAlert.setMarginBottom(isOpen && focus ? 120 : 0);
            }
        });
        mTotalAlert.addExtView(totalView);

        mAlarmAlert = new AlertView(getString(R.string.wifi_setting_ssid_alert), getString(R.string.data_limit_alarm_value_title), getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{getString(R.string.wifi_setting_ssid_alert_confirm)}, this, AlertView.Style.Alert, this);
        ViewGroup alarmView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.modify_alarm, null);
        alarmET = (EditText) alarmView.findViewById(R.id.modify_alarm);
        alarmET.setText("");
        alarmET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen = imm.isActive();
                mAlarmAlert.setMarginBottom(isOpen && focus ? 120 : 0);
            }
        });
        mAlarmAlert.addExtView(alarmView);
    }

    /**
     * Closes the keyboard and resets both dialog margins whenever either dialog closes.
     */
    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    /**
     * The cancel button and empty input leave the rows unchanged. On confirm, the total's unit
     * label is set again from the current method, so a method changed after the last edit is taken
     * into account.
     */
    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard();
        if (o == mTotalAlert && position != AlertView.CANCELPOSITION) {
            String total = totalET.getText().toString();
            if(!total.isEmpty()) {
                if(methodTV.getText().toString().equalsIgnoreCase(getString(R.string.data_limit_method_time))) {
                    totalUnitTV.setText(getString(R.string.time_h));
                } else {
                    totalUnitTV.setText("MB");
                }
                totalTV.setText(total);
            }
        } else if (o == mAlarmAlert && position != AlertView.CANCELPOSITION) {
            String alarm = alarmET.getText().toString();
            if(!alarm.isEmpty()) {
                alarmTV.setText(alarm + "%");
            }
        }
    }

    /**
     * Hides the soft keyboard using the window tokens of both rows, since either dialog may have
     * opened it. It then resets both lifted margins.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(totalTV.getWindowToken(), 0);
         imm.hideSoftInputFromWindow(alarmTV.getWindowToken(), 0);
        mTotalAlert.setMarginBottom(0);
        mAlarmAlert.setMarginBottom(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.right_menu:
                saveData();
                break;
            case R.id.data_limit_method_layout:
                methodPicker.show();
                break;
            case R.id.data_limit_total_layout:
                // The dialog is shown first and then pre-filled from the row text. An empty row
                // leaves the field with whatever it held before.
                mTotalAlert.show();
                if(!TextUtils.isEmpty(totalTV.getText().toString()))
                    totalET.setText(totalTV.getText().toString());
                break;
            case R.id.data_limit_alarm_layout:
                mAlarmAlert.show();
                if(!TextUtils.isEmpty(alarmTV.getText().toString()))
                    alarmET.setText(alarmTV.getText().toString().substring(0, alarmTV.getText().toString().length() - 1));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request entirely from what is displayed, not from stored preferences. A switch
     * that is on sends "1", otherwise "0".
     */
    private void saveData() {
        commonRequest = new CommonRequest();
        String limitSwitch;
        if(switchButton.isOpened()) {
            limitSwitch = "1";
        } else {
            limitSwitch = "0";
        }
        String unit;
        String size;
        if(methodTV.getText().toString().equalsIgnoreCase(getString(R.string.data_limit_method_time))) {
            unit = "time";
            size = totalTV.getText().toString();
            // A time total is cut at the decimal point, so "2.5" is sent as "2".
            if(size.contains(".")) {
                size = size.substring(0, size.indexOf("."));
            }
        } else {
            unit = "data";
            // A data total gets the suffix "_1", so "500" is sent as "500_1".
            size = totalTV.getText().toString() + "_1";
        }
        // Strips the trailing "%" that initData and onItemClick append. An empty alarm row (no
        // percent saved or entered) is sent empty, and a non-numeric percent makes parseInt throw.
        // Values of 100 or more are clamped to "100", so 150 is sent as "100".
        String percent = alarmTV.getText().toString().replace("%", "");
        if(!percent.isEmpty() && Integer.parseInt(percent) >= 100) {
            percent = "100";
        }
        commonRequest.setLimitData(this, limitSwitch, unit, size, percent, "SET_LIMIT_DATA");
    }

    /**
     * The response object is ignored. Any success only triggers the success toast through
     * myHandler.
     */
    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag,responseObj);
        Message message = new Message();
        message.what = SET_INFO_SUCCES;
        myHandler.sendMessage(message);
    }

    /**
     * The error text is not shown. The user sees only the generic failure toast.
     */
    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag,errorMsg);
        Message message = new Message();
        message.what = SET_INFO_FAILURE;
        myHandler.sendMessage(message);
    }

}
