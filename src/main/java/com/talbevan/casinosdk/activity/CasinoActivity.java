package com.talbevan.casinosdk.activity;

import android.util.DisplayMetrics;

import com.talbevan.casinosdk.CasinoApplication;

/**
 * Lets SDK code lock the UI, reach the application and read display metrics.
 */
public interface CasinoActivity {

    void lockUI();

    void unlockUI();

    CasinoApplication getCasinoApplication();

    DisplayMetrics getDisplayMetrics();

}
