/*
 * Process-wide holder for the device's hardware version, created lazily by getInstance and queried
 * by isZTEV.
 */
package com.velsabex.mifisetting.common;

import android.text.TextUtils;

public class DevicesInfo {
    private static DevicesInfo instance = null;

    private String hardware_version;

    private DevicesInfo(){

    }
    public static DevicesInfo getInstance(){
        if (instance == null)
            instance = new DevicesInfo();
        return instance;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }


    /**
     * False for null or empty; true only for V1.0 or F201 in any letter case, so v1.0 matches but
     * V1.01 does not.
     */
    public boolean isZTEV() {
        return !TextUtils.isEmpty(hardware_version) && ((hardware_version.equalsIgnoreCase("V1.0") || hardware_version.equalsIgnoreCase("F201")));
    }
}
