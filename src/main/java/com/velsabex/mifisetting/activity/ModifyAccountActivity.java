/*
 * Lets the user change the device login account name or password through two dialogs built once in
 * onCreate. Tapping a row opens its dialog. Confirming it reads the typed text, Base64-encodes the
 * old and new values and sends them with CommonRequest.updateAccount under the tag SET_ACCOUNT or
 * SET_PASSWORD. The request answers through onBussinessSuccess or onBussinessError, which post a
 * message to myHandler, so the progress indicator, toast and finish all happen in the handler. On
 * success the screen returns RESULT_OK to its caller and closes; on failure it stays open for
 * another try.
 */
package com.velsabex.mifisetting.activity;

import android.content.Intent;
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
import com.bigkoo.alertview.OnItemClickListener;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;

public class ModifyAccountActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private ImageView back;
    private TextView title;
    private ImageView rightMenu;

    /**
     * Row text showing the account; it starts from the "account" intent extra.
     */
    private TextView accountModify=null;
    private TextView pwdModify=null;

    private EditText accountET=null;
    private EditText newPwdET=null;
    private EditText oldPwdET=null;
    private CheckBox showPwd=null;

    private RelativeLayout accountLayout=null;
    private RelativeLayout pwdLayout=null;

    /**
     * Account as received from the caller; it is both the dialog's starting text and the old value
     * sent with an account change.
     */
    private String account;
    /**
     * Kept in a field so the handler can show the new name after the request succeeds.
     */
    private String newAccount;
    private String newPwd;

    private CommonRequest request=null;
    private String tag=null;

    private AlertView mModifyAccountAlert;
    private AlertView mModifyPwdAlert;
    private InputMethodManager imm;

    /**
     * Created with the no-argument constructor, so messages run on the thread that built the
     * activity, where view updates are allowed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every result, good or bad, ends the progress indicator first.
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                case NetworkContact.HTTP_RESULT_OK:
                    if (!TextUtils.isEmpty(tag)&&!tag.equalsIgnoreCase("SET_PASSWORD")) {
                        if(tag.equalsIgnoreCase("SET_ACCOUNT")) {
                            accountModify.setText(newAccount);
                        }
                    }
                    ScreenUtils.showToast(ModifyAccountActivity.this, getString(R.string.set_success));
                    // RESULT_OK tells the caller that something changed; a failure sets no result
                    // because the screen does not finish.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case NetworkContact.HTTP_RESULT_FAILURE:
                    ScreenUtils.showToast(ModifyAccountActivity.this, getString(R.string.set_failure));
                    break;
            }
            super.handleMessage(msg);
        }

    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.device_setting_account_manager));
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rightMenu = (ImageView) findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);
        Intent intent=getIntent();
        accountModify= (TextView) findViewById(R.id.modify_account);
        account=intent.getStringExtra("account");
        accountModify.setText(account);
        pwdModify= (TextView) findViewById(R.id.modify_pwd);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        accountLayout = (RelativeLayout) findViewById(R.id.modify_account_layout);
        accountLayout.setOnClickListener(this);
        pwdLayout = (RelativeLayout) findViewById(R.id.modify_pwd_layout);
        pwdLayout.setOnClickListener(this);

        // Must run before any row can be tapped, because onClick shows the dialogs built here and
        // onItemClick reads their edit fields.
        initAlertView();

        request=new CommonRequest();
    }

    /**
     * Builds both dialogs with their custom views. Each dialog passes this activity as its item
     * listener, so confirm and cancel both reach onItemClick, which tells the dialogs apart by
     * comparing the source object with the two fields.
     */
    private void initAlertView() {
        mModifyAccountAlert = new AlertView(getString(R.string.wifi_setting_ssid_alert), null, getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{getString(R.string.wifi_setting_ssid_alert_confirm)},
                this, AlertView.Style.Alert, this);
        // Inflated without a parent; the view gets its place when addExtView attaches it to the
        // dialog.
        ViewGroup accountView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.modify_ssid, null);

        accountET = (EditText) accountView.findViewById(R.id.modify_ssid);
        accountET.setText(account);
        accountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // While the soft keyboard is active and the field has focus, the dialog is lifted
                // by a bottom margin of 120 so the field is not covered; losing focus sets it back
                // to 0.
                boolean isOpen=imm.isActive();
                mModifyAccountAlert.setMarginBottom(isOpen && focus ?120:0);
            }
        });
        mModifyAccountAlert.addExtView(accountView);

        mModifyPwdAlert = new AlertView(getString(R.string.wifi_setting_ssid_alert), null, getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{getString(R.string.wifi_setting_ssid_alert_confirm)},
                this, AlertView.Style.Alert, this);
        ViewGroup pwdView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.modify_account_pwd, null);
        oldPwdET = (EditText) pwdView.findViewById(R.id.modify_account_old_pwd);
        newPwdET = (EditText) pwdView.findViewById(R.id.modify_account_new_pwd);
        showPwd = (CheckBox) pwdView.findViewById(R.id.modify_pwd_show_pwd);
        // The checkbox switches both password fields between hidden and readable at once.
        showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    oldPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        oldPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen=imm.isActive();
                mModifyPwdAlert.setMarginBottom(isOpen && focus ?120:0);
            }
        });
        newPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen=imm.isActive();
                mModifyPwdAlert.setMarginBottom(isOpen && focus ?120:0);
            }
        });
        mModifyPwdAlert.addExtView(pwdView);
    }

    /**
     * Each row opens its own dialog; back goes through onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.modify_account_layout:
                mModifyAccountAlert.show();
                break;
           case R.id.modify_pwd_layout:
                mModifyPwdAlert.show();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The keyboard is closed for any button, cancel included, so a closing dialog never leaves
        // it open or lifted.
        closeKeyboard();
        // Any position other than CANCELPOSITION is the single confirm button.
        if (o == mModifyAccountAlert&&position != AlertView.CANCELPOSITION) {
            newAccount=accountET.getText().toString();
            // An empty name is refused with a toast and nothing is sent; whitespace alone still
            // counts as input.
            if(!newAccount.isEmpty()) {
                // Concatenating with "" means a null account is encoded as the four characters
                // null rather than raising an exception.
                String oldAccountBase64 = new String(Base64.encode((""+account).getBytes(), Base64.DEFAULT));
                String newAccountBase64 = new String(Base64.encode(("" + newAccount).getBytes(), Base64.DEFAULT));
                request.updateAccount(this, oldAccountBase64, newAccountBase64,"SET_ACCOUNT");
            }else {
                ScreenUtils.showToast(this,getString(R.string.input_can_not_null));
            }
        }  else if (o == mModifyPwdAlert&&position != AlertView.CANCELPOSITION) {
            newPwd=newPwdET.getText().toString();
            String oldPwd=oldPwdET.getText().toString();
            // Both fields must be non-empty. Each value is sent as its Base64 form, e.g. "abc"
            // becomes YWJj plus the line end that Base64.DEFAULT appends.
            if(!newPwd.isEmpty()&&!oldPwd.isEmpty()) {
                String oldPwdBase64 = new String(Base64.encode(oldPwd.getBytes(), Base64.DEFAULT));
                String newPwdBase64 = new String(Base64.encode(newPwd.getBytes(), Base64.DEFAULT));
                // Password changes use the same updateAccount call as account changes; only the
                // tag differs.
                request.updateAccount(this, oldPwdBase64, newPwdBase64,"SET_PASSWORD");
            }else {
                ScreenUtils.showToast(this,getString(R.string.input_can_not_null));
            }
        }
    }

    /**
     * Hides the keyboard from each of the three fields' windows and clears both dialog margins,
     * undoing any lift set by the focus listeners.
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(accountET.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(oldPwdET.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(newPwdET.getWindowToken(), 0);
        mModifyAccountAlert.setMarginBottom(0);
        mModifyPwdAlert.setMarginBottom(0);
    }

    /**
     * The tag argument is not read here; every success of this screen's requests becomes the same
     * OK message.
     */
    @Override
    public void onBussinessSuccess(String tag, Object responseObj) {
        super.onBussinessSuccess(tag, responseObj);
        Message message = new Message();
        message.what = NetworkContact.HTTP_RESULT_OK;
        myHandler.sendMessage(message);
    }

    /**
     * Every failure likewise becomes one failure message, so the handler shows the same toast for
     * an account change and a password change.
     */
    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        Message message = new Message();
        message.what = NetworkContact.HTTP_RESULT_FAILURE;
        myHandler.sendMessage(message);
    }
}
