/*
 * Shows the new-message layout and has no other behavior.
 */
package com.velsabex.mifisetting.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velsabex.mifisetting.R;

public class NewSmsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sms);
    }

}
