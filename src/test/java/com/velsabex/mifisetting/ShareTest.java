package com.velsabex.mifisetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.activity.ShareActivity;
import com.velsabex.mifisetting.activity.UploadActivity;
import com.velsabex.mifisetting.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubdevice.DeviceServer;

/**
 * Share and upload: from the apps tab's share row, against the stand-in's share directory (/mmc2).
 */
public class ShareTest extends AppTest {

    @Test
    public void shareEnablesUploadAndDownloadFromTheSavedShareState() {
        device.set("HTTP_SHARE_WR_AUTH", "readOnly");
        MainActivity main = startMain().get();
        ShareActivity share = openShare(main);
        assertEquals("File sharing", text(share, R.id.title));
        assertFalse(share.findViewById(R.id.share_upload).isEnabled());
        assertTrue(share.findViewById(R.id.share_download).isEnabled());

        device.set("HTTP_SHARE_STATUS", "Disabled");
        share = openShare(main);
        assertEquals("SD card sharing is off", text(share, R.id.title));
        assertFalse(share.findViewById(R.id.share_upload).isEnabled());
        assertFalse(share.findViewById(R.id.share_download).isEnabled());

        device.set("sd_card_state", "0");
        share = openShare(main);
        assertEquals("No SD card inserted", text(share, R.id.title));
        assertFalse(share.findViewById(R.id.share_download).isEnabled());
    }

    @Test
    public void uploadSendsTheSelectedFilesOfATabToMmc2() throws Exception {
        byte[] sunset = phoneFile("DCIM/sunset.jpg", "sunset".getBytes());
        byte[] party = phoneFile("DCIM/Camera/party.png", "party".getBytes());
        phoneFile("Movies/clip.mp4", "clip".getBytes());
        phoneFile("Music/song.mp3", "song".getBytes());
        UploadActivity upload = open(openShare(startMain().get()), R.id.share_upload, UploadActivity.class);

        ListView images = waitForRows(upload.mFragmentImage, 2);
        assertEquals(Arrays.asList("party.png", "sunset.jpg"), sorted(names(images)));
        upload.findViewById(R.id.tab_video).performClick();
        assertEquals(Arrays.asList("clip.mp4"), names(waitForRows(upload.mFragmentVideo, 1)));
        upload.findViewById(R.id.tab_music).performClick();
        assertEquals(Arrays.asList("song.mp3"), names(waitForRows(upload.mFragmentMusic, 1)));

        upload.findViewById(R.id.tab_image).performClick();
        tapRow(images, 0);
        tapRow(images, 1);
        upload.mFragmentImage.getView().findViewById(R.id.file_upload).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("Uploading 2/1"));
        waitUntil("the upload result", () -> "Uploaded: 2, failed: 0".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(progress.getWindow().getDecorView()).contains("Uploading 2/2"));
        assertFalse(progress.isShowing());
        assertArrayEquals(sunset, Files.readAllBytes(new File(device.shareDir(), "sunset.jpg").toPath()));
        assertArrayEquals(party, Files.readAllBytes(new File(device.shareDir(), "party.png").toPath()));
        assertFalse(new File(device.shareDir(), "clip.mp4").exists());
    }

    @Test
    public void uploadRenamesANameClashAndCountsAFileGoneFromThePhone() throws Exception {
        byte[] photo = phoneFile("DCIM/beach.jpg", "new beach".getBytes());
        phoneFile("DCIM/gone.jpg", "gone".getBytes());
        new File(device.shareDir(), "beach.jpg").createNewFile();
        UploadActivity upload = open(openShare(startMain().get()), R.id.share_upload, UploadActivity.class);
        ListView images = waitForRows(upload.mFragmentImage, 2);
        tapRow(images, 0);
        tapRow(images, 1);
        new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg").delete();
        upload.mFragmentImage.getView().findViewById(R.id.file_upload).performClick();
        waitUntil("the upload result", () -> "Uploaded: 1, failed: 1".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(device.goformIds().contains("GOFORM_HTTPSHARE_CHECK_FILE"));
        assertEquals(0, new File(device.shareDir(), "beach.jpg").length());
        File[] renamed = device.shareDir().listFiles((dir, name) -> name.matches("beach_\\d+\\.jpg"));
        assertEquals(1, renamed.length);
        assertArrayEquals(photo, Files.readAllBytes(renamed[0].toPath()));
        assertFalse(new File(device.shareDir(), "gone.jpg").exists());
    }

    @Test
    public void aRecreatedUploadScreenShowsOneTab() throws Exception {
        phoneFile("DCIM/sunset.jpg", "sunset".getBytes());
        ActivityController<UploadActivity> screen = launch(openShare(startMain().get()), R.id.share_upload,
                UploadActivity.class);
        screen.get().findViewById(R.id.tab_video).performClick();
        screen.get().findViewById(R.id.tab_image).performClick();
        UploadActivity upload = screen.recreate().get();
        assertEquals(Arrays.asList("sunset.jpg"), names(waitForRows(upload.mFragmentImage, 1)));
        ViewGroup content = (ViewGroup) upload.findViewById(R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** Lets the dashboard save the device's share state, then taps the apps tab's share row. */
    static ShareActivity openShare(MainActivity main) {
        SharedPreUtil prefs = SharedPreUtil.getInstance(main);
        waitUntil("the dashboard to save the share state", () -> {
            for (String key : new String[]{"sd_card_state", "HTTP_SHARE_STATUS", "HTTP_SHARE_WR_AUTH"}) {
                if (!prefs.getString(key).equals(DeviceServer.shared().get(key))) {
                    return false;
                }
            }
            return prefs.getBoolean("isConnected");
        });
        main.findViewById(R.id.rb_better).performClick();
        ListView apps = (ListView) main.findViewById(R.id.app_listView);
        waitUntil("the apps tab", () -> apps.getChildCount() == 2);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        return follow(main, ShareActivity.class);
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        return follow(from, cls);
    }

    /** Like open, but keeps the screen's controller, so a test can recreate it. */
    static <T extends Activity> ActivityController<T> launch(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        return followController(from, cls);
    }

    /** An upload tab's list once it shows count rows. */
    static ListView waitForRows(Fragment tab, int count) {
        waitUntil(count + " rows", () -> tab.getView() != null
                && ((ListView) tab.getView().findViewById(R.id.upload_file_listView)).getChildCount() == count);
        return (ListView) tab.getView().findViewById(R.id.upload_file_listView);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The name (first text that is not empty) of each row. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(texts(list.getChildAt(i)).stream().filter(text -> !text.isEmpty()).findFirst().get());
        }
        return names;
    }

    static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }

    /** Every text in the view's tree, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Writes a file under the phone's external storage and returns its bytes. */
    static byte[] phoneFile(String path, byte[] content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return content;
    }
}
