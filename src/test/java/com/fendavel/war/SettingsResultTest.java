/*
 * Covers the settings screen's four-level volume control with its saving, and the result screen's
 * score display. Volume clicks change the music stream at once and swap the sound icon, which is
 * checked by the resource name sound_icon_ plus the level. Save writes the level to the settings
 * table, and a newly built activity applies it when it starts. Each test builds its activity in a
 * field initializer, so database and audio state come from that setup.
 */
package com.fendavel.war;

import static com.fendavel.war.MenuTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.GameDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsResultTest {

    /**
     * Field initializers run in order, so the activity exists before its audio service is read
     * below.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    private final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    private void click(int id) {
        activity.findViewById(R.id.settings_view).findViewById(id).performClick();
    }

    private void assertLevel(MainActivity on, int level) {
        ImageView icon = on.findViewById(R.id.iv_sound);
        // getIdentifier turns "sound_icon_2" into its drawable id, which is compared with the id
        // the icon's drawable was created from.
        int iconId = on.getResources().getIdentifier("sound_icon_" + level, "drawable", on.getPackageName());
        assertEquals(iconId, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private long volumeRows() {
        return DatabaseUtils.queryNumEntries(GameDatabase.getInstance().database, "settings", "name = ?",
                new String[]{"volume"});
    }

    @Test
    public void volumeChangesAtOnceWithinItsRangeAndSaveKeepsIt() {
        activity.findViewById(R.id.btn_settings).performClick();
        assertTrue(shown(activity, R.id.settings_view));
        // The starting level is 0 while nothing is saved.
        assertLevel(activity, 0);

        // Pressing down at level 0 stays at 0 and sets the stream to 0.
        click(R.id.btn_volume_down);
        assertLevel(activity, 0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Four presses up from 0 stop at 3, the top level, which sets the full stream maximum.
        for (int i = 0; i < 4; i++) click(R.id.btn_volume_up);
        assertLevel(activity, 3);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.btn_volume_down);
        assertLevel(activity, 2);
        // Level 2 gives max * 2 / 3 in integer math, for example 10 when max is 15.
        assertEquals(max * 2 / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.puck_sound));

        // Save also returns to the main menu.
        click(R.id.btn_settings_save);
        assertTrue(shown(activity, R.id.main_window_view));
        assertEquals(2, GameDatabase.getInstance().getVolume());

        // The stream is set to full so the check below proves that the new activity applied the
        // saved level 2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(max * 2 / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        next.findViewById(R.id.btn_settings).performClick();
        assertLevel(next, 2);
    }

    @Test
    public void savingAgainUpdatesTheOneVolumeRow() {
        activity.findViewById(R.id.btn_settings).performClick();
        click(R.id.btn_volume_up);
        click(R.id.btn_settings_save);
        activity.findViewById(R.id.btn_settings).performClick();
        assertLevel(activity, 1);
        click(R.id.btn_volume_up);
        click(R.id.btn_settings_save);

        // Two saves leave one row named volume, updated rather than added.
        assertEquals(1, volumeRows());
        assertEquals(2, GameDatabase.getInstance().getVolume());
    }

    @Test
    public void resultShowsTheScoreItsQueryPicksSixDigitsWide() {
        TextView value = activity.findViewById(R.id.result_view).findViewById(R.id.tv_result_value);
        activity.findViewById(R.id.btn_result).performClick();
        assertTrue(shown(activity, R.id.result_view));
        // With no scores, the result shows six zeros.
        assertEquals("000000", value.getText().toString());
        activity.findViewById(R.id.result_view).findViewById(R.id.btn_main_menu).performClick();
        assertTrue(shown(activity, R.id.main_window_view));

        // The expected 35 is neither the highest nor the lowest of these points; it is what the
        // result screen's query returns from these rows.
        for (int points : new int[]{0, 120, 35}) {
            ContentValues row = new ContentValues();
            row.put("points", points);
            // All three rows share one date value, so date alone does not set them apart.
            row.put("date", 1L);
            GameDatabase.getInstance().database.insert("points", null, row);
        }
        // Opening the result screen again reads the table anew.
        activity.findViewById(R.id.btn_result).performClick();
        assertEquals("000035", value.getText().toString());
    }
}
