/*
 * Pairs a key string with a checked flag; both come from the constructor and can be changed later
 * through the setters.
 */
package com.velsabex.mifisetting.model;

public class NetItem {

    private String key;
    private boolean isCheckd;

    public NetItem(String key, boolean isChecked) {
        this.key = key;
        this.isCheckd = isChecked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isCheckd() {
        return isCheckd;
    }

    public void setCheckd(boolean checkd) {
        isCheckd = checkd;
    }
}
