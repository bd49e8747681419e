/*
 * Robolectric tests of the download screen and the download history, both reached from the main
 * screen through the share screen. The device server's share directory acts as the router's /mmc2,
 * with a Photos folder and readme.txt. Downloads are checked byte for byte against the files there
 * and against the copies saved under mmc2 in external storage. Folder listings arrive on network
 * threads, so waitForFolder runs the main looper until the list shows the requested path and row
 * count. The helpers imported from ShareTest open the screens, tap rows and read row names.
 */
package com.velsabex.mifisetting;

import static com.velsabex.mifisetting.ShareTest.launch;
import static com.velsabex.mifisetting.ShareTest.names;
import static com.velsabex.mifisetting.ShareTest.open;
import static com.velsabex.mifisetting.ShareTest.openShare;
import static com.velsabex.mifisetting.ShareTest.phoneFile;
import static com.velsabex.mifisetting.ShareTest.tapRow;
import static com.velsabex.mifisetting.ShareTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.velsabex.mifisetting.activity.DownloadActivity;
import com.velsabex.mifisetting.activity.DownloadHistoryActivity;
import com.velsabex.mifisetting.activity.ExplorerActivity;
import com.velsabex.mifisetting.fragment.FileListFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Download and download history: from the share screen, against the stand-in's share directory.
 */
public class DownloadTest extends AppTest {

