/*
 * Drives the app's settings tab under Robolectric. Each test starts the main activity and waits
 * for a poll to mark the device connected. It then taps a settings row, logging in through the
 * dialog when one appears, and follows the screen that row starts. It changes values through that
 * screen's dialogs, pickers and switches, then checks the toast and the values the device
 * received. The helpers share `main`, its "MifiSetting" preferences and whichever dialog
 * Robolectric recorded last. Replies come from OkHttp threads, so every wait polls a condition
 * with waitUntil.
 */
package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.activity.DataSettingActivity;
import com.velsabex.mifisetting.activity.DeviceInfoActivity;
import com.velsabex.mifisetting.activity.DeviceSettingActivity;
import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.activity.ModifyAccountActivity;
import com.velsabex.mifisetting.activity.NetSettingActivity;
import com.velsabex.mifisetting.activity.PINSettingActivity;
import com.velsabex.mifisetting.activity.SDSettingActivity;
import com.velsabex.mifisetting.activity.SSIDSettingActivity;
import com.velsabex.mifisetting.activity.WifiSettingActivity;
import com.velsabex.mifisetting.activity.WpsActivity;
import com.velsabex.mifisetting.view.EasySwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rows of the settings tab (logged in through the app) and the screens they open. */
public class SettingsTest extends AppTest {
    /**
     * The activity every helper works through: preferences, row taps, string lookups and
     * `follow(main, …)`. aSavedPasswordStaysSavedAtTheNextLogin replaces it when the app starts
     * again, so the helpers then act on the new instance.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        main = startMain().get();
        // Each test begins only after the app has stored `isConnected` as true, so row taps happen
        // while the app sees the device as reachable.
        waitUntil("the first poll", () -> prefs().getBoolean("isConnected", false));
    }

    @Test
    public void deviceInfoListsTheDevicesNumbers() {
        // Opening row 0 goes through `open`, which fills in the login dialog. That is why the
        // device reports a session at the end of this test.
        DeviceInfoActivity info = open(0, DeviceInfoActivity.class);
        ListView list = info.findViewById(R.id.device_info_listView);
        // The adapter is set only once the info reply has arrived, so reading rows earlier would
        // fail on a null adapter.
        waitUntil("the info rows", () -> list.getAdapter() != null);
        // `rowTexts` builds every row through the adapter, so all thirteen values are checked,
        // including rows not laid out on screen.
        assertEquals(Arrays.asList("13800138000", "864512030123456", "460011234567890", "MiFi-5G2A", "10", "Long range",
                "m.home", "192.168.0.1", "34:4B:50:00:12:AB", "10.64.12.34", "WEB_V2.1.0", "FW_V2.1.0_B05", "V2.0"),
                rowTexts(list, R.id.device_info_valeu));
        assertTrue(device.isLoggedIn());
    }

    @Test
    public void networkSwitchesShowAndChangeDialAndRoamModes() {
        // Set before the screen opens, so the screen's first read of the device shows the dial
        // switch (row 0) closed. The roaming switch (row 1) starts opened with the device's
        // default "on".
        device.set("dial_mode", "manual_dial");
        NetSettingActivity net = open(1, NetSettingActivity.class);
        assertFalse(netSwitch(net, 0).isOpened());
        assertTrue(netSwitch(net, 1).isOpened());
        // A single switch tap sends the change at once: roaming goes to "off" while the dial mode
        // keeps its value, and the screen finishes after the success toast.
        netSwitch(net, 1).performClick();
        expectToast(R.string.set_success);
        assertEquals("off", device.get("roam_setting_option"));
        assertEquals("manual_dial", device.get("dial_mode"));
        assertTrue(net.isFinishing());

        // Reopening proves the screen reads back what was sent: roaming now shows closed. Tapping
        // the dial switch then sends "auto_dial" and leaves roaming off.
        net = open(1, NetSettingActivity.class);
        assertFalse(netSwitch(net, 1).isOpened());
        netSwitch(net, 0).performClick();
        expectToast(R.string.set_success);
        assertEquals("auto_dial", device.get("dial_mode"));
        assertEquals("off", device.get("roam_setting_option"));
    }

    @Test
    public void wifiSleepTimePickerSendsMinutesAndShowsThem() {
        WifiSettingActivity wifi = openWifi();
        TextView sleep = wifi.findViewById(R.id.wifi_setting_reset);
        assertEquals(main.getString(R.string.wifi_setting_time_10m), sleep.getText().toString());
        assertTrue(((EasySwitchButton) wifi.findViewById(R.id.wifi_setting_switch)).isOpened());
        wifi.findViewById(R.id.wifi_setting_reset_layout).performClick();
        // The fourth picker entry is sent as "60" minutes and shown with the one-hour label. It
        // replaces the ten-minute label that the device's starting value produced.
        pick(3);
        expectToast(R.string.set_success);
        assertEquals("60", device.get("sysIdleTimeToSleep"));
        assertEquals(main.getString(R.string.wifi_setting_time_1h), sleep.getText().toString());
        assertTrue(wifi.isFinishing());
    }

    @Test
    public void wifiRadioOffDisablesTheRows() {
        // With the radio reported off, the switch opens closed and the SSID and sleep rows are
        // disabled. Tapping the switch re-enables both rows on screen, and this test sends
        // nothing.
        device.set("RadioOff", "off");
        WifiSettingActivity wifi = openWifi();
        EasySwitchButton radio = wifi.findViewById(R.id.wifi_setting_switch);
        assertFalse(radio.isOpened());
        assertFalse(wifi.findViewById(R.id.wifi_setting_ssid_layout).isEnabled());
        assertFalse(wifi.findViewById(R.id.wifi_setting_reset_layout).isEnabled());
        radio.performClick();
        assertTrue(wifi.findViewById(R.id.wifi_setting_ssid_layout).isEnabled());
        assertTrue(wifi.findViewById(R.id.wifi_setting_reset_layout).isEnabled());
    }

    @Test
    public void ssidSettingsAreSentTogetherAndReadBack() {
        // Every edit on the SSID screen is only staged until the save button (`right_menu`) is
        // tapped. The device is checked only after that, so all five values must arrive together.
        SSIDSettingActivity ssid = openSsid();
        ssid.findViewById(R.id.wifi_setting_modify_ssid_layout).performClick();
        type(R.id.modify_ssid, "Cafe-Net");
        ok();
        // Tapping the broadcast switch turns broadcasting off, which reaches the device as
        // `HideSSID` "1".
        ssid.findViewById(R.id.ssid_setting_broad_cast).performClick();
        ssid.findViewById(R.id.wifi_setting_secure_layout).performClick();
        // The third security entry is sent as "WPAPSKWPA2PSK". On reopening it is shown with the
        // TKIP label, as the read-back below expects.
        pick(2);
        ssid.findViewById(R.id.wifi_setting_ssid_display_pwd).performClick();
        type(R.id.modify_pwd, "newpass99");
        ok();
        ssid.findViewById(R.id.wifi_setting_max_connect_layout).performClick();
        // The fifth entry of the connection-limit picker is sent as "5".
        pick(4);
        ssid.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals(Arrays.asList("Cafe-Net", "1", "WPAPSKWPA2PSK", "newpass99", "5"), Arrays.asList(device.get("SSID1"),
                device.get("HideSSID"), device.get("AuthMode"), device.get("WPAPSK1_encode"), device.get("MAX_Access_num")));
        // The SSID screen sets RESULT_OK for the Wi-Fi screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(ssid).getResultCode());

        // Opening a fresh SSID screen reads the values back from the device. The broadcast switch
        // is closed because `HideSSID` is now "1".
        SSIDSettingActivity again = openSsid();
        assertEquals(Arrays.asList("Cafe-Net", main.getString(R.string.wifi_setting_ssid_secure_tkip), "newpass99", "5"),
                texts(again, R.id.wifi_setting_display_ssid_name, R.id.wifi_setting_secure,
                        R.id.wifi_setting_ssid_display_pwd, R.id.wifi_setting_max_connect));
        assertFalse(((EasySwitchButton) again.findViewById(R.id.ssid_setting_broad_cast)).isOpened());
    }

    @Test
    public void wpsPinModeSendsItsPin() {
        WifiSettingActivity wifi = openWifi();
        wifi.findViewById(R.id.wifi_setting_wps_layout).performClick();
        WpsActivity wps = follow(wifi, WpsActivity.class);
        // The PIN row stays hidden in the default mode and appears only after the PIN radio is
        // chosen.
        View pinRow = wps.findViewById(R.id.input_pin_layout);
        assertEquals(View.GONE, pinRow.getVisibility());
        wps.findViewById(R.id.pin_radio).performClick();
        assertEquals(View.VISIBLE, pinRow.getVisibility());
        pinRow.performClick();
        type(R.id.input_pin, "12345670");
        ok();
        wps.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        // Besides the mode and PIN, the request carries the current SSID, here the device's
        // starting name.
        assertEquals(Arrays.asList("PIN", "12345670", "MiFi-5G2A"),
                Arrays.asList(device.get("wps_mode"), device.get("wps_pin"), device.get("WPS_SSID")));
        assertTrue(wps.isFinishing());
    }

    @Test
    public void accountAndPasswordChangesReachTheDevice() {
        // The password change further down must quote this value as the old password.
        device.set("admin_Password", "secret1");
        DeviceSettingActivity settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_account_layout).performClick();
        ModifyAccountActivity modify = follow(settings, ModifyAccountActivity.class);
        assertEquals("admin", texts(modify, R.id.modify_account).get(0));
        // An account change is sent as soon as its dialog is confirmed, with no separate save. The
        // screen finishes after the success toast.
        modify.findViewById(R.id.modify_account_layout).performClick();
        type(R.id.modify_ssid, "boss");
        ok();
        expectToast(R.string.set_success);
        assertEquals("boss", device.get("admin_user"));
        assertTrue(modify.isFinishing());

        // The first ModifyAccountActivity has finished, so the row is tapped again for a new
        // instance that changes the password.
        settings.findViewById(R.id.device_setting_account_layout).performClick();
        modify = follow(settings, ModifyAccountActivity.class);
        modify.findViewById(R.id.modify_pwd_layout).performClick();
        type(R.id.modify_account_old_pwd, "secret1");
        type(R.id.modify_account_new_pwd, "open-sesame");
        ok();
        expectToast(R.string.set_success);
        assertEquals("open-sesame", device.get("admin_Password"));
    }

    @Test
    public void simPinAndSdSharingAreSwitched() {
        DeviceSettingActivity settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_sim_layout).performClick();
        PINSettingActivity pin = follow(settings, PINSettingActivity.class);
        // Enabling the PIN needs the PIN in `pin_confirm`; the device then reports status "1". The
        // second switch tap and save turn it back to "0".
        pin.findViewById(R.id.pin_setting_switch).performClick();
        ((EditText) pin.findViewById(R.id.pin_confirm)).setText("1234");
        pin.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("1", device.get("pin_status"));
        pin.findViewById(R.id.pin_setting_switch).performClick();
        pin.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("0", device.get("pin_status"));

        settings.findViewById(R.id.device_setting_sd_layout).performClick();
        SDSettingActivity sd = follow(settings, SDSettingActivity.class);
        EasySwitchButton share = sd.findViewById(R.id.sd_share_setting);
        // The SD screen opens with sharing on and read-write access, from the device's starting
        // values.
        assertTrue(share.isOpened());
        assertEquals("readWrite", texts(sd, R.id.sd_share_access_type).get(0));
        sd.findViewById(R.id.sd_share_access_type_layout).performClick();
        // The first access entry is "readOnly". It is sent together with sharing "Disabled" in one
        // save.
        pick(0);
        share.performClick();
        sd.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("Disabled", device.get("HTTP_SHARE_STATUS"));
        assertEquals("readOnly", device.get("HTTP_SHARE_WR_AUTH"));
    }

    @Test
    public void factoryRestoreClearsTheSavedLogin() {
        device.set("SSID1", "Renamed");
        // Logging in with "remember" ticked stores the account and password in preferences. The
        // restore must then clear them.
        tapRow(3);
        logIn(device.get("admin_Password"), true);
        DeviceSettingActivity settings = follow(main, DeviceSettingActivity.class);
        // The stored `pwd` is the device's starting password, "admin", the same one
        // wrongOldPasswordAndWrongPinFail expects.
        assertEquals("admin", prefs().getString("pwd", ""));
        settings.findViewById(R.id.device_setting_recovery_layout).performClick();
        ok();
        // Clearing happens after the restore reply arrives, hence the wait. The SSID set before
        // the test is back to its starting name, so the restore reset the device.
        waitUntil("the saved login cleared", () -> prefs().getString("pwd", "").isEmpty());
        assertEquals("", prefs().getString("account", ""));
        assertFalse(prefs().getBoolean("isSavePwd", true));
        assertEquals("MiFi-5G2A", device.get("SSID1"));
    }

    @Test
    public void rebootFromDeviceSettings() {
        DeviceSettingActivity settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_restart_layout).performClick();
        ok();
        expectToast(R.string.set_success);
        // Rebooting ends the device session, and the settings screen finishes after the toast.
        assertTrue(device.goformIds().contains("REBOOT_DEVICE"));
        assertFalse(device.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dataLimitIsSentAndShownAgainFromTheDashboard() {
        // The data screen shows values the dashboard's poll copied into preferences. It waits for
        // those values, or the rows could still be empty.
        waitUntil("the dashboard's limit", () -> !prefs().getString("limit_data_total_size", "").isEmpty());
        DataSettingActivity data = open(4, DataSettingActivity.class);
        int[] rows = {R.id.data_limit_method, R.id.data_limit_total, R.id.data_limit_total_unit, R.id.data_limit_alarm};
        assertEquals(Arrays.asList("Data", "2048.0", "MB", "80%"), texts(data, rows));
        assertTrue(((EasySwitchButton) data.findViewById(R.id.data_limit_switch)).isOpened());
        data.findViewById(R.id.data_limit_method_layout).performClick();
        // The first method entry switches the limit from data to time, so the request carries unit
        // "time" with the typed total of 12 and alarm of 90.
        pick(0);
        data.findViewById(R.id.data_limit_total_layout).performClick();
        type(R.id.modify_total, "12");
        ok();
        data.findViewById(R.id.data_limit_alarm_layout).performClick();
        type(R.id.modify_alarm, "90");
        ok();
        data.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals(Arrays.asList("1", "time", "12", "90"), Arrays.asList(device.get("data_volume_limit_switch"),
                device.get("data_volume_limit_unit"), device.get("data_volume_limit_size"), device.get("data_volume_alert_percent")));

        // The data screen reads its values from preferences, not from the device, so it waits
        // until the poll has stored the new time total. Only then does it reopen and expect
        // "Time", "12.0" and "h".
        waitUntil("the dashboard's new limit", () -> "12.0".equals(prefs().getString("limit_time_total_size", "")));
        data = open(4, DataSettingActivity.class);
        assertEquals(Arrays.asList("Time", "12.0", "h", "90%"), texts(data, rows));
        // Closing the limit switch and saving sends switch "0".
        data.findViewById(R.id.data_limit_switch).performClick();
        data.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("0", device.get("data_volume_limit_switch"));
    }

    @Test
    public void ssidSettingsKeepTheirValuesWhenTheFetchFails() {
        WifiSettingActivity wifi = openWifi();
        // Going offline while the Wi-Fi screen is open makes only the SSID screen's own fetch
        // fail. `openSsid` is not used here because its wait needs a fetched value.
        device.setOffline(true); // the SSID screen's own fetch fails
        wifi.findViewById(R.id.wifi_setting_ssid_layout).performClick();
        SSIDSettingActivity ssid = follow(wifi, SSIDSettingActivity.class);
        // The failure shows only in the log under tag "logo", so the wait searches those messages
        // for the request name.
        waitUntil("the failed fetch", () -> ShadowLog.getLogsForTag("logo").stream()
                .anyMatch(log -> log.msg.startsWith("onFailure:GET_DEVICE_INFO")));
        // The device is brought back only after the poll has noticed it was gone. The save then
        // goes to a connected device.
        waitUntil("the device gone", () -> !prefs().getBoolean("isConnected", true));
        device.setOffline(false);
        waitUntil("the device back", () -> prefs().getBoolean("isConnected", false));
        ssid.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        // Saving right after a failed fetch still sends a full set: the device's starting SSID,
        // broadcast on, WPA2 with the starting password, and ten clients.
        assertEquals(Arrays.asList("MiFi-5G2A", "0", "WPA2PSK", "12345678", "10"), Arrays.asList(device.get("SSID1"),
                device.get("HideSSID"), device.get("AuthMode"), device.get("WPAPSK1_encode"), device.get("MAX_Access_num")));
    }

    @Test
    public void sdScreenWithoutAKnownAccessType() {
        // With no access type, the screen's content and its save button are both hidden, so
        // nothing can be saved.
        device.set("HTTP_SHARE_WR_AUTH", ""); // no access type: nothing to show, nothing to save
        DeviceSettingActivity settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_sd_layout).performClick();
        SDSettingActivity sd = follow(settings, SDSettingActivity.class);
        assertEquals(View.GONE, sd.findViewById(R.id.sd_setting_activity).getVisibility());
        assertEquals(View.GONE, sd.findViewById(R.id.right_menu).getVisibility());

        device.set("HTTP_SHARE_WR_AUTH", "rw"); // a value the screen does not know: the row is empty but can be picked
        // The SD screen takes the access type from preferences, so it waits until the poll has
        // stored the unknown "rw" before reopening.
        waitUntil("the dashboard's access type", () -> "rw".equals(prefs().getString("HTTP_SHARE_WR_AUTH", "")));
        settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_sd_layout).performClick();
        sd = follow(settings, SDSettingActivity.class);
        assertEquals("", texts(sd, R.id.sd_share_access_type).get(0));
        sd.findViewById(R.id.sd_share_access_type_layout).performClick();
        // The row is empty for an unknown type, yet picking the second entry still sends
        // "readWrite".
        pick(1);
        sd.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("readWrite", device.get("HTTP_SHARE_WR_AUTH"));
    }

    @Test
    public void dataLimitIsSentWithAnEmptyAlarmRow() {
        // With the limit off, the dashboard stores `isLimit` false. The data screen then leaves
        // the alarm row empty and sends an empty alert percent.
        device.set("data_volume_limit_switch", "0"); // no limit: the alarm row stays empty
        waitUntil("the dashboard's limit off", () -> !prefs().getBoolean("isLimit", true));
        DataSettingActivity data = open(4, DataSettingActivity.class);
        assertEquals("", texts(data, R.id.data_limit_alarm).get(0));
        data.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals(Arrays.asList("0", ""), Arrays.asList(device.get("data_volume_limit_switch"),
                device.get("data_volume_alert_percent")));
    }

    @Test
    public void aSavedPasswordStaysSavedAtTheNextLogin() {
        tapRow(0);
        // Remember is ticked, so the account and password are kept in preferences.
        logIn(device.get("admin_Password"), true);
        follow(main, DeviceInfoActivity.class);
        device.reset(); // the device forgets the session
        main = startMain().get(); // the app starts again
        // An empty `loginfo` shows the new app instance has polled the device and seen no session.
        // Only then will the row bring up the login dialog.
        waitUntil("the logged-out poll", () -> prefs().getString("loginfo", "ok").isEmpty());
        tapRow(0);
        // `ok()` is used instead of `logIn` because `logIn` clicks the save box, which would
        // untick it here.
        ok(); // the dialog holds the saved account and password, "save" still ticked
        follow(main, DeviceInfoActivity.class);
        assertTrue(prefs().getBoolean("isSavePwd", false));
        assertEquals("admin", prefs().getString("pwd", ""));
    }

    // Rules

    @Test
    public void badSsidShortPasswordAndEmptyWpsPinAreRefusedBeforeSending() {
        // Each refused entry shows its toast before anything is sent, and both rows keep the
        // device's values. An SSID with a space is refused, and so is a password shorter than
        // eight characters, like the seven-character one below.
        SSIDSettingActivity ssid = openSsid();
        ssid.findViewById(R.id.wifi_setting_modify_ssid_layout).performClick();
        type(R.id.modify_ssid, "Cafe Net");
        ok();
        expectToast(R.string.please_enter_valid_ssid);
        ssid.findViewById(R.id.wifi_setting_ssid_display_pwd).performClick();
        type(R.id.modify_pwd, "short12");
        ok();
        expectToast(R.string.password_cannot_less_8_char);
        assertEquals(Arrays.asList("MiFi-5G2A", "12345678"),
                texts(ssid, R.id.wifi_setting_display_ssid_name, R.id.wifi_setting_ssid_display_pwd));

        WifiSettingActivity wifi = openWifi();
        wifi.findViewById(R.id.wifi_setting_wps_layout).performClick();
        WpsActivity wps = follow(wifi, WpsActivity.class);
        wps.findViewById(R.id.pin_radio).performClick();
        // An empty PIN is refused with a toast. Switching to push-button mode lets the same save
        // go through.
        wps.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.input_pin_alert);
        wps.findViewById(R.id.pbc_radio).performClick();
        wps.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_success);
        assertEquals("PBC", device.get("wps_mode"));
        // After removing login requests, only one WPS request remains. So the refused SSID,
        // password and PIN attempts reached the device in no form.
        List<String> sent = device.goformIds();
        sent.removeIf("LOGIN"::equals);
        assertEquals(Arrays.asList("WIFI_WPS_SET"), sent);
    }

    @Test
    public void wrongOldPasswordAndWrongPinFail() {
        DeviceSettingActivity settings = openDeviceSettings();
        settings.findViewById(R.id.device_setting_account_layout).performClick();
        ModifyAccountActivity modify = follow(settings, ModifyAccountActivity.class);
        modify.findViewById(R.id.modify_pwd_layout).performClick();
        type(R.id.modify_account_old_pwd, "guess");
        type(R.id.modify_account_new_pwd, "whatever");
        ok();
        // A wrong old password gives the failure toast. The device password and the open screen
        // both stay as they were.
        expectToast(R.string.set_failure);
        assertEquals("admin", device.get("admin_Password"));
        assertFalse(modify.isFinishing());

        settings.findViewById(R.id.device_setting_sim_layout).performClick();
        PINSettingActivity pin = follow(settings, PINSettingActivity.class);
        pin.findViewById(R.id.pin_setting_switch).performClick();
        ((EditText) pin.findViewById(R.id.pin_confirm)).setText("0000");
        pin.findViewById(R.id.right_menu).performClick();
        expectToast(R.string.set_failure);
        assertEquals("0", device.get("pin_status"));
    }

    @Test
    public void settingsNeedTheLogin() {
        tapRow(0);
        // A wrong password shows the failure toast, starts no screen and leaves the device without
        // a session.
        logIn("wrong", false);
        expectToast(R.string.login_failure);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(device.isLoggedIn());

        NetSettingActivity net = open(1, NetSettingActivity.class);
        // The screen stays open after the session is dropped, so the roaming tap reaches a device
        // that refuses it.
        device.reset(); // the device forgets the session: its settings now fail
        netSwitch(net, 1).performClick();
        waitUntil("the roaming request", () -> device.goformIds().contains("SET_CONNECTION_MODE"));
        // the failure shows nothing, so wait until no OkHttp thread (named after its call while it runs) is busy
        waitUntil("its reply", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        waitUntil("the reply handled", () -> true);
        // The failure has no toast of its own, so the test checks only that no success toast came.
        // The screen must stay open and roaming must stay "on".
        assertNotEquals(main.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertFalse(net.isFinishing());
        assertEquals("on", device.get("roam_setting_option"));
    }

    // Helpers

    private SharedPreferences prefs() {
        // Opens the preferences file the app writes, where the keys the tests read live
        // (`isConnected`, `pwd`, `isSavePwd` and the dashboard values). Mode 0 is MODE_PRIVATE.
        return main.getSharedPreferences("MifiSetting", 0);
    }

    private void tapRow(int row) {
        main.findViewById(R.id.rb_setting).performClick();
        // The settings list may not exist until the tab has been shown, so the wait comes before
        // the lookup.
        waitUntil("the settings tab", () -> main.findViewById(R.id.setting_listView) != null);
        ListView list = main.findViewById(R.id.setting_listView);
        // Clicks the item with its laid-out row view and position. The id is 0 since the code here
        // uses only positions.
        list.performItemClick(row(list, row), row, 0);
    }

    /** Fills in and confirms the login dialog that a settings row brings up while logged out. */
    private void logIn(String password, boolean remember) {
        // Assumes the most recent dialog is the login dialog; the username is the device's own
        // account name.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.login_username)).setText(device.get("admin_user"));
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        // Clicking the save box toggles it, so it is clicked only when the password should be
        // remembered.
        if (remember) {
            login.findViewById(R.id.login_save_pwd).performClick();
        }
        ok();
    }

