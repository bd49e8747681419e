package com.velsabex.mifisetting.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small screen helpers: status bar, toasts and the date texts shown or sent by the app.
 */
public class ScreenUtils {

    /**
     * The router's SMS date: year, month, day, hour, minute, second and time zone, e.g.
     * "16,05,12,10,20,30,+8".
     */
    private static final String SMS_DATE_PATTERN = "\\d{2},\\d{2},\\d{2},\\d{2},\\d{2},\\d{2},[+-]\\d+";

    /**
     * The translucent status flag exists from KitKat on; older systems keep their status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * "16,05,12,10,20,30,+8" becomes "2016-05-12 10:20"; any other text, null included, is
     * returned as it came.
     */
    public static String convertToSMSListDate(String date) {
        // Every field but the zone needs exactly two digits. "16,5,12,10,20,30,+8" fails the match
        // and comes back unchanged.
        if (date == null || !date.matches(SMS_DATE_PATTERN)) {
            return date;
        }
        // The match guarantees seven parts here, so the indexes below are in range.
        String[] parts = date.split(",");
        // Seconds and zone are dropped, and the year is always put in the 2000s, so "99" becomes
        // "2099".
        return "20" + parts[0] + "-" + parts[1] + "-" + parts[2] + " " + parts[3] + ":" + parts[4];
    }

    /**
     * Local date and time of a millisecond time stamp, e.g. "2016-05-12 10:20:30".
     */
    public static String formateTime(long time) {
        // SimpleDateFormat is not thread-safe, so each call builds its own. It uses the default
        // locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
