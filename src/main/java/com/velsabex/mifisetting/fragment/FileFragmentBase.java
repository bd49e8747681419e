/*
 * Finds every phone file of one category by walking external storage on a worker thread, shows the
 * files as a checkable list, and sends the ticked files as one batch to FileRequest. Scan results
 * and upload callbacks arrive off the main thread and reach the UI only as messages to mHandler.
 * That handler replaces the list, updates the progress text and ends the batch. The total, the
 * progress dialog and each file's Selected flag are shared between upload, the callbacks and the
 * handler.
 */
package com.velsabex.mifisetting.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseFragment;
import com.velsabex.mifisetting.network.FileRequest;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.sd.FileCategoryHelper;
import com.velsabex.mifisetting.sd.FileInfo;
import com.velsabex.mifisetting.util.MediaUtil;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.view.LoadingProgress;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared body of the upload tabs: lists the phone's files of one category found under external
 * storage, lets rows be ticked and uploads the ticked ones to the device's /mmc2 with FileRequest.
 */
public abstract class FileFragmentBase extends BaseFragment {

    /**
     * These are message kinds for mHandler: a freshly scanned list, an upload progress step, and
     * the end of a batch.
     */
    private static final int MSG_FILES = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;

    private FileCategoryHelper.FileCategory mCategory;
    /**
     * This list is replaced as a whole by each MSG_FILES message, never edited in place by the
     * scan. The adapter reads this field every time, so the swap shows after the notify.
     */
    private ArrayList<FileInfo> mList = new ArrayList<FileInfo>();
    private FileListAdapter mAdapter = new FileListAdapter();
    /**
     * This holds the progress dialog only while a batch runs; MSG_DONE sets it back to null.
     */
    private LoadingProgress loadingProgress;
    /**
     * Files in the batch being uploaded; FileRequest reports progress as the count still to send.
     */
    private int total;

