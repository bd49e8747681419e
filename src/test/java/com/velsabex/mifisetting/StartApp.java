package com.velsabex.mifisetting;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.activity.MainActivity;

import org.junit.Test;

/**
 * The start command (README): starts the router stand-in, launches MainActivity, lets the dashboard poll for a
 * few seconds and prints what the home screen shows. Not part of the default test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain().get();
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            waitUntil("a poll", () -> true);
            Thread.sleep(200);
        }
        System.out.println("SSID:       " + text(main, R.id.mifi_name));
        System.out.println("Network:    " + text(main, R.id.net_type));
        System.out.println("Carrier:    " + text(main, R.id.carrier_name));
        System.out.println("Data left:  " + text(main, R.id.left_bytes) + " " + text(main, R.id.left_bytes_unit)
                + " of " + text(main, R.id.total_bytes));
        System.out.println("Down / up:  " + text(main, R.id.up_bytes) + " / " + text(main, R.id.down_bytes));
        ImageView connect = (ImageView) main.findViewById(R.id.conn_dis_net);
        System.out.println("Connected:  "
                + (shadowOf(connect.getDrawable()).getCreatedFromResId() == R.mipmap.connect ? "yes" : "no"));
    }

    private static String text(MainActivity main, int id) {
        View view = main.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
