/*
 * Checks the first screen the app shows and the back-button history. It also holds two helpers
 * that the other test classes import: a visibility check on any screen view, and a bounded poll
 * for conditions that another thread makes true.
 */
package com.fendavel.war;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.GameDatabase;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits up to ten seconds for what another thread does; the caller asserts it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 20 ms and checks the condition first, so one that is already true returns
        // without sleeping.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void startShowsTheMainMenuWithItsButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The Application's onCreate runs before the activity's, so the density is already set.
        assertTrue(App.scaleFactor > 0);
        // The activity's onCreate opened the database.
        assertNotNull(GameDatabase.getInstance().database);
        assertTrue(shown(activity, R.id.main_window_view));
        assertFalse(shown(activity, R.id.game_cotroller));
        assertEquals("Start", ((Button) activity.findViewById(R.id.btn_start_game)).getText().toString());
        assertEquals("Settings", ((Button) activity.findViewById(R.id.btn_settings)).getText().toString());
        assertEquals("Result", ((Button) activity.findViewById(R.id.btn_result)).getText().toString());
    }

    @Test
    public void backShowsTheScreenBeforeAndEndsTheAppOnTheMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Result and then Settings are each added after the menu in the history, so one back
        // returns to the menu.
        activity.findViewById(R.id.btn_result).performClick();
        assertTrue(shown(activity, R.id.result_view));
        activity.onBackPressed();
        assertTrue(shown(activity, R.id.main_window_view));
        assertFalse(shown(activity, R.id.result_view));

        activity.findViewById(R.id.btn_settings).performClick();
        assertTrue(shown(activity, R.id.settings_view));
        activity.onBackPressed();
        assertTrue(shown(activity, R.id.main_window_view));
        assertFalse(activity.isFinishing());

        // With only the menu left in the history, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
