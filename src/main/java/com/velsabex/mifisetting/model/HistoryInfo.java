/*
 * Turns JSON text into order-history records with Gson, either as one record or as a list,
 * optionally after first picking out the value stored under one key of an outer object. Gson fills
 * fields by matching JSON keys to these field names, so renaming a field silently drops that
 * value. Each record also carries a nested PkgInfo with its own package id and name.
 */
package com.velsabex.mifisetting.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfo {
    /**
     * Held as a long, so a missing JSON key leaves 0 here; updateTime behaves the same way.
     */
    private long createTime;
    private String iccid;
    private String orderNo;
    private String orderState;
    private String packageId;
    private String phoneNo;
    private long updateTime;
    /**
     * Filled from a nested JSON object under the key pkg; it stays null when that key is absent.
     */
    private PkgInfo pkg;

    public static class PkgInfo{

        private String packageId;
        private String packageName;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
    public static HistoryInfo objectFromData(String str) {

        return new Gson().fromJson(str, HistoryInfo.class);
    }

    /**
     * Two-step parse: org.json reads the outer object and takes the value under key as text, then
     * Gson parses that text. A malformed outer string or a missing key raises JSONException, which
     * is printed and leaves the result null.
     */
    public static HistoryInfo objectFromData(String str, String key) {
        HistoryInfo orderInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            orderInfo = new Gson().fromJson(jsonObject.getString(key), HistoryInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    public static List<HistoryInfo> arrayOrderInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime, which Gson needs
        // because the list's generic type is otherwise erased.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<HistoryInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<HistoryInfo> arrayOrderInfoFromData(String str, String key) {
        // Starts as an empty list so that a JSONException returns an empty list rather than null;
        // Gson parse errors are not caught here and reach the caller.
        List<HistoryInfo> orderInfoList = new ArrayList<HistoryInfo>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<HistoryInfo>>() {
            }.getType();
            orderInfoList = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderInfoList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public PkgInfo getPkg() {
        return pkg;
    }

    public void setPkg(PkgInfo pkg) {
        this.pkg = pkg;
    }
}
