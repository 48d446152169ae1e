package com.mibetec.us2gunturapp;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the action bar when the window has one. A screen that makes its Toolbar the action
     * bar calls this before setSupportActionBar, when there is none yet, so it may be called
     * before or after setContentView.
     */
    public void displayActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }
}
