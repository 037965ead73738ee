/*
 * Runs a connectivity check off the main thread and, if it passes, opens ListClassActivity for
 * whichever control id the task was built with. The constructor prepares a non-cancelable progress
 * dialog with a black Wave indicator. onPreExecute shows the dialog and doInBackground calls
 * isConnected. onPostExecute then either starts the activity with bid, limit and type extras
 * chosen by the id or shows a toast, and closes the dialog in both cases. The check passes only
 * with an active connected network and an HTTP 200 from a fixed URL. An AsyncTask executes only
 * once, so each click needs a new instance.
 */
package com.bralavel.gujbooks.utill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.gujbooks.ListClassActivity;
import com.bralavel.gujbooks.R;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckNetMainFrag extends AsyncTask<Void, Void, Boolean> {

    ProgressDialog pDialog;
    /**
     * Serves as dialog owner, intent context and source of the connectivity service; it must still
     * be alive when onPostExecute runs.
     */
    AppCompatActivity mContext;
    Wave wave;

    Activity activity;
    String packLink1, packLink2;
    /**
     * View id of the tapped control, matched against R.id constants in onPostExecute.
     */
    int id;

    public CheckNetMainFrag(int id, AppCompatActivity mContext) {
        this.id = id;
        this.mContext = mContext;
        wave = new Wave();
        wave.setColor(Color.BLACK);

        // setCancelable(false) stops back presses from closing the dialog, so only onPostExecute
        // or onCancelled close it.
        pDialog = new ProgressDialog(mContext, R.style.Theme_MyDialog);
        pDialog.setOwnerActivity(this.mContext);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(false);
        pDialog.setIndeterminateDrawable(wave);
        activity = pDialog.getOwnerActivity();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!pDialog.isShowing()) {

            // Replaces the constructor's message before the first show, so "Wait loading..." is
            // never what appears.
            pDialog.setMessage("Loading....");
            pDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread, which the network probe in isInternetAvailable requires.
        return isConnected(mContext);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Each case passes a book id, a limit and a type to ListClassActivity. ivDKGoel and
        // ivTSGrewal send limit 3; all others send 1. type is "chap" for btnOrg, btnPhy, btnInorg
        // and ivNewNCERT, "lab" for btnPprChap and "sub" for the rest. An id with no case starts
        // nothing but still closes the dialog.
        if (result) {
            switch (id) {
                case R.id.btnPpr1:
                    Intent pprIntent1 = new Intent(mContext, ListClassActivity.class);

                    pprIntent1.putExtra("bid", "997");
                    pprIntent1.putExtra("limit", "1");
                    pprIntent1.putExtra("type", "sub");
                    mContext.startActivity(pprIntent1);
                    break;

                case R.id.btnPpr2:
                    Intent pprIntent2 = new Intent(mContext, ListClassActivity.class);
                    pprIntent2.putExtra("bid", "6296");
                    pprIntent2.putExtra("limit", "1");
                    pprIntent2.putExtra("type", "sub");
                    mContext.startActivity(pprIntent2);
                    break;

                case R.id.btnPprChap:
                    Intent pprIntent3 = new Intent(mContext, ListClassActivity.class);
                    pprIntent3.putExtra("bid", "6828");
                    pprIntent3.putExtra("limit", "1");
                    pprIntent3.putExtra("type", "lab");
                    mContext.startActivity(pprIntent3);
                    break;

                case R.id.btnOrg:
                    Intent labIntent1 = new Intent(mContext, ListClassActivity.class);
                    labIntent1.putExtra("bid", "6097");
                    labIntent1.putExtra("limit", "1");
                    labIntent1.putExtra("type", "chap");
                    mContext.startActivity(labIntent1);
                    break;
                case R.id.btnPhy:
                    Intent labIntent2 = new Intent(mContext, ListClassActivity.class);
                    labIntent2.putExtra("bid", "6098");
                    labIntent2.putExtra("limit", "1");
                    labIntent2.putExtra("type", "chap");
                    mContext.startActivity(labIntent2);
                    break;
                case R.id.btnInorg:
                    Intent labIntent3 = new Intent(mContext, ListClassActivity.class);
                    labIntent3.putExtra("bid", "6093");
                    labIntent3.putExtra("limit", "1");
                    labIntent3.putExtra("type", "chap");
                    mContext.startActivity(labIntent3);
                    break;

                case R.id.btnIcseGoyal:
                    Intent practIntent = new Intent(mContext, ListClassActivity.class);
                    practIntent.putExtra("bid", "8158");
                    practIntent.putExtra("limit", "1");
                    practIntent.putExtra("type", "sub");
                    mContext.startActivity(practIntent);
                    break;
                case R.id.btnIcseAllied:
                    Intent college = new Intent(mContext, ListClassActivity.class);
                    college.putExtra("bid", "8146");
                    college.putExtra("limit", "1");
                    college.putExtra("type", "sub");
                    mContext.startActivity(college);
                    break;
                case R.id.btnIcseDorothy:
                    Intent dorothy = new Intent(mContext, ListClassActivity.class);
                    dorothy.putExtra("bid", "8165");
                    dorothy.putExtra("limit", "1");
                    dorothy.putExtra("type", "sub");
                    mContext.startActivity(dorothy);
                    break;

                case R.id.ivNewNCERT:
                    Intent ncert = new Intent(mContext, ListClassActivity.class);
                    ncert.putExtra("bid", "1823");
                    ncert.putExtra("limit", "1");
                    ncert.putExtra("type", "chap");
                    mContext.startActivity(ncert);
                    break;

                case R.id.ivNewEng:
                    Intent eng = new Intent(mContext, ListClassActivity.class);
                    eng.putExtra("bid", "17132");
                    eng.putExtra("limit", "1");
                    eng.putExtra("type", "sub");
                    mContext.startActivity(eng);
                    break;
                case R.id.ivNewUrdu:
                    Intent urdu = new Intent(mContext, ListClassActivity.class);
                    urdu.putExtra("bid", "17404");
                    urdu.putExtra("limit", "1");
                    urdu.putExtra("type", "sub");
                    mContext.startActivity(urdu);
                    break;
                case R.id.ivNewHindi:
                    Intent hindi = new Intent(mContext, ListClassActivity.class);
                    hindi.putExtra("bid", "17193");
                    hindi.putExtra("limit", "1");
                    hindi.putExtra("type", "sub");
                    mContext.startActivity(hindi);
                    break;
                case R.id.ivNewGuj:
                    Intent guj = new Intent(mContext, ListClassActivity.class);
                    guj.putExtra("bid", "17250");
                    guj.putExtra("limit", "1");
                    guj.putExtra("type", "sub");
                    mContext.startActivity(guj);
                    break;


                // 387 and 7643 are the two ids that UrduBookFrag routes to classUrl1.
                case R.id.ivDKGoel:
                    Intent gradeDK = new Intent(mContext, ListClassActivity.class);
                    gradeDK.putExtra("bid", "387");
                    gradeDK.putExtra("limit", "3");
                    gradeDK.putExtra("type", "sub");
                    mContext.startActivity(gradeDK);
                    break;
                case R.id.ivTSGrewal:
                    Intent gradeTS = new Intent(mContext, ListClassActivity.class);
                    gradeTS.putExtra("bid", "7643");
                    gradeTS.putExtra("limit", "3");
                    gradeTS.putExtra("type", "sub");
                    mContext.startActivity(gradeTS);
                    break;
                case R.id.ivOldNCERT:
                    Intent ncert2 = new Intent(mContext, ListClassActivity.class);
                    ncert2.putExtra("bid", "2008");
                    ncert2.putExtra("limit", "1");
                    ncert2.putExtra("type", "sub");
                    mContext.startActivity(ncert2);
                    break;

            }
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        // Runs on both outcomes; isShowing keeps it from cancelling a dialog that is not on
        // screen.
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute when the task is cancelled, so the dialog must be closed
        // here as well.
        super.onCancelled();

        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
    }

    public boolean isConnected(Context mContext) {
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // && short-circuits: with no active or connected network the HTTP probe is skipped and
        // false is returned at once; otherwise the result is the probe's.
        return (activeNetwork != null && activeNetwork.isConnected()) && isInternetAvailable();
    }

    private boolean isInternetAvailable() {
        try {
            // A plain GET to a fixed URL. Only status 200 counts, so for example a 204 or 503
            // returns false, as does any IOException, including a timeout.
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com/").openConnection());
            urlc.setRequestProperty("User-Agent", "test");
            // Asks the server to close the socket after this single response rather than keep it
            // open for reuse.
            urlc.setRequestProperty("Connection", "close");
            // Connecting and reading the response are each limited to 1000 ms.
            urlc.setConnectTimeout(1000);
            urlc.setReadTimeout(1000);
            urlc.connect();

            // getResponseCode sends the request and reads the status line, so the read timeout
            // applies here.
            int code = urlc.getResponseCode();
            urlc.disconnect();
            if (code == 200)
                return true;
        } catch (IOException e) {
        }
        return false;
    }
}
