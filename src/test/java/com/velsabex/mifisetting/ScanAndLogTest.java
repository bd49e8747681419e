/*
 * Checks two things: ScanActivity listing the Wi-Fi scan results set on the WifiManager shadow,
 * and the per-day log file that LogService and LogUtil write under AppConstant.LOG_DIR. Storage is
 * faked through ShadowEnvironment and ShadowStatFs in mountCard, which also empties the log
 * folder. logFile builds a day's file name and creates past-day files, so the deletion of old
 * files can be seen. Batches of lines are sent straight to the service's private mLogHandler by
 * reflection with what 1, and the tests wait for them to appear in the file.
 */
package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.activity.ScanActivity;
import com.velsabex.mifisetting.common.AppConstant;
import com.velsabex.mifisetting.log.LogService;
import com.velsabex.mifisetting.util.LogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/** The side menu's Wi-Fi scan and the log file that LogService and LogUtil write. */
public class ScanAndLogTest extends AppTest {

    @Test
    public void scanListsTheNetworksFound() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The scan results are set before the activity starts, so the first listing sees them.
        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", -48), network("Cafe Free", -71)));
        MainActivity main = startMain().get();
        main.findViewById(R.id.left_menu).performClick();
        main.findViewById(R.id.scan_layout).performClick();
        // The started intent is built into a set-up ScanActivity, since Robolectric does not
        // launch it.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) scan.findViewById(R.id.scan_listView);
        waitUntil("the networks", () -> list.getChildCount() == 2);
        // Each row is the SSID, a space, then the level view's text, which ends in dBm.
        assertEquals("HomeNet -48 dBm", row(list, 0));
        assertEquals("Cafe Free -71 dBm", row(list, 1));
    }

    @Test
    public void logServiceWritesTheDayFileFromLogcatAndLogUtil() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application is expected to have asked for LogService already; that intent builds the
        // service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LogService.class.getName(), started.getComponent().getClassName());
        // 100000 free blocks of 4 KB is 400000 KB, about 390 MB, which the test treats as enough
        // room.
        mountCard(100000);
        File old = logFile(-3);
        File recent = logFile(-2);
        // create deletes the old files and opens today's, so both are checked straight after.
        LogService service = Robolectric.buildService(LogService.class, started).create().get();
        // a dated file for today; files of three days ago and older are deleted, newer ones kept
        File today = logFile(0);
        assertTrue(today.exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());

        // logcat's lines reach the service's handler in batches (what 1); LogUtil's log calls append too
        Field field = LogService.class.getDeclaredField("mLogHandler");
        // The handler is private, so reflection reaches it. A message with what 1 carries a list
        // of lines.
        field.setAccessible(true);
        ((Handler) field.get(service)).obtainMessage(1, Arrays.asList("I/Net: first", "I/Net: second")).sendToTarget();
        // LogUtil writes the tag and message joined by -->, as the check looks for.
        LogUtil.logD("ScanAndLogTest", "from LogUtil");
        // The writes finish asynchronously, so the file is read until all three lines are in it.
        waitUntil("the lines in the file", () -> {
            String text = read(today);
            return text.contains("I/Net: first") && text.contains("I/Net: second") && text.contains("ScanAndLogTest-->from LogUtil");
        });
    }

    @Test
    public void noLogFileWhenTheCardIsShortOfRoomOrMissing() throws Exception {
        // 20 × 256 blocks of 4 KB is 20 MB, which the test expects to be too little for a log
        // file. Old files are still deleted.
        mountCard(20 * 256);
        File old = logFile(-4);
        Robolectric.buildService(LogService.class).create();
        // Without a file this call must not create one.
        LogUtil.logD("ScanAndLogTest", "kept in memory");
        assertFalse(logFile(0).exists());
        assertFalse(old.exists());

        mountCard(100000);
        // Plenty of room but no mounted card still gives no file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildService(LogService.class).create();
        assertFalse(logFile(0).exists());
    }

    @Test
    public void aBatchKeepsItsOrderAndAServicePastMidnightMovesToTheNewDayFile() throws Exception {
        mountCard(100000);
        LogService service = Robolectric.buildService(LogService.class).create().get();
        Field handler = LogService.class.getDeclaredField("mLogHandler");
        handler.setAccessible(true);
        List<String> lines = new ArrayList<>();
        // 200 lines in one batch show that the file keeps their order.
        for (int i = 0; i < 200; i++) {
            lines.add("I/Net: line " + i);
        }
        ((Handler) handler.get(service)).obtainMessage(1, lines).sendToTarget();
        File today = logFile(0);
        // netLines keeps only these numbered lines, so other log output cannot disturb the count.
        waitUntil("the batch in the file", () -> netLines(today).size() == 200);
        assertEquals(lines, netLines(today));

        // as if the service had started yesterday: its file is yesterday's, and a file of three days ago is left
        File yesterday = logFile(-1);
        File old = logFile(-3);
        Field file = LogService.class.getDeclaredField("file");
        file.setAccessible(true);
        // Pointing the file field at yesterday's file makes the service look as if it started
        // before midnight.
        file.set(service, yesterday);
        ((Handler) handler.get(service)).obtainMessage(1, Arrays.asList("I/Net: after midnight")).sendToTarget();
        // The next batch goes to today's file, not the one the service held.
        waitUntil("the line in today's file", () -> read(today).contains("I/Net: after midnight"));
        // Yesterday's file, created empty by logFile, receives nothing.
        assertEquals("", read(yesterday));
        // The day change deletes old files again.
        assertFalse(old.exists());
    }

    @Test
    public void aLogFileThatCannotBeSavedIsReportedOnce() throws Exception {
        mountCard(100000);
        File dir = new File(AppConstant.LOG_DIR);
        // mountCard emptied the folder, so it can be deleted and replaced by a plain file.
        dir.delete();
        // a file where the log folder should be: every save fails
        assertTrue(dir.createNewFile());
        try {
            LogUtil.logD("ScanAndLogTest", "not saved");
            // The failed save is logged exactly once under the LogUtil tag.
            assertEquals(1, ShadowLog.getLogsForTag("LogUtil").stream().filter(l -> l.msg.equals("Save file error.")).count());
        } finally {
            // The plain file is removed so later tests can create the folder again.
            dir.delete();
        }
    }

    private static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.wifi_ssid)).getText() + " "
                + ((TextView) list.getChildAt(i).findViewById(R.id.wifi_level)).getText();
    }

    /** A mounted card with this many free 4 KB blocks, and an empty log folder. */
    private static void mountCard(int freeBlocks) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all set to the same count.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocks, freeBlocks, freeBlocks);
        File dir = new File(AppConstant.LOG_DIR);
        dir.mkdirs();
        // Earlier files are removed, so each test starts with an empty folder.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** The log file of the day so many days from today; created when it is a past day. */
    private static File logFile(int days) throws IOException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // The name is the prefix, the date as yyyy-MM-dd, then the suffix. For days equal to -1
        // that is yesterday's date.
        File file = new File(AppConstant.LOG_DIR, AppConstant.LOGPRESTR
                + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + AppConstant.LOGAFTERSTR);
        if (days < 0) {
            // Only past files are created, so deletion can be seen; today's file is left for the
            // service to make.
            file.createNewFile();
        }
        return file;
    }

    private static List<String> netLines(File file) {
        return Arrays.stream(read(file).split("\n")).filter(l -> l.startsWith("I/Net: line ")).collect(Collectors.toList());
    }

    private static String read(File file) {
        try {
            // A missing file reads as empty, so the checks need no existence test of their own.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
