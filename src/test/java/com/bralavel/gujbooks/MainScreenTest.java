package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void serve() {
        Host.startServer();
    }

    /**
     * Clicks the view and returns the intent its click started. getNextStartedActivity removes the
     * intent from the queue, so the next call waits for a fresh start. A click that starts nothing
     * fails with Host.waitFor's timeout after 20 seconds.
     */
    private static Intent openBook(AppCompatActivity screen, int id) {
        screen.findViewById(id).performClick();
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tilesAndButtonsShowTheirWordsAndOpenTheirBooks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("New NCERT", ((TextView) main.findViewById(R.id.ivNewNCERT)).getText().toString());
        assertEquals("Old NCERT", ((TextView) main.findViewById(R.id.ivOldNCERT)).getText().toString());
        assertEquals("Chapter Papers", ((TextView) main.findViewById(R.id.btnPprChap)).getText().toString());

        // getStringExtra gives null for an extra put as a number, so these checks also require the
        // id, limit and type to travel as strings.
        Intent intent = openBook(main, R.id.ivTSGrewal);
        assertEquals(ListClassActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7643", intent.getStringExtra("bid"));
        assertEquals("3", intent.getStringExtra("limit"));
        assertEquals("sub", intent.getStringExtra("type"));
        assertEquals("lab", openBook(main, R.id.btnPprChap).getStringExtra("type"));
    }

    @Test
    public void offlineTapToastsNoInternetConnection() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivNewNCERT).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // This test took nothing off the start queue, so null here means the tap started no
        // screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chemistryDppScreenOpensEachOfItsBooks() {
        // Buttons and book ids pair by position: btnOrg must open 6097, btnInorg 6093 and btnPhy
        // 6098.
        assertBookScreen(R.id.btnChemDpp, ChemDppActivity.class, "Chemistry DPP",
                new int[]{R.id.btnOrg, R.id.btnInorg, R.id.btnPhy}, "6097", "6093", "6098");
    }

    @Test
    public void icseScreenOpensEachOfItsBooks() {
        assertBookScreen(R.id.btnIcse, AllIcseActivity.class, "ICSE Solutions",
                new int[]{R.id.btnIcseAllied, R.id.btnIcseDorothy, R.id.btnIcseGoyal}, "8146", "8165", "8158");
    }

    /** From its main-screen entry: the screen's title, ad box, buttons' books and back arrow. */
    private static void assertBookScreen(int entry, Class<? extends AppCompatActivity> type, String title, int[] buttons, String... bids) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        // Host.next waits for a start, fails unless its class is type, and builds that activity
        // through setup so its action bar and views exist.
        AppCompatActivity screen = Host.next(type);
        assertEquals(title, screen.getSupportActionBar().getTitle());
        // Only index 0 is checked, so the ad box must be the container's first child.
        assertTrue(((ViewGroup) screen.findViewById(R.id.rlContainer)).getChildAt(0) instanceof AdView);
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(bids[i], openBook(screen, buttons[i]).getStringExtra("bid"));
        }
        assertBackCloses(screen);
    }

    /**
     * Passes only if the screen consumes android.R.id.home by returning true and also starts
     * finishing in response.
     */
    static void assertBackCloses(AppCompatActivity screen) {
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(screen.onOptionsItemSelected(home));
        assertTrue(screen.isFinishing());
    }
}
