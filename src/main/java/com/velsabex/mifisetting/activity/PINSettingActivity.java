/*
 * Turns the SIM PIN lock on or off. The switch shows the state passed in by the caller. The
 * right-hand title action sends the typed PIN and the switch's current position through
 * CommonRequest.setPinSwitch. Results come back through onBussinessSuccess or onBussinessError,
 * which post to myHandler to end the progress indicator and show a toast; the screen stays open in
 * both cases.
 */
package com.velsabex.mifisetting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.view.EasySwitchButton;

public class PINSettingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title;
    /**
     * Here a text view that acts as the submit action rather than being hidden.
     */
    private TextView rightMenu;
    private EasySwitchButton pinSwitch=null;
    private EditText confirmPin=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinsetting);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.device_setting_sim_manager));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (TextView) findViewById(R.id.right_menu);
        rightMenu.setOnClickListener(this);

        pinSwitch= (EasySwitchButton) findViewById(R.id.pin_setting_switch);
        confirmPin= (EditText) findViewById(R.id.pin_confirm);
        // The switch starts at the lock state that the device settings screen passes ("1" = on).
        pinSwitch.setChecked("1".equals(getIntent().getStringExtra("pin_status")));

        pinSwitch.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View v, boolean isOpened) {
                // Turning the lock off needs the PIN as much as turning it on.
                confirmPin.setEnabled(true);
            }
        });
    }

    /**
     * Runs on the thread that created the activity; each message ends the progress indicator
     * before its toast.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case NetworkContact.HTTP_RESULT_OK:
                    ScreenUtils.showToast(PINSettingActivity.this, getString(R.string.set_success));
                    break;
                case NetworkContact.HTTP_RESULT_FAILURE:
                    ScreenUtils.showToast(PINSettingActivity.this, getString(R.string.set_failure));
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_menu:
                setPinSwitch();
                break;
        }
    }

    /**
     * When the PIN field is empty, only a toast is shown and nothing is sent. Otherwise the switch
     * position is read at send time, so toggling it and then submitting sends the new state, "1"
     * for on and "0" for off.
     */
    private void setPinSwitch(){
        if(TextUtils.isEmpty(confirmPin.getText())){
            ScreenUtils.showToast(this,getString(R.string.input_can_not_null));
        }else {
            // A fresh request object serves each submit.
            CommonRequest request = new CommonRequest();
            String isOpen = pinSwitch.isOpened() ? "1" : "0";
            request.setPinSwitch(this, confirmPin.getText().toString(), isOpen, "SET_PIN_SWITCH");
        }
    }

    /**
     * Every success, whatever its tag, becomes the same OK message.
     */
    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag, responseObj);
        Message message = new Message();
        message.what = NetworkContact.HTTP_RESULT_OK;
        myHandler.sendMessage(message);
    }

    /**
     * Every failure becomes the failure message, and the switch keeps the position the user set.
     */
    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();
        message.what = NetworkContact.HTTP_RESULT_FAILURE;
        myHandler.sendMessage(message);
    }
}
