package com.velsabex.mifisetting.model;

/**
 * A label and its value, one row of the device information list.
 */
public class DeviceItem {

    private String key;
    private String value;

    /**
     * Both values are fixed here; the class has no setters.
     */
    public DeviceItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
