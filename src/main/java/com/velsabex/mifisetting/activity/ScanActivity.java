/*
 * Lists nearby Wi-Fi networks with their SSID and signal level in a list that shows an empty view
 * when nothing is found. The cached results are shown at once, then a new scan is started, and
 * every scan-results broadcast refills the whole list. The receiver lives from onCreate to
 * onDestroy.
 */
package com.velsabex.mifisetting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.common.WifiAdmin;

/**
 * Lists the Wi-Fi networks around the phone (name and signal): the last results at once, then
 * each new scan's results as the system announces them.
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private WifiAdmin wifiAdmin;
    private ArrayAdapter<ScanResult> mAdapter;

    /**
     * Each broadcast refills the list from the latest results, whatever the intent carries.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.scan_title));

        mAdapter = new ArrayAdapter<ScanResult>(this, R.layout.wifi_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is; only its two texts are rewritten.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.wifi_item, parent, false);
                }
                ScanResult result = getItem(position);
                ((TextView) convertView.findViewById(R.id.wifi_ssid)).setText(result.SSID);
                ((TextView) convertView.findViewById(R.id.wifi_level)).setText(getString(R.string.wifi_level, result.level));
                return convertView;
            }
        };
        ListView listView = (ListView) findViewById(R.id.scan_listView);
        listView.setEmptyView(findViewById(R.id.scan_empty));
        listView.setAdapter(mAdapter);

        wifiAdmin = new WifiAdmin(this);
        // The receiver is registered before startScan so that this scan's broadcast cannot arrive
        // unheard, and showScanResults runs first so the last known results appear without waiting
        // for the scan.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        showScanResults();
        wifiAdmin.startScan();
    }

    private void showScanResults() {
        // ArrayAdapter notifies the list on clear and addAll by default, so nothing else is needed
        // to redraw it.
        mAdapter.clear();
        mAdapter.addAll(wifiAdmin.getScanResults());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; a receiver left registered after the
        // activity is destroyed is leaked.
        unregisterReceiver(scanReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
