/*
 * Holds a snapshot of device status as String fields with paired accessors. It covers SIM and PIN
 * state, modem and PPP connection state, Wi‑Fi and SD card sharing, SMS and USSD flags, battery,
 * traffic counters, data limits, upgrade state and roaming options. Every value, including counts,
 * percentages and byte totals, is stored as text without parsing or range checks, so callers
 * convert and validate it. No method depends on another or on call order, and an unset field is
 * null. Some names also appear in DeviceInfo and AccountInfo, but those objects share no state
 * with this one.
 */
package com.velsabex.mifisetting.model;

import java.io.Serializable;

/**
 * 设备状态
 */
public class DeviceStatus implements Serializable {
    /**
     * Separate from DeviceInfo's AuthMode. The setter assigns directly because the lower-case
     * parameter does not shadow the capitalised field.
     */
    private String AuthMode ;
    public String getAuthMode() {
        return AuthMode;
    }

    public void setAuthMode(String authMode) {
        AuthMode = authMode;
    }

    /**
     * The setter does not restrict the mode to the two codes noted beside the field, so any other
     * text is stored unchanged.
     */
    private String sdcard_mode_option;//0：sd卡组网模式；1：sd卡u盘模式
    public String getSdcard_mode_option() {
        return sdcard_mode_option;
    }

    public void setSdcard_mode_option(String sdcard_mode_option) {
        this.sdcard_mode_option = sdcard_mode_option;
    }

    public String getSd_card_state() {
        return sd_card_state;
    }

    public void setSd_card_state(String sd_card_state) {
        this.sd_card_state = sd_card_state;
    }

    private String sd_card_state;
    public String getHTTP_SHARE_CARD_USER() {
        return HTTP_SHARE_CARD_USER;
    }

    public void setHTTP_SHARE_CARD_USER(String HTTP_SHARE_CARD_USER) {
        this.HTTP_SHARE_CARD_USER = HTTP_SHARE_CARD_USER;
    }

    public String getHTTP_SHARE_FILE() {
        return HTTP_SHARE_FILE;
    }

    public void setHTTP_SHARE_FILE(String HTTP_SHARE_FILE) {
        this.HTTP_SHARE_FILE = HTTP_SHARE_FILE;
    }

    public String getHTTP_SHARE_WR_AUTH() {
        return HTTP_SHARE_WR_AUTH;
    }

    public void setHTTP_SHARE_WR_AUTH(String HTTP_SHARE_WR_AUTH) {
        this.HTTP_SHARE_WR_AUTH = HTTP_SHARE_WR_AUTH;
    }

    public String getHTTP_SHARE_STATUS() {
        return HTTP_SHARE_STATUS;
    }

    public void setHTTP_SHARE_STATUS(String HTTP_SHARE_STATUS) {
        this.HTTP_SHARE_STATUS = HTTP_SHARE_STATUS;
    }

    /**
     * The four HTTP_SHARE fields are independent. Setting HTTP_SHARE_STATUS does not clear
     * HTTP_SHARE_FILE or the write-access flag, so a caller must read them together.
     */
    private String HTTP_SHARE_CARD_USER;
    private String HTTP_SHARE_FILE;
    private String HTTP_SHARE_WR_AUTH;//0:HTTP_SHARE_WR_AUTH=ro，1：HTTP_SHARE_WR_AUTH=rw
    private String HTTP_SHARE_STATUS;//0表示有共享上传下载，1表示共享上传下载关闭

    public String getSim_iccid() {
        return sim_iccid;
    }

    public void setSim_iccid(String sim_iccid) {
        this.sim_iccid = sim_iccid;
    }

    private String sim_iccid;//sim卡ICCID

    /**
     * ps attach or ps detach MoN="255"
     * ps attached MoN="0"
     * dial
     * connecting
     * connected
     * disconnecting
     */
    public String getModem_main_state() {
        // The getter returns whatever text was set. Values may be the MoN numbers or the state
        // words in the list above, so callers should not assume a number.
        return modem_main_state;
    }

