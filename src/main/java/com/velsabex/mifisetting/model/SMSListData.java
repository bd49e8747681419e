package com.velsabex.mifisetting.model;

/**
 * One row of the SMS list: a number with its newest message, the message count and whether the
 * row shows its checkbox.
 */
public class SMSListData {

    private String number;
    private String content;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String date;
    /**
     * Set by whoever builds the row; it is not counted from content.
     */
    private int count;
    /**
     * Only whether the box is visible; whether it is ticked is not held here.
     */
    private boolean showCheckbox;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }
}