    @Test
    public void downloadBrowsesTheDeviceFoldersAndSavesTheChosenFiles() throws Exception {
        // This test ticks and downloads one file at the root, then opens Photos, selects all there
        // and downloads again, and finally steps back to the root.
        DownloadActivity download = open(openShare(startMain().get()), R.id.share_download, DownloadActivity.class);
        ListView root = waitForFolder(download, "/mmc2", 2);
        assertEquals(Arrays.asList("Photos", "readme.txt"), names(root));
        // Row 1 is readme.txt, because the folder is asserted to come first in the listing.
        checkBox(root, 1).performClick();
        download.findViewById(R.id.file_download).performClick();
        waitUntil("the download", () -> "Download finished".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(deviceFile("readme.txt"), savedFile("readme.txt"));

        tapRow(root, 0);
        ListView photos = waitForFolder(download, "/mmc2/Photos", 1);
        assertEquals("/mmc2/Photos", download.getTitle().toString());
        assertEquals(Arrays.asList("beach.jpg"), names(photos));
        download.findViewById(R.id.file_select_all).performClick();
        assertEquals("Deselect all", text(download, R.id.file_select_all));
        waitUntil("the file ticked", () -> checkBox(photos, 0).isChecked());
        // The second toast carries the same text as the first, so the test waits for the toast
        // count to rise instead of waiting for the text.
        int toasts = ShadowToast.shownToastCount();
        download.findViewById(R.id.file_download).performClick();
        waitUntil("the second download", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());
        // The file from Photos is saved under its bare name directly in mmc2, not in a Photos
        // subfolder.
        assertArrayEquals(deviceFile("Photos/beach.jpg"), savedFile("beach.jpg"));

        // Back on a subfolder goes up one level instead of closing the screen, and the title
        // returns to /mmc2.
        download.onBackPressed();
        assertEquals(Arrays.asList("Photos", "readme.txt"), names(waitForFolder(download, "/mmc2", 2)));
        assertEquals("/mmc2", download.getTitle().toString());
    }

    @Test
    public void aFolderRowIsNotSelectableAndAFileGoneFromTheDeviceCountsAsFailed() throws Exception {
        // The extra file is written before the screen opens, so the root lists three rows.
        Files.write(new File(device.shareDir(), "notes.txt").toPath(), "notes".getBytes());
        DownloadActivity download = open(openShare(startMain().get()), R.id.share_download, DownloadActivity.class);
        ListView root = waitForFolder(download, "/mmc2", 3);
        // A folder row hides its checkbox and shows an arrow instead.
        assertEquals(View.GONE, checkBox(root, 0).getVisibility());
        assertEquals(View.VISIBLE, root.getChildAt(0).findViewById(R.id.file_right_arrow).getVisibility());

        download.findViewById(R.id.file_select_all).performClick();
        waitUntil("the files ticked", () -> checkBox(root, 1).isChecked() && checkBox(root, 2).isChecked());
        // The file is deleted after the listing has loaded, so the screen still offers it, but
        // fetching it fails; the toast reports one success and one failure.
        new File(device.shareDir(), "readme.txt").delete();
        download.findViewById(R.id.file_download).performClick();
        waitUntil("the download result", () -> "1 downloaded, 1 failed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals("notes".getBytes(), savedFile("notes.txt"));
        // The failed download leaves no file behind in mmc2.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mmc2/readme.txt").exists());
    }

    @Test
    public void aRecreatedDownloadScreenKeepsItsFolder() {
        // launch keeps the controller so the screen can be recreated, as it would be on a
        // configuration change.
        ActivityController<DownloadActivity> screen = launch(openShare(startMain().get()), R.id.share_download,
                DownloadActivity.class);
        waitForFolder(screen.get(), "/mmc2", 2);
        DownloadActivity download = screen.recreate().get();
        assertEquals("/mmc2", String.valueOf(download.getTitle()));
        // After recreation, the rows still open folders, not only show the restored title.
        tapRow(waitForFolder(download, "/mmc2", 2), 0);
        assertEquals(Arrays.asList("beach.jpg"), names(waitForFolder(download, "/mmc2/Photos", 1)));
    }

    @Test
    public void historyListsSavedFilesHandsMediaToViewersAndDeletes() throws Exception {
        // The photo's bytes fill four phone-side files; the history lists files already in the
        // phone's mmc2 folder, not files on the device.
        byte[] jpg = deviceFile("Photos/beach.jpg");
        for (String name : new String[]{"clip.mp4", "song.mp3", "one.jpg", "two.jpg"}) {
            phoneFile("mmc2/" + name, jpg);
        }
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mmc2/";
        DownloadHistoryActivity history = open(openShare(startMain().get()), R.id.share_download_history,
                DownloadHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.download_file_listView);
        waitUntil("4 rows", () -> list.getChildCount() == 4);
        // The names are read once and each row is found by name, so the test does not depend on
        // the list's order.
        List<String> names = names(list);

        tapRow(list, names.indexOf("clip.mp4"));
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals("file://" + dir + "clip.mp4", video.getDataString());
        tapRow(list, names.indexOf("song.mp3"));
        // The expected type string is exactly audio/MP3, including its case.
        assertEquals("audio/MP3", shadowOf(history).getNextStartedActivity().getType());

        tapRow(list, names.indexOf("two.jpg"));
        ExplorerActivity explorer = follow(history, ExplorerActivity.class);
        assertEquals("two.jpg", text(explorer, R.id.title));
        // The pager holds only the two jpg files, so the video and the audio file are left out of
        // it, and the title shows the tapped image.
        assertEquals(2, ((ViewPager) explorer.findViewById(R.id.explorer_viewPager)).getAdapter().getCount());

        checkBox(list, names.indexOf("clip.mp4")).performClick();
        history.findViewById(R.id.download_file_delete).performClick();
        // Deleting the ticked file shrinks the list by one row and removes the file from disk.
        waitUntil("3 rows", () -> list.getChildCount() == 3);
        assertFalse(names(list).contains("clip.mp4"));
        assertFalse(new File(dir + "clip.mp4").exists());
    }

    /** The download screen's list once it shows the folder at path with count rows. */
    private static ListView waitForFolder(DownloadActivity download, String path, int count) {
        waitUntil(path + " with " + count + " rows", () -> {
            FileListFragment folder = download.getFileListFragment();
            // getView is checked before getListView so the list is not read before the fragment's
            // view exists. The child count is the number of rows laid out in the list.
            return folder != null && path.equals(folder.mPath) && folder.getView() != null
                    && folder.getListView().getChildCount() == count;
        });
        // The fragment is fetched again once the wait has been met.
        return download.getFileListFragment().getListView();
    }

    private static CheckBox checkBox(ListView list, int position) {
        return (CheckBox) list.getChildAt(position).findViewById(R.id.file_select_checkebox);
    }

    private byte[] deviceFile(String path) throws Exception {
        return Files.readAllBytes(new File(device.shareDir(), path).toPath());
    }

    private static byte[] savedFile(String name) throws Exception {
        // Saved files are read from mmc2 under external storage by their bare name.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "mmc2/" + name).toPath());
    }
}
