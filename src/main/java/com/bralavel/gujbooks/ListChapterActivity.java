/*
 * Lists the chapters of one subject and downloads a chapter's PDF into the app's private GujBooks
 * folder, either to open it in PDFViewActivity or to offer it to an outside PDF app. init reads
 * the bid and sid extras, picks the chapter and fallback endpoints by bid, and posts sid through a
 * Volley queue; setResponse fills chapList and attaches the adapter. Row clicks arrive in
 * onClickViewPDF or onClickDownPDF, which set pos and start a FileDownloader task whose listener
 * shows progress in spotsDialog, retries from the fallback on error and acts on a flag when done.
 */
package com.bralavel.gujbooks;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.gujbooks.adapter.ChapListAdapter;
import com.bralavel.gujbooks.model.ChapterModel;
import com.bralavel.gujbooks.model.ItemClickListener;
import com.bralavel.gujbooks.utill.GlobalMonitor;
import com.bralavel.gujbooks.utill.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListChapterActivity extends AppCompatActivity implements ItemClickListener {

    ActionBar actionBar;
    Prefs prefs;
    RecyclerView recyclerView;

    AlertDialog spotsDialog;
    ArrayList<ChapterModel> chapList;

    String subjectId;
    String bID;

    Context appContext;

    ChapListAdapter chapListAdapter;


    /**
     * init overwrites this before requestChapters reads it, so the starting value is never sent.
     */
    String chapterUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tVIkTO83UocU5N+PD3dL35/";


    RequestQueue requestQueue;
    HurlStack stack;


    private String accesskey = "3";
    private String secretkey = "3";
    private String spacename = "staticdata";
    private String spaceregion = "sfo2.digitaloceanspaces.com";


    /**
     * Stored in the form MyApplication.decValues takes; viewPDF and downPDF decode it on each call
     * and then append the chapter id and the file name.
     */
    String downloadUrl = "yi35icVZXUd181WU3Nh3Uc4g4xeJU8Srk2d5VYoCGpzdZBkMNunkLCrI9rtYJtfBCkyiKvHlpJe5J/2hfEVT6g==";
    /**
     * Only one of the two fallback values, chosen by bid in init, is decoded into fallbackUrl.
     */
    String fallbackUrl2 = "SvkIu5UOzQKE1wfNzEFBwEHXhaOulFCPAZ8As1Tr5SX2pf5djr6P5NKtw9ntUsN8";
    String fallbackUrl1 = "VIHjYaBAd5pvGuO6MhkKUHqbCF9WVwBiqZW/jLIK1QDN2hootuximqZ+anSa1Bv0vUwntG8ubsu+di3xAKuFAg==";



    /**
     * Decoded prefix for the retry location; the error handler appends the file name to it and
     * compares the result with the failed URL to stop after one fallback attempt.
     */
    String fallbackUrl;


    /**
     * Chapter endpoints in encoded form; init decodes one of them into chapterUrl according to
     * bid.
     */
    String chapterUrl1 = "6HFiSeZR+PdSXlO0tSLIJFJSu1UgS0nDYHfZxHKUC9Ig3Zm7TSQqMmHuKmcko0dN";
    String chapterUrl2 = "6HFiSeZR+PdSXlO0tSLIJIqNj+FhLVePOI7N1tHLgq56SpQ5tZPh9r50lEvnqorP";

    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listchapteractivity);
        init();
    }

    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    void init() {
        // Runs first, so the global monitor and the save root are set before any download task
        // exists.
        initDownloadManager();
        prefs = new Prefs(this);

        // getStringExtra gives null when the extra is missing, and equalsIgnoreCase on null
        // throws, so every caller must pass bid.
        bID = getIntent().getStringExtra("bid");

        // The two listed bids take the first endpoint pair; every other bid takes the second.
        if(bID.equalsIgnoreCase("7643") || bID.equalsIgnoreCase("387") ){
            chapterUrl = MyApplication.decValues(chapterUrl1);
            fallbackUrl = MyApplication.decValues(fallbackUrl1);
        }else {
            chapterUrl = MyApplication.decValues(chapterUrl2);
            fallbackUrl = MyApplication.decValues(fallbackUrl2);
        }

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Chapters");

        filePath = Environment.getExternalStorageDirectory()
                + File.separator + "CurrentAffairGK";
        hasPermission = ContextCompat.checkSelfPermission(ListChapterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        appContext = this;
        chapList = new ArrayList<>();
        // Must be set before requestChapters, because getParams reads it when the request is
        // built.
        subjectId = getIntent().getStringExtra("sid");

        recyclerView = findViewById(R.id.recyclerChapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        spotsDialog = new SpotsDialog(this, "loading");
        // The queue is built on a HurlStack that uses the TLS factory from createSslSocketFactory.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(this, stack);
        // Comes after the dialog, the queue and subjectId are set, since the request uses all
        // three.
        requestChapters();

        setAds();
    }

    /**
     * One interstitial is reused for the whole screen: it is loaded here and loaded again in
     * onAdClosed after each show, so isLoaded in the click handlers is true only while an unshown
     * ad is ready.
     */
    void setAds(){
        mInterstitialAd = new InterstitialAd(this);


        mInterstitialAd.setAdUnitId(MyApplication.decValues(prefs.getAds1()));
        adRequest = new AdRequest.Builder().addTestDevice("C3092B1E3B43039C8267700A2C1CA950").build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // preload the next interstitial
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }


    /**
     * Shows the loading dialog and posts sid to chapterUrl. Both the success path and the error
     * path dismiss the dialog, and an exception thrown while handling the response is only logged.
     */
    public void requestChapters() {
        spotsDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, chapterUrl.trim(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            spotsDialog.dismiss();
                            setResponse(response);
                        } catch (Exception e) {
                            spotsDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spotsDialog.dismiss();
                        Toast.makeText(ListChapterActivity.this, "Turn on internet",
                                Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sid", subjectId);
                return params;
            }
        };

        // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON object whose status is the text true and whose data.chap array holds objects
     * with cId, cName and cLink. Any other status leaves the list empty and sets no adapter. A
     * missing key throws inside the loop: the rows parsed before it stay in chapList, but no
     * adapter is attached.
     */
    void setResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("chap");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjChap = jsonArray.getJSONObject(i);
                    String chapId = jsonObjChap.getString("cId");
                    String chapName = jsonObjChap.getString("cName");
                    String chapLink = jsonObjChap.getString("cLink");
                    ChapterModel chapterModel = new ChapterModel();
                    chapterModel.setChapId(chapId);
                    chapterModel.setChapName(chapName);
                    chapterModel.setChapPDF(chapLink);
                    // Rows are appended to the existing list rather than replacing it, so each
                    // call adds to chapList.
                    chapList.add(chapterModel);
                }

                // This activity implements ItemClickListener and goes to the adapter together with
                // chapList.
                chapListAdapter = new ChapListAdapter(chapList, this, this);
                recyclerView.setAdapter(chapListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a TLS context with the default key and trust managers. If the algorithm is
     * unavailable or init fails, the method returns null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers, so server certificates are validated
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        return sslSocketFactory;
    }

    FileDownloadListener downloadListener;
    FileDownloadQueueSet queueSet;

    /**
     * Installs the FileDownloader global monitor and sets the default save root to GujBooks under
     * the app's private files directory, which is the same folder viewPDF and downPDF write into.
     */
    void initDownloadManager() {
        downloadListener = createListener();
        FileDownloadMonitor.setGlobalMonitor(GlobalMonitor.getImpl());
        FileDownloadUtils.setDefaultSaveRootPath(getFilesDir() + "/GujBooks/");
        queueSet = new FileDownloadQueueSet(downloadListener);
    }

    private FileDownloadListener createListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                task.pause();
            }

            @Override
            protected void completed(BaseDownloadTask task) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
    }


    /**
     * Index into chapList of the last clicked row. viewPDF and downPDF read it instead of taking a
     * parameter, so it must be set just before each of them runs.
     */
    int pos;

    @Override
    public void onClickViewPDF(String chapId, int position) {
        // An ad shows only when one is loaded and the row index is even and above zero: rows 2 and
        // 4 qualify, rows 0 and 3 do not. The ad is shown 2000 ms later, while the download below
        // starts right away.
        if(mInterstitialAd.isLoaded() && position%2==0 && position>0) {
            if(!spotsDialog.isShowing()) {
                spotsDialog.show();
                spotsDialog.setMessage("Showing Ads");
            }
            // A Handler made without arguments uses the calling thread's looper, so the delayed
            // show runs on the thread that handled the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                    if(spotsDialog.isShowing())
                        spotsDialog.dismiss();
                }
            }, 2000);
        }

        pos = position;
        viewPDF();
    }


    /**
     * Builds the download for the row at pos and tags it with flag 1, which makes completed open
     * PDFViewActivity.
     */
    void viewPDF() {
        File file = new File(getFilesDir() + "/GujBooks/");
        // mkdirs returns false when the folder already exists, so the second call only repeats the
        // attempt.
        if (!file.mkdirs()) {
            file.mkdirs();
        }
        String chapId = chapList.get(pos).getChapId();
        String chapPDF = chapList.get(pos).getChapPDF();
        // Stops a server-supplied file name that would resolve outside GujBooks, such as one
        // starting with ../, before any path or URL is built from it.
        if (!isInBooksDir(chapPDF)) {
            return;
        }

        // The URL is the decoded prefix, then chapId, a slash and the file name; the next line
        // then swaps one host text in it for another.
        String dURL = MyApplication.decValues(downloadUrl) + chapId + "/" + chapPDF;
        dURL = dURL.replace("203.0.113.10", "content.example");
        // The target path uses the same name that isInBooksDir just checked, and name and title
        // are passed on for completed to use.
        createDownloadTask(getFilesDir() + "/GujBooks/" + chapPDF,
                dURL, chapList.get(pos).getChapPDF(), chapList.get(pos).getChapName(), "1").start();
    }


    @Override
    public void onClickDownPDF(String chapId, int position) {
        // Unlike the view handler, any row above zero can trigger the ad here, not only even ones.
        if(mInterstitialAd.isLoaded() && position>0) {
            if(!spotsDialog.isShowing()) {
                spotsDialog.show();
                spotsDialog.setMessage("Showing Ads");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show();
                    if(spotsDialog.isShowing())
                        spotsDialog.dismiss();
                }
            }, 2000);
        }
        pos = position;
        downPDF();
    }


    /**
     * Same folder, guard and URL prefix as viewPDF, but with no host swap and with flag 2, which
     * makes completed offer the file to an outside app.
     */
    void downPDF() {
        File file = new File(getFilesDir() + "/GujBooks/");
        if (!file.mkdirs()) {
            file.mkdirs();
        }

        String chapId = chapList.get(pos).getChapId();
        String chapPDF = chapList.get(pos).getChapPDF();
        if (!isInBooksDir(chapPDF)) {
            return;
        }

        createDownloadTask(getFilesDir() + "/GujBooks/" + chapPDF,
                MyApplication.decValues(downloadUrl) + chapId + "/" + chapPDF, chapList.get(pos).getChapPDF(), chapList.get(pos).getChapName(), "2").start();
    }


    /**
     * Resolves the folder and the candidate with getCanonicalPath, which removes .. parts and
     * follows links, then requires the candidate to lie strictly inside the folder. Examples:
     * a/b.pdf passes; ../x.pdf resolves next to GujBooks and fails; an empty name resolves to the
     * folder itself, lacks the trailing separator and fails. A null name or an IOException also
     * returns false.
     */
    private boolean isInBooksDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = new File(getFilesDir(), "GujBooks").getCanonicalPath();
            String targetPath = new File(getFilesDir() + "/GujBooks/" + name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Asks before opening. On yes it builds a view intent for the file as a PDF and shows a toast
     * when no installed app can handle it.
     */
    void showAlertDialog(final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("  Open")
                .setIcon(R.mipmap.ic_open)
                .setMessage("View Downloaded PDF file ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri path;
                        File file = new File(filePath);
                        // From Android N on, handing a file URI to another app throws, so a
                        // content URI from the FileProvider authority is used there; older
                        // versions parse the path directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            path = FileProvider.getUriForFile(ListChapterActivity.this,
                                    "com.bralavel.gujbooks.provider", file);
                        } else {
                            path = Uri.parse(filePath);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        grantAllPermission(path, intent);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            Toast.makeText(ListChapterActivity.this,
                                    "No App found to open PDF file",
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * Grants read and write access on the URI to every package that has an activity resolving the
     * intent with MATCH_DEFAULT_ONLY, so the chosen viewer can open a content URI.
     */
    void grantAllPermission(Uri uri, Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resList) {
            String packageName = resInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }


    @Override
    protected void onDestroy() {
        // Ends the request threads that init started.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a task but does not start it, so callers call start. setPath with false means myPath
     * is the file itself, not a folder. name, title and flag are captured by the listener, so
     * error can rebuild the same task for the fallback URL and completed can choose what to open.
     */
    private BaseDownloadTask createDownloadTask(final String myPath, final String myDownloadUrl, final String name, final String title, final String flag) {
        return FileDownloader.getImpl().create(myDownloadUrl)
                .setPath(myPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(1)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Long math: 5,242,880 of 10,485,760 bytes gives 50. An unknown or zero
                        // total gives 0.
                        int per = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;

                        // Both byte counts widen to long and are formatted in Kb, Mb or Gb by
                        // getStringSizeLengthFile.
                        String first = getStringSizeLengthFile(soFarBytes);
                        String second = getStringSizeLengthFile(totalBytes);

                        spotsDialog.setMessage(per + "% Download\n\n" + first + " - " + second + "\n\nSpeed - " + task.getSpeed()+"KB/sec");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Example: when the main URL fails, a new task on fallbackUrl plus name
                        // writes to the same path. When that task fails too, its URL equals
                        // subPath and the chain stops. A PathConflictException, which means
                        // another task already holds the path, still leads to a new attempt even
                        // from the fallback URL.
                        super.error(task, e);
                        // retry from the fallback download location; a failed fallback ends it, unless
                        // it only met a task still holding the same file path
                        String subPath = fallbackUrl + name;
                        if (myDownloadUrl.equals(subPath) && !(e instanceof PathConflictException)) {
                            return;
                        }

                        createDownloadTask(
                                myPath,
                                subPath, name, title, flag).start();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        // Shows the dialog again, since requestChapters or the ad handler may have
                        // dismissed it; progress then keeps rewriting its message.
                        spotsDialog.show();
                        spotsDialog.setMessage("0% Download");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);

                        // Closes the progress dialog before the next screen or prompt appears.
                        spotsDialog.cancel();

                        // Flag 1 comes from viewPDF and opens the in-app viewer; any other flag,
                        // in practice 2 from downPDF, asks whether to open the file in another
                        // app.
                        if(flag.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(ListChapterActivity.this, PDFViewActivity.class);
                            intent.putExtra("fname", name);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }else{
                            // Rebuilds the same file that myPath names, from the private folder
                            // and the file name.
                            File file = new File(getFilesDir() + "/GujBooks/" + name);
                            showAlertDialog(file.getAbsolutePath());
                        }

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
    }

    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_WRITE_Download = 113;
    boolean hasPermission;


    /**
     * Divides by powers of 1024 in float and formats to two decimals: 5,242,880 gives 5.00 Mb and
     * 512 gives 0.50 Kb. Sizes of one terabyte or more return an empty string, and negative sizes
     * fall into the Kb branch.
     */
    public String getStringSizeLengthFile(long size) {
        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        return "";
    }


}
