package com.velsabex.mifisetting.common;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wraps WifiManager: the phone's current Wi-Fi and the scan for networks around it.
 */
public class WifiAdmin {

    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // The application context keeps the WifiManager from holding on to the activity that
        // created this.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID as the platform reports it, which may be wrapped in double quotes.
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info.getSSID();
    }

    public void startScan() {
        // Only asks for a scan; its results arrive later with SCAN_RESULTS_AVAILABLE_ACTION.
        mWifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        // The last results the system holds, which may come from an earlier scan.
        return mWifiManager.getScanResults();
    }
}
