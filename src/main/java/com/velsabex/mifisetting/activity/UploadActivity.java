/*
 * Hosts three file-list fragments (pictures, videos, music) in the R.id.content container, one
 * visible at a time, and switches between them with three tab views. Every tab click goes through
 * setTabSelection. In one transaction it hides whichever fragments exist, then adds the chosen one
 * on first use or shows it afterwards, and paints that tab with the selected background. The
 * fragment fields start null and are filled from the fragment manager's restored tags in onCreate
 * or on first selection; back handling and the refresh path share them. A back press is offered to
 * the visible fragment before the activity handles it.
 */
package com.velsabex.mifisetting.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.fragment.FileFragmentImage;
import com.velsabex.mifisetting.fragment.FileFragmentMusic;
import com.velsabex.mifisetting.fragment.FileFragmentVideo;
import com.velsabex.mifisetting.network.NetworkContact;
import com.velsabex.mifisetting.sd.FileCategoryHelper;

public class UploadActivity extends FragmentActivity{

	private FragmentManager fragmentManager;

	private TextView mTabVideo=null;
	private TextView mTabImage=null;
	private TextView mTabMusic=null;

	private ImageView rightMenuIV=null;
	private TextView titleTV=null;
	private ImageView backIV=null;

	/**
	 * Holds the NetworkContact constant of the tab last selected; onBackPressed compares against
	 * it to choose which fragment gets the back press.
	 */
	private Integer mCurFragmentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		
		mTabImage=(TextView) findViewById(R.id.tab_image);
		mTabVideo=(TextView) findViewById(R.id.tab_video);
		mTabMusic=(TextView) findViewById(R.id.tab_music);
		
		mTabImage.setOnClickListener(mTabOnClickListener);
		mTabVideo.setOnClickListener(mTabOnClickListener);
		mTabMusic.setOnClickListener(mTabOnClickListener);

		fragmentManager=getSupportFragmentManager();
		// On recreation the fragment manager has restored the tabs already created; take them back.
		mFragmentImage = (FileFragmentImage) fragmentManager.findFragmentByTag("image");
		mFragmentVideo = (FileFragmentVideo) fragmentManager.findFragmentByTag("video");
		mFragmentMusic = (FileFragmentMusic) fragmentManager.findFragmentByTag("music");
		// Runs after the tag lookups so that restored fragments are shown rather than added a
		// second time; the picture tab is selected on every start.
		setTabSelection(NetworkContact.HTTP_UPLOAD_IMAGE);
		
		rightMenuIV=(ImageView) findViewById(R.id.right_menu);
		rightMenuIV.setVisibility(View.GONE);
		titleTV=(TextView) findViewById(R.id.title);
		titleTV.setText(getString(R.string.upload));
		backIV=(ImageView) findViewById(R.id.back);
		backIV.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	/**
	 * Asks each fragment that has been created to reload its file list; tabs never opened are
	 * still null and are skipped.
	 */
	public  void updateAdapter(){
		if (mFragmentVideo!=null ) {
			mFragmentVideo.notifyFileChanged();
		}
		if (mFragmentImage!=null) {
			mFragmentImage.notifyFileChanged();
		}
		if (mFragmentMusic!=null) {
			mFragmentMusic.notifyFileChanged();
		}
	}
	public void onBackPressed() {
		// the current fragment handles back itself when onBack() returns true
		if(mCurFragmentIndex==NetworkContact.HTTP_UPLOAD_IMAGE){
			if (mFragmentImage.onBack()) {
				return;
			}
		}else if(mCurFragmentIndex==NetworkContact.HTTP_UPLOAD_VIDEO){
			if (mFragmentVideo.onBack()) {
				return;
			}
		}else if(mCurFragmentIndex==NetworkContact.HTTP_UPLOAD_MUSIC){
			if (mFragmentMusic.onBack()) {
				return;
			}
		}
		
		// Reached when the current fragment's onBack returns false, or when the index matches none
		// of the three constants.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setTabSelection(int index) {
		mCurFragmentIndex = index;
		
		// 重置按钮
		clearSelection();
		// Applied only to the chosen tab, after clearSelection has reset all three tabs to the
		// unselected background.
		Drawable d=getBaseContext().getResources().getDrawable(R.drawable.fragment_bg_select);
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment
		hideFragments(transaction);
		switch (index) {
		case NetworkContact.HTTP_UPLOAD_IMAGE:
			// The first selection creates the fragment with its file category and adds it under a
			// tag that onCreate looks up on recreation, so the tag strings here and in onCreate
			// must stay equal.
			if (mFragmentImage == null) {
				mFragmentImage = new FileFragmentImage(FileCategoryHelper.FileCategory.Picture);
				transaction.add(R.id.content, mFragmentImage, "image");
			} else {
				transaction.show(mFragmentImage);
			}
			mTabImage.setBackgroundDrawable(d);
			break;
			case NetworkContact.HTTP_UPLOAD_VIDEO:
				if (mFragmentVideo == null) {
					mFragmentVideo = new FileFragmentVideo(FileCategoryHelper.FileCategory.Video);
					transaction.add(R.id.content, mFragmentVideo, "video");
				} else {
					transaction.show(mFragmentVideo);
				}
				mTabVideo.setBackgroundDrawable(d);
				break;
			case NetworkContact.HTTP_UPLOAD_MUSIC:
				if (mFragmentMusic == null) {
					mFragmentMusic = new FileFragmentMusic(FileCategoryHelper.FileCategory.Music);
					transaction.add(R.id.content, mFragmentMusic, "music");
				} else {
					transaction.show(mFragmentMusic);
				}
				mTabMusic.setBackgroundDrawable(d);
				break;
			// An unknown index leaves every fragment hidden and every tab unselected, and the
			// transaction is still committed.
			default:
				break;
		}
		// The hides and the add or show share this transaction, so the switch takes effect as one
		// change.
		transaction.commit();
	}


	private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tab_image) {
				setTabSelection(NetworkContact.HTTP_UPLOAD_IMAGE);
			} else if (v.getId() == R.id.tab_video) {
				setTabSelection(NetworkContact.HTTP_UPLOAD_VIDEO);
			} else if (v.getId() == R.id.tab_music) {
				setTabSelection(NetworkContact.HTTP_UPLOAD_MUSIC);
			}
		}
	};

	private void clearSelection() {
		Drawable d=getBaseContext().getResources().getDrawable(R.drawable.fragment_bg_unselect);

		mTabVideo.setBackgroundDrawable(d);
		mTabImage.setBackgroundDrawable(d);
		mTabMusic.setBackgroundDrawable(d);
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		if (mFragmentVideo != null) {
			transaction.hide(mFragmentVideo);
		}
		if (mFragmentImage != null) {
			transaction.hide(mFragmentImage);
		}
		if (mFragmentMusic != null) {
			transaction.hide(mFragmentMusic);
		}
	}

	/**
	 * Each stays null until its tab is first selected or its tagged fragment is restored in
	 * onCreate; onBackPressed only touches the one matching mCurFragmentIndex, which
	 * setTabSelection has already created.
	 */
	public FileFragmentVideo mFragmentVideo;
	
	public FileFragmentImage mFragmentImage;
	public FileFragmentMusic mFragmentMusic;

	/**
	 * Message code 272 triggers updateAdapter on this handler's thread; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 272) {
				updateAdapter();
			}
		}
	};

	
}
