/*
 * Menu for SD-card sharing that opens the upload, download and download-history screens. onCreate
 * reads the card state and sharing settings stored in SharedPreUtil. If no card is detected or
 * sharing is disabled, it puts a notice in the title and disables upload and download. Otherwise
 * the stored write permission decides which of the two stay enabled, and onClick starts the
 * activity for the tapped entry.
 */
package com.velsabex.mifisetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.util.SharedPreUtil;

/**
 * SD卡资源共享
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private TextView upload = null;
	private TextView download = null;
	private TextView downloadHistory = null;
	private ImageView back;
	private TextView title;
	private ImageView rightMenu;
	private TextView sharedUpload = null;
	private TextView sharedDownload = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		upload = (TextView)findViewById(R.id.share_upload);
		upload.setOnClickListener(this);
		download = (TextView)findViewById(R.id.share_download);
		download.setOnClickListener(this);
		downloadHistory = (TextView)findViewById(R.id.share_download_history);
		downloadHistory.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(R.string.menu_share);
		rightMenu = (ImageView)findViewById(R.id.right_menu);
		rightMenu.setVisibility(View.GONE);
		
		// These lookups return the same views as upload and download, so enabling or disabling
		// them here decides which entries can reach onClick.
		sharedUpload = (TextView)findViewById(R.id.share_upload);
		sharedDownload = (TextView)findViewById(R.id.share_download);
		
		SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance(this);
		// The checks run in priority order: a missing card wins over the sharing status, which
		// wins over the permission.
		if (sharedPreUtil.getString("sd_card_state").equalsIgnoreCase("0")) {
			// 未检测到SD卡
			title.setText(getString(R.string.not_inserted_SD_card));
			sharedUpload.setEnabled(false);
			sharedDownload.setEnabled(false);
		} else if (sharedPreUtil.getString("HTTP_SHARE_STATUS")
				.equalsIgnoreCase("Disabled")) {
			// SD卡共享功能未开启
			title.setText(getString(R.string.not_open_SD_card_sharing));
			sharedUpload.setEnabled(false);
			sharedDownload.setEnabled(false);
		} else if (!TextUtils.isEmpty(sharedPreUtil
				.getString("HTTP_SHARE_WR_AUTH"))) {
			String readType = sharedPreUtil
					.getString("HTTP_SHARE_WR_AUTH");
			// English and Chinese values are both accepted. Any other permission value leaves the
			// enabled state unchanged.
			if (readType.equalsIgnoreCase("readWrite")
					|| readType.equalsIgnoreCase("读写")) {
				sharedUpload.setEnabled(true);
				sharedDownload.setEnabled(true);
			} else if (readType.equalsIgnoreCase("readOnly")
					|| readType.equalsIgnoreCase("只读")) {
				sharedUpload.setEnabled(false);
				sharedDownload.setEnabled(true);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		// Reached only when the entry is enabled, that is when the card is present, sharing is on
		// and the permission is read-write.
		case R.id.share_upload:
			Intent uploadIntent = new Intent(this, UploadActivity.class);
			startActivity(uploadIntent);
			
			break;
		case R.id.share_download:
			Intent downloadIntent = new Intent(this, DownloadActivity.class);
			startActivity(downloadIntent);
			
			break;
		case R.id.share_download_history:
			Intent historyIntent = new Intent(this, DownloadHistoryActivity.class);
			startActivity(historyIntent);
			
			break;
		}
	}
}