    /** Opens a settings row as a user does: logging in first when the app asks for it. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        tapRow(row);
        // Robolectric keeps the last dialog even after it closes. The dialog counts as a login
        // prompt only if it is still showing and has the username field; if already logged in, the
        // tap opens the screen directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.login_username) != null) {
            logIn(device.get("admin_Password"), false);
        }
        return follow(main, screen);
    }

    private WifiSettingActivity openWifi() {
        WifiSettingActivity wifi = open(2, WifiSettingActivity.class);
        // The Wi-Fi content becomes visible only once the screen has its values. Tests that read
        // or tap its rows wait for that.
        waitUntil("the Wi-Fi settings", () -> wifi.findViewById(R.id.activity_wifi_setting).getVisibility() == View.VISIBLE);
        return wifi;
    }

    private SSIDSettingActivity openSsid() {
        WifiSettingActivity wifi = openWifi();
        wifi.findViewById(R.id.wifi_setting_ssid_layout).performClick();
        SSIDSettingActivity ssid = follow(wifi, SSIDSettingActivity.class);
        // The connection-limit text is empty until the fetch fills the rows, so a non-empty value
        // means the screen is loaded.
        waitUntil("the SSID settings", () -> !texts(ssid, R.id.wifi_setting_max_connect).get(0).isEmpty());
        return ssid;
    }

    private DeviceSettingActivity openDeviceSettings() {
        DeviceSettingActivity settings = open(3, DeviceSettingActivity.class);
        // The layout is shown once the account info has arrived, and account and SIM taps need it.
        waitUntil("the account info", () -> settings.findViewById(R.id.device_setting_layout).getVisibility() == View.VISIBLE);
        return settings;
    }

    /** Builds the screen that the given one started last. */
    private EasySwitchButton netSwitch(NetSettingActivity net, int row) {
        // Takes the net list's row at the given position, waiting for its layout, and returns the
        // switch inside it. Row 0 holds the dial mode and row 1 the roaming option.
        return row(net.findViewById(R.id.net_setting_listView), row).findViewById(R.id.net_setting_switch);
    }

