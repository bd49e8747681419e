/*
 * Sends command and query requests to a device web interface, and signed form requests to a second
 * server at NetworkContact.SERVER_ADDRESS_PAY, then hands parsed results to an IRequestHandler.
 * Each request method builds an OkHttp request that carries the caller's tag and enqueues it
 * asynchronously. If building the request throws, the method reports onBussinessError at once on
 * the calling thread. The inner MyCallback later receives the reply on an OkHttp worker thread and
 * chooses a parsing branch by comparing the request tag with fixed names, so the tag a caller
 * passes decides how the reply is read. The class keeps no fields, so calls share no state.
 */
package com.velsabex.mifisetting.network;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.velsabex.mifisetting.common.CommonMessage;
import com.velsabex.mifisetting.common.ResultMessage;
import com.velsabex.mifisetting.model.AccountInfo;
import com.velsabex.mifisetting.model.ConnDevice;
import com.velsabex.mifisetting.model.DeviceInfo;
import com.velsabex.mifisetting.model.DeviceStatus;
import com.velsabex.mifisetting.model.DownloadFileInfo;
import com.velsabex.mifisetting.model.SMSData;
import com.velsabex.mifisetting.model.SimInfo;
import com.velsabex.mifisetting.util.LogUtil;
import com.velsabex.mifisetting.util.SoapXML;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

/**
 * Stateless request facade: every request method returns immediately, and its outcome reaches the
 * handler only through onBussinessSuccess or onBussinessError, usually from a background thread.
 */
public class CommonRequest {
    /**
     * GETs the key NetworkContact.CHECK_HARDWARE_VERSION_KEY appended to GET_URL. The reply is
     * parsed only when the tag is exactly "CHECK_HARDWARE_VERSION", because that one branch
     * compares with equals rather than equalsIgnoreCase.
     */
    public void checkHardwareVersion(String tag, final IRequestHandler restClient){
        try {
            // A new OkHttpClient is created for every call in this class, so no connection pool or
            // settings carry over from one request to the next.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(NetworkContact.GET_URL + NetworkContact.CHECK_HARDWARE_VERSION_KEY)
                    .get().tag(tag)
                    .build();
            // enqueue returns at once; the response or failure arrives later in MyCallback on an
            // OkHttp thread, not on the caller's thread.
            okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
        }catch(Exception e){
            // Only failures while building or enqueuing land here, such as a malformed URL;
            // network errors go to MyCallback.onFailure instead.
            LogUtil.e("CHECK_HARDWARE_VERSION",e.getMessage());
            restClient.onBussinessError(tag,e.getMessage());
        }
    }

