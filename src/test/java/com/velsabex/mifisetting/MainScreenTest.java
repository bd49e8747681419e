/*
 * Drives MainActivity under Robolectric against the `device` object from AppTest. Each test
 * changes the device's fields or its offline flag, then uses waitUntil until the screen, the app's
 * preferences or the device's list of received goform ids show the change. Status polls answer off
 * the main thread, so the checks wait for a visible effect instead of asserting at once. awaitPoll
 * waits for one more poll by stamping a unique carrier name. Side-menu actions go through
 * tapMenuRow, dialog buttons are found by their label through find, and icons and the usage ring
 * are read back through Robolectric shadows and reflection.
 */
package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.activity.ShareActivity;
import com.velsabex.mifisetting.common.DevicesInfo;
import com.velsabex.mifisetting.pay.PayActivity;
import com.velsabex.mifisetting.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** MainActivity's dashboard, side menu, back key and the devices and apps tabs. */
public class MainScreenTest extends AppTest {

    @Test
    public void dashboardShowsTheDeviceAndWhenItIsUnreachable() {
        MainActivity main = startMain().get();
        // what is left shows from the second poll on, once the device is known to be connected
        waitUntil("the data left", () -> text(main, R.id.left_bytes).equals("1536.0"));
        // These checks run after the wait, so they read the same applied poll as the data left.
        assertEquals("MiFi-5G2A", text(main, R.id.mifi_name));
        assertEquals("4G", text(main, R.id.net_type));
        assertEquals("MobileNet", text(main, R.id.carrier_name));
        assertEquals(R.mipmap.r_signal_4, icon(main, R.id.signal_bar));
        assertEquals(R.mipmap.battery_3, icon(main, R.id.battrey_level));
        assertEquals("1.5kb/s", text(main, R.id.up_bytes));
        assertEquals("0.5kb/s", text(main, R.id.down_bytes));
        assertEquals("MB", text(main, R.id.left_bytes_unit));
        assertEquals("Total: 2048.0MB", text(main, R.id.total_bytes));
        // The ring holds the percentage used: 512 MB used of 2048 MB total is 25.
        assertEquals(25, ring(main));
        assertEquals(R.mipmap.connect, icon(main, R.id.conn_dis_net));

        // Going offline must replace every reading with its unreachable value, not leave the last
        // poll's values on screen.
        device.setOffline(true);
        waitUntil("the unreachable look", () -> text(main, R.id.mifi_name).equals(main.getString(R.string.device_cannot_connect)));
        assertEquals("", text(main, R.id.net_type));
        assertEquals("0kb/s", text(main, R.id.up_bytes));
        assertEquals(R.mipmap.battery_0, icon(main, R.id.battrey_level));
        assertEquals(R.mipmap.unconnect, icon(main, R.id.conn_dis_net));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.total_bytes).getVisibility());

        // The total is hidden while the device is unreachable, so it must come back visible once
        // polls succeed again.
        device.setOffline(false);
        waitUntil("the device back", () -> text(main, R.id.mifi_name).equals("MiFi-5G2A"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.total_bytes).getVisibility());
    }

    @Test
    public void connectButtonTogglesMobileData() {
        MainActivity main = startMain().get();
        // The first click is expected to disconnect, so the test waits until a poll has shown the
        // connected state.
        waitUntil("the connected icon", () -> icon(main, R.id.conn_dis_net) == R.mipmap.connect);
        main.findViewById(R.id.conn_dis_net).performClick();
        waitUntil("the disconnect", () -> device.get("ppp_status").equals("ppp_disconnected"));
        // The device changing does not mean the screen has been redrawn yet, so the icon is
        // checked only after a later poll.
        awaitPoll(main);
        assertEquals(R.mipmap.unconnect, icon(main, R.id.conn_dis_net));

        main.findViewById(R.id.conn_dis_net).performClick();
        waitUntil("the connect", () -> device.get("ppp_status").equals("ppp_connected"));
        awaitPoll(main);
        assertEquals(R.mipmap.connect, icon(main, R.id.conn_dis_net));
        // Both clicks reached the device, in order, with no other goform request between them.
        assertEquals(List.of("DISCONNECT_NETWORK", "CONNECT_NETWORK"), device.goformIds());
    }

    @Test
    public void loginAsksForThePinFirstAndSavesTheAccount() {
        // Set before the activity starts, so the first poll already sees the PIN wait.
        device.set("modem_main_state", "modem_waitpin");
        MainActivity main = startMain().get();
        // The menu row opens the PIN dialog only once the app has saved this state, so enterPin
        // must not run earlier.
        waitUntil("the PIN state", () -> prefs(main).getString("mode_main_state").equals("modem_waitpin"));
        enterPin(main, "1234");
        // Until the PIN is accepted, the latest dialog is still the PIN dialog, so the test polls
        // for the login field.
        waitUntil("the login dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.login_username) != null);
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.login_username)).setText("admin");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("admin");
        ((CheckBox) login.findViewById(R.id.login_save_pwd)).performClick();
        // The confirm label serves as the OK button of every dialog these tests tap. The save box
        // ticked above lets the account and password be expected in the preferences.
        tap(login, main.getString(R.string.wifi_setting_ssid_alert_confirm));
        waitForToast(main, R.string.login_success);

        // goformIds lists the requests in the order the device received them.
        assertEquals(List.of("ENTER_PIN", "LOGIN"), device.goformIds());
        // The accepted PIN moves the device past the PIN wait.
        assertEquals("modem_init_complete", device.get("modem_main_state"));
        assertTrue(device.isLoggedIn());
        assertEquals(main.getString(R.string.logout), text(main, R.id.logout_tv));
        assertEquals("admin", prefs(main).getString("account"));
        assertEquals("admin", prefs(main).getString("pwd"));
    }

    @Test
    public void logoutFromTheSideMenu() {
        MainActivity main = startMain().get();
        logIn(main);
        tapMenuRow(main, R.id.logout_layout);
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.wifi_setting_ssid_alert_confirm));
        // The side-menu row switches back to the login label once the logout has been applied.
        waitUntil("the login row", () -> text(main, R.id.logout_tv).equals(main.getString(R.string.login)));
        assertFalse(device.isLoggedIn());
        // The logout needs a login first, so the log holds exactly these two requests.
        assertEquals(List.of("LOGIN", "LOGOUT"), device.goformIds());
    }

    @Test
    public void logoutSaysAtOnceHowItWent() throws Exception {
        MainActivity main = startMain().get();
        logIn(main);
        tapMenuRow(main, R.id.logout_layout);
        device.setOffline(true);
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.wifi_setting_ssid_alert_confirm));
        // Taken offline after the dialog opened, the device makes the logout fail, and a toast
        // says so.
        waitForToast(main, R.string.request_failed);
        device.setOffline(false);
        // The app must see the device again before the second try, or the row only refuses (see
        // the unreached-device test).
        waitUntil("the device back", () -> prefs(main).getBoolean("isConnected"));

        tapMenuRow(main, R.id.logout_layout);
        // the main looper stands still from here, so no poll goes out: the row can change only by the reply
        Thread.sleep(300);
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.wifi_setting_ssid_alert_confirm));
        // The request goes out from another thread, so the test spins until the device has logged
        // it.
        while (!device.goformIds().contains("LOGOUT")) {
            Thread.sleep(20);
        }
        // This gives the reply time to come back and be posted. idle then runs only what was
        // posted, which includes the reply's update of the row.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.login), text(main, R.id.logout_tv));
    }

    @Test
    public void rebootRefusedWithoutALoginSaysSo() {
        MainActivity main = startMain().get();
        // Without a reached device the restart row would only toast that it cannot connect.
        waitUntil("the device reached", () -> prefs(main).getBoolean("isConnected"));
        tapMenuRow(main, R.id.restart_layout);
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.wifi_setting_ssid_alert_confirm));
        // The device refuses a reboot without a login, but the request is still sent once.
        waitForToast(main, R.string.reboot_failure);
        assertEquals(List.of("REBOOT_DEVICE"), device.goformIds());
    }

    @Test
    public void rebootAfterTheConfirmDialog() {
        MainActivity main = startMain().get();
        logIn(main);
        tapMenuRow(main, R.id.restart_layout);
        // Opening the confirm dialog sends nothing; only the login has gone out so far.
        assertEquals(List.of("LOGIN"), device.goformIds());
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.wifi_setting_ssid_alert_confirm));
        waitForToast(main, R.string.reboot_success);
        assertEquals(List.of("LOGIN", "REBOOT_DEVICE"), device.goformIds());
        // A reboot ends the device's login session.
        assertFalse(device.isLoggedIn());
    }

    @Test
    public void languagePickerRestartsTheMainScreenInIt() {
        // pickLanguage hands back the restarted activity, since the old one finishes.
        MainActivity chinese = pickLanguage(startMain().get(), "中文");
        assertEquals("zh", prefs(chinese).getString("language"));
        // The label is read from the restarted activity, so it comes out in the chosen language.
        assertEquals("登录", text(chinese, R.id.logout_tv));
        MainActivity english = pickLanguage(chinese, "English");
        assertEquals("en", prefs(english).getString("language"));
        assertEquals("Log in", text(english, R.id.logout_tv));
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startMain().get();
        // The first back press only toasts and keeps the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void devicesTabListsEachStationAndRefreshesOnPull() {
        MainActivity main = startMain().get();
        // The devices tab lists the stations the device reports.
        main.findViewById(R.id.rb_message).performClick();
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        waitUntil("two stations", () -> list.getChildCount() == 2);
        device.setOffline(true);
        // An offline refresh empties the list instead of keeping the old rows.
        pullDown(pull);
        waitUntil("the list cleared", () -> list.getChildCount() == 0);
        device.setOffline(false);
        pullDown(pull);
        waitUntil("two stations again", () -> list.getChildCount() == 2);

        View row = list.getChildAt(0);
        assertEquals("Pixel-7", text(row, R.id.device_name));
        // Each label is put directly in front of the device's own value, with no separator.
        assertEquals(main.getString(R.string.conn_connect_time) + "-3725", text(row, R.id.connect_time));
        assertEquals(main.getString(R.string.conn_ip) + "192.168.0.100", text(row, R.id.device_ip));
        assertEquals(main.getString(R.string.conn_mac) + "3C:28:6D:11:22:33", text(row, R.id.device_mac));
        assertEquals("LAPTOP-7F2K", text(list.getChildAt(1), R.id.device_name));
    }

    @Test
    public void appsTabOffersShareAndRecharge() {
        MainActivity main = startMain().get();
        // The apps list depends on the device being reached; unreached, it offers recharge alone.
        waitUntil("the device reached", () -> prefs(main).getBoolean("isConnected"));
        ListView list = openAppsTab(main);
        waitUntil("two rows", () -> list.getChildCount() == 2);
        assertEquals(main.getString(R.string.menu_share), text(list.getChildAt(0), R.id.menu_name));
        assertEquals(main.getString(R.string.recharge), text(list.getChildAt(1), R.id.menu_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second start.
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsLetGoByThePagerShowAgain() {
        MainActivity main = startMain().get();
        waitUntil("the SSID", () -> text(main, R.id.mifi_name).equals("MiFi-5G2A"));
        // Moving two tabs away lets the pager drop the dashboard's and the settings' views. The
        // test expects them to be filled again on return, not left blank.
        main.findViewById(R.id.rb_setting).performClick();
        main.findViewById(R.id.rb_channel).performClick();
        waitUntil("the SSID again", () -> text(main, R.id.mifi_name).equals("MiFi-5G2A"));
        main.findViewById(R.id.rb_setting).performClick();
        waitUntil("the five settings rows", () -> ((ListView) main.findViewById(R.id.setting_listView)).getChildCount() == 5);
    }

    @Test
    public void networkTypesFoldIntoGenerations() {
        MainActivity main = startMain().get();
        String limited = main.getString(R.string.service_limit);
        // Each case gives the device's network type, the generation label expected, and the
        // name-slot text expected. A limited-service type keeps its generation but shows the limit
        // text, and NR is shown as is, with the no-service text.
        String[][] cases = {{"EDGE", "2G", "MiFi-5G2A"}, {"HSPA+", "3G", "MiFi-5G2A"},
                {"LIMITED_SERVICE_LTE", "4G", limited}, {"NR", "NR", main.getString(R.string.no_service)}};
        for (String[] c : cases) {
            device.set("network_type", c[0]);
            // c is effectively final in each loop pass, so the lambda can capture it.
            waitUntil(c[0], () -> text(main, R.id.net_type).equals(c[1]) && text(main, R.id.mifi_name).equals(c[2]));
        }
    }

    @Test
    public void batteryAndSignalIconsFollowTheDevice() {
        // Roaming here makes the expected signal icon come from the signal_ set, not the r_signal_
        // set the first test expects.
        device.set("battery_pers", "1");
        device.set("simcard_roam", "Roaming");
        device.set("signalbar", "2");
        MainActivity main = startMain().get();
        waitUntil("battery level 1", () -> icon(main, R.id.battrey_level) == R.mipmap.battery_1);
        assertEquals(R.mipmap.signal_2, icon(main, R.id.signal_bar));
        // With charging on and a new level, the charging view appears and the level icon follows.
        device.set("battery_charging", "1");
        device.set("battery_pers", "4");
        waitUntil("charging", () -> main.findViewById(R.id.battery_charging).getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.battery_4, icon(main, R.id.battrey_level));
    }

    @Test
    public void usageHiddenWithoutALimitAndCountedInHoursForATimeLimit() {
        device.set("data_volume_limit_switch", "0");
        MainActivity main = startMain().get();
        // With the limit switch off, the data left, the total and the ring are all hidden or zero.
        waitUntil("the usage hidden", () -> main.findViewById(R.id.left_bytes).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.total_bytes).getVisibility());
        assertEquals(0, ring(main));
        device.set("data_volume_limit_switch", "1");
        device.set("data_volume_limit_unit", "time");
        device.set("data_volume_limit_size", "20");
        // 20 h less the 36000 s of this month and the 600 s of this session
        waitUntil("the hours left", () -> text(main, R.id.left_bytes).equals("9.83"));
        // 20 h is 72000 s; less 36000 s and 600 s leaves 35400 s, which is 9.83 h.
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_bytes).getVisibility());
        assertEquals("Total: 20.0" + main.getString(R.string.time_h), text(main, R.id.total_bytes));
        // The ring counts only this month's 36000 s of the 72000 s, so it reads 50, not the
        // session too.
        assertEquals(50, ring(main));
    }

    @Test
    public void usageInGigabytesCountedInGigabytes() {
        // With this size the total reads in GB: 2 GB less the 512 MB used leaves 1.5 GB, and 512
        // of 2048 MB is the 25 on the ring.
        device.set("data_volume_limit_size", "2_1024");
        MainActivity main = startMain().get();
        // 512 MB of 2 GB used this month
        waitUntil("the data left", () -> text(main, R.id.left_bytes).equals("1.5"));
        assertEquals("GB", text(main, R.id.left_bytes_unit));
        assertEquals("Total: 2.0 GB", text(main, R.id.total_bytes));
        assertEquals(25, ring(main));
    }

    @Test
    public void aStatusWithoutTheLimitUnitOrThePppStatusStillShows() {
        // A status with no limit unit falls back to the time unit saved in the preferences.
        device.set("data_volume_limit_unit", null);
        MainActivity main = startMain().get();
        waitUntil("the SSID", () -> text(main, R.id.mifi_name).equals("MiFi-5G2A"));
        assertEquals("time", prefs(main).getString("limit_unit"));
        // An empty SSID and a missing ppp status must not stop the rest of the poll from reaching
        // the screen.
        device.set("SSID1", "");
        device.set("ppp_status", null);
        awaitPoll(main);
        assertEquals("4G", text(main, R.id.net_type));
    }

    @Test
    public void theDashboardStopsPollingOnceTheScreenIsDestroyed() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        SharedPreUtil prefs = prefs(controller.get());
        // One applied poll makes the saved state a known value before the screen is destroyed.
        waitUntil("a poll", () -> prefs.getString("mode_main_state").equals("modem_init_complete"));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // a poll that went out before the destroy is answered
        // A poll still running after the destroy would copy this new state into the preferences.
        device.set("modem_main_state", "modem_waitpin");
        long end = System.currentTimeMillis() + 2500;
        // The wait has no condition; it just lets 2.5 s pass, so any poll still running would have
        // shown up.
        waitUntil("2.5 s", () -> System.currentTimeMillis() > end);
        assertEquals("modem_init_complete", prefs.getString("mode_main_state"));
    }

    @Test
    public void anUnreachedDeviceRefusesTheControlsAndOffersOnlyRecharge() {
        // Offline from the start, so the app never reaches the device.
        device.setOffline(true);
        MainActivity main = startMain().get();
        String refused = main.getString(R.string.device_cannot_connect);
        waitUntil("the unreachable look", () -> text(main, R.id.mifi_name).equals(refused));
        // Each of the three controls is expected to refuse with one toast, giving exactly three.
        main.findViewById(R.id.conn_dis_net).performClick();
        tapMenuRow(main, R.id.logout_layout);
        tapMenuRow(main, R.id.restart_layout);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ListView list = openAppsTab(main);
        waitUntil("one row", () -> list.getChildCount() == 1);
        assertEquals(main.getString(R.string.recharge), text(list.getChildAt(0), R.id.menu_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No control sent anything to the unreached device.
        assertEquals(List.of(), device.goformIds());
    }

    @Test
    public void wrongPinOrPasswordRefusedAndThePasswordAloneAccepted() {
        device.set("modem_main_state", "modem_waitpin");
        MainActivity main = startMain().get();
        waitUntil("the PIN state", () -> prefs(main).getString("mode_main_state").equals("modem_waitpin"));
        // A wrong PIN is refused and leaves the device waiting for the PIN.
        enterPin(main, "0000");
        waitForToast(main, R.string.confrim_pin_error);
        assertEquals("modem_waitpin", device.get("modem_main_state"));

        // The device leaves the PIN wait by itself, and the app picks that up from a poll.
        device.set("modem_main_state", "modem_init_complete");
        waitUntil("the PIN taken", () -> prefs(main).getString("mode_main_state").equals("modem_init_complete"));
        submitLogin(main, "admin", "wrong");
        waitForToast(main, R.string.login_failure);
        assertFalse(device.isLoggedIn());
        assertEquals(main.getString(R.string.login), text(main, R.id.logout_tv));
        // LOGIN with "account\npassword" fails for another account; LOGIN2 then sends the password alone
        submitLogin(main, "root", "admin");
        waitForToast(main, R.string.login_success);
        assertTrue(device.isLoggedIn());
        // Each login attempt sends the LOGIN id twice, first with account and password, then with
        // the password alone. So one ENTER_PIN and two attempts make five entries.
        assertEquals(List.of("ENTER_PIN", "LOGIN", "LOGIN", "LOGIN", "LOGIN"), device.goformIds());
    }

    @Test
    public void shareRefusedOnV10AndF201Hardware() {
        // Set before the start, so the version asked for after the login is this one.
        device.set("hardware_version", "F201");
        MainActivity main = startMain().get();
        logIn(main);
        ListView list = openAppsTab(main);
        waitUntil("two rows", () -> list.getChildCount() == 2);
        // the app asks for the hardware version after a login
        waitUntil("the hardware version", () -> DevicesInfo.getInstance().isZTEV());
        // Share on this hardware shows a toast and starts no activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(main.getString(R.string.file_no_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Reads the seek circle's private progress field, the percentage used, by reflection.
     */
    private static int ring(MainActivity main) {
        return ReflectionHelpers.getField(main.findViewById(R.id.seekCircle), "mProgress");
    }

    /** Marks the device so that the dashboard shows when a poll after this call has been applied. */
    private void awaitPoll(MainActivity main) {
        // nanoTime makes the mark unique, so only a poll that read the device after this set can
        // satisfy the wait.
        String mark = "Carrier " + System.nanoTime();
        device.set("network_provider", mark);
        waitUntil("a poll", () -> text(main, R.id.carrier_name).equals(mark));
    }

    private static void waitForToast(MainActivity main, int textId) {
        // Polls until the latest toast's text equals the string resource.
        waitUntil(main.getString(textId), () -> main.getString(textId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void enterPin(MainActivity main, String pin) {
        // The row opens the PIN dialog only once the app has reached the device and saved the PIN
        // state.
        waitUntil("the device reached", () -> prefs(main).getBoolean("isConnected"));
        tapMenuRow(main, R.id.logout_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        tap(dialog, main.getString(R.string.wifi_setting_ssid_alert_confirm));
    }

    private static ListView openAppsTab(MainActivity main) {
        // The third tab, whose list holds share and recharge.
        main.findViewById(R.id.rb_better).performClick();
        return (ListView) main.findViewById(R.id.app_listView);
    }

    /** Taps the side menu's language row and the language, and starts the main screen the app restarts. */
    private static MainActivity pickLanguage(MainActivity main, String language) {
        tapMenuRow(main, R.id.language_layout);
        // The language dialog's list is found by type alone, with no text filter.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        waitUntil("the languages", () -> list.getChildCount() == 2);
        // The row order is not assumed: with two rows, if the first is not the language, the
        // second is.
        int row = text(list.getChildAt(0), android.R.id.text1).equals(language) ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, 0);
        // Picking a language finishes this activity and asks for a fresh MainActivity.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Robolectric does not launch started activities, so the restart intent is built and set
        // up here.
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    private static SharedPreUtil prefs(Activity activity) {
        return SharedPreUtil.getInstance(activity);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The resource the image view's picture was made from. */
    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the image view's drawable was loaded from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The first view under root of the given type and, unless null, with the given text. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text filter casts root to TextView, so a text may be given only when type is a
        // TextView subclass such as Button.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Search is depth-first in child order, so the first match found is the one returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing matches; tap would then fail on the null.
        return null;
    }

    /** Taps the dialog's button that reads text. */
    private static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
    }

    /** Opens MainActivity's side menu unless it is open, then taps the row. */
    private static void tapMenuRow(MainActivity main, int rowId) {
        // A row that is not shown means the menu is closed. Clicking the menu button when it is
        // open could close it, hence the check.
        if (!main.findViewById(rowId).isShown()) {
            main.findViewById(R.id.left_menu).performClick();
        }
        main.findViewById(rowId).performClick();
    }

    /** Once the device has been reached, fills the side menu's login dialog and taps OK. */
    private static void submitLogin(MainActivity main, String account, String password) {
        waitUntil("the device reached", () -> prefs(main).getBoolean("isConnected"));
        // The same row opens the login dialog when the device is in its normal state.
        tapMenuRow(main, R.id.logout_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_username)).setText(account);
        ((EditText) dialog.findViewById(R.id.login_pwd)).setText(password);
        tap(dialog, main.getString(R.string.wifi_setting_ssid_alert_confirm));
    }

    /** Logs in as admin from the side menu; returns once a status poll has seen the login. */
    private static void logIn(MainActivity main) {
        submitLogin(main, "admin", "admin");
        // Both the saved login result and the menu label must agree, which happens only after a
        // poll that saw the login.
        waitUntil("the login", () -> prefs(main).getString("loginfo").equals("ok")
                && text(main, R.id.logout_tv).equals(main.getString(R.string.logout)));
    }
}