    public FileFragmentBase(FileCategoryHelper.FileCategory category) {
        mCategory = category;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Every
     * change to mList contents and to the views goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILES:
                    // The scan makes new FileInfo objects, so every tick from before the rescan is
                    // lost.
                    mList = (ArrayList<FileInfo>) msg.obj;
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_PROGRESS:
                    // After MSG_DONE has cleared the dialog, a late progress message changes
                    // nothing.
                    if (loadingProgress != null) {
                        // Shown as total/current: with total 5 and 3 files still to send, 5 - 3 +
                        // 1 gives "5/3". The first step, with 5 left, gives "5/1", which matches
                        // the text set in upload.
                        loadingProgress.setTextView(getString(R.string.uploading, total + "/" + (total - msg.arg1 + 1)));
                    }
                    break;
                case MSG_DONE:
                    ProgerssUtil.dismissProgress();
                    loadingProgress = null;
                    setAllSelected(false);
                    // arg1 is the failure count: with total 5 and 2 failures the toast reports 3
                    // sent and 2 failed. All ticks are cleared so the next batch starts empty.
                    ScreenUtils.showToast(getActivity(), getString(R.string.upload_result, total - msg.arg1, msg.arg1));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_files, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.upload_file_listView);
        listView.setEmptyView(rootView.findViewById(R.id.upload_file_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileInfo info = mList.get(position);
                // A tap on a row toggles its flag; the checkbox only mirrors the flag, through
                // getView.
                info.Selected = !info.Selected;
                mAdapter.notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.file_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Each time the view is created, a new scan starts.
        notifyFileChanged();
        return rootView;
    }

    /**
     * Walks external storage again on a worker thread and shows what it finds; selections are
     * dropped.
     */
    public void notifyFileChanged() {
        // The walk recurses through all of external storage, which can take long, so it runs off
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                ArrayList<FileInfo> list = new ArrayList<FileInfo>();
                findFiles(Environment.getExternalStorageDirectory(), list);
                mHandler.obtainMessage(MSG_FILES, list).sendToTarget();
            }
        }.start();
    }

    /**
     * Back first clears a selection; with nothing selected the activity handles it.
     */
    public boolean onBack() {
        // The first ticked file is enough: all ticks are cleared and back is consumed.
        for (FileInfo info : mList) {
            if (info.Selected) {
                setAllSelected(false);
                return true;
            }
        }
        return false;
    }

    private void findFiles(File dir, ArrayList<FileInfo> list) {
        File[] files = dir.listFiles();
        // listFiles() returns null for a folder that cannot be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Folders are walked depth-first, and their matching files are added in listing
                // order.
                findFiles(f, list);
            } else if (isCategoryFile(f.getName())) {
                FileInfo info = new FileInfo();
                info.fileName = f.getName();
                info.filePath = f.getAbsolutePath();
                info.fileSize = f.length();
                list.add(info);
            }
        }
    }

    /**
     * Any category other than Picture or Video, Music included, is tested as audio.
     */
    private boolean isCategoryFile(String name) {
        switch (mCategory) {
            case Picture:
                return MediaUtil.isImageFileType(name);
            case Video:
                return MediaUtil.isVideoFileType(name);
            default:
                return MediaUtil.isAudioFileType(name);
        }
    }

    /**
     * The MIME type follows the same three-way choice as isCategoryFile.
     */
    private String getMimeType() {
        switch (mCategory) {
            case Picture:
                return "image/*";
            case Video:
                return "video/*";
            default:
                return "audio/*";
        }
    }

    private void setAllSelected(boolean selected) {
        for (FileInfo info : mList) {
            info.Selected = selected;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void upload() {
        // FileRequest empties the list it is given, so it gets a list of its own.
        ArrayList<FileInfo> selectedList = new ArrayList<FileInfo>();
        for (FileInfo info : mList) {
            if (info.Selected) {
                selectedList.add(info);
            }
        }
        // With nothing ticked there is no request and no dialog, only a toast.
        if (selectedList.isEmpty()) {
            ScreenUtils.showToast(getActivity(), getString(R.string.not_select_file));
            return;
        }
        // The total is set before the request starts, because the progress, done and error paths
        // all read it.
        total = selectedList.size();
        loadingProgress = ProgerssUtil.showProgress(getActivity(), getString(R.string.uploading, total + "/1"), false);
        // This fragment is the callback target, so the two overrides below receive the results.
        new FileRequest().upload(selectedList, this, getMimeType());
    }

    /**
     * FileRequest calls back on its own thread: "progress" with the count still to send, then one
     * final call (tagged with the last file's name) carrying the failure count.
     */
    @Override
    public void onBussinessSuccess(String tag, Object obj) {
        if ("progress".equals(tag)) {
            // obj is parsed as a decimal count; the parse runs on the calling thread before
            // posting.
            mHandler.obtainMessage(MSG_PROGRESS, Integer.valueOf(obj.toString()), 0).sendToTarget();
        } else {
            mHandler.obtainMessage(MSG_DONE, Integer.valueOf(obj.toString()), 0).sendToTarget();
        }
    }

    /**
     * A failed folder check (tag SET_URL, no message) ends the batch before any file is sent.
     */
    @Override
    public void onBussinessError(String tag, String msg) {
        // In any other error, msg must be the failure count as decimal text.
        int errorCount = NetworkContact.SET_URL.equals(tag) ? total : Integer.valueOf(msg);
        mHandler.obtainMessage(MSG_DONE, errorCount, 0).sendToTarget();
    }

    /**
     * This adapter reads the outer mList field on every call, so swapping the list and then
     * notifying is enough.
     */
    private class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public FileInfo getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.file_item, parent, false);
            }
            FileInfo info = mList.get(position);
            ((TextView) convertView.findViewById(R.id.upload_file_name)).setText(info.fileName);
            ((CheckBox) convertView.findViewById(R.id.upload_file_checkbox)).setChecked(info.Selected);
            return convertView;
        }
    }
}
