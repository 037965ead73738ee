/*
 * Robolectric tests of the chapter list's download paths against the local content server. View
 * downloads a chapter PDF into files/GujBooks and opens it in PDFViewActivity. Download offers the
 * file to another app through a content URI. GlobalMonitor's counters show how many downloads each
 * action started. Other tests add chapters by hand to check a 404 fallback, a name that escapes
 * GujBooks, and the size labels.
 */
package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
        // These are the subject and book ids that BrowseTest reaches by tapping Physics in the
        // book's subject list.
        ListChapterActivity chapters = Robolectric.buildActivity(ListChapterActivity.class,
                new Intent().putExtra("sid", "1901").putExtra("bid", "1823")).setup().get();
        Host.rows(chapters.findViewById(R.id.recyclerChapter));
        return chapters;
    }

    /** Adds a chapter of id 80001 to the list, as if the server had sent it, and returns its position. */
    private static int addChapter(ListChapterActivity chapters, String name, String pdf) {
        ChapterModel chapter = new ChapterModel();
        chapter.setChapId("80001");
        chapter.setChapName(name);
        chapter.setChapPDF(pdf);
        // The chapter goes into chapList without an adapter notification, so tests reach it by
        // calling onClickViewPDF or onClickDownPDF with the returned index instead of pressing a
        // row.
        chapters.chapList.add(chapter);
        return chapters.chapList.size() - 1;
    }

    private static void press(ListChapterActivity chapters, int position, int button) {
        RecyclerView list = chapters.findViewById(R.id.recyclerChapter);
        list.getLayoutManager().findViewByPosition(position).findViewById(button).performClick();
    }

    @Test
    public void viewDownloadsThePdfAndShowsItsPages() {
        // The counters are read first because the monitor is shared and never reset; the test
        // expects exactly one more start and one more finish.
        int started = GlobalMonitor.getImpl().getMarkStart();
        int over = GlobalMonitor.getImpl().getMarkOver();
        ListChapterActivity chapters = physicsChapters();
        press(chapters, 0, R.id.btnViewPDF);
        PDFViewActivity reader = Host.next(PDFViewActivity.class);

        assertTrue(new File(chapters.getFilesDir(), "GujBooks/light.pdf").isFile());
        assertEquals("Light", reader.getSupportActionBar().getTitle());
        ViewPager pages = reader.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        ImageView page = pages.getChildAt(0).findViewById(R.id.image);
        // The page bitmap takes the PDF page's height, so 400 is the test file's page height.
        assertEquals(400, ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        pinch(page);
        // The pinch doubles the finger span, so the view's scale should land well above 1.2,
        // within its clamp of 1 to 4.
        assertTrue(page.getScaleX() > 1.2f);
        assertEquals(started + 1, GlobalMonitor.getImpl().getMarkStart());
        assertEquals(over + 1, GlobalMonitor.getImpl().getMarkOver());
    }

    /** Two fingers moving apart from 200 px to 400 px. */
    private static void pinch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_DOWN, 1, 100));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action marks the second finger
        // going down.
        view.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // Spread 100 placed the fingers at 100 and 300. Spread 150 puts them at 50 and 350, and
        // spread 200 at 0 and 400, so the span grows 200, 300, 400 on each axis.
        view.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_MOVE, 2, 150));
        view.dispatchTouchEvent(fingers(time, MotionEvent.ACTION_MOVE, 2, 200));
    }

    private static MotionEvent fingers(long time, int action, int count, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // x and y are set equal, so the fingers lie on a diagonal around (200, 200): finger 0
            // at 200 − spread and finger 1 at 200 + spread.
            coords[i].x = coords[i].y = 200 + (i == 0 ? -spread : spread);
        }
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void chapterOnlyAtTheFallbackAddressStillOpens() {
        press(physicsChapters(), 1, R.id.btnViewPDF);
        PDFViewActivity reader = Host.next(PDFViewActivity.class);
        assertEquals("electricity.pdf", reader.getIntent().getStringExtra("fname"));
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void chapterMissingAtBothAddressesEndsWithTheFallback() {
        // Downloads started by the time the fallback answers 404; any retry after it adds one.
        int[] startsWhenAsked = {-1};
        // The handler records the start count at the moment the fallback is asked, then answers
        // 404 with no body (length -1). If the fallback is never asked, the -1 stays, no count
        // equals it, and the assertion fails.
        Host.server.createContext("/fallback2/missing.pdf", exchange -> {
            startsWhenAsked[0] = GlobalMonitor.getImpl().getMarkStart();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        ListChapterActivity chapters = physicsChapters();
        chapters.onClickViewPDF("80001", addChapter(chapters, "Missing", "missing.pdf"));
        Host.settle(2000);
        // The context is removed before asserting so it cannot answer requests in later tests.
        Host.server.removeContext("/fallback2/missing.pdf");
        // Equal counts mean no download started after the 404.
        assertEquals(startsWhenAsked[0], GlobalMonitor.getImpl().getMarkStart());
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
        // The file is handed out as a content URI under the app's provider authority and the books
        // path, not as a file path.
        assertEquals("content://com.bralavel.gujbooks.provider/books/light.pdf", view.getData().toString());

        // From here Robolectric starts only activities that resolve. None handles the PDF, so
        // startActivity throws and the code must show the toast instead.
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
        // A name with ../ would resolve one level above files/GujBooks, to files/light.pdf, which
        // must not be created.
        int escape = addChapter(chapters, "Escape", "../light.pdf");
        int started = GlobalMonitor.getImpl().getMarkStart();
        chapters.onClickViewPDF("80001", escape);
        chapters.onClickDownPDF("80001", escape);
        assertEquals(started, GlobalMonitor.getImpl().getMarkStart());
        assertFalse(new File(chapters.getFilesDir(), "light.pdf").exists());
    }

    @Test
    public void sizesAreShownInKbMbAndGb() {
        ListChapterActivity chapters = physicsChapters();
        // 1536 / 1024 = 1.5 Kb, 1024 * 1024 is exactly 1 Mb, and 2L << 30 is 2 Gb. 1L << 40, which
        // is 1024 Gb, is past the last unit and gets no label.
        assertEquals("1.50 Kb", chapters.getStringSizeLengthFile(1536));
        assertEquals("1.00 Mb", chapters.getStringSizeLengthFile(1024 * 1024));
        assertEquals("2.00 Gb", chapters.getStringSizeLengthFile(2L << 30));
        assertEquals("", chapters.getStringSizeLengthFile(1L << 40));
    }
}
