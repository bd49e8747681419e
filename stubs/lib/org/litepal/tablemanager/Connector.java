// Stand-in for org.litepal.tablemanager.Connector: written from this app's calls; not the real library.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

/** Opens the app's database file "litepal.db"; tables are created by DataSupport when first needed. */
public class Connector {
    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static synchronized SQLiteDatabase getDatabase() {
        // a new application context (LitePal.initialize again) gets its own helper
        if (sHelper == null || sContext != LitePal.getContext()) {
            sContext = LitePal.getContext();
            // Fixed name and version 1, unlike LitePal, which reads both from litepal.xml.
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