    /**
     * Logs in with a username and password. The callback treats a "result" of "0" as success only
     * when the tag is "LOGIN" (case ignored).
     */
    public void login(String username,String password, String tag,final IRequestHandler restClient){
		try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 // Username and password are joined by a single newline before encoding, so "a" and
			 // "b" become the three bytes a, newline, b.
			 String temp=username + "\n" +password ;
			 // Base64.DEFAULT wraps output at 76 characters and appends a trailing newline. The
			 // three-byte example therefore encodes to four characters plus that newline, and
			 // FormBody URL-encodes the newline when sending.
			 String base=new String(Base64.encode(temp.getBytes(), Base64.DEFAULT));
			 // The encoded credentials go in the "password" field; goformId "LOGIN" selects the
			 // device action and isTest is sent as "0".
			 RequestBody body=new FormBody.Builder().add("password",base).add("isTest","0").add("goformId","LOGIN").build();
			 Request request = new Request.Builder()
					 .url(NetworkContact.SET_URL).tag(tag)
					 .post(body)
					 .build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));   
		}catch(Exception e){
			 LogUtil.e("LOGIN",e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * Logs in with a password alone, Base64-encoded the same way as login, and sends isTest as
     * "false". Its reply is read by the "LOGIN2" branch, which also requires a "result" of "0".
     */
    public void login2(String password, String tag,final IRequestHandler restClient){
		try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 String base=new String(Base64.encode(password.getBytes(), Base64.DEFAULT));
			 RequestBody body=new FormBody.Builder().add("password",base).add("isTest","false").add("goformId","LOGIN").build();
			 Request request = new Request.Builder()
					 .url(NetworkContact.SET_URL).tag(tag)
					 .post(body)
					 .build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));   
		}catch(Exception e){
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    

    
    /**
     * Polls device status with a POST to GET_URL, not SET_URL, asking for several values at once
     * (multi_data=1) under the command NetworkContact.STATUS_CMD_KEY. The reply is decoded into
     * DeviceStatus only under the tag spelled "GET_DEVICE_SATUS".
     */
    public void getDeviceStatus(final IRequestHandler restClient,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			 			  	  .add("sms_received_flag_flag", "0")
					 							  .add("sts_received_flag_flag", "0")
					 							  .add("multi_data", "1")
					 							  .add("cmd", NetworkContact.STATUS_CMD_KEY)
					 							  .build();
			 Request request = new Request.Builder()
								.url(NetworkContact.GET_URL).tag(tag)
								.post(body)
								.build();
			 
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("GET_DEVICE_SATUS",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		 }
  	}

    /**
     * Sends whichever goformId the caller supplies, with notCallback=1. The
     * "CONNECT_DISCONNECT_NETWORK" branch reports success only when the reply's result is
     * "success".
     */
    public void connDisconnNet(String goformId,final IRequestHandler restClient,String tag){
    	try {
    		OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("notCallback","1")
						.add("isTest","0")
						.add("goformId", goformId)
						.build();
			 Request request = new Request.Builder()
					 	   .tag(tag)
		               	   .url(NetworkContact.SET_URL)
		               	   .post(body)
		               	   .build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("CONNECT_DISCONNECT_NETWORK",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * GETs the station list with the query in the URL. The callback expects a JSON object whose
     * "station_list" field holds the device array.
     */
    public void getConnList(final IRequestHandler restClient,String tag){
    	try {
    		OkHttpClient okHttpClient = new OkHttpClient();
    		// Parameters are written straight into the query string, so they are not URL-encoded
    		// by OkHttp's form builder.
    		String parm="?isTest=false&cmd=station_list";
    		 Request request = new Request.Builder()
    				 			.url(NetworkContact.GET_URL+parm).get()
    				 			.tag(tag)
    			               	.build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("GET_CONNECT_DEVICE_LIST",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		}
    }

    /**
     * Opens a folder of the shared storage at the given path and page through goformId
     * HTTPSHARE_ENTERFOLD. The reply is handled under "GET_SHARE_FILE_LIST", where the file array
     * sits inside a nested JSON string.
     */
    public void getFileList(String path,String indexPage,final IRequestHandler restClient,String tag){
    	try {
    		OkHttpClient okHttpClient = new OkHttpClient();
    		RequestBody body=new FormBody.Builder().add("isTest","0")
					 	     .add("goformId", "HTTPSHARE_ENTERFOLD")
					 	     .add("indexPage", indexPage)
					 	     .add("path_SD_CARD", path)
					 	     .build();
    		Request request = new Request.Builder()
    				.tag(tag)
  		            .url(NetworkContact.SET_URL)
  		            .post(body)
  		            .build();
			okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		}
    }
    

    
    /**
     * Fetches stored SMS messages in a single GET; the "GET_HISTORY_SMS" branch reads the
     * "messages" array.
     */
    public void getSMSList(final IRequestHandler restClient,String tag){
    	try {
    		OkHttpClient okHttpClient = new OkHttpClient();
    		// Asks for page 0 with up to 2000 messages per page, sorted by id ascending
    		// ("order+by+id+asc" is the form-encoded "order by id asc"). Messages beyond 2000 are
    		// not requested.
    		String parm="?isTest=false&cmd=sms_data_total&page=0&data_per_page=2000&mem_store=1&tags=10&order_by=order+by+id+asc";
    		Request request = new Request.Builder()
    				.url(NetworkContact.GET_URL+parm).tag(tag)
			 		.get().build();
			okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("GET_HISTORY_SMS",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * GETs device information with NetworkContact.DEVICE_INFO_CMD_KEY appended to GET_URL and
     * decodes the reply into DeviceInfo under the "GET_DEVICE_INFO" tag.
     */
    public void getDeviceInfo(final IRequestHandler restClient,String tag){
    	try {
			OkHttpClient okHttpClient = new OkHttpClient();
			Request request = new Request.Builder()
					  	    .tag(tag)
			 				.url(NetworkContact.GET_URL + NetworkContact.DEVICE_INFO_CMD_KEY)
			 	            .get()
			 	            .build();
			okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e("GET_DEVICE_INFO",e.getMessage());
			restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * Sets the connection mode and roaming option in one SET_CONNECTION_MODE request. The callback
     * accepts either "SET_NET_CONNECT_MODE" or "SET_NET_ROAM_MODE" as the tag.
     */
    public void setNet(final IRequestHandler restClient,String connectMode,String roamMode,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "SET_CONNECTION_MODE")
					 				     	 .add("ConnectionMode", connectMode)
					 				     	 .add("roam_setting_option", roamMode)
					 				     	 .build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body)
								.build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 // Unlike the earlier methods, this and the following setters log under the caller's
			 // tag rather than a fixed name.
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
	
    }
    
    /**
     * Sends the idle time before Wi-Fi sleeps as sysIdleTimeToSleep, passing the caller's string
     * through unchanged. The "SET_WIFI_RESET_TIME" branch checks for "success".
     */
    public void setWifiResetTime(final IRequestHandler restClient,String time,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "SET_WIFI_SLEEP_INFO")
					 				     	 .add("sysIdleTimeToSleep", time).build();
			 Request request = new Request.Builder()
			 			    .tag(tag).url(NetworkContact.SET_URL)
								.post(body)
								.build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Writes every primary-SSID setting in one SET_WIFI_SSID1_SETTINGS request, so each field the
     * form sends is overwritten at the same time. Callers must supply all of them, current values
     * included.
     */
    public void setSsid(final IRequestHandler restClient,String newSsid,String broadCast,String secureMode,String pwd,String maxNum,String cipher,String shared,String tag){
		try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 	 .add("goformId", "SET_WIFI_SSID1_SETTINGS")
					 				     	 		 .add("ssid", newSsid)
					 				     	 		 .add("broadcastSsidEnabled", broadCast)
					 				     	 		 .add("MAX_Access_num", maxNum)
					 				     	 		 .add("security_mode", secureMode)
					 				     	 		 .add("cipher", cipher)
					 				     	 		 .add("security_shared_mode", shared)
					 				     	 		 .add("passphrase", pwd).build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }	
    }
    
    /**
     * Configures the data volume limit: on/off switch, unit, size and alert percentage, all as
     * caller-formatted strings.
     */
    public void setLimitData(final IRequestHandler restClient,String limitSwitch,String unit,String size,String percent,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
						 			             	 .add("goformId", "DATA_LIMIT_SETTING")
						 				     	 	 .add("data_volume_limit_switch", limitSwitch)
						 				     	 	 .add("data_volume_limit_unit", unit)
						 				     	 	 .add("data_volume_limit_size", size)
						 				     	 	 .add("data_volume_alert_percent", percent).build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
						 		.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {	
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Sends goformId CHANGE_PASSWORD with the old and new values. The callback accepts either
     * "SET_ACCOUNT" or "SET_PASSWORD" as the tag.
     */
    public void updateAccount(final IRequestHandler restClient,String oldAccount,String newAccount,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "CHANGE_PASSWORD")
					 				     	 .add("oldPassword", oldAccount)
					 				     	 .add("newPassword", newAccount).build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
		 
    }
    
    /**
     * GETs account information with NetworkContact.ACCOUNT_INFO_CMD_KEY and decodes it into
     * AccountInfo under "GET_ACCOUNT_INFO".
     */
    public void getAccountInfo(final IRequestHandler restClient,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 Request request = new Request.Builder().tag(tag).url(NetworkContact.GET_URL + NetworkContact.ACCOUNT_INFO_CMD_KEY)
			 	                                    .get().build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
		 
	}
    
    /**
     * Turns PIN checking on or off with the current PIN as proof; the result is read under
     * "SET_PIN_SWITCH".
     */
    public void setPinSwitch(final IRequestHandler restClient,String pinCode,String status,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 // Only status "1" (case ignored) selects ENABLE_PIN; "0", "2" or any other value
			 // selects DISABLE_PIN. A null status throws here and is reported through the catch
			 // block.
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", status.equalsIgnoreCase("1") ? "ENABLE_PIN" : "DISABLE_PIN")
					 				     	 	.add("OldPinNumber", pinCode).build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Asks the device to reboot. A "success" reply can arrive before the device goes offline, and
     * later calls may fail until it is back.
     */
    public void rebootDevice(final IRequestHandler restClient,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "REBOOT_DEVICE").build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    

    
    /**
     * Requests a factory reset. The callback branch is keyed "RESTORE_FACTORY_SETTING", without
     * the trailing S that the goformId has.
     */
    public void restoreFactory(final IRequestHandler restClient,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "RESTORE_FACTORY_SETTINGS")
					 				     	 	.build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Sets the share status and the read/write permission for file sharing. The shared folder is
     * fixed to "/mmc2", so only those two values come from the caller.
     */
    public void setDataSetting(final IRequestHandler restClient,String status,String type,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "HTTPSHARE_AUTH_SET")
					 				     	 	.add("HTTP_SHARE_STATUS", status)
					 				     	 	.add("HTTP_SHARE_WR_AUTH", type)
					 				     	 	.add("HTTP_SHARE_FILE", "/mmc2")
					 				     	 	.build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Submits a PIN through goformId ENTER_PIN; the "VERIFY_PIN_CODE" branch reports success on
     * "success".
     */
    public void verifyPin(final IRequestHandler restClient,String pinCode,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "ENTER_PIN")
					 				     	 	.add("PinNumber", pinCode)
					 				     	 	.build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Starts WPS for the given SSID. The PIN is sent only when type is 1; for any other type the
     * request omits wps_pin entirely and the pin argument is ignored.
     */
    public void setWps(final IRequestHandler restClient,String wpsMode,String ssid,String pin,int type,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body;
			 if(type==1){
				 body=new FormBody.Builder().add("isTest","0")
						 			             	 .add("goformId", "WIFI_WPS_SET")
						 				     	 	.add("wps_mode", wpsMode)
						 				     	 	.add("wps_pin", pin)
						 				     	 	.add("WPS_SSID", ssid)
						 				     	 	.build();
			 }else{
				body=new FormBody.Builder().add("isTest","0")
			 			             	 .add("goformId", "WIFI_WPS_SET")
			 				     	 	.add("wps_mode", wpsMode)
			 				     	 	.add("WPS_SSID", ssid).build();
			 }
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Ends the device session. On "success" the handler receives an empty string rather than the
     * parsed message.
     */
    public void logout(final IRequestHandler restClient,String tag){
		 try {
			 OkHttpClient okHttpClient = new OkHttpClient();
			 RequestBody body=new FormBody.Builder().add("isTest","0")
					 			             	 .add("goformId", "LOGOUT").build();
			 Request request = new Request.Builder().url(NetworkContact.SET_URL).tag(tag)
								.post(body).build();
			 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			LogUtil.e(tag,e.getMessage());
			 restClient.onBussinessError(tag,e.getMessage());
		 }
    }
    
    /**
     * Posts the signed iccid form to SERVER_ADDRESS_PAY plus the tag, so the tag doubles as the
     * API path and must match a path branch in MyCallback.
     */
    public void getDataPlan(final IRequestHandler restClient,String tag,String iccid){
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody body= newFormBodyBuilder(iccid).build();
            // The URL is built from the tag exactly as given, while the callback compares paths
            // ignoring case.
            Request request = new Request.Builder().url(NetworkContact.SERVER_ADDRESS_PAY+tag).tag(tag)
                    .post(body).build();
            okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
        } catch (Exception e){
            Log.e("logo",e.getMessage());
            restClient.onBussinessError(tag,e.getMessage());
        }
    }
    
    /**
     * Adds package_id to the signed iccid form. On success the handler gets the whole raw reply
     * string, not an extracted result.
     */
    public void createOrder(final IRequestHandler restClient,String tag,String package_id,String iccid) {
    	try {
    		OkHttpClient okHttpClient = new OkHttpClient();
    		RequestBody body= newFormBodyBuilder(iccid).add("package_id",package_id).build();
    		 Request request = new Request.Builder().url(NetworkContact.SERVER_ADDRESS_PAY+tag).tag(tag)
                     .post(body).build();
    		 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			 Log.e("logo",e.getMessage());
	         restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * Looks up a SIM by iccid. The reply is XML that the callback unwraps with SoapXML before
     * reading its JSON content.
     */
    public void getSimByIccid(final IRequestHandler restClient,String tag,String iccid) {
    	try{
    		OkHttpClient okHttpClient = new OkHttpClient();
    		RequestBody body= newFormBodyBuilder(iccid).build();
   		 Request request = new Request.Builder().url(NetworkContact.SERVER_ADDRESS_PAY+tag).tag(tag)
                    .post(body).build();
   		 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
    	}catch(Exception e){
    		Log.e("logo",e.getMessage());
	        restClient.onBussinessError(tag,e.getMessage());
    	}
    }
    
    /**
     * Adds sim_no to the signed iccid form. The callback builds a SimInfo from the XML-wrapped
     * reply.
     */
    public void getSimDetails(final IRequestHandler restClient,String tag, String sim_no,String iccid){
    	try {
    		 OkHttpClient okHttpClient = new OkHttpClient();
    		 RequestBody body= newFormBodyBuilder(iccid).add("sim_no", sim_no).build();
    		 Request request = new Request.Builder().url(NetworkContact.SERVER_ADDRESS_PAY+tag).tag(tag)
                    .post(body).build();
    		 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			Log.e("logo",e.getMessage());
	        restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    /**
     * Requests orders for the iccid through the signed form; the callback reads the reply as a
     * ResultMessage.
     */
    public void getOrderList(final IRequestHandler restClient,String tag,String iccid){
    	try {
    		 OkHttpClient okHttpClient = new OkHttpClient();
    		 RequestBody body= newFormBodyBuilder(iccid).build();
    		 Request request = new Request.Builder().url(NetworkContact.SERVER_ADDRESS_PAY+tag).tag(tag)
                    .post(body).build();
    		 okHttpClient.newCall(request).enqueue(new MyCallback(tag,restClient));
		} catch (Exception e) {
			Log.e("logo",e.getMessage());
	        restClient.onBussinessError(tag,e.getMessage());
		}
    }
    
    // Common signed parameters: sign is the MD5 of the parameter pairs followed by the token
    private FormBody.Builder newFormBodyBuilder(String iccid){
    	// t is fixed at "1". With iccid "123" and ts "1000", the string hashed is
    	// "iccid123t1ts1000" followed by the token, and the same iccid, t and ts go out as
    	// separate fields.
    	String t="1";
    	// ts is the current epoch time in milliseconds, so the sign changes with every call even
    	// for the same iccid.
    	String ts = System.currentTimeMillis()+"";
    	String token = "YOUR_SIGN_TOKEN";
    	// If md5Hex returns null, sign is null as well, and the form builder then throws when sign
    	// is added, which reaches the caller's catch block.
    	String sign = md5Hex("iccid"+iccid+"t"+t+"ts"+ts+token);
    	return new FormBody.Builder().add("iccid", iccid)
                .add("t", ""+t)
                .add("ts", ""+ts)
                .add("sign", sign);
    }
    
    /**
     * Returns the lowercase hex MD5 of src, 32 characters for the 16-byte digest, or null if
     * hashing throws, for example when src is null.
     */
    public String md5Hex(String src) {
    	String s = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] b = md5.digest(src.getBytes());
            Hex x = new Hex();
            // Hex.encode turns each byte into two hex characters; the result is byte[] and is
            // wrapped in a String here.
            s =  new String(x.encode(b));
        }catch (Exception e){
        }
        // Any exception above is swallowed, so null is the only signal of failure.
        return s;
    }
    
    
    /**
     * Shared OkHttp callback that routes every finished call to the handler. It reads the tag from
     * call.request(), not from its own field, so the reported tag is whatever the request carries.
     */
    class MyCallback implements Callback {
    	 private String tag=null;
    	 private IRequestHandler mRestClient=null;
    	 
    	/**
    	 * One instance is created per request; it holds the handler that receives the outcome.
    	 */
    	public MyCallback(String tag,IRequestHandler restClient){
    		this.tag=tag;
    		mRestClient=restClient;
    	}

        /**
         * Network-level failures such as timeouts or a refused connection. The error text is the
         * tag joined directly to the exception message, for example "LOGINtimeout".
         */
        @Override
        public void onFailure(Call call, IOException e) {
        	Log.e("logo","onFailure:"+call.request().tag().toString()+e.getMessage());
            mRestClient.onBussinessError(call.request().tag().toString(),call.request().tag()+e.getMessage());
        }

        /**
         * Runs on an OkHttp thread, so handler code that updates UI must switch threads itself.
         * Successful HTTP codes with a non-empty body are parsed by the tag's branch; a tag no
         * branch names gets no callback at all.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if(response.isSuccessful()){
                // string() reads the entire body and closes it, so it can be called only once;
                // every branch reuses this result or the reader over it.
                String result = response.body().string();
                // An empty body counts as an error with an empty message, even when the HTTP
                // status was 2xx.
                if(TextUtils.isEmpty(result)){
                   mRestClient.onBussinessError(call.request().tag().toString(),"");
                }else{
                   Gson gson = new Gson();
                   // The lenient reader accepts loosely formed JSON such as unquoted names. It can
                   // be consumed only once, so each branch either uses it or parses result afresh.
                   JsonReader jsonReader=new JsonReader(new StringReader(result));
                   jsonReader.setLenient(true);
                   String requestTag=call.request().tag().toString();   
                   // Login branches treat result "0" as success, while most device setters below
                   // expect "success". A null result throws, and that lands in the catch block as
                   // an error.
                   if (requestTag.equalsIgnoreCase("LOGIN")) {
					 try {	
						CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
						if(common.getResult().equalsIgnoreCase("0")){
							mRestClient.onBussinessSuccess(requestTag,"")	;
						}else{
							mRestClient.onBussinessError(requestTag, "")	;
						}
					 } catch (Exception e) {
						 LogUtil.e(requestTag,e.getMessage());
						 mRestClient.onBussinessError(requestTag, "");
					 }
				  } else if(requestTag.equalsIgnoreCase("LOGIN2")){
					  try {	
							CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
							if(common.getResult().equalsIgnoreCase("0")){
								mRestClient.onBussinessSuccess(requestTag,"")	;
							}else{
								mRestClient.onBussinessError(requestTag, "")	;
							}
						 } catch (Exception e) {
							 LogUtil.e(requestTag,e.getMessage());
							 mRestClient.onBussinessError(requestTag, "");
						 }
				  }else if (requestTag.equalsIgnoreCase("CONNECT_DISCONNECT_NETWORK")) {
		        try {
		        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
		        	if(common.getResult().equalsIgnoreCase("success")){
		        		mRestClient.onBussinessSuccess(requestTag, common);
		        	}else{
		        	   mRestClient.onBussinessError(requestTag, "");
		        	}
				} catch (Exception e) {
					LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					mRestClient.onBussinessError(requestTag, "");
				}
		      }else if (requestTag.equalsIgnoreCase("GET_SHARE_FILE_LIST")) {
	        	List<DownloadFileInfo> fileList=null;
	        	try {
	        		JSONObject obj = new JSONObject(result);
		            String resultStr=obj.getString("result");
		            JSONObject fileObj = new JSONObject(resultStr);
		            String fileStr = fileObj.getString("fileInfo");
		            // An empty fileInfo leaves fileList null, and success is still reported with
		            // that null list. The obj check always holds after a successful parse.
		            if(!TextUtils.isEmpty(fileStr)){
		            	fileList = gson.fromJson(fileStr, new TypeToken<List<DownloadFileInfo>>() {}.getType());
		            }
		            if(obj!=null){
			        	mRestClient.onBussinessSuccess(requestTag, fileList);
			        }else{
			        	mRestClient.onBussinessError(requestTag, "");
			        }
				 } catch (Exception e) {
					LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					mRestClient.onBussinessError(requestTag, "");
				 }
			  }else if (requestTag.equalsIgnoreCase("GET_CONNECT_DEVICE_LIST")) {
				 List<ConnDevice> connList=null;
				 try {
					  JSONObject obj = new JSONObject(result);
			          // A missing "station_list" key throws and becomes an error. An empty value
			          // yields success with a null list.
			          String str=obj.getString("station_list");
			          if(!TextUtils.isEmpty(str)){
			        	  connList = gson.fromJson(str, new TypeToken<List<ConnDevice>>() {}.getType());
			          }
				      if(obj!=null){
				        mRestClient.onBussinessSuccess(requestTag, connList);
				       }
				   } catch (Exception e) {
					LogUtil.e("GET_CONNECT_DEVICE_LIST",e.getMessage());
					mRestClient.onBussinessError(requestTag, "");
					}
			   }else if (requestTag.equalsIgnoreCase("GET_DEVICE_SATUS")) {
		        	try {
		        		DeviceStatus obj = gson.fromJson(jsonReader,DeviceStatus.class);
				        if(obj!=null){
				        	mRestClient.onBussinessSuccess(requestTag, obj);
				        }else{
				        	mRestClient.onBussinessError(requestTag, "");
				        }
					} catch (Exception e) {
						LogUtil.e("GET_DEVICE_SATUS",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
		      }else if (requestTag.equalsIgnoreCase("GET_HISTORY_SMS")) {
				 List<SMSData> smsList=null;
				 try {
						JSONObject obj = new JSONObject(result);
						// "messages" must be present or getString throws. An empty value leads to
						// success with a null list.
						String smsStr=obj.getString("messages");
						if(!TextUtils.isEmpty(smsStr)){
							smsList = gson.fromJson(smsStr, new TypeToken<List<SMSData>>() {}.getType());
						 }
						if(obj!=null){
						    mRestClient.onBussinessSuccess(requestTag, smsList);
						}
					 } catch (Exception e) {
						LogUtil.e("GET_HISTORY_SMS",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					 }
		      } else if (requestTag.equalsIgnoreCase("GET_DEVICE_INFO")) {
			        try {
			        	DeviceInfo obj = gson.fromJson(jsonReader, DeviceInfo.class);
					    if(obj!=null){
					        mRestClient.onBussinessSuccess(requestTag, obj);
					    }else{
				        	mRestClient.onBussinessError(requestTag, "");
				        }
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
				} else if(requestTag.equalsIgnoreCase("SET_NET_CONNECT_MODE") || requestTag.equalsIgnoreCase("SET_NET_ROAM_MODE")){
		        try {
		        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
		        	if(common.getResult().equalsIgnoreCase("success")){
		        		mRestClient.onBussinessSuccess(requestTag, common);
		        	}else{
		        	   mRestClient.onBussinessError(requestTag, "");
		        	}
				} catch (Exception e) {
					LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					mRestClient.onBussinessError(requestTag, "");
				}
		      } else if(requestTag.equalsIgnoreCase("SET_WIFI_RESET_TIME")){
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
			        	if(common.getResult().equalsIgnoreCase("success")){
			        		mRestClient.onBussinessSuccess(requestTag, common);
			        	}else{
			        	   mRestClient.onBussinessError(requestTag, "");
			        	}
				     } catch (Exception e) {
					  LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					  mRestClient.onBussinessError(requestTag, "");
				    } 
		        } else if (requestTag.equalsIgnoreCase("SET_SSID")) {
				        try {
				        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
				        	if(common.getResult().equalsIgnoreCase("success")){
				        		mRestClient.onBussinessSuccess(requestTag, common);
				        	}else{
				        	   mRestClient.onBussinessError(requestTag, "");
				        	}
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
				} else if (requestTag.equalsIgnoreCase("SET_LIMIT_DATA")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
			        	if(common.getResult().equalsIgnoreCase("success")){
			        		mRestClient.onBussinessSuccess(requestTag, common);
			        	}else{
			        	   mRestClient.onBussinessError(requestTag, "");
			        	}
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
		      } else if (requestTag.equalsIgnoreCase("GET_ACCOUNT_INFO")) {
			        try {
			        	AccountInfo obj = gson.fromJson(jsonReader, AccountInfo.class);
					    if(obj!=null){
					        mRestClient.onBussinessSuccess(requestTag, obj);
					    }else{
				        	mRestClient.onBussinessError(requestTag, "");
				        }
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
				 }else if (requestTag.equalsIgnoreCase("SET_ACCOUNT") || requestTag.equalsIgnoreCase("SET_PASSWORD")) {
				        try {
				        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
				        	if(common.getResult().equalsIgnoreCase("success")){
				        		mRestClient.onBussinessSuccess(requestTag, common);
				        	}else{
				        	   mRestClient.onBussinessError(requestTag, "");
				        	}
				     } catch (Exception e) {
					  LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					  mRestClient.onBussinessError(requestTag, "");
				     } 
				 } else if (requestTag.equalsIgnoreCase("SET_PIN_SWITCH")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
			        	if(common.getResult().equalsIgnoreCase("success")){
			        		mRestClient.onBussinessSuccess(requestTag, common);
			        	}else{
			        	   mRestClient.onBussinessError(requestTag, "");
			        	}
				     } catch (Exception e) {
				    	 LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
				    	 mRestClient.onBussinessError(requestTag, "");
				     }
			  } else if (requestTag.equalsIgnoreCase("REBOOT_DEVICE")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
			        	if(common.getResult().equalsIgnoreCase("success")){
			        		mRestClient.onBussinessSuccess(requestTag, common);
			        	}else{
			        	   mRestClient.onBussinessError(requestTag, "");
			        	}
				     } catch (Exception e) {
				    	LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
				    	mRestClient.onBussinessError(requestTag, "");
				     }
			  }  else if (requestTag.equalsIgnoreCase("RESTORE_FACTORY_SETTING")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
			        	if(common.getResult().equalsIgnoreCase("success")){
			        		mRestClient.onBussinessSuccess(requestTag, common);
			        	}else{
			        	   mRestClient.onBussinessError(requestTag, "");
			        	}
				     } catch (Exception e) {
					   LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					   mRestClient.onBussinessError(requestTag, "");
				      }
			      } else if (requestTag.equalsIgnoreCase("DATA_SETTING")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
					    if(common.getResult().equalsIgnoreCase("success")){
					        mRestClient.onBussinessSuccess(requestTag, common);
					    }else{
				        	mRestClient.onBussinessError(requestTag, "");
				        } 
				   } catch (Exception e) {
					  LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					  mRestClient.onBussinessError(requestTag, "");
				    }
			   } else if (requestTag.equalsIgnoreCase("VERIFY_PIN_CODE")) {
			        try {
			        	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
					    if(common.getResult().equalsIgnoreCase("success")){
					        mRestClient.onBussinessSuccess(requestTag, common);
					    }else{
				        	mRestClient.onBussinessError(requestTag, "");
				        } 
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}		
			   } else if(requestTag.equalsIgnoreCase("LOGOUT")){
				   try {
					 	CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
					 	if(common.getResult().equalsIgnoreCase("success")){
						    mRestClient.onBussinessSuccess(requestTag,"")	;
					    }else{
						    mRestClient.onBussinessError(requestTag, "")	;
					    }
				   }catch(Exception e){
				    	LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
				    	mRestClient.onBussinessError(requestTag, "");
				   }
				}  else if(requestTag.equalsIgnoreCase("SET_WPS")){
					try {
						 CommonMessage common = gson.fromJson(jsonReader, CommonMessage.class);
						 if(common.getResult().equalsIgnoreCase("success")){
							 mRestClient.onBussinessSuccess(requestTag, "");
						 }else{
							 mRestClient.onBussinessError(requestTag, "");
						 }
					}catch(Exception e){
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, "");
					}
					
				} else if(requestTag.equalsIgnoreCase("/api/packages/getPackage.do")){
					 try {
				            Log.v("logo","result:"+result);
						      // This branch parses the raw string, not the lenient reader, so a
						      // strictly malformed reply fails here.
						      ResultMessage resultMsg = gson.fromJson(result, ResultMessage.class);
						      Log.v("logo", "resultMsg..getError():" + resultMsg.getError());
						     if(resultMsg.getError().equalsIgnoreCase("0")){
							    mRestClient.onBussinessSuccess(requestTag, resultMsg.getResult());
						     }else{
							   mRestClient.onBussinessError(requestTag, resultMsg.getReason());
						    }
							} catch (Exception e) {
								e.printStackTrace();
								Log.v("logo","mRestClient.onBussinessError requestTag:"+requestTag);
								mRestClient.onBussinessError(requestTag, e.getMessage());
							}
				} else if(requestTag.equalsIgnoreCase("/api/packages/createOrderByPackageId.do")) {
					try {
						 Log.v("logo","result:"+result);
						 ResultMessage resultMsg = gson.fromJson(jsonReader,ResultMessage.class);
						 if(resultMsg.getError().equalsIgnoreCase("0")){
							  // The raw reply is passed on success, so the handler must parse the
							  // order itself.
							  mRestClient.onBussinessSuccess(requestTag, result);
						 }else{
							 mRestClient.onBussinessError(requestTag, resultMsg.getReason());
						}
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
						mRestClient.onBussinessError(requestTag, e.getMessage());
					}
				} else if(requestTag.equalsIgnoreCase("/api/packages/getSimByIccid.do")){
					try { 
						Log.e("logo","result:"+result);
						// The XML body is re-read as bytes in the default charset. The string
						// returned for GetSimByIccidResult must be a JSON object with "err" and,
						// depending on err, "sim" or "result".
						String resultStr = SoapXML.readXMLByPull(new ByteArrayInputStream(result.getBytes()),"GetSimByIccidResult");
						JSONObject jsonObject=new JSONObject(resultStr);
						// err "0" delivers the "sim" string; any other value delivers the "result"
						// text as the reason, and a missing key throws into the catch.
						String err=jsonObject.getString("err");
						if(err.equalsIgnoreCase("0")){
							String sim=jsonObject.getString("sim");
							mRestClient.onBussinessSuccess(requestTag, sim);
						}else{
							String reason=jsonObject.getString("result");
							mRestClient.onBussinessError(requestTag, reason);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mRestClient.onBussinessError(requestTag, e.getMessage());
					}
				}else if(requestTag.equalsIgnoreCase("/api/packages/getSimDetailsRequest.do")){
					try {
						Log.v("logo","result:"+result);
						// Same unwrapping as the SIM lookup, but with the
						// GetSimDetailsRequestResult element, and the string is turned into
						// SimInfo, whose err field decides success.
						String resultStr = SoapXML.readXMLByPull(new ByteArrayInputStream(result.getBytes()),"GetSimDetailsRequestResult");
		              	SimInfo simInfo = SimInfo.objectFromData(resultStr);
		              	if(simInfo.getErr().equalsIgnoreCase("0")){
			              mRestClient.onBussinessSuccess(requestTag, simInfo);
		               }else{
		            	  mRestClient.onBussinessError(requestTag, simInfo.getResult());
		               }
					} catch (Exception e) {
						e.printStackTrace();
						mRestClient.onBussinessError(requestTag, e.getMessage());
					}
				}else if(requestTag.equalsIgnoreCase("/api/packages/getOrderListByIccid.do")){
					try {
						Log.v("logo","result:"+result);
						// Reads through the lenient reader. On success only the result part is
						// delivered, not the whole reply.
						ResultMessage resultMsg = gson.fromJson(jsonReader,ResultMessage.class);
						if(resultMsg.getError().equalsIgnoreCase("0")){
							 mRestClient.onBussinessSuccess(requestTag, resultMsg.getResult());
						 }else{
							 mRestClient.onBussinessError(requestTag, resultMsg.getReason());
						 }
					} catch (Exception e) {
						LogUtil.e("GET_SHARE_FILE_LIST",e.getMessage());
					    mRestClient.onBussinessError(requestTag, e.getMessage());
					}
				}else if("CHECK_HARDWARE_VERSION".equals(requestTag)){
                    try {
                        // A missing hardware_version field still yields success, with a null
                        // value.
                        HardwareVersion hardwareVersion = gson.fromJson(result,HardwareVersion.class);
                        mRestClient.onBussinessSuccess(requestTag,hardwareVersion.hardware_version);
                    } catch (Exception e) {
                        LogUtil.e(requestTag,e.getMessage());
                        mRestClient.onBussinessError(requestTag, "");
                    }
                }

              }
            }else{
                // For non-2xx codes the body is closed unread and the handler receives the HTTP
                // reason phrase, which can be empty.
                response.close();
                mRestClient.onBussinessError(call.request().tag().toString(),response.message());
            }
        }
    }
    /**
     * Gson target for the hardware-version reply; its field name must match the JSON key
     * hardware_version.
     */
    class HardwareVersion{
       String hardware_version;
    }
}
