/*
 * Opens the recharge screen from MainActivity's apps tab and checks the SIM details, plans and
 * orders it shows, and the pay calls the device logs. openRecharge waits for the dashboard to save
 * the expected ICCID in the preferences, taps the last apps row, and builds the started
 * PayActivity by hand. rows and rowTexts read the key and value rows the screen adds under a
 * container. The last test calls CommonRequest.createOrder directly and parses a hand-made SOAP
 * envelope with SoapXML.readXMLByPull.
 */
package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.network.CommonRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.pay.PayActivity;
import com.velsabex.mifisetting.util.SharedPreUtil;
import com.velsabex.mifisetting.util.SoapXML;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The recharge screen from the apps tab, against the recharge stand-in. */
public class PayTest extends AppTest {
    /**
     * Must equal the ICCID the device reports by default, or openRecharge never sees it saved.
     */
    private static final String ICCID = "89860118802345678901";

    @Test
    public void showsTheSimAndPlansAndOrdersATappedPlan() {
        MainActivity main = startMain().get();
        PayActivity pay = openRecharge(main, ICCID);
        // Six SIM detail rows and three plans arrive through separate replies, so both counts are
        // awaited together.
        waitUntil("the SIM details and plans", () -> rows(pay, R.id.pay_sim_rows).length == 6
                && rows(pay, R.id.pay_plan_rows).length == 3);
        assertEquals("SIM number: 1064812345678", text(pay, R.id.pay_state));
        assertEquals(Arrays.asList("Status: active", "Type: data", "Total data: 2048", "Data used: 512",
                "Data left: 1536", "Activated on: 2024-01-15"), rowTexts(pay, R.id.pay_sim_rows));
        assertEquals(Arrays.asList("1GB / 30 days: Order", "5GB / 30 days: Order", "20GB / 90 days: Order"),
                rowTexts(pay, R.id.pay_plan_rows));

        // Tapping the second plan orders it; the device answers with a new trade number.
        rows(pay, R.id.pay_plan_rows)[1].performClick();
        waitUntil("the order list", () -> rows(pay, R.id.pay_order_rows).length == 1);
        // The trade number is read back from the device, so the toast and the order row can be
        // checked against it.
        String tradeNo = device.tradeNos().get(0);
        assertEquals(1, device.tradeNos().size());
        assertEquals("Order created: " + tradeNo, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(tradeNo + ": unpaid"), rowTexts(pay, R.id.pay_order_rows));
    }

    @Test
    public void noIccidSendsNothingAndAnUnknownOneIsRefused() {
        device.set("sim_iccid", "");
        MainActivity main = startMain().get();
        // A saved empty ICCID could equal an unset one, so the test first waits for a poll to have
        // run.
        waitUntil("a poll", () -> SharedPreUtil.getInstance(main).getBoolean("isConnected"));
        PayActivity pay = openRecharge(main, "");
        assertEquals("No SIM card ICCID known: connect to the device first", text(pay, R.id.pay_state));
        assertEquals("No SIM card ICCID known: connect to the device first", ShadowToast.getTextOfLatestToast());
        // With no ICCID the screen reports the problem and sends no pay call.
        assertTrue(device.payCalls().isEmpty());

        device.set("sim_iccid", "89860000000000000000");
        PayActivity refused = openRecharge(main, "89860000000000000000");
        // An unknown ICCID still produces three calls to the device before the refusal toast.
        waitUntil("the refusal", () -> device.payCalls().size() == 3 && "Unknown ICCID".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(refused, R.id.pay_plan_rows).length);
    }

    @Test
    public void anOrderForAnUnknownPackageIsRefusedAndSoapRepliesAreRead() throws Exception {
        PayActivity pay = openRecharge(startMain().get(), ICCID);
        waitUntil("the plans", () -> rows(pay, R.id.pay_plan_rows).length == 3);
        // Called directly with a package id the device does not know, so no trade number is made.
        new CommonRequest().createOrder(pay, NetworkContact.CREATE_ORDER, "P999", ICCID);
        waitUntil("the refusal", () -> "Unknown package".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.tradeNos().isEmpty());

        // the element is found by its local name under a prefix, its escaped text decoded; none gives null
        String xml = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"urn:s\" xmlns:t=\"urn:t\"><s:Body>"
                + "<t:GetSimByIccidResult>{\"sim\":\"a&amp;b &lt;1&gt;\"}</t:GetSimByIccidResult></s:Body></s:Envelope>";
        assertEquals("{\"sim\":\"a&b <1>\"}", SoapXML.readXMLByPull(stream(xml), "GetSimByIccidResult"));
        assertNull(SoapXML.readXMLByPull(stream(xml), "GetSimDetailsRequestResult"));
    }

    /** Apps tab (third), then its last row, recharge; waits for the dashboard to have saved the iccid. */
    private PayActivity openRecharge(MainActivity main, String iccid) {
        // iccid is the value the saved one must equal before the tab is opened.
        waitUntil("the saved iccid", () -> iccid.equals(SharedPreUtil.getInstance(main).getString("sim_iccid")));
        main.findViewById(R.id.rb_better).performClick();
        ListView apps = (ListView) main.findViewById(R.id.app_listView);
        waitUntil("the apps rows", () -> apps.getChildCount() > 0);
        // Recharge is the last row, whether the list shows one row or two.
        int last = apps.getChildCount() - 1;
        assertEquals("Recharge", ((TextView) apps.getChildAt(last).findViewById(R.id.menu_name)).getText().toString());
        apps.performItemClick(apps.getChildAt(last), last, 0);
        // Robolectric does not launch started activities, so the intent is built into a set-up
        // activity.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View[] rows(PayActivity pay, int id) {
        // Returns the container's children in order; an empty container gives an empty array.
        ViewGroup group = (ViewGroup) pay.findViewById(id);
        View[] rows = new View[group.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = group.getChildAt(i);
        }
        return rows;
    }

    private static List<String> rowTexts(PayActivity pay, int id) {
        View[] rows = rows(pay, id);
        String[] texts = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Joins each row's key and value with ": ", as the expected lists are written.
            texts[i] = ((TextView) rows[i].findViewById(R.id.pay_row_key)).getText() + ": "
                    + ((TextView) rows[i].findViewById(R.id.pay_row_value)).getText();
        }
        return Arrays.asList(texts);
    }

    private static String text(PayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private static ByteArrayInputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
