/*
 * Builds a list of image paths from the mmc2 folder under external storage and hands it, with a
 * starting position, to the view. loadImage reads the intent's "position", scans the folder, then
 * calls setImageBrowse; setPosition and getPositionImage then track the current image.
 */
package com.velsabex.mifisetting.view;

import android.os.Environment;

import com.velsabex.mifisetting.util.MediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture browsing logic processing
 */
public class ImageBrowsePresenter {
    private ImageBrowseView view;

    private List<String> images = new ArrayList<>();
    private int position;
    private String SDPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/mmc2";

    public ImageBrowsePresenter(ImageBrowseView view) {
        this.view = view;
    }

    public void loadImage() {
        // Read before the scan because getDownloadFileList first uses it as an index into the raw
        // directory listing.
        position = view.getDataIntent().getIntExtra("position", 0);
        getDownloadFileList();

        view.setImageBrowse(images, position);
    }

    // currently displayed image
    public String getPositionImage() {
        return images.get(position);
    }

    public List<String> getImages() {
        return images;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Gets the folder specified files
     */
    private void getDownloadFileList() {
        try {
            File file = new File(SDPath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // An unreadable directory (null) or a position past the entries selects no file.
                File selectedFile = files != null && position < files.length ? files[position] : null;
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (MediaUtil.isImageFileType(f.getName())) {
                            images.add(f.getAbsolutePath());
                        }
                    }
                }
                if (selectedFile != null) {
                    // Converts a listing index into an index into images; e.g. listing [a.txt,
                    // b.jpg] with position 1 selects b.jpg, which becomes 0, while a selected
                    // non-image entry gives -1.
                    position = images.indexOf(selectedFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
