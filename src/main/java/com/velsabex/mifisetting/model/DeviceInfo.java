/*
 * Carries device configuration and network readings as a flat set of String fields with paired
 * getters and setters: Wi‑Fi settings for the main network and the m_ set, version strings, LAN
 * and cable WAN addressing, and cellular PDP and signal values. No method reads another field or
 * converts a value. Codes such as sleep time, network type or signal strength therefore reach
 * callers as the raw text the setters stored, and callers must interpret them. Fields are declared
 * next to their accessors instead of being grouped, which has no effect on behaviour.
 */
package com.velsabex.mifisetting.model;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {
    public String getWa_inner_version() {
        return wa_inner_version;
    }

    public void setWa_inner_version(String wa_inner_version) {
        this.wa_inner_version = wa_inner_version;
    }

    private String wa_inner_version;


    public String getDial_mode() {
        return dial_mode;
    }

    public void setDial_mode(String dial_mode) {
        this.dial_mode = dial_mode;
    }

    private String dial_mode;


    public String getRoam_setting_option() {
        return roam_setting_option;
    }

    public void setRoam_setting_option(String roam_setting_option) {
        this.roam_setting_option = roam_setting_option;
    }

    /**
     *0：关闭
     * 1：<30s
     * 2：<2min
     * 3：<10min
     */
    public String getSysIdleTimeToSleep() {
        return sysIdleTimeToSleep;
    }

    /**
     * Accepts any text. A value outside the documented codes, such as "5", is stored unchanged and
     * left for the caller to handle.
     */
    public void setSysIdleTimeToSleep(String sysIdleTimeToSleep) {
        this.sysIdleTimeToSleep = sysIdleTimeToSleep;
    }

    private String roam_setting_option;
    private String sysIdleTimeToSleep;

    private String security_mode ;//	当前安全模式

    public String getSecurity_mode() {
        return security_mode;
    }

    public void setSecurity_mode(String security_mode) {
        this.security_mode = security_mode;
    }

    public String getAuthMode() {
        return AuthMode;
    }

    /**
     * Assigns without this. because the parameter authMode differs in case from the field AuthMode
     * and so does not shadow it. If the parameter were renamed to match the field, this line would
     * assign the parameter to itself and the field would never change.
     */
    public void setAuthMode(String authMode) {
        AuthMode = authMode;
    }

    public String getHideSSID() {
        return HideSSID;
    }

    /**
     * Works the same way as setAuthMode: the lower-case parameter leaves the field HideSSID
     * visible.
     */
    public void setHideSSID(String hideSSID) {
        HideSSID = hideSSID;
    }

    public String getEncrypType() {
        return EncrypType;
    }

    public void setEncrypType(String encrypType) {
        EncrypType = encrypType;
    }

    public String getWPAPSK1_encode() {
        return WPAPSK1_encode;
    }

    public void setWPAPSK1_encode(String WPAPSK1_encode) {
        this.WPAPSK1_encode = WPAPSK1_encode;
    }

    /**
     * AuthMode, HideSSID, EncrypType and WPAPSK1_encode are independent of one another. Changing
     * AuthMode does not reset EncrypType or the key, so callers must keep the combination
     * consistent.
     */
    private String AuthMode ;//OPEN WPAPSK WPA2PSK
    private String HideSSID ;
    private String EncrypType ;	  //NONE TKIP;AES
    /**
     * Held exactly as the setter received it; no method here transforms the key.
     */
    private String WPAPSK1_encode ;	// WPA KEY
    public String getWps_mode() {
        return wps_mode;
    }

    public void setWps_mode(String wps_mode) {
        this.wps_mode = wps_mode;
    }

    private String wps_mode ;//ap模式
    public String getWPS_SSID() {
        return WPS_SSID;
    }

    public void setWPS_SSID(String WPS_SSID) {
        this.WPS_SSID = WPS_SSID;
    }

    private String WPS_SSID;//ap模式
    /**
     * The switch state stays as text. Read it with string comparison, and treat null as never set
     * rather than as off or on.
     */
    private String RadioOff;//用于判断wifi开关状态
    public String getRadioOff() {
        return RadioOff;
    }

    public void setRadioOff(String radioOff) {
        // Same unshadowed assignment as setAuthMode.
        RadioOff = radioOff;
    }
    public String getWifi_coverage() {
        return wifi_coverage;
    }

    public void setWifi_coverage(String wifi_coverage) {
        this.wifi_coverage = wifi_coverage;
    }

    private String  wifi_coverage;//wifi覆盖率

    public String getM_ssid_enable() {
        return m_ssid_enable;
    }

    public void setM_ssid_enable(String m_ssid_enable) {
        this.m_ssid_enable = m_ssid_enable;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getWeb_version() {
        return web_version;
    }

    public void setWeb_version(String web_version) {
        this.web_version = web_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getMAX_Access_num() {
        return MAX_Access_num;
    }

    public void setMAX_Access_num(String MAX_Access_num) {
        this.MAX_Access_num = MAX_Access_num;
    }

    /**
     * m_ssid_enable, m_SSID, m_HideSSID and m_MAX_Access_num run parallel in name to SSID1,
     * HideSSID and MAX_Access_num. Each is still a separate field, and setting one leaves its
     * counterpart unchanged.
     */
    private String m_ssid_enable;

    private String imei;
    private String web_version;
    private String hardware_version;
    /**
     * A limit kept as text. "10" must be parsed before it is compared with a client count.
     */
    private String MAX_Access_num;

    public String getSSID1() {
        return SSID1;
    }

    public void setSSID1(String SSID1) {
        this.SSID1 = SSID1;
    }

    private String SSID1 ;
    private String m_SSID;

    public String getM_SSID() {
        return m_SSID;
    }

    public void setM_SSID(String m_SSID) {
        this.m_SSID = m_SSID;
    }

    public String getM_HideSSID() {
        return m_HideSSID;
    }

    public void setM_HideSSID(String m_HideSSID) {
        this.m_HideSSID = m_HideSSID;
    }

    public String getM_MAX_Access_num() {
        return m_MAX_Access_num;
    }

    public void setM_MAX_Access_num(String m_MAX_Access_num) {
        this.m_MAX_Access_num = m_MAX_Access_num;
    }

    private String m_HideSSID;
    private String m_MAX_Access_num;

    public String getLan_ipaddr() {
        return lan_ipaddr;
    }

    public void setLan_ipaddr(String lan_ipaddr) {
        this.lan_ipaddr = lan_ipaddr;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    private String lan_ipaddr;
    private String mac_address;
    private String msisdn;

    /**
     * 本机号码
     *
     * @return
     */
    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * 本机域名
     *
     * @return
     */
    public String getLocalDomain() {
        return LocalDomain;
    }

    public void setLocalDomain(String localDomain) {
        // Same unshadowed assignment as setAuthMode, this time for LocalDomain.
        LocalDomain = localDomain;
    }

    private String LocalDomain;
    /**
     * The cable_ fields hold wired WAN addressing apart from wan_ipaddr. Updating one set does not
     * touch the other, so both can hold values at once.
     */
    private String cable_wan_gateway;
    private String cable_prefer_dns;
    private String cable_standby_dns;
    public String getCable_wan_ipaddr() {
        return cable_wan_ipaddr;
    }

    public void setCable_wan_ipaddr(String cable_wan_ipaddr) {
        this.cable_wan_ipaddr = cable_wan_ipaddr;
    }

    public String getCable_wan_netmask() {
        return cable_wan_netmask;
    }

    public void setCable_wan_netmask(String cable_wan_netmask) {
        this.cable_wan_netmask = cable_wan_netmask;
    }

    public String getCable_wan_gateway() {
        return cable_wan_gateway;
    }

    public void setCable_wan_gateway(String cable_wan_gateway) {
        this.cable_wan_gateway = cable_wan_gateway;
    }

    public String getCable_prefer_dns() {
        return cable_prefer_dns;
    }

    public void setCable_prefer_dns(String cable_prefer_dns) {
        this.cable_prefer_dns = cable_prefer_dns;
    }

    public String getCable_standby_dns() {
        return cable_standby_dns;
    }

    public void setCable_standby_dns(String cable_standby_dns) {
        this.cable_standby_dns = cable_standby_dns;
    }

    private String cable_wan_netmask;
    private String cable_wan_ipaddr;

    /**
     * WAN IP 地址
     *
     * @return
     */
    public String getWan_ipaddr() {
        return wan_ipaddr;
    }

    public void setWan_ipaddr(String wan_ipaddr) {
        this.wan_ipaddr = wan_ipaddr;
    }

    /**
     * IPv4 and IPv6 WAN addresses are separate fields. Either may be null while the other is set,
     * for example when only one address family is in use.
     */
    private String wan_ipaddr;
    public String getIpv6_wan_ipaddr() {
        return ipv6_wan_ipaddr;
    }

    public void setIpv6_wan_ipaddr(String ipv6_wan_ipaddr) {
        this.ipv6_wan_ipaddr = ipv6_wan_ipaddr;
    }

    private String ipv6_wan_ipaddr;

    public String getIpv6_pdp_type() {
        return ipv6_pdp_type;
    }

    public void setIpv6_pdp_type(String ipv6_pdp_type) {
        this.ipv6_pdp_type = ipv6_pdp_type;
    }

    /**
     * Kept apart from pdp_type. Setting pdp_type to a dual-stack value does not fill this field.
     */
    private String ipv6_pdp_type;

    public String getPdp_type() {
        return pdp_type;
    }

    public void setPdp_type(String pdp_type) {
        this.pdp_type = pdp_type;
    }

    private String pdp_type;//IPV4、IPV6、IPV4V6

    public String getPpp_status() {
        return ppp_status;
    }

    public void setPpp_status(String ppp_status) {
        this.ppp_status = ppp_status;
    }

    /**
     * The connection state stays as the raw device text, with no mapping to an enum.
     */
    private String ppp_status;

    public String getSim_imsi() {
        return sim_imsi;
    }


    public void setSim_imsi(String sim_imsi) {
        this.sim_imsi = sim_imsi;
    }

    private String sim_imsi;

    public String getRssi() {
        return rssi;
    }

    /**
     * Stores the text as given. Interpreting it requires network_type from the same object,
     * because the notes below give different ranges per network generation: "-90" fits the LTE dBm
     * range, while "3" fits only the 1–5 range.
     */
    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    //2.LTE 信号强度： -156到-44 之间，单位：dbm，-156 表示无信号
    //0.3G 信号强度：> -113，单位 dbm，-113 以下是无信号
    //1.2G 信号强度：1-5，
    private String rssi;
    //LTE 网络信号强度，单位：dbm
    public String getLte_rsrp() {
        return lte_rsrp;
    }

    public void setLte_rsrp(String lte_rsrp) {
        this.lte_rsrp = lte_rsrp;
    }

    /**
     * Independent of rssi. Both can be set at once, and neither setter clears the other.
     */
    private String lte_rsrp;
    //1. UMTS -网络类型，EDGE -3G,WCDMA,HSPA,CDMA
    //0. NO SREVICE -无服务
    //2. GPRS
    //3. EDGE
    //4. CDMA 网络
    //5.EVDO
    //6.LTE
    public String getNetwork_type() {
        return network_type;
    }

    /**
     * Held as text, so a code like "6" and a name like "LTE" are both accepted. Nothing here
     * restricts the value to the listed codes.
     */
    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    private String network_type;

    public String getCur_netcable_mode() {
        return cur_netcable_mode;
    }

    public void setCur_netcable_mode(String cur_netcable_mode) {
        // Stores the mode code as given, for example "2", without checking it against the codes
        // listed below.
        this.cur_netcable_mode = cur_netcable_mode;
    }

    //0:有线上网未开启
    //1：有线NAT方式
    //2：有线Bridge桥模式
    private String cur_netcable_mode;



}
