package com.bralavel.gujbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app from StartScreen with the content stand-in up and prints what each screen shows.
 * -Dtaps="New NCERT,10th Science,Physics,View" taps, screen by screen, the views showing those
 * words. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Host.startServer();
        Activity screen = Robolectric.buildActivity(StartScreen.class).setup().get();
        print(screen);
        // Moves the main looper's clock two seconds ahead, so whatever StartScreen posted within
        // that time runs; Host.next then fails unless the queued start is MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = Host.next(MainActivity.class);
        print(screen);
        // With no taps property the split gives one empty word. Blank words from ",," or spaces
        // are skipped by the check below.
        for (String word : System.getProperty("taps", "").split(",")) {
            if (word.trim().isEmpty()) {
                continue;
            }
            System.out.println("--- tap \"" + word.trim() + "\"");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog still showing from an earlier step takes the tap instead of the screen
            // behind it.
            if (!tap(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView(), word.trim())) {
                System.out.println("nothing shows \"" + word.trim() + "\"");
                // A word that nothing shows ends the run, not the test, after saying so.
                return;
            }
            // The toast from before the tap is kept so that the wait below can tell when a
            // different toast object is the latest.
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != toast || asks(ShadowAlertDialog.getLatestAlertDialog(), dialog));
            // Only a started activity replaces the current screen. After a toast or dialog the
            // same screen is printed again, with the dialog's views below it.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                screen = Host.next();
            }
            print(screen);
        }
    }

    /** Whether a new dialog that asks something, not a progress one, is up. */
    private static boolean asks(AlertDialog latest, AlertDialog before) {
        // Comparing getClass with AlertDialog.class rejects subclasses such as ProgressDialog, so
        // a progress spinner does not end the wait.
        return latest != before && latest.isShowing() && latest.getClass() == AlertDialog.class;
    }

    /**
     * Searches the tree depth first and returns whether it tapped something, stopping at the first
     * match.
     */
    private static boolean tap(View view, String word) {
        if (view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs from the text to its nearest clickable ancestor. The climb stops at a direct
            // child of a RecyclerView, because such a row may react only to touches.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView) && !row.isClickable()) {
                row = (View) row.getParent();
            }
            if (row.isClickable()) {
                row.performClick();
            } else {
                RecyclerView list = (RecyclerView) row.getParent();
                // The row's adapter position lets Host.tapRow send a down and an up touch at the
                // row's centre.
                Host.tapRow(list, list.getChildAdapterPosition(row));
            }
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(Activity screen) {
        // Settling first runs the looper and any download service, so replies and finished work
        // appear in what is printed.
        Host.settle(1500);
        System.out.println("=== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + "[pages: " + ((ViewPager) view).getAdapter().getCount() + "]");
        }
        // A TextView with text prints as one line. An empty one prints nothing, since it is
        // neither a group nor from com.google.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view.getClass().getName().startsWith("com.google")) {
            System.out.println(indent + "[ad box " + view.getWidth() + "x" + view.getHeight() + "]");
        }
    }
}
