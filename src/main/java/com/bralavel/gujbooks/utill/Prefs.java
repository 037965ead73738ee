/*
 * Wraps the private gujbooks preferences file. Each setter writes a fixed value with apply, which
 * returns before the write reaches disk, and the two getters read the ad units back.
 */
package com.bralavel.gujbooks.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings kept in the app's shared preferences: the interstitial unit (ads1), the banner
 * unit (ads2) and the test-mode flag.
 */
public class Prefs {

    private static final String ADS1 = "ads1";
    private static final String ADS2 = "ads2";
    private static final String ADS_TEST = "adsTest";

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("gujbooks", Context.MODE_PRIVATE);
    }

    public void setAds1() {
        preferences.edit().putString(ADS1, "ca-app-pub-3940256099942544/1033173712").apply();
    }

    public void setAds2() {
        preferences.edit().putString(ADS2, "ca-app-pub-3940256099942544/6300978111").apply();
    }

    public void setAdsTest() {
        preferences.edit().putBoolean(ADS_TEST, true).apply();
    }

    public String getAds1() {
        // Each getter falls back to the given default when its setter has not yet run.
        return preferences.getString(ADS1, "");
    }

    public String getAds2() {
        return preferences.getString(ADS2, "");
    }
}
