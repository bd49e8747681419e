/*
 * Serializable holder for a request outcome: a result string, a payload object, an error message
 * and a ppp_status string, read through getters.
 */
package com.velsabex.mifisetting.common;

import java.io.Serializable;

public class CommonMessage implements Serializable {

    private String result;
    private Object obj;
    private String errorMessage;
    /**
     * Kept as a string here, unlike the integer AppConstant.PPP_STATUS.
     */
    private String ppp_status;

    public String getPpp_status() {
        return ppp_status;
    }

    public void setPpp_status(String ppp_status) {
        this.ppp_status = ppp_status;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {

    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
    }
}
