/*
 * Shows three buttons under an action bar titled ICSE Solutions, with a medium-rectangle banner ad
 * added at runtime into a container layout. onCreate inflates the layout and then runs init, which
 * sets up the up arrow, builds and loads the ad, and registers this activity as the click listener
 * of each button. Every button click goes through one handler, which passes the clicked view's id
 * and this activity to a new CheckNetMainFrag and executes it, so the buttons are told apart only
 * by their ids.
 */
package com.bralavel.gujbooks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.gujbooks.utill.CheckNetMainFrag;
import com.bralavel.gujbooks.utill.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AllIcseActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnIcseAllied,btnIcseDorothy,btnIcseGoyal;

    ActionBar actionBar;
    AdView mAdView;
    RelativeLayout rlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allicseactivity);
        init();
    }

    Prefs prefs;

    /**
     * Must run after setContentView: before a layout is set, findViewById returns null and the
     * setOnClickListener calls below would throw.
     */
    void init(){
        // The action bar is used without a null check, so the activity's theme has to provide one.
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("ICSE Solutions");

        prefs = new Prefs(this);
        rlContainer = findViewById(R.id.rlContainer);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(MyApplication.decValues(prefs.getAds2()));
        mAdView.loadAd(new AdRequest.Builder().build());
        rlContainer.addView(mAdView);


        btnIcseAllied= findViewById(R.id.btnIcseAllied);
        btnIcseGoyal= findViewById(R.id.btnIcseGoyal);
        btnIcseDorothy= findViewById(R.id.btnIcseDorothy);

        btnIcseAllied.setOnClickListener(this);
        btnIcseGoyal.setOnClickListener(this);
        btnIcseDorothy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new CheckNetMainFrag(view.getId(),this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
