package com.velsabex.mifisetting.model;

/**
 * One entry of a router folder (an item of its fileInfo list, filled by Gson) or of the local
 * download folder. attribute is "document" for a folder and "file" for a file.
 */
public class DownloadFileInfo {

    /**
     * Gson fills these by field name, so the names must match the JSON keys.
     */
    private String fileName;
    private String attribute;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
