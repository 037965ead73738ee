/*
 * Checks StartScreen's first launch: it sets the shared custom typeface on its three labels,
 * stores a non-empty ads2 setting and sets MyApplication.mainKey to "dummy". After two seconds of
 * looper time it finishes and starts MainActivity.
 */
package com.bralavel.gujbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsLabelsStoresSettingsThenOpensMainActivity() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();

        assertNotNull(StartScreen.custom_font);
        for (int id : new int[]{R.id.txtLblNCERT, R.id.txtLblJEE, R.id.txtLblCbse}) {
            assertEquals(StartScreen.custom_font, ((TextView) start.findViewById(id)).getTypeface());
        }
        assertTrue(start.getSharedPreferences("gujbooks", Context.MODE_PRIVATE).getString("ads2", "").length() > 0);
        assertEquals("dummy", MyApplication.mainKey);

        // Host.next fails unless the start queued after this time is MainActivity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(start.isFinishing());
        Host.next(MainActivity.class);
    }
}