    private static void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Taps the OK button of the dialog on top. */
    private void ok() {
        // Finds the button by its confirm label in the dialog's whole view tree. The same label
        // confirms the login, edit and alert dialogs. If no view has that text, `find` returns
        // null and the click throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.wifi_setting_ssid_alert_confirm))
                .performClick();
    }

    /** Taps a row of the picker on top. */
    private static void pick(int row) {
        // Takes the first child of the dialog's content frame as its ListView. The position counts
        // from 0 in the order the picker lists its entries.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        list.performItemClick(row(list, row), row, 0);
    }

    /** The row's view on screen, once the list has laid it out. */
    private static View row(ListView list, int row) {
        // A ListView has children only for rows it has laid out, so position 4 needs at least five
        // children.
        waitUntil("row " + row, () -> list.getChildCount() > row);
        return list.getChildAt(row);
    }

    private void expectToast(int text) {
        // Passes once the latest toast has the expected text. Resetting afterwards stops a later
        // check for the same text, like the two success toasts in a row in
        // simPinAndSdSharingAreSwitched, from matching an old toast.
        waitUntil(main.getString(text), () -> main.getString(text).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static View find(View view, String text) {
        // Checks the view itself first; a Button is a TextView, so buttons are found by their
        // label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first in child order and returns the first match; leaf views skip the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the texts in the order of the ids given, each view cast to TextView.
     */
    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null asks the adapter for a new view for each position, so rows that are not
            // on screen are read as well.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
