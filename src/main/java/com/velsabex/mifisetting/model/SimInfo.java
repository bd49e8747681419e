/*
 * Turns JSON text into records of status, flow and fee fields with Gson, either as one object or
 * as a list, optionally after picking out the value under a single key of an outer object. Every
 * field is a String, so flow and fee values arrive as text and any arithmetic needs parsing by the
 * caller. Gson matches JSON keys to these field names, ignores keys with no matching field and
 * leaves fields without a key null.
 */
package com.velsabex.mifisetting.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimInfo {
    private String err;
    private String status;
    private String residualFlow;
    private String monthToDateUsage;
    private String dateActivated;
    private String time;
    private String annualFee;
    private String musicFee;
    private String countflow;
    private String outsideLines;
    private String usedFlow;
    private String type;
    private String flowDate;
    private String packageCountFlow;
    private String result;

    /**
     * Direct Gson parse; null or empty input gives null, and malformed JSON throws Gson's
     * unchecked JsonSyntaxException.
     */
    public static SimInfo objectFromData(String str) {

        return new Gson().fromJson(str, SimInfo.class);
    }

    /**
     * For example, str {"data":{"status":"1"}} with key "data" yields a SimInfo whose status is
     * "1" and whose other fields are null; with key "x" getString throws JSONException, which is
     * printed, and null is returned.
     */
    public static SimInfo objectFromData(String str, String key) {
        SimInfo simInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString hands the nested value over as text, so Gson parses it a second time.
            simInfo = new Gson().fromJson(jsonObject.getString(key), SimInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return simInfo;
    }

    public static List<SimInfo> arraySimInfoFromData(String str) {

        // The anonymous TypeToken subclass records ArrayList<SimInfo>, so Gson builds SimInfo
        // elements instead of generic maps despite type erasure.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<SimInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<SimInfo> arraySimInfoFromData(String str, String key) {
        // This pre-filled empty list is what callers get when the outer JSON is malformed or the
        // key is missing; a JSON array under the key replaces it with the parsed list.
        List<SimInfo> simInfoList = new ArrayList<SimInfo>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<SimInfo>>() {
            }.getType();
            // Gson syntax errors in the nested text are unchecked, so they pass the JSONException
            // handler and reach the caller.
            simInfoList = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return simInfoList;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMonthToDateUsage() {
        return monthToDateUsage;
    }

    public void setMonthToDateUsage(String monthToDateUsage) {
        this.monthToDateUsage = monthToDateUsage;
    }

    public String getDateActivated() {
        return dateActivated;
    }

    public void setDateActivated(String dateActivated) {
        this.dateActivated = dateActivated;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(String annualFee) {
        this.annualFee = annualFee;
    }

    public String getMusicFee() {
        return musicFee;
    }

    public void setMusicFee(String musicFee) {
        this.musicFee = musicFee;
    }

    public String getCountflow() {
        return countflow;
    }

    public void setCountflow(String countflow) {
        this.countflow = countflow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getOutsideLines() {
        return outsideLines;
    }

    public void setOutsideLines(String outsideLines) {
        this.outsideLines = outsideLines;
    }

    public String getResidualFlow() {
        return residualFlow;
    }

    public void setResidualFlow(String residualFlow) {
        this.residualFlow = residualFlow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlowDate() {
        return flowDate;
    }

    public void setFlowDate(String flowDate) {
        this.flowDate = flowDate;
    }

    public String getPackageCountFlow() {
        return packageCountFlow;
    }

    public void setPackageCountFlow(String packageCountFlow) {
        this.packageCountFlow = packageCountFlow;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
