/*
 * Holds app-wide constants: storage paths under a Signalinks folder on external storage, log file
 * name parts, message codes, preference keys and a table name, plus one mutable shared status
 * value.
 */
package com.velsabex.mifisetting.common;

import android.os.Environment;

import java.io.File;

public class AppConstant {


    public static final String LOG_LEVEL = "D";
    /**
     * Ends with a separator so the directory constants below can append a folder name directly;
     * with a storage root of /storage/emulated/0 it gives /storage/emulated/0/Signalinks/.
     */
    public static final String APP_FILE_DIR = Environment.getExternalStorageDirectory() + File.separator + "Signalinks" + File.separator;
    public static final String LOG_DIR = APP_FILE_DIR + "log" + File.separator;
    public static final String CRASH_LOG_DIR = APP_FILE_DIR + "crashlog" + File.separator;
    public static final String CACHE_DIR = APP_FILE_DIR + "tmp" + File.separator;
    public static final String LOGPRESTR = "velsabex_smart_glasses_log_";
    public static final String CRASHLOGAFTERSTR = ".crash.txt";
    public static final String LOGAFTERSTR = ".traces.txt";
    public static final int CLEAR_WHAT = 0;
    public static final int CAT_WHAT = 1;


    public static int PPP_STATUS = 0;
    public static final String FIRSTLAUNCH = "firstLaunch";
    public static final String SMSDATA_TABLE = "SMSData";
    public static final  String CLOSE_MENU_BROADCAST = "CLOSE_MENU_BROADCAST";


    public final static String USERNAME_KEY = "username";
    public final static String USERID_KEY = "userId";
    public final static String KEY_IS_SAVE_PWD = "isSavePwd";
    public final static String KEY_IP_ADDRESS= "ipAddress";

}
