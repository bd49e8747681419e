// Stand-in for org.litepal.LitePal: written from this app's calls; not the real library.
package org.litepal;

import android.content.Context;

/** Keeps the application context that the database is opened with. */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
