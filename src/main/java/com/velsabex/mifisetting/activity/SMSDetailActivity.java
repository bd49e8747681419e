/*
 * Shows every stored message for one phone number, passed as the "number" extra, read from the
 * local table through DBHelper. initView sets up the pull-to-refresh list and the back button,
 * then initData loads the messages once. Each pull-down repeats the same query. isPullToRefresh
 * tells getHistorySms whether to jump to the newest end, which only the first load does. The
 * refresh indicator is closed one second after each load.
 */
package com.velsabex.mifisetting.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.adapter.SMSDetailAdapter;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.db.DBHelper;
import com.velsabex.mifisetting.model.SMSData;

import java.util.List;

/** 
 * 短信详情页Activity
 * */
public class SMSDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String USER = "0";
    private static final String SYSTEM = "1";
    private static final String SIZE_PAGE = "10";
    private PullToRefreshListView msgDetailListView;
    private EditText editText;
    private boolean isPullToRefresh; //下拉刷新标志
    private String number = ""; //获取intent信息中的“number”字符
    private ImageView back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setContentView(R.layout.activity_sms_detail);
        editText = (EditText) findViewById(R.id.et_send_sms);
        msgDetailListView = (PullToRefreshListView) findViewById(R.id.lv_of_smd_detail_list);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        // The adapter has to exist before the list is bound to it and before initData loads rows
        // into it.
        smsDetailAdapter = new SMSDetailAdapter(this);
        msgDetailListView.setAdapter(smsDetailAdapter);
        // No dividers and a transparent selector, so rows show no separators or press highlight.
        msgDetailListView.getRefreshableView().setDividerHeight(0);
        msgDetailListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        msgDetailListView.setOnRefreshListener(pullToRefreshListener);
        // The list can still scroll while the refresh header is showing.
        msgDetailListView.setScrollingWhileRefreshingEnabled(true);
        //返回键
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回键结束Activity       
				finish();
			}
		});
    }

    /**
     * 初始化数据
     */
    private void initData() {
        isPullToRefresh = false;
        // May be null if the list screen did not pass a number. Pull-to-refresh then reloads
        // nothing and only ends the refresh.
        number = getIntent().getStringExtra("number");
        getHistorySms(number);
    }

    private SMSDetailAdapter smsDetailAdapter;

    /**
     * 下拉刷新接口对象
     */
    private PullToRefreshBase.OnRefreshListener<ListView> pullToRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Marks this load as a pull so getHistorySms leaves the scroll position where it is.
            isPullToRefresh = true;
            if (!TextUtils.isEmpty(number)) {
            	getHistorySms(number);
			} else {
				msgDetailListView.onRefreshComplete();
			}
        }
    };
    
    /**
	 * 获取历史短信信息
	 */
    private void getHistorySms(String number){
    	// Queries the local table on each call, so a pull shows whatever rows the list screen has
    	// saved since the last load.
    	List<SMSData> result = DBHelper.getSMSListByNumber(number);
    	smsDetailAdapter.setList(result);
    	smsDetailAdapter.notifyDataSetChanged();
        // The header is closed after a fixed one-second delay, and this also runs after the first
        // load.
        msgDetailListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                msgDetailListView.onRefreshComplete(); //刷新完成，头部不显示
            }
        }, 1000);
        if (!isPullToRefresh) { //使ListView一开始定位到底部
            // getCount() - 1 is the last position the list view holds.
            msgDetailListView.getRefreshableView().setSelection(msgDetailListView.getRefreshableView().getCount() - 1);
        }
        // Reset after every load so a later call is treated as a first load unless the listener
        // sets the flag again.
        isPullToRefresh = false; //置下拉刷新标志为false
    }
    
    /**
     * 发送反馈信息
     */
    private void submitFeedback(String msg) {
    }

    private void insertListItem(String msg, String time, String type) {
        SMSData smsData = new SMSData();
        smsDetailAdapter.insertItemInList(smsData);
        smsDetailAdapter.notifyDataSetChanged();
        msgDetailListView.getRefreshableView().setSelection(msgDetailListView.getRefreshableView().getCount() - 1);
        editText.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback:
                editText.getText().toString();
                break;
            default:
                break;
        }
    }
}
