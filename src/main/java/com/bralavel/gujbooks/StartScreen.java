/*
 * Shows a splash screen whose three labels use a font loaded from the assets, stores ad settings
 * through Prefs and sets MyApplication.mainKey from the native getdummy call. After a 2000 ms
 * delay it opens MainActivity and finishes itself. The native library loads in a static block, so
 * it is in place before onCreate can call a native method. onDestroy clears the handler's pending
 * callbacks.
 */
package com.bralavel.gujbooks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.gujbooks.utill.Prefs;

public class StartScreen extends AppCompatActivity {
    public native String stringFromJNI();
    public native String showApplicationId();
    private native String zippass(Context context);
    private native String getdummy(Context context);

    TextView txtLblNCERT, txtLblJEE,txtLblCbse;
    /**
     * Public and static, so the font stays set after this activity finishes; each onCreate
     * replaces it with a newly loaded one.
     */
    public static Typeface custom_font;
    /**
     * Delay in milliseconds between onCreate and the start of MainActivity.
     */
    private static int SPLASH_TIME_OUT = 2000;
    Prefs prefs;
    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    Handler handler = new Handler();

    static {
        // Runs once when the class is loaded, ahead of any call to the native methods declared
        // above.
        System.loadLibrary("native-lib");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        txtLblNCERT = findViewById(R.id.txtLblNCERT);
        txtLblJEE = findViewById(R.id.txtLblJEE);
        txtLblCbse = findViewById(R.id.txtLblCbse);

        custom_font = Typeface.createFromAsset(getAssets(), "coolvetica.ttf");

        txtLblNCERT.setTypeface(custom_font);
        txtLblJEE.setTypeface(custom_font);
        txtLblCbse.setTypeface(custom_font);

        prefs = new Prefs(StartScreen.this);
        prefs.setAds1();
        prefs.setAds2();
        prefs.setAdsTest();
        // The native call receives this activity as its Context; its result goes into a static
        // field on MyApplication.
        MyApplication.mainKey=getdummy(this);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(StartScreen.this, MainActivity.class);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        },SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early, by Back, cancels the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
