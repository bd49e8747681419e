package com.velsabex.mifisetting.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device connected to the router, as an item of the router's station_list. Gson fills the
 * fields by name, so the names are the JSON keys; Parcelable so the list can travel in a Bundle.
 */
public class ConnDevice implements Parcelable {

    /**
     * Renaming a field stops Gson from filling it, because the JSON keys are matched by field
     * name.
     */
    private String hostname;
    private String conn_duration;
    private String ip_addr;
    private String mac_addr;

    @Override
    public int describeContents() {
        // 0: the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * The write order is the wire format; CREATOR reads the fields back in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.hostname);
        parcel.writeString(this.conn_duration);
        parcel.writeString(this.ip_addr);
        parcel.writeString(this.mac_addr);
    }

    public static final Creator<ConnDevice> CREATOR = new Creator<ConnDevice>() {
        @Override
        public ConnDevice createFromParcel(Parcel parcel) {
            // Built with the implicit no-argument constructor, then filled in the order
            // writeToParcel wrote.
            ConnDevice device = new ConnDevice();
            device.hostname = parcel.readString();
            device.conn_duration = parcel.readString();
            device.ip_addr = parcel.readString();
            device.mac_addr = parcel.readString();
            return device;
        }

        @Override
        public ConnDevice[] newArray(int size) {
            return new ConnDevice[size];
        }
    };

    public String getHostname() {
        return hostname;
    }

    public String getConn_duration() {
        return conn_duration;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public String getMac_addr() {
        return mac_addr;
    }
}
