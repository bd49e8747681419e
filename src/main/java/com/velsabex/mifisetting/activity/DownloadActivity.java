/*
 * Lets the user browse folders on the device, starting at "/mmc2", pick files and download them.
 * Each folder is a FileListFragment in R.id.frameLayout. Opening a folder replaces the fragment
 * and pushes a back-stack entry named with its path, and onBackStackChanged reads the top entry's
 * name back into mPath and the title. The download button maps the adapter's selected positions to
 * DownloadFileInfo items and hands them to FileRequest. Its "progress" callbacks update the
 * loading dialog, and its final "download" success or error is posted to myHandler with an error
 * count, which picks the result toast from that count and total.
 */
package com.velsabex.mifisetting.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.fragment.FileListFragment;
import com.velsabex.mifisetting.model.DownloadFileInfo;
import com.velsabex.mifisetting.network.FileRequest;
import com.velsabex.mifisetting.util.ProgerssUtil;
import com.velsabex.mifisetting.util.ScreenUtils;
import com.velsabex.mifisetting.view.LoadingProgress;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements
        View.OnClickListener, FragmentManager.OnBackStackChangedListener, FileListFragment.Callbacks {

    public static final String PATH = "path";
    /**
     * invalidateOptionsMenu exists only from API 11, so onBackStackChanged guards its call with
     * this flag.
     */
    private static final boolean HAS_ACTIONBAR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    private FragmentManager mFragmentManager;
    private String mPath;
    private TextView selectAll = null;
    private static final int MSG_DOWNLOAD_SUCCESS=100;

    private static final int MSG_DOWNLOAD_FAILURE=101;
    /**
     * For both codes, msg.obj carries the number of failed files as text and is parsed with
     * Integer.valueOf, so it must hold a decimal integer.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgerssUtil.dismissProgress();
            switch (msg.what) {
                // Clears the selection after a download. For example, total 5 with errorCount 2
                // shows the mixed toast with 3 and 2, and errorCount 0 shows the plain success
                // toast.
                case MSG_DOWNLOAD_SUCCESS:
                    selectAll(false);
                    int errorCount = Integer.valueOf(msg.obj.toString());
                    if (errorCount == 0){
                        ScreenUtils.showToast(DownloadActivity.this,
                                getString(R.string.download_success));
                    }else{
                        ScreenUtils.showToast(
                                DownloadActivity.this,
                                getString(R.string.download_success_and_error,total-errorCount, errorCount));
                    }

                    break;

                // For example, total 4 with errorCount 4 shows the download error toast, and
                // errorCount 1 shows the mixed toast with 3 and 1.
                case MSG_DOWNLOAD_FAILURE:
                    errorCount = Integer.valueOf(msg.obj.toString());
                    if (total == errorCount){
                        ScreenUtils.showToast(DownloadActivity.this,
                                getString(R.string.download_error));
                    }else{
                        ScreenUtils.showToast(
                                DownloadActivity.this,
                                getString(R.string.download_success_and_error,total-errorCount, errorCount));
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title))
                .setText(getString(R.string.tab_download));
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        selectAll = (TextView) findViewById(R.id.file_select_all);
        selectAll.setOnClickListener(this);

        findViewById(R.id.file_download).setOnClickListener(this);

        // On recreation the fragment manager restores its fragments itself, so only the path is
        // read back; calling addFragment again would add a second fragment to the container.
        if (savedInstanceState == null) {
            // Start browsing at the root of the device's storage.
            mPath = "/mmc2";
            addFragment();
        } else {
            mPath = savedInstanceState.getString(PATH);
        }
        setTitle(mPath);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PATH, mPath);
    }


    /**
     * Number of files in the current download. It is set when the download starts and read by the
     * handler and the progress callback.
     */
    int total ;

    /**
     * 下载文件回调
     */
    @Override
    public void onBussinessSuccess(String tag, final Object responseObj) {
        super.onBussinessSuccess(tag, responseObj);
        // "download" ends the batch, and "progress" reports the running count; other tags are
        // ignored.
        if(tag.equalsIgnoreCase("download")){
            ProgerssUtil.dismissProgress();
            myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_SUCCESS,responseObj));
        }
        else if ("progress".equals(tag)){
            Log.d("logo", "loadingProgress:"+loadingProgress);
            // The dialog text is changed through runOnUiThread, so it runs on the UI thread
            // whichever thread delivers the callback.
            if (loadingProgress!=null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int index = Integer.valueOf(responseObj.toString());
                    Log.d("logo", "loadingProgress index:"+index);
                    // Shows total followed by total - index + 1; for example, total 5 and index 3
                    // gives "5/3".
                    loadingProgress.setTextView(getString(R.string.downloading,total+"/"+(total-index + 1)));
                }
            });
        }

    }

    @Override
    public void onBussinessError(String tag, String errorMsg) {
        super.onBussinessError(tag, errorMsg);
        if(tag.equalsIgnoreCase("download")){
            ProgerssUtil.dismissProgress();
            myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_FAILURE,errorMsg));
        }

    }



    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.file_select_all:
                selectAll(true);
                break;
            case R.id.file_download:
                FileListFragment mFragment = getFileListFragment();
                if (mFragment != null) {
                    // The selected entries are positions, stored as strings, into the adapter's
                    // full item list.
                    ArrayList<String> selectedPos = mFragment.mAdapter.getSelectedList();
                    if (selectedPos.isEmpty()) {
                        ScreenUtils.showToast(DownloadActivity.this, getString(R.string.not_select_file));
                    } else {
                        ArrayList<DownloadFileInfo> selectedList=new ArrayList<DownloadFileInfo>();
                        List<DownloadFileInfo> allList = mFragment.mAdapter.getItemList();
                        for (int i=0; i<selectedPos.size(); i++) {
                            int selectedIndex = Integer.valueOf(selectedPos.get(i));
                            selectedList.add(allList.get(selectedIndex));
                        }
                        Log.v("logo", "selectedList.size():"+selectedList.size());
                        // total must be set before FileRequest starts, because its callbacks
                        // compute counts from it.
                        total = selectedList.size();
                        // The dialog starts at "total/1", and the returned LoadingProgress is kept
                        // so the progress callbacks can change its text.
                        loadingProgress=ProgerssUtil.showProgress(this,getString(R.string.downloading,total+"/1"),false);
                        // Files are downloaded from the folder shown by the current fragment,
                        // mFragment.mPath.
                        new FileRequest().download(selectedList, mFragment.mPath, this);
                    }
                }
                break;
        }
    }

    /**
     * With ifSet true it toggles: it selects all when the label reads select-all and otherwise
     * clears. With ifSet false it always clears and resets the label, as used after a download or
     * when entering a folder.
     */
    private void selectAll(boolean ifSet) {
        FileListFragment mFragment = getFileListFragment();
        if (mFragment != null) {
            if (selectAll.getText().equals(getString(R.string.tab_all_select_files)) && ifSet) {
                mFragment.mAdapter.setSelectedUnSelectedAll(true);
                selectAll.setText(getString(R.string.tab_cancel_selected));
            } else {
                mFragment.mAdapter.setSelectedUnSelectedAll(false);
                selectAll.setText(getString(R.string.tab_all_select_files));
            }
        }
    }

    /**
     * The folder on top is the fragment currently in R.id.frameLayout.
     */
    public FileListFragment getFileListFragment() {

        return (FileListFragment) mFragmentManager.findFragmentById(R.id.frameLayout);
    }


    /**
     * Add the root file list fragment
     */
    private void addFragment() {
        FileListFragment fragment = FileListFragment.newInstance(mPath);
        mFragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit();


    }

    /**
     * Replace the fragment in the fragment backStack
     */
    private void replaceFragment(String path) {
        Log.i("logo","replaceFragment path:"+path);
        // onBackStackChanged sets mPath again after the commit runs, using the entry name given
        // here.
        this.mPath = path;
        FileListFragment fragment = FileListFragment.newInstance(mPath);
        // Add the transaction to the back stack so the user can navigate back
        mFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(mPath)
                .commit();
    }

    @Override
    public void onBackStackChanged() {
        // The select-all label is reset on every folder change.
        selectAll.setText(getString(R.string.tab_all_select_files));
        // With an empty back stack the root fragment is showing, so the path falls back to
        // "/mmc2".
        int count = mFragmentManager.getBackStackEntryCount();

        if (count > 0) {
            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(count - 1);
            mPath = entry.getName();
        } else {
            mPath = "/mmc2";
        }
        setTitle(mPath);

        if (HAS_ACTIONBAR) {
            // Re-create the options menu for showing the actionBar buttons.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onFileSelected(DownloadFileInfo file) {
        Log.i("logo","DownloadActivity onFileSelected");
        if (file != null) {
            // Only entries whose attribute is "document" open as folders; other entries are
            // ignored here. For example, path "/mmc2" and name "music" open "/mmc2/music".
            if (file.getAttribute().equalsIgnoreCase("document")) {
                selectAll(false);
                replaceFragment(mPath + "/" + file.getFileName());
            }
        } else {
            Toast.makeText(this, R.string.error_selecting_file, Toast.LENGTH_SHORT).show();
        }
    }


    LoadingProgress loadingProgress;



}
