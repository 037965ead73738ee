package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.gujbooks.model.ChapterModel;
import com.bralavel.gujbooks.utill.GlobalMonitor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void serve() {
        Host.startServer();
    }

    private static ListChapterActivity physicsChapters() {
        ListChapterActivity chapters = Robolectric.buildActivity(ListChapterActivity.class,
                new Intent().putExtra("sid", "1901").putExtra("bid", "1823")).setup().get();
        Host.rows(chapters.findViewById(R.id.recyclerChapter));
        return chapters;
    }

    private static void press(ListChapterActivity chapters, int position, int button) {
        RecyclerView list = chapters.findViewById(R.id.recyclerChapter);
        list.getLayoutManager().findViewByPosition(position).findViewById(button).performClick();
    }

    @Test
    public void viewDownloadsThePdfAndShowsItsPages() {
        int over = GlobalMonitor.getImpl().getMarkOver();
        ListChapterActivity chapters = physicsChapters();
        press(chapters, 0, R.id.btnViewPDF);
        PDFViewActivity reader = Host.next(PDFViewActivity.class);

        assertTrue(new File(chapters.getFilesDir(), "GujBooks/light.pdf").isFile());
        assertEquals("Light", reader.getSupportActionBar().getTitle());
        ViewPager pages = reader.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        ImageView page = pages.getChildAt(0).findViewById(R.id.image);
        assertEquals(400, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        assertEquals(over + 1, GlobalMonitor.getImpl().getMarkOver());
    }

    @Test
    public void chapterOnlyAtTheFallbackAddressStillOpens() {
        press(physicsChapters(), 1, R.id.btnViewPDF);
        PDFViewActivity reader = Host.next(PDFViewActivity.class);
        assertEquals("electricity.pdf", reader.getIntent().getStringExtra("fname"));
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void downloadOffersThePdfToAnotherAppOrToastsWhenNoneTakesIt() {
        ListChapterActivity chapters = physicsChapters();
        press(chapters, 0, R.id.btnDownPDF);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "  Open".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.bralavel.gujbooks.provider/books/light.pdf", view.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No App found to open PDF file", ShadowToast.getTextOfLatestToast());

        open.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> !open.isShowing());
    }

    @Test
    public void nameOutsideGujBooksDownloadsNothing() {
        ListChapterActivity chapters = physicsChapters();
        ChapterModel escape = new ChapterModel();
        escape.setChapId("80001");
        escape.setChapName("Escape");
        escape.setChapPDF("../light.pdf");
        chapters.chapList.add(escape);
        int started = GlobalMonitor.getImpl().getMarkStart();
        chapters.onClickViewPDF(escape.getChapId(), chapters.chapList.size() - 1);
        chapters.onClickDownPDF(escape.getChapId(), chapters.chapList.size() - 1);
        assertEquals(started, GlobalMonitor.getImpl().getMarkStart());
        assertFalse(new File(chapters.getFilesDir(), "light.pdf").exists());
    }

    @Test
    public void sizesAreShownInKbMbAndGb() {
        ListChapterActivity chapters = physicsChapters();
        assertEquals("1.50 Kb", chapters.getStringSizeLengthFile(1536));
        assertEquals("1.00 Mb", chapters.getStringSizeLengthFile(1024 * 1024));
        assertEquals("2.00 Gb", chapters.getStringSizeLengthFile(2L << 30));
        assertEquals("", chapters.getStringSizeLengthFile(1L << 40));
    }
}
