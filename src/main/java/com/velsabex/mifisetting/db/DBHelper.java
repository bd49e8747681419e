/*
 * Runs read-only queries over the SMSData table through LitePal: one lists each distinct sender
 * number, the other loads all messages for one number.
 */
package com.velsabex.mifisetting.db;

import android.database.Cursor;

import com.velsabex.mifisetting.common.AppConstant;
import com.velsabex.mifisetting.model.SMSData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DBHelper {


    public static ArrayList<String> getDistinctSMSList() {
        String sql = "select distinct number from " + AppConstant.SMSDATA_TABLE;
        Cursor c = DataSupport.findBySQL(sql);
        ArrayList<String> numberList = new ArrayList<>();
        while (c.moveToNext()) {
            numberList.add(c.getString(0));
        }
        // Closed once every row is read; each row holds only the number column, read at index 0.
        c.close();
        return numberList;
    }

    public static List<SMSData> getSMSListByNumber(String number) {
        return DataSupport.select("*").where("number = ?", number).order("id asc").find(SMSData.class);
    }
}
