/*
 * Robolectric tests that walk the browse path against a local content server. A main-screen tile
 * opens the class pager, its rows open subjects or chapters, and the subject and chapter lists
 * show rows from the server. Helpers open a book, wait for a pager page and read a row's text.
 * Other tests stop or stall the server to check the error toast, and to check that leaving the
 * class list ends its request threads without a toast.
 */
package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.bralavel.gujbooks.fragment.EnglishBookFrag;
import com.bralavel.gujbooks.fragment.UrduBookFrag;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Runs once for the class; tests that stop the server restart it in finally, so the tests
     * after them find it up.
     */
    @BeforeClass
    public static void serve() {
        Host.startServer();
    }

    /** Opens a book's classes from its main-screen tile. */
    private static ListClassActivity openBook(int tile) {
        // setup drives MainActivity through create, start and resume, so the tiles already have
        // their listeners when the click is made.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return Host.next(ListClassActivity.class);
    }

    private static RecyclerView page(ListClassActivity classes, int position) {
        ViewPager pager = classes.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        // Both pages must be attached before reading, and the child index is taken to match the
        // page position.
        Host.waitFor(() -> pager.getChildCount() == 2);
        return pager.getChildAt(position).findViewById(R.id.listClassRecycle);
    }

    private static String text(RecyclerView list, int position, int id) {
        // The row must already be laid out, because findViewByPosition returns null for a row that
        // is not.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void classListShowsBothPagesWithBadgesFromTheEndpointOfTheBook() {
        ListClassActivity ncert = openBook(R.id.ivNewNCERT);
        RecyclerView english = page(ncert, 0);
        assertEquals(2, Host.rows(english));
        assertEquals("10th Science", text(english, 0, R.id.txtClassName));
        assertEquals("10", text(english, 0, R.id.txtClassNum));
        assertEquals("9", text(english, 1, R.id.txtClassNum));
        RecyclerView urdu = page(ncert, 1);
        assertEquals(1, Host.rows(urdu));
        assertEquals("9th Maths Urdu", text(urdu, 0, R.id.txtClassName));

        // DK Goel's classes lie only behind the first endpoint.
        assertEquals("11th Accountancy", text(page(openBook(R.id.ivDKGoel), 0), 0, R.id.txtClassName));
    }

    @Test
    public void classTapOpensSubjectsOrChaptersByEachPagesRules() {
        ListClassActivity ncert = openBook(R.id.ivNewNCERT);
        RecyclerView english = page(ncert, 0);
        Host.tapRow(english, 0);
        // The first English row opens subjects with the class id as cid plus the book's bid and
        // type. The second row goes straight to chapters with an sid, and so does the Urdu row.
        Intent subjects = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("1828", subjects.getStringExtra("cid"));
        assertEquals("chap", subjects.getStringExtra("type"));
        assertEquals("1823", subjects.getStringExtra("bid"));

        Host.tapRow(english, 1);
        Intent chapters = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ListChapterActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("1831", chapters.getStringExtra("sid"));

        Host.tapRow(page(ncert, 1), 0);
        assertEquals("1841", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void subjectListShowsSubjectsAndOpensTheirChapters() {
        Host.tapRow(page(openBook(R.id.ivNewNCERT), 0), 0);
        ListSubjectActivity subjects = Host.next(ListSubjectActivity.class);
        RecyclerView list = subjects.findViewById(R.id.listClassRecycle);
        assertEquals(2, Host.rows(list));
        assertEquals("Physics", text(list, 0, R.id.txtClassName));
        // The badge is expected to show the first letter of the subject name: P for Physics.
        assertEquals("P", text(list, 0, R.id.txtClassNum));

        Host.tapRow(list, 0);
        ListChapterActivity chapters = Host.next(ListChapterActivity.class);
        assertEquals("1901", chapters.getIntent().getStringExtra("sid"));
        assertEquals("1823", chapters.getIntent().getStringExtra("bid"));
        MainScreenTest.assertBackCloses(subjects);
    }

    @Test
    public void chapterListShowsChaptersWithViewAndDownload() {
        RecyclerView list = Robolectric.buildActivity(ListChapterActivity.class,
                new Intent().putExtra("sid", "1901").putExtra("bid", "1823")).setup().get().findViewById(R.id.recyclerChapter);
        assertEquals(2, Host.rows(list));
        assertEquals("Light", text(list, 0, R.id.txtClassName));
        assertEquals("L", text(list, 0, R.id.txtClassNum));
        assertEquals("View", text(list, 0, R.id.btnViewPDF));
        assertEquals("Download", text(list, 1, R.id.btnDownPDF));
    }

    @Test
    public void unknownBookLeavesListsEmpty() {
        RecyclerView english = page(openBook(R.id.ivOldNCERT), 0);
        // Waiting 1500 ms lets any late response or error land. The test then expects no adapter
        // and no toast: the book's request neither fills the list nor reports a network error.
        Host.settle(1500);
        assertEquals(null, english.getAdapter());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void serverDownToastsTurnOnInternet() {
        Host.stopServer();
        try {
            Robolectric.buildActivity(ListSubjectActivity.class,
                    new Intent().putExtra("cid", "1828").putExtra("bid", "1823")).setup();
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Turn on internet", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.startServer();
        }
    }

    @Test
    public void leavingTheClassListBeforeItsRequestsFailStopsTheirThreadsQuietly() throws IOException {
        Host.stopServer();
        // Counted after the server stops and before the activity exists, so the wait below checks
        // that every dispatcher thread the activity's queues add goes away again.
        long before = volleyThreads();
        // A bare socket on the server's port accepts connections but never answers, so both page
        // requests hang. The 20 s accept timeout keeps the test from hanging forever if a request
        // never arrives.
        try (ServerSocket stalled = new ServerSocket(ContentServer.PORT, 50, InetAddress.getByName("localhost"))) {
            stalled.setSoTimeout(20000);
            ActivityController<ListClassActivity> classes = Robolectric.buildActivity(ListClassActivity.class,
                    new Intent().putExtra("bid", "1823").putExtra("limit", "1").putExtra("type", "chap")).create().start().resume();
            // Both pages added by hand: the pager fills only once its window shows, and Robolectric's
            // idle then runs the loading dialogs' animation until the requests end.
            for (Fragment page : new Fragment[]{new EnglishBookFrag(), new UrduBookFrag()}) {
                page.setArguments(classes.get().getIntent().getExtras());
                classes.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            }
            // Accepting two connections shows that both pages' requests are in flight. These
            // sockets close only after destroy, so the requests fail after their queues were
            // stopped.
            try (Socket first = stalled.accept(); Socket second = stalled.accept()) {
                classes.pause().stop().destroy();
            }
            // Closing the listener here frees the port before finally restarts the server.
            stalled.close();
            Host.waitFor(() -> volleyThreads() == before);
            Host.settle(500);
            assertEquals(null, ShadowToast.getLatestToast());
        } finally {
            Host.startServer();
        }
    }

    private static long volleyThreads() {
        // Volley's network threads are NetworkDispatcher instances, so this counts the live queue
        // threads in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
