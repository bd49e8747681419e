package com.velsabex.mifisetting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velsabex.mifisetting.log.LogService;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the activities handed to it so exitApp can finish them all, and at start
 * initialises LitePal and starts the log service.
 */
public class MifiSettingApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static MifiSettingApplication instance;
    private List<Activity> mActivityList = new ArrayList<Activity>();

    public static MifiSettingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        startService(new Intent(this, LogService.class));
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Finishes every activity handed to addActivity, in the order they were added, then empties
     * the list so a second call finishes nothing.
     */
    public void exitApp() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        mActivityList.clear();
    }
}
