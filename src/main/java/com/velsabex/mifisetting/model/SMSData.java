/*
 * Message record that is both a LitePal table row, through DataSupport, and an Android Parcelable
 * that can be written into a Parcel. writeToParcel flattens the id and eleven string fields in a
 * fixed order, and CREATOR rebuilds a new instance by reading them back in that same order through
 * the setters. Every field apart from id is text, including the concat counts, so callers convert
 * them as needed.
 */
package com.velsabex.mifisetting.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class SMSData extends DataSupport implements Parcelable {
    /**
     * LitePal treats a field named id as the table's id column rather than as a plain data column.
     */
    private int id;
    private String number;
    private String content;
    private String tag;
    private String date;
    private String draft_group_id;
    private String received_all_concat_sms;
    private String concat_sms_total;
    private String concat_sms_received;
    private String sms_class;
    private String sms_mem;
    private String sms_submit_msg_ref;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the read order in CREATOR: adding, removing or reordering a field in
        // one place without the other shifts every later value into the wrong field.
        parcel.writeInt(this.id);
        parcel.writeString(this.number);
        parcel.writeString(this.content);
        parcel.writeString(this.tag);
        parcel.writeString(this.date);
        parcel.writeString(this.draft_group_id);
        parcel.writeString(this.received_all_concat_sms);
        parcel.writeString(this.concat_sms_total);
        parcel.writeString(this.concat_sms_received);
        parcel.writeString(this.sms_class);
        parcel.writeString(this.sms_mem);
        parcel.writeString(this.sms_submit_msg_ref);

    }

    /**
     * Android looks up this public static field named CREATOR by reflection when unparcelling; it
     * is declared with the raw Creator type, and the overriding methods narrow their return types
     * to SMSData.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SMSData createFromParcel(Parcel parcel) {
            // Built with the no-argument constructor and filled through setters, so each
            // readString pairs with the writeString at the same position; a null written earlier
            // reads back as null.
            SMSData sms = new SMSData();
            sms.setId(parcel.readInt());
            sms.setNumber(parcel.readString());
            sms.setContent(parcel.readString());
            sms.setTag(parcel.readString());
            sms.setDate(parcel.readString());
            sms.setDraft_group_id(parcel.readString());
            sms.setReceived_all_concat_sms(parcel.readString());
            sms.setConcat_sms_total(parcel.readString());
            sms.setConcat_sms_received(parcel.readString());
            sms.setSms_class(parcel.readString());
            sms.setSms_mem(parcel.readString());
            sms.setSms_submit_msg_ref(parcel.readString());
            return sms;
        }

        @Override
        public SMSData[] newArray(int i) {
            // Returns an array of i null slots for the Parcelable framework to fill.
            return new SMSData[i];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDraft_group_id() {
        return draft_group_id;
    }

    public void setDraft_group_id(String draft_group_id) {
        this.draft_group_id = draft_group_id;
    }

    public String getReceived_all_concat_sms() {
        return received_all_concat_sms;
    }

    public void setReceived_all_concat_sms(String received_all_concat_sms) {
        this.received_all_concat_sms = received_all_concat_sms;
    }

    public String getConcat_sms_total() {
        return concat_sms_total;
    }

    public void setConcat_sms_total(String concat_sms_total) {
        this.concat_sms_total = concat_sms_total;
    }

    public String getConcat_sms_received() {
        return concat_sms_received;
    }

    public void setConcat_sms_received(String concat_sms_received) {
        this.concat_sms_received = concat_sms_received;
    }

    public String getSms_class() {
        return sms_class;
    }

    public void setSms_class(String sms_class) {
        this.sms_class = sms_class;
    }

    public String getSms_mem() {
        return sms_mem;
    }

    public void setSms_mem(String sms_mem) {
        this.sms_mem = sms_mem;
    }

    public String getSms_submit_msg_ref() {
        return sms_submit_msg_ref;
    }

    public void setSms_submit_msg_ref(String sms_submit_msg_ref) {
        this.sms_submit_msg_ref = sms_submit_msg_ref;
    }
}
