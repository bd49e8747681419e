/*
 * Base activity that stores itself as its own context, makes the status bar translucent and
 * registers with the application's activity tracking on creation. It also supplies do-nothing
 * defaults for the request-handler callbacks, so subclasses override only the ones they need.
 */
package com.velsabex.mifisetting.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velsabex.mifisetting.MifiSettingApplication;
import com.velsabex.mifisetting.network.IRequestHandler;
import com.velsabex.mifisetting.util.ScreenUtils;

public class BaseActivity extends AppCompatActivity implements IRequestHandler {
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getContext returns this activity to request code as soon as creation
        // finishes.
        mContext = this;
        ScreenUtils.setTranslucentStatus(mContext);
        MifiSettingApplication.getInstance().addActivity(this);
    }

    /*
   error msg like: Unable to connect Internet, please check net...
    */
    @Override
    public void onNetworkFailure() {

    }

    /*
    error msg from backend service, like:  old password not coincidence
     */
    @Override
    public void onBussinessError(String requestTag, String errorMessage) {

    }

    /*
    normal operation interface.
     */
    @Override
    public void onBussinessSuccess(String requestTag, Object obj) {

    }

    @Override
    public Context getContext() {

        // Null until onCreate has run.
        return mContext;
    }

    @Override
    public void onProgress(int percentage) {

    }

    @Override
    public void onBussinessSuccessWithToast(CommonMessage common) {

    }
}
