/*
 * Main menu. onCreate registers this activity as the click listener of every view in ENTRIES, and
 * onClick routes by view id. Two ids start their screens directly; any other id is passed,
 * together with this activity, to a new CheckNetMainFrag that is executed.
 */
package com.bralavel.gujbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.gujbooks.utill.CheckNetMainFrag;

/**
 * Book tiles and paper buttons, each opening its book through CheckNetMainFrag, and the entries of
 * the Chemistry DPP and ICSE screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every id here must exist in the mainactivity layout, because findViewById's result is used
     * without a check.
     */
    private static final int[] ENTRIES = {R.id.ivNewNCERT, R.id.ivNewEng, R.id.ivNewUrdu, R.id.ivNewHindi,
            R.id.ivNewGuj, R.id.ivDKGoel, R.id.ivTSGrewal, R.id.ivOldNCERT, R.id.btnPpr1, R.id.btnPpr2,
            R.id.btnPprChap, R.id.btnChemDpp, R.id.btnIcse};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnChemDpp) {
            startActivity(new Intent(this, ChemDppActivity.class));
        } else if (view.getId() == R.id.btnIcse) {
            startActivity(new Intent(this, AllIcseActivity.class));
        } else {
            new CheckNetMainFrag(view.getId(), this).execute();
        }
    }
}