    public void setModem_main_state(String modem_main_state) {
        this.modem_main_state = modem_main_state;
    }

    private String modem_main_state;//模组状态信息

    public String getPin_status() {
        return pin_status;
    }

    public void setPin_status(String pin_status) {
        this.pin_status = pin_status;
    }

    private String pin_status;//pin码状态

    /**
     * 登录信息是否过期
     * 0 ：未过期
     * 1：已过期
     *
     * @return
     */
    public String getLoginfo() {
        // Stored as given; nothing here limits it to particular values.
        return loginfo;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    private String loginfo;//Guest ，admin

    public String getNew_version_state() {
        return new_version_state;
    }

    public void setNew_version_state(String new_version_state) {
        this.new_version_state = new_version_state;
    }

    /**
     * 设备升级状态
     * 0: 未检查版本
     * 1:检查版本成功
     * 2:检查版本失败
     * 3:当前已经是最新版本
     * 4:升级完成，请重新启动
     * 5:升级正在进行中，请稍候
     * 6:无法连接到升级服务器
     * 7:无法升级
     *
     * @return
     */
    public String getCurrent_upgrade_state() {
        // Upgrade progress is kept as a code string such as "5". An unknown code such as "9" is
        // also stored unchanged, so callers need a fallback when they map codes to messages.
        return current_upgrade_state;
    }

    public void setCurrent_upgrade_state(String current_upgrade_state) {
        this.current_upgrade_state = current_upgrade_state;
    }

    /**
     * new_version_state and current_upgrade_state are set separately. A check result in one does
     * not update the other.
     */
    private String new_version_state;
    private String current_upgrade_state;
    public String getIs_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(String is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    /**
     * Text flag, compared as a string; null means not reported.
     */
    private String is_mandatory;//是否强制升级

    public String getSms_received_flag() {
        return sms_received_flag;
    }

    public void setSms_received_flag(String sms_received_flag) {
        this.sms_received_flag = sms_received_flag;
    }

    /**
     * The SMS and USSD flags below are independent. Clearing one does not clear the other.
     */
    private String sms_received_flag;//sms新信息标记

    /**
     * 0：无新USSD提示；1：有新USSD提示
     *
     * @return
     */
    public String getSts_received_flag() {
        return sts_received_flag;
    }

    public void setSts_received_flag(String sts_received_flag) {
        this.sts_received_flag = sts_received_flag;
    }

    private String sts_received_flag;//USSD 新信息标记

    /**
     * 信号格数
     *
     * @return
     */
    public String getSignalbar() {
        // The bar count is text, for example "4". Parse it before using it as an index or a loop
        // bound, and guard against null.
        return signalbar;
    }

    public void setSignalbar(String signalbar) {
        this.signalbar = signalbar;
    }

    private String signalbar;//信号格数

    /**
     * 网络类型显示
     * "NO SERVICE"	无服务
     * "UMTS"	UMTS网络
     * "GPRS"	GPRS网络
     * "EDGE"	EDGE网络
     * "CDMA"	CDMA网络
     * "EVDO"	EVDO网络
     * "HSPA"	HSPA网络
     * "WCDMA"	WCDMA网络
     * "LTE"	LTE网络
     * <p>
     * d 0 no service
     * 1 GSM/GPRS
     * 2 GPRS
     * 3 EDGE
     * 4 CDMA
     * 5 EVDO
     * 6 LTE
     * 7 UMTS
     * 8 HSDPA
     * 9 HSUPA
     * 10 HSPA
     *
     * @return
     */
    public String getNetwork_type() {
        // Accepts either naming scheme listed above because it is plain text. A caller comparing
        // with "LTE" misses a value stored as "6".
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    private String network_type;

    /**
     * 网络运营商
     *
     * @return
     */
    public String getNetwork_provider() {
        return network_provider;
    }

    public void setNetwork_provider(String network_provider) {
        this.network_provider = network_provider;
    }

    private String network_provider;//网络运营商

    public String getPpp_status() {
        return ppp_status;
    }

    public void setPpp_status(String ppp_status) {
        this.ppp_status = ppp_status;
    }

    /**
     * The PPP state word is stored verbatim, separately from modem_main_state. The two may
     * describe different stages at the same moment.
     */
    private String ppp_status;//AS_MODEM_PPP_DEACTING		 AS_MODEM_PPP_DEACTED  AS_MODEM_PPP_ACTING   AS_MODEM_PPP_ACTED

    /**
     * //当前连接wifi 的ssid，
     * 如果连接的是guestwifi 则EX_SSID1 的SSID1=1
     * 如果连接的是主wifi 则EX_SSID1 的SSID1=0
     *
     * @return
     */
    public String getEX_SSID1() {
        // Holds whatever marker the setter receives. The main-network and guest-network cases
        // above differ only in this text.
        return EX_SSID1;
    }

    public void setEX_SSID1(String EX_SSID1) {
        this.EX_SSID1 = EX_SSID1;
    }

    private String EX_SSID1;//当前连接wifi 的ssid

    public String getSta_ip_status() {
        return sta_ip_status;
    }

    public void setSta_ip_status(String sta_ip_status) {
        this.sta_ip_status = sta_ip_status;
    }

    /**
     * Stored as the raw status text, apart from lan_ipaddr and station_mac.
     */
    private String sta_ip_status;

    //client连接到wifi的名字
    public String getEX_wifi_profile() {
        return EX_wifi_profile;
    }

    public void setEX_wifi_profile(String EX_wifi_profile) {
        this.EX_wifi_profile = EX_wifi_profile;
    }

    private String EX_wifi_profile;
    public String getM_ssid_enable() {
        return m_ssid_enable;
    }

    public void setM_ssid_enable(String m_ssid_enable) {
        this.m_ssid_enable = m_ssid_enable;
    }

    private String m_ssid_enable;

    public String getSms_unread_num() {
        return sms_unread_num;
    }

    public void setSms_unread_num(String sms_unread_num) {
        this.sms_unread_num = sms_unread_num;
    }

    public String getSms_dev_unread_num() {
        return sms_dev_unread_num;
    }

    public void setSms_dev_unread_num(String sms_dev_unread_num) {
        this.sms_dev_unread_num = sms_dev_unread_num;
    }

    public String getSms_sim_unread_num() {
        return sms_sim_unread_num;
    }

    public void setSms_sim_unread_num(String sms_sim_unread_num) {
        this.sms_sim_unread_num = sms_sim_unread_num;
    }

    /**
     * Three unread counts are stored separately. Nothing here keeps sms_unread_num equal to the
     * dev count plus the sim count: "5", "2" and "2" can all be set at once.
     */
    private String sms_unread_num;//未读短信数量
    private String sms_dev_unread_num;//dev_未读短信数量
    private String sms_sim_unread_num;//sim_未读短信数量

    public String getSSID1() {
        return SSID1;
    }

    public void setSSID1(String SSID1) {
        this.SSID1 = SSID1;
    }

    private String SSID1;
    public String getRadioOff() {
        return RadioOff;
    }
    public void setRadioOff(String radioOff) {
        // Same unshadowed assignment as setAuthMode, for RadioOff.
        RadioOff = radioOff;
    }

    private String RadioOff;//用于判断wifi开关状态

    /**
     * 0:sim卡自动，
     * 1：打开
     * 2：关闭;
     */
    public String getSimcard_roam() {
        return simcard_roam;
    }

    public void setSimcard_roam(String simcard_roam) {
        this.simcard_roam = simcard_roam;
    }

    /**
     * simcard_roam, roam_setting_option and upg_roam_switch are three separate fields. Changing
     * one does not change the others.
     */
    private String simcard_roam; //用于判断漫游开关是否打开

    public String getLan_ipaddr() {
        return lan_ipaddr;
    }

    public void setLan_ipaddr(String lan_ipaddr) {
        this.lan_ipaddr = lan_ipaddr;
    }

    private String lan_ipaddr; //lan_ip
    public String getStation_mac() {
        return station_mac;
    }

    public void setStation_mac(String station_mac) {
        this.station_mac = station_mac;
    }

    /**
     * Kept as raw text, with no normalisation of case or separators.
     */
    private String station_mac;

    public String getBattery_charging() {
        return battery_charging;
    }

    public void setBattery_charging(String battery_charging) {
        this.battery_charging = battery_charging;
    }

    /**
     * The charging indicator is separate from both battery level fields.
     */
    private String battery_charging;//电池充电信号

    /**
     * 设置电量百分比(0.00-100.00)，以小数表示
     *
     * @return
     */
    public String getBattery_vol_percent() {
        // The value is text with decimals, for example "87.50", so Double.parseDouble is needed to
        // use it. The setter does not enforce the 0.00–100.00 range, and "120" is stored
        // unchanged.
        return battery_vol_percent;
    }

    /**
     * 设置电量百分比(0.00-100.00)，以小数表示
     *
     * @param battery_vol_percent
     */
    public void setBattery_vol_percent(String battery_vol_percent) {
        this.battery_vol_percent = battery_vol_percent;
    }

    private String battery_vol_percent;//设备电池电量
    public String getBattery_pers() {
        return battery_pers;
    }

    public void setBattery_pers(String battery_pers) {
        this.battery_pers = battery_pers;
    }

    /**
     * Separate from battery_vol_percent. The two readings are set independently and may differ.
     */
    private String battery_pers;//设备电池电量，0-100%

    public String getSpn_display_flag() {
        return spn_display_flag;
    }

    public void setSpn_display_flag(String spn_display_flag) {
        this.spn_display_flag = spn_display_flag;
    }

    public String getPlmn_display_flag() {
        return plmn_display_flag;
    }

    public void setPlmn_display_flag(String plmn_display_flag) {
        this.plmn_display_flag = plmn_display_flag;
    }

    public String getSpn_name_data() {
        return spn_name_data;
    }

    public void setSpn_name_data(String spn_name_data) {
        this.spn_name_data = spn_name_data;
    }


    public String getSpn_b1_flag() {
        return spn_b1_flag;
    }

    public void setSpn_b1_flag(String spn_b1_flag) {
        this.spn_b1_flag = spn_b1_flag;
    }

    public String getSpn_b2_flag() {
        return spn_b2_flag;
    }

    public void setSpn_b2_flag(String spn_b2_flag) {
        this.spn_b2_flag = spn_b2_flag;
    }
    /**
     * These display flags and spn_name_data are set independently. Deciding what name to show
     * means reading spn_display_flag, plmn_display_flag and the name data together.
     */
    private String spn_display_flag;//0：plmn显示，1：spn 显示
    private String plmn_display_flag;
    private String spn_name_data;
    private String spn_b1_flag;
    private String spn_b2_flag;

    /**
     * 实时上/下行流量，单位：byte
     *
     * @return
     */
    public String getRealtime_tx_bytes() {
        // Byte totals can exceed the int range. "3000000000" overflows Integer.parseInt, so parse
        // with Long.parseLong.
        return realtime_tx_bytes;
    }

    public void setRealtime_tx_bytes(String realtime_tx_bytes) {
        this.realtime_tx_bytes = realtime_tx_bytes;
    }

    private String realtime_tx_bytes;
    public String getRealtime_rx_bytes() {
        return realtime_rx_bytes;
    }

    public void setRealtime_rx_bytes(String realtime_rx_bytes) {
        this.realtime_rx_bytes = realtime_rx_bytes;
    }

    private String realtime_rx_bytes;

    /**
     * 实时流量统计时间(s)
     *
     * @return
     */
    public String getRealtime_time() {
        // With realtime_rx_bytes, this gives an average rate: 6000000 bytes over "60" seconds is
        // 100000 bytes per second. Guard against "0" or null before dividing.
        return realtime_time;
    }

    public void setRealtime_time(String realtime_time) {
        this.realtime_time = realtime_time;
    }

    private String realtime_time;
    public String getRealtime_tx_thrpt() {
        return realtime_tx_thrpt;
    }

    public void setRealtime_tx_thrpt(String realtime_tx_thrpt) {
        this.realtime_tx_thrpt = realtime_tx_thrpt;
    }

    /**
     * The throughput values are stored as reported. Nothing derives them from the byte and time
     * fields here.
     */
    private String realtime_tx_thrpt;
    public String getRealtime_rx_thrpt() {
        return realtime_rx_thrpt;
    }

    public void setRealtime_rx_thrpt(String realtime_rx_thrpt) {
        this.realtime_rx_thrpt = realtime_rx_thrpt;
    }

    private String realtime_rx_thrpt;

    /**
     * 月上/下行流量，单位：byte
     *
     * @return
     */
    public String getMonthly_rx_bytes() {
        // Monthly totals need Long.parseLong for the same overflow reason as the realtime
        // counters.
        return monthly_rx_bytes;
    }

    public void setMonthly_rx_bytes(String monthly_rx_bytes) {
        this.monthly_rx_bytes = monthly_rx_bytes;
    }

    private String monthly_rx_bytes;
    public String getMonthly_tx_bytes() {
        return monthly_tx_bytes;
    }

    public void setMonthly_tx_bytes(String monthly_tx_bytes) {
        this.monthly_tx_bytes = monthly_tx_bytes;
    }

    private String monthly_tx_bytes;

    public String getMonthly_time() {
        return monthly_time;
    }

    public void setMonthly_time(String monthly_time) {
        this.monthly_time = monthly_time;
    }

    private String monthly_time;
    public String getDate_month() {
        return date_month;
    }

    public void setDate_month(String date_month) {
        this.date_month = date_month;
    }

    /**
     * Kept as text, apart from monthly_time. Nothing links the month to the counters.
     */
    private String date_month;

    /**
     * 流量限制开关 0:关闭 1:打开
     *
     * @return
     */
    public String getData_volume_limit_switch() {
        // The switch is separate from the limit size. A size can be set while the switch reads
        // "0".
        return data_volume_limit_switch;
    }

    public void setData_volume_limit_switch(String data_volume_limit_switch) {
        this.data_volume_limit_switch = data_volume_limit_switch;
    }

    private String data_volume_limit_switch;

    /**
     * 流量限额大小  x Mb
     *
     * @return
     */
    public String getData_volume_limit_size() {
        // The number must be read with data_volume_limit_unit, which is a separate field. "500"
        // alone does not fix the quantity.
        return data_volume_limit_size;
    }

    public void setData_volume_limit_size(String data_volume_limit_size) {
        this.data_volume_limit_size = data_volume_limit_size;
    }

    private String data_volume_limit_size;
    public String getData_volume_alert_percent() {
        return data_volume_alert_percent;
    }

    public void setData_volume_alert_percent(String data_volume_alert_percent) {
        this.data_volume_alert_percent = data_volume_alert_percent;
    }

    /**
     * Combined with the limit size, this gives the alert point: size "1000" and percent "80" give
     * 800 in the limit's unit.
     */
    private String data_volume_alert_percent;


    /**
     * 流量限额单位
     *
     * @return
     */
    public String getData_volume_limit_unit() {
        return data_volume_limit_unit;
    }

    public void setData_volume_limit_unit(String data_volume_limit_unit) {
        this.data_volume_limit_unit = data_volume_limit_unit;
    }

    private String data_volume_limit_unit;

    /**
     * 漫游设置  0:自动（默认） 1：固定
     *
     * @return
     */
    public String getRoam_setting_option() {
        return roam_setting_option;
    }

    public void setRoam_setting_option(String roam_setting_option) {
        // Stored as given; the setter does not check it against the two documented options.
        this.roam_setting_option = roam_setting_option;
    }

    private String roam_setting_option;


    /**
     * 是否关掉漫游升级：1：打开，0：关闭
     *
     * @return
     */
    public String getUpg_roam_switch() {
        return upg_roam_switch;
    }

    /**
     * Text switch, independent of simcard_roam and roam_setting_option.
     */
    public void setUpg_roam_switch(String upg_roam_switch) {
        this.upg_roam_switch = upg_roam_switch;
    }

    private String upg_roam_switch;

}
