/*
 * Hosts the app's main screen: four fragment pages in a ViewPager kept in step with a bottom
 * RadioGroup tab bar, inside a left SlidingMenu for language, login/logout, reboot and scan
 * actions. Menu taps open AlertView dialogs, and confirming a dialog starts a CommonRequest call
 * tagged with a string such as "LOGIN" or "REBOOT_DEVICE". The onBussinessSuccess and
 * onBussinessError callbacks turn each tag into a message code for myHandler, which updates the UI
 * and preferences. SharedPreUtil is the shared store for the language, saved credentials, the
 * "isConnected" flag and device state read by the menu actions.
 */
package com.velsabex.mifisetting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velsabex.mifisetting.MifiSettingApplication;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.fragment.AppFragment;
import com.velsabex.mifisetting.fragment.ConnectFragment;
import com.velsabex.mifisetting.fragment.MainFragment;
import com.velsabex.mifisetting.fragment.SettingFragment;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the listener for tab checks, page changes, menu row clicks, and item clicks
 * and dismissals from its alert dialogs, so the overrides below are the activity's event entry
 * points.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, OnItemClickListener, OnDismissListener {


    private RadioGroup rg_tab_bar;
    private RadioButton rb_channel;
    private RadioButton rb_message;
    private RadioButton rb_better;
    private RadioButton rb_setting;
    private ViewPager vpager;

    private MyFragmentPagerAdapter mAdapter;
    /**
     * Page indexes double as ViewPager positions and as the cases in the adapter's getItem, so the
     * tab order, page order and these values must stay aligned.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;
    /**
     * Must equal the number of page cases handled in getItem, or the pager would ask for a
     * position that yields a null fragment.
     */
    private final int PAGER_COUNT=4;
    /**
     * Assigned by the adapter's constructor, not here, so these stay null until mAdapter is built
     * in onCreate.
     */
    public MainFragment mainFragment = null;
    private ConnectFragment connectFragment = null;
    private AppFragment appFragment = null;
    private SettingFragment settingFragment = null;
    /**
     * Runs the back-press reset task on its own thread; cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Static, so the "press back again to exit" state is shared by every MainActivity instance
     * rather than held per instance.
     */
    private static Boolean isQuit = false;
    private InputMethodManager imm;
    SlidingMenu mSlidingMenu;
    private CommonRequest commonRequest = null;
    private SharedPreUtil sharedPreUtil = null;
    private EditText loginAccount;
    private EditText loginPwd;
    private EditText pin;
    public TextView logoutTV = null;

    private RelativeLayout changeLanguageLayout = null;
    private RelativeLayout logoutLayout = null;
    private RelativeLayout rebootLayout = null;
    private RelativeLayout scanLayout = null;

    /**
     * Filled by login() and read later by myHandler on LOGIN_SUCCESS to persist what the user
     * typed.
     */
    private String account;
    private String pwd;

    private OptionsPickerView languagePicker;
    /**
     * Index 0 is Chinese and index 1 is English; the picker callback and the setSelectOptions
     * calls rely on this order.
     */
    private ArrayList<String> languageOpt = new ArrayList<>();
    private CheckBox savePwd = null;
    /**
     * Mirrors the "remember password" checkbox; it decides whether the password is stored after a
     * successful login.
     */
    private boolean isSavePwd = false;

    private AlertView mLoginAlert;
    private AlertView mRebootAlert;
    private AlertView mPinAlert;
    private AlertView mLogoutAlert;

    /**
     * Message codes passed from the request callbacks to myHandler; each must be unique, and -1 is
     * used for an unknown tag and matches no case.
     */
    private static final int LOGIN_SUCCESS = 4;
    private static final int LOGIN_FAILURE1 = 5;
    private static final int REBOOT_SUCCESS = 6;
    private static final int REBOOT_FAILURE = 7;

    private static final int VERIFY_PIN_SUCCESS = 8;
    private static final int VERIFY_PIN_FAILURE = 9;

    private static final int LOGOUT_SUCCESS = 10;
    private static final int LOGOUT_FAILURE = 11;

    private static final int LOGIN_FAILURE2 = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved locale is applied before setContentView so the inflated layout picks up
        // strings in that language.
        super.onCreate(savedInstanceState);
       initLanguage();
        setContentView(R.layout.layout_silding);
        this.imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        sharedPreUtil = SharedPreUtil.getInstance(this);
        commonRequest = new CommonRequest();
        mAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager());

        // Views must be bound before the tab is checked, and the adapter must exist first because
        // bindViews attaches it to the pager.
        bindViews();
        // Checking the first tab fires onCheckedChanged, which moves the pager to page 0.
        rb_channel.setChecked(true);
        initPicker();
        initAlertView();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerBoradcastReceiver();
    }

    /**
     * Maps the stored "language" preference to a locale: "zh" gives Locale.CHINA, "en" gives
     * Locale.ENGLISH, and any other value, including none, falls back to the device default.
     */
    private void initLanguage(){
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance(this);
        if ("zh".equalsIgnoreCase(sharedPreUtil.getString("language"))) {
            config.locale = Locale.CHINA;
        } else if ("en".equalsIgnoreCase(sharedPreUtil.getString("language"))) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = Locale.getDefault();
        }
        // Updates the base context's resources so later string lookups in this activity use the
        // chosen locale.
        getBaseContext().getResources().updateConfiguration(config, dm);
    }
    /**
     * Looks up the tab bar, pager, sliding menu and menu rows, then wires each one to this
     * activity as its listener.
     */
    private void bindViews() {

        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_channel = (RadioButton) findViewById(R.id.rb_channel);
        rb_message = (RadioButton) findViewById(R.id.rb_message);
        rb_better = (RadioButton) findViewById(R.id.rb_better);
        rb_setting = (RadioButton) findViewById(R.id.rb_setting);
        // Tab checks drive the pager here; the reverse direction, pager to tab, is handled in
        // onPageScrollStateChanged.
        rg_tab_bar.setOnCheckedChangeListener(this);

        vpager = (ViewPager) findViewById(R.id.vpager);
        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(PAGE_ONE);
        vpager.setOnPageChangeListener(this);
        //init sliding menu
        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        // The menu opens from the left; full-screen touch lets a swipe anywhere open it, and
        // onPageSelected later narrows this to the first page only.
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        changeLanguageLayout = (RelativeLayout)findViewById(R.id.language_layout);
        changeLanguageLayout.setOnClickListener(this);

        logoutLayout = (RelativeLayout)findViewById(R.id.logout_layout);
        logoutLayout.setOnClickListener(this);

        rebootLayout = (RelativeLayout)findViewById(R.id.restart_layout);
        rebootLayout.setOnClickListener(this);

        scanLayout = (RelativeLayout)findViewById(R.id.scan_layout);
        scanLayout.setOnClickListener(this);

        // Kept public because its text, either login or logout, is the state that onClick checks
        // to decide which dialog to show.
        logoutTV = (TextView
        )findViewById(R.id.logout_tv);
    }

    /**
     * Builds the four dialogs once. Each passes this activity as the item-click handler, so
     * onItemClick tells them apart by reference.
     */
    private void initAlertView() {
        mLoginAlert = new AlertView(mContext.getString(R.string.login_title), null,
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert, this);

        // The login form is inflated separately and added to the dialog; the stored account is
        // prefilled every time.
        ViewGroup loginView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.login_layout, null);
        loginAccount = (EditText)loginView.findViewById(R.id.login_username);
        loginAccount.setText(sharedPreUtil.getString("account"));
        loginPwd = (EditText)loginView.findViewById(R.id.login_pwd);
        savePwd = (CheckBox)loginView.findViewById(R.id.login_save_pwd);

        // The password is prefilled only when the user previously chose to save it.
        boolean isSave = sharedPreUtil.getBoolean("isSavePwd");
        if(isSave){
            loginPwd.setText(sharedPreUtil.getString("pwd"));
            savePwd.setChecked(true);
            isSavePwd = true;
        }

        // Unchecking clears the stored password and flag at once; checking only sets isSavePwd,
        // and nothing is stored until a login succeeds.
        savePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSavePwd = isChecked;
                if(!isChecked){
                    cleanSaveInfo();
                }
            }
        });

        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen = imm.isActive();
                // While the input method is active and this field has focus, the dialog is lifted
                // by a bottom margin of 120 so the keyboard does not cover it; otherwise the
                // margin is reset to 0.
                mLoginAlert.setMarginBottom(isOpen&&focus?120:0);
            }
        });

        loginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen = imm.isActive();
                mLoginAlert.setMarginBottom(isOpen&&focus?120:0);
            }
        });

        mLoginAlert.addExtView(loginView);

        mRebootAlert = new AlertView(mContext.getString(R.string.restart), mContext.getString(R.string.confirm_reboot_device),
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert, this);

        mPinAlert = new AlertView(mContext.getString(R.string.confrim_pin_alert),null,
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert, this);

        // The PIN form is a separate inflated view; its text is read in onItemClick when the PIN
        // dialog is confirmed.
        ViewGroup pinView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.pin_layout, null);
        pin = (EditText)pinView.findViewById(R.id.pin_input);
        pin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                boolean isOpen = imm.isActive();
                mPinAlert.setMarginBottom(isOpen&&focus?120:0);
            }
        });
        mPinAlert.addExtView(pinView);

        mLogoutAlert = new AlertView(mContext.getString(R.string.logout), mContext.getString(R.string.confirm_logout),
                mContext.getString(R.string.wifi_setting_ssid_alert_cancel), null,
                new String[]{mContext.getString(R.string.wifi_setting_ssid_alert_confirm)},
                mContext, AlertView.Style.Alert, this);
    }



    /**
     * Builds a single-column picker from languageOpt and preselects the entry that matches the
     * stored language, English if "en" and Chinese otherwise.
     */
    private void initPicker(){
        // change language
        languagePicker = new OptionsPickerView(this);
        languageOpt.add(getString(R.string.chinese));
        languageOpt.add(getString(R.string.english));
        languagePicker.setPicker(languageOpt);
        languagePicker.setTitle(getString(R.string.language));
        languagePicker.setCyclic(false);
        if(sharedPreUtil.getString("language").equalsIgnoreCase("en")){
            languagePicker.setSelectOptions(1);
        }else{
            languagePicker.setSelectOptions(0);
        }
        // options1 is the picked index. Index 0 switches to Chinese and stores "zh"; any other
        // index switches to English and stores "en", which initLanguage reads on the next start.
        languagePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(options1 == 0){
                    switchLanguage(Locale.CHINESE);
                    sharedPreUtil.putString("language","zh");
                }else{
                    switchLanguage(Locale.ENGLISH);
                    sharedPreUtil.putString("language","en");
                }
            }
        });
    }

    /**
     * Changing the configuration alone does not re-inflate existing views, so the activity starts
     * a fresh copy of itself and finishes this one to redraw everything in the new locale.
     */
    private void switchLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        Intent refresh = new Intent(mContext,MainActivity.class);
        startActivity(refresh);
        finish();
    }


    /**
     * Moves the pager to the page that matches the checked tab; unknown ids are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_channel:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_message:
                vpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_better:
                vpager.setCurrentItem(PAGE_THREE);
                break;
            case R.id.rb_setting:
                vpager.setCurrentItem(PAGE_FOUR);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }


    /**
     * Refreshes data on the second and third pages each time they are selected. The sliding menu
     * responds to swipes only on the first page, so on other pages horizontal swipes go to the
     * pager.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case PAGE_ONE:
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                break;
            case PAGE_TWO:
                // Uses the field set by the adapter's constructor, so this assumes the adapter was
                // built before any page change.
                connectFragment.getListData();
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
            case PAGE_THREE:
                appFragment.onResumeFragment();
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
            case PAGE_FOUR:
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
            default:
                mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
        }

    }

    /**
     * Syncs the tab bar once a swipe starts settling. Checking a tab fires onCheckedChanged, which
     * sets the same page again.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            switch (vpager.getCurrentItem()) {
                case PAGE_ONE:
                    rb_channel.setChecked(true);
                    break;
                case PAGE_TWO:
                    rb_message.setChecked(true);
                    break;
                case PAGE_THREE:
                    rb_better.setChecked(true);
                    break;
                case PAGE_FOUR:
                    rb_setting.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner, non-static class so its constructor can store the four fragments in the activity's
     * fields for direct calls elsewhere.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            mainFragment = new MainFragment();
            connectFragment = new ConnectFragment();
            appFragment = new AppFragment();
            settingFragment = new SettingFragment();

        }

        @Override
        public int getCount() {
            return PAGER_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup vg, int position) {
            return super.instantiateItem(vg, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Returns the fragment created in the constructor for each position; a position outside 0
         * to 3 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case PAGE_ONE:
                    fragment = mainFragment;
                    break;
                case PAGE_TWO:
                    fragment = connectFragment;
                    break;
                case PAGE_THREE:
                    fragment = appFragment;
                    break;
                case PAGE_FOUR:
                    fragment = settingFragment;
                    break;
            }
            return fragment;
        }

    }

    /**
     * Back never just closes the activity; it goes through the two-press exit check.
     */
    @Override
    public void onBackPressed() {
        closeProject();
    }

    /**
     * The first press sets isQuit, shows a hint and schedules a reset after 2000 ms. A second
     * press within that window exits the whole app. For example, presses at 0 ms and 1500 ms exit,
     * while presses at 0 ms and 2500 ms only show the hint twice.
     */
    private void closeProject() {
        if (!isQuit) {
            isQuit = true;
            ScreenUtils.showToast(getBaseContext(), getString(R.string.exit_app));
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isQuit = false;
                }
            };

            // The reset runs on the Timer thread and clears the static flag there.
            timer.schedule(task, 2000);
        } else {
            exitApplication();
        }

    }

    /**
     * Exits through the application object rather than finishing this activity, so the whole app
     * closes.
     */
    private void exitApplication() {
        MifiSettingApplication application = MifiSettingApplication.getInstance();
        application.exitApp();
    }

    /**
     * Handles menu rows. Login, logout and reboot need the stored "isConnected" flag, which is
     * read fresh on every click; otherwise a "cannot connect" toast is shown.
     */
    @Override
    public void onClick(View v) {
        boolean isConnect = SharedPreUtil.getInstance(this).getBoolean("isConnected");
        switch (v.getId()){
            case R.id.logout_layout:
                if(isConnect){
                    // The row's own text decides the action: when it reads login, a login-related
                    // dialog may open; otherwise the logout confirmation opens.
                    if(logoutTV.getText().toString().equalsIgnoreCase(getString(R.string.login))){
                        // A stored "loginfo" of "ok" shows no dialog. If the modem state is
                        // waiting for a PIN, the PIN dialog comes first, and the login dialog
                        // follows after the PIN is verified.
                        if(!TextUtils.isEmpty(sharedPreUtil.getString("loginfo")) && sharedPreUtil.getString("loginfo").equalsIgnoreCase("ok")){
                        }else if(sharedPreUtil.getString("mode_main_state").equalsIgnoreCase("modem_waitpin")){
                            mPinAlert.show();
                        }else{
                            // The password field is reset from preferences on each open, so text
                            // typed into an earlier, cancelled dialog is not kept unless it was
                            // saved.
                            boolean isSave = sharedPreUtil.getBoolean("isSavePwd");
                            if(isSave){
                                loginPwd.setText(sharedPreUtil.getString("pwd"));
                            }else{
                                loginPwd.setText("");
                            }
                            mLoginAlert.show();
                        }
                    }else{
                        mLogoutAlert.show();
                    }
                }else{
                    ScreenUtils.showToast(mContext, getString(R.string.device_cannot_connect));
                }

                break;
            case R.id.restart_layout:
                if(isConnect){
                    mRebootAlert.show();
                }else{
                    ScreenUtils.showToast(mContext, getString(R.string.device_cannot_connect));
                }
                break;
            case R.id.language_layout:
                languagePicker.show();
                break;
            case R.id.scan_layout:
                startActivity(new Intent(this, ScanActivity.class));
                break;
        }
    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    /**
     * Identifies the dialog by reference and ignores the cancel button. Confirming a dialog starts
     * the request that matches it; results come back through the business callbacks below.
     */
    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard();
        if(o==mLoginAlert&&position != AlertView.CANCELPOSITION){
            login(0);
        }else if(o == mRebootAlert && position != AlertView.CANCELPOSITION){
            commonRequest.rebootDevice(this,"REBOOT_DEVICE");
        }else if(o == mPinAlert && position != AlertView.CANCELPOSITION){
            // An empty PIN gives a toast and sends no request.
            String pinStr = pin.getText().toString();
            if(!pinStr.isEmpty()){
                closeKeyboard();
                commonRequest.verifyPin(this,pinStr,"VERIFY_PIN_CODE");
            }else {
                ScreenUtils.showToast(mContext, getString(R.string.input_can_not_null));
            }
        }else if(o == mLogoutAlert && position != AlertView.CANCELPOSITION){
            logout();
        }
    }

    /**
     * Hides the keyboard for every input field, whichever had focus, and drops the lift margin
     * from each dialog that can set one.
     */
    private void closeKeyboard(){
        imm.hideSoftInputFromWindow(loginAccount.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(loginPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(pin.getWindowToken(), 0);
        mLoginAlert.setMarginBottom(0);
        mRebootAlert.setMarginBottom(0);
        mPinAlert.setMarginBottom(0);
    }
    /**
     * Clears the saved-password flag and the stored password; the saved account is left alone.
     */
    private void cleanSaveInfo(){
        sharedPreUtil.putBoolean("isSavePwd", false);
        sharedPreUtil.putString("pwd", "");
    }

    /**
     * type 0 is the first attempt, which needs both account and password. type 1 is the fallback
     * that myHandler calls after a "LOGIN" failure; it sends only the password as "LOGIN2" and
     * does nothing when the password is empty.
     */
    private void login(int type){
        account = loginAccount.getText().toString();
        pwd = loginPwd.getText().toString();
        if(type == 0){
            if(!account.isEmpty() && !pwd.isEmpty()){
                closeKeyboard();
                commonRequest.login(account,pwd,"LOGIN",this);
            }else{
                ScreenUtils.showToast(mContext, getString(R.string.input_can_not_null));
            }
        }else if(type == 1){
            if(!pwd.isEmpty()){
                commonRequest.login2(pwd,"LOGIN2",this);
            }
        }
    }

    private void logout(){
        commonRequest.logout(this,"LOGOUT");
    }


    /**
     * Listens for the "CLOSE_MENU_BROADCAST" action so other components can affect the sliding
     * menu.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("CLOSE_MENU_BROADCAST");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            // Calls toggle, so a closed menu is opened and an open menu is closed.
            if(intent.getAction().equals("CLOSE_MENU_BROADCAST")) {
                if(mSlidingMenu != null) {
                    mSlidingMenu.toggle();
                }
            }
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registration in onCreate. The timer is cancelled so no reset task runs after
        // this point.
        unregisterReceiver(mBroadcastReceiver);
        timer.cancel();
        // Resetting here matters because isQuit is static and would otherwise carry over to the
        // next instance.
        isQuit = false; // the cancelled timer no longer clears it
    }

    /**
     * Every successful request marks the device as connected. Recognised tags are passed to
     * myHandler; unknown tags change only the flag.
     */
    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        super.onBussinessSuccess(tag, obj);
        sharedPreUtil.putBoolean("isConnected", true);
        if(tag.equalsIgnoreCase("LOGIN")){
            myHandler.sendEmptyMessage(LOGIN_SUCCESS);
        }else if(tag.equalsIgnoreCase("LOGIN2")){
            myHandler.sendEmptyMessage(LOGIN_SUCCESS);
        }else if(tag.equalsIgnoreCase("VERIFY_PIN_CODE")){
            myHandler.sendEmptyMessage(VERIFY_PIN_SUCCESS);
        }else if(tag.equalsIgnoreCase("LOGOUT")){
            myHandler.sendEmptyMessage(LOGOUT_SUCCESS);
        }else if(tag.equalsIgnoreCase("REBOOT_DEVICE")){
            myHandler.sendEmptyMessage(REBOOT_SUCCESS);
        }
    }

    /**
     * Any failed request marks the device as not connected. An unrecognised tag leaves what at -1,
     * which myHandler ignores.
     */
    @Override
    public void onBussinessError(String tag, String errorMessage) {
        super.onBussinessError(tag, errorMessage);
        sharedPreUtil.putBoolean("isConnected", false);
        int what = -1;
        if(tag.equalsIgnoreCase("LOGIN")){
            what = LOGIN_FAILURE1;
        }else if(tag.equalsIgnoreCase("LOGIN2")){
            what = LOGIN_FAILURE2;
        } else if(tag.equalsIgnoreCase("REBOOT_DEVICE")){
            what = REBOOT_FAILURE;
        }else if(tag.equalsIgnoreCase("VERIFY_PIN_CODE")){
            what = VERIFY_PIN_FAILURE;
        }else if(tag.equalsIgnoreCase("LOGOUT")){
            what = LOGOUT_FAILURE;
        }
        myHandler.sendEmptyMessage(what);
    }


    /**
     * Created on the main thread, so it runs on the main looper. Request callbacks post here so
     * every UI and preference update happens on that thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // The first page checks devices again once the login has been accepted.
                    mainFragment.checkDevices();
                    // Credentials are persisted only after success, using the account and password
                    // saved by login(); the password is stored only when the remember option is
                    // on, and an empty string is stored otherwise.
                    sharedPreUtil.putBoolean("isSavePwd", isSavePwd);
                    sharedPreUtil.putString("account", account);
                    if(isSavePwd){
                        sharedPreUtil.putString("pwd", pwd);
                    }else{
                        sharedPreUtil.putString("pwd", "");
                    }
                    logoutTV.setText(getString(R.string.logout));
                    ScreenUtils.showToast(mContext, getString(R.string.login_success));
                    break;
                case LOGIN_FAILURE1:
                    // The first failure retries once by the password-only route; only a "LOGIN2"
                    // failure reaches the failure case below.
                    login(1);
                    break;
                case LOGIN_FAILURE2:
                    // A final failure turns off the saved-password flag and resets the menu row to
                    // login.
                    sharedPreUtil.putBoolean("isSavePwd", false);
                    logoutTV.setText(getString(R.string.login));
                    ScreenUtils.showToast(mContext, getString(R.string.login_failure));
                    break;
                case REBOOT_SUCCESS:
                    ScreenUtils.showToast(mContext, getString(R.string.reboot_success));
                    break;
                case REBOOT_FAILURE:
                    ScreenUtils.showToast(mContext, getString(R.string.reboot_failure));
                    break;
                case VERIFY_PIN_FAILURE:
                    ScreenUtils.showToast(mContext, getString(R.string.confrim_pin_error));
                    break;
                // A verified PIN leads straight to the login dialog.
                case VERIFY_PIN_SUCCESS:
                    mLoginAlert.show();
                    break;
                case LOGOUT_SUCCESS:
                    logoutTV.setText(getString(R.string.login));
                    break;
                case LOGOUT_FAILURE:
                    ScreenUtils.showToast(mContext, getString(R.string.request_failed));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Public with a View parameter so it can be bound as a click handler; it opens the sliding
     * menu if closed and closes it if open.
     */
    public void toggleMenu(View view) {
        mSlidingMenu.toggle();
    }
}
