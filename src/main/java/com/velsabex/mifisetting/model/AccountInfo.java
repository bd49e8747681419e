/*
 * Holds account and lock data for the device as plain String fields, with one getter and one
 * setter per field and no logic between them. Nothing is parsed or checked. A field stays null
 * until its setter runs, and each getter returns exactly what the last setter stored. Every field
 * is a String, so an instance can pass through Java serialization whole.
 */
package com.velsabex.mifisetting.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    /**
     * Status values are kept as text. Compare them with equals rather than ==, because the setter
     * keeps whatever String instance it was given.
     */
    private String pin_status;//pin码状态
    private String HTTP_SHARE_STATUS;//访问卡状态
    private String HTTP_SHARE_WR_AUTH;//0 表示ro,1 表示rw
    private String modem_main_state;//模组状态信息
    private String puknumber;
    private String pinnumber;
    /**
     * This is a count, but it is held as text. A value like "3" must be parsed with
     * Integer.parseInt before any arithmetic.
     */
    private String psw_fail_num_str;
    /**
     * To test "greater than zero", first parse the text. Integer.parseInt("30") gives 30, but it
     * throws NumberFormatException on null or on non-numeric text.
     */
    private String login_lock_time;//登录锁定时间,大于0表示锁定
    private String admin_user;//管理员用户
    private String admin_Password;//管理员密码

    public String getPin_status() {
        return pin_status;
    }

    public void setPin_status(String pin_status) {
        this.pin_status = pin_status;
    }

    public String getHTTP_SHARE_STATUS() {
        return HTTP_SHARE_STATUS;
    }

    public void setHTTP_SHARE_STATUS(String HTTP_SHARE_STATUS) {
        this.HTTP_SHARE_STATUS = HTTP_SHARE_STATUS;
    }

    public String getHTTP_SHARE_WR_AUTH() {
        return HTTP_SHARE_WR_AUTH;
    }

    public void setHTTP_SHARE_WR_AUTH(String HTTP_SHARE_WR_AUTH) {
        this.HTTP_SHARE_WR_AUTH = HTTP_SHARE_WR_AUTH;
    }

    public String getModem_main_state() {

        return modem_main_state;
    }

    public void setModem_main_state(String modem_main_state) {
        this.modem_main_state = modem_main_state;
    }


    public String getPuknumber() {
        return puknumber;
    }

    public void setPuknumber(String puknumber) {
        this.puknumber = puknumber;
    }

    public String getPinnumber() {
        return pinnumber;
    }

    public void setPinnumber(String pinnumber) {
        this.pinnumber = pinnumber;
    }

    public String getPsw_fail_num_str() {
        return psw_fail_num_str;
    }

    public void setPsw_fail_num_str(String psw_fail_num_str) {
        this.psw_fail_num_str = psw_fail_num_str;
    }

    public String getLogin_lock_time() {
        return login_lock_time;
    }

    public void setLogin_lock_time(String login_lock_time) {
        this.login_lock_time = login_lock_time;
    }

    public String getAdmin_user() {
        return admin_user;
    }

    public void setAdmin_user(String admin_user) {
        this.admin_user = admin_user;
    }

    public String getAdmin_Password() {
        return admin_Password;
    }

    public void setAdmin_Password(String admin_Password) {
        this.admin_Password = admin_Password;
    }
}
