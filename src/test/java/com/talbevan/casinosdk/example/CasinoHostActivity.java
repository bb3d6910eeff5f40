/*
 * Sample activity that starts the casino SDK as soon as it is created. The balance comes from the
 * intent extra, and the app name, key and user are fixed.
 */
package com.talbevan.casinosdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.talbevan.casinosdk.Casino;

/**
 * Example host of the casino SDK: an app's activity that opens the casino for its user with the
 * balance given in the intent.
 */
public class CasinoHostActivity extends Activity {

    /**
     * Key of the int extra that holds the starting balance.
     */
    public static final String BALANCE = "balance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the balance passed is 1000.
        Casino.start(this, "example-app", "example-key", "example-user", getIntent().getIntExtra(BALANCE, 1000));
    }
}
