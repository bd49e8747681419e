/*
 * Serializable result record with error, reason, trade_no and result strings, filled from JSON by
 * Gson either from the whole string or from the value under one key.
 */
package com.velsabex.mifisetting.common;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessage implements Serializable {

    private String error;
    private String reason;
    private String trade_no;
    private String result;

    public static ResultMessage objectFromData(String str) {

        return new Gson().fromJson(str, ResultMessage.class);
    }

    //解析 {key:{}}

    public static ResultMessage objectFromData(String str, String key) {
        // Stays null when the string is not valid JSON or lacks the key, since the JSONException
        // is caught and only printed.
        ResultMessage normalBean=null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString returns a nested object as its JSON text, so for {"data":{"error":"1"}}
            // with key data Gson parses {"error":"1"} and sets error to 1.
            normalBean = new Gson().fromJson(jsonObject.getString(key), ResultMessage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return normalBean;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ResultMessage{" +
                "error='" + error + '\'' +
                ", reason='" + reason + '\'' +
                ", result='" + result + '\'' +
                ", trade_no='" + trade_no + '\'' +
                '}';
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
}
