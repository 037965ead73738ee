package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/**
 * What the device and the network do for the app under Robolectric: the content stand-in (reached
 * through the proxy setting for the probe), the looper, the activities the app starts and the
 * download service it asks for.
 */
final class Host {

    static HttpServer server;

    private Host() {
    }

    static synchronized void startServer() {
        if (server == null) {
            try {
                server = ContentServer.start(new File("stubs/data"), ContentServer.PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static synchronized void stopServer() {
        server.stop(0);
        server = null;
    }

    /**
     * Runs the main looper, and the download service when the app starts it, until the condition
     * holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            serveDownloads();
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
    }

    /** Lets the app run, answers and all, for the given time. */
    static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static void serveDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).peekNextStartedService();
        if (intent != null && intent.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
            shadowOf(app).getNextStartedService();
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Brings up the activity that the app started last, as the system would, after checking its
     * class.
     */
    static <T extends Activity> T next(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Brings up the activity that the app started last, whatever its class. */
    static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
    }

    /** Waits until the list shows rows, then returns how many. */
    static int rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list.getAdapter().getItemCount();
    }

    /** Taps the row as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        rows(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
