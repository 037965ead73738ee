/*
 * Opens a downloaded PDF read-only with PdfRenderer and pages through it. onCreate sizes a
 * PDFAdapter by the page count, showPage renders one page to a bitmap on request, and onDestroy
 * closes the renderer and then the file descriptor. If the file cannot be opened, the activity
 * finishes at once.
 */
package com.bralavel.gujbooks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.gujbooks.utill.IShowPage;
import com.bralavel.gujbooks.utill.PDFAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of files/GujBooks/(extra fname) in a pager, titled with the extra title.
 */
public class PDFViewActivity extends AppCompatActivity implements IShowPage {

    ActionBar actionBar;
    ViewPager viewPager;
    ParcelFileDescriptor fileDescriptor;
    PdfRenderer pdfRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listclassactivity);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));

        viewPager = findViewById(R.id.viewPager);
        // The fname extra is resolved under files/GujBooks, which is where DownloadTest finds the
        // downloaded light.pdf.
        File file = new File(getFilesDir() + "/GujBooks/" + getIntent().getStringExtra("fname"));
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            viewPager.setAdapter(new PDFAdapter(this, this, pdfRenderer.getPageCount()));
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public Bitmap showPage(int page) {
        // page is zero-based. PdfRenderer allows only one open page at a time, so the page is
        // closed before the bitmap is returned.
        PdfRenderer.Page pdfPage = pdfRenderer.openPage(page);
        // The bitmap takes the page size the renderer reports, in points; DownloadTest's test page
        // comes out 400 high.
        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap is transparent, so it is filled white first to give the page a
        // background.
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
