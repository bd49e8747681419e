/*
 * Lists the files in an "mmc2" folder under external storage and lets the user open, select and
 * delete them. getListData builds one DownloadFileInfo per directory entry and hands the list to
 * FileAdapter; it runs at creation and again after each delete. Tapping a row opens video or audio
 * files with an ACTION_VIEW intent and any other file in ExplorerActivity, passing the row
 * position. The select-all label toggles the adapter's selection.
 */
package com.velsabex.mifisetting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.FileAdapter;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.model.DownloadFileInfo;
import com.velsabex.mifisetting.util.MediaUtil;
import com.velsabex.mifisetting.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView = null;
    private ImageView back = null;
    private TextView title = null;
    private ImageView rightMenu = null;
    private TextView selectAll = null;
    private TextView delete = null;
    private FileAdapter fileAdapter = null;
    private static final int MSG_DOWNLOAD_FINISH=100;

    /**
     * Built once per instance from the external storage directory.
     */
    String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mmc2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_history);
        listView = (ListView) findViewById(R.id.download_file_listView);
        fileAdapter = new FileAdapter(this);
        listView.setAdapter(fileAdapter);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.tab_download_history));
        rightMenu = (ImageView) findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.GONE);
        selectAll = (TextView) findViewById(R.id.download_file_select_all);
        selectAll.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.download_file_delete);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DownloadFileInfo downloadFileInfo = fileAdapter.getItem(position);
                // The type is judged from the file name by MediaUtil. Video files get "video/mp4"
                // and audio files get "audio/MP3" as their MIME type, whatever their actual
                // format.
                if(MediaUtil.isVideoFileType(downloadFileInfo.getFileName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse("file://"+SDPath+"/"+downloadFileInfo.getFileName()), "video/mp4");
                    startActivity(it);
                }else if(MediaUtil.isAudioFileType(downloadFileInfo.getFileName())) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse("file://"+SDPath+"/"+downloadFileInfo.getFileName()), "audio/MP3");
                    startActivity(it);
                }else{
                    // Only the row position is passed, as the "position" extra.
                    Intent intent=new Intent(mContext,ExplorerActivity.class);
                    intent.putExtra("position",position);
                    mContext.startActivity(intent);
                }

            }
        });

        getListData();

    }

    private void getListData() {
        File file=new File(SDPath);
        // A missing folder, a path that is not a directory, or a null listFiles result leaves the
        // adapter unchanged, so the previous list stays shown.
        if(file.exists() && file.isDirectory()){
            File[] files = file.listFiles();
            if(files != null){
                ArrayList<DownloadFileInfo> fileList = new ArrayList<DownloadFileInfo>();
                for(File f : files){
                     DownloadFileInfo info = new DownloadFileInfo();
                     info.setFileName(f.getName());
                     // Every entry, subfolders included, is marked "file".
                     info.setAttribute("file");
                     fileList.add(info);
                }
                fileAdapter.setListItems(fileList, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download_file_select_all:
                selectAll();
                break;
            case R.id.download_file_delete:
                ArrayList<String> selectedPos = fileAdapter.getSelectedList();
                // A null or empty selection only shows a toast.
                if (selectedPos == null || selectedPos.size() == 0) {
                    ScreenUtils.showToast(DownloadHistoryActivity.this, getString(R.string.not_select_file));
                } else {

                    List<DownloadFileInfo> allList = fileAdapter.getItemList();
                    for (int i=0; i<selectedPos.size(); i++) {
                        int selectedIndex = Integer.valueOf(selectedPos.get(i));
                        // Each selected position, stored as a string, is looked up in the
                        // adapter's item list and resolved against SDPath. The result of delete is
                        // not checked.
                        File file=new File(SDPath,allList.get(selectedIndex).getFileName());
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    //删除后重新显示文件列表
                    getListData();
                }
                break;
        }
    }

    /**
     * Toggles on the current label text: select-all selects everything and switches the label to
     * cancel, and any other text clears the selection.
     */
    private void selectAll() {
        if (selectAll.getText().equals(getString(R.string.tab_all_select_files))) {
            fileAdapter.setSelectedUnSelectedAll(true);
            selectAll.setText(getString(R.string.tab_cancel_selected));
        } else {
            fileAdapter.setSelectedUnSelectedAll(false);
            selectAll.setText(getString(R.string.tab_all_select_files));
        }
    }
}
