/*
 * Plays rounds on the game screen under Robolectric. Each test starts MainActivity, presses Start
 * and then drives the GameView itself. Most tests create the surface with the view paused, so the
 * DrawThread loops without ticking and only explicit tick calls move the game, which keeps
 * positions predictable. idle() runs main-looper work after ticks, before the lives and score text
 * are read. Shadows of SoundPool and MediaPlayer record what played.
 */
package com.fendavel.war;

import static com.fendavel.war.MenuTest.shown;
import static com.fendavel.war.MenuTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.data.GameDatabase;
import app.game.CookieSprite;
import app.game.DrawThread;
import app.game.Enemy;
import app.game.GameView;
import app.game.Ship;
import app.game.Sprite;
import com.fendavel.war.controls.GameCotroller;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private MainActivity activity;
    private GameCotroller controller;

    @Before
    public void startRound() {
        // Every media source reports 100 ms length and no preparation delay, which the MediaPlayer
        // shadow needs before it accepts a data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The round starts through the same click handler a user presses.
        activity.findViewById(R.id.btn_start_game).performClick();
        controller = activity.findViewById(R.id.game_cotroller);
    }

    private String lives() {
        return controller.tvLifes.getText().toString();
    }

    private String score() {
        return ((TextView) controller.findViewById(R.id.tvScore)).getText().toString();
    }

    /** The system creates the surface; the view pauses so that the test ticks it alone. */
    private GameView createSurface(boolean paused) {
        GameView view = controller.getGameView();
        // Pause is set before surfaceCreated, which gives the view a DrawThread. With paused true,
        // that thread never ticks before the test does.
        view.setPause(paused);
        view.surfaceCreated(view.getHolder());
        return view;
    }

    private static void tickUntilShipIdle(GameView view) {
        // Ticks while the ship is in its appearing state. The tests rely on that state ending
        // after a finite number of ticks.
        while (view.ship.state == Ship.createState) {
            view.tick();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean played(int resId) {
        return shadowOf(activity.soundPool).wasResourcePlayed(resId);
    }

    private <T extends Sprite> int count(GameView view, Class<T> type) {
        int n = 0;
        // Iterates a copy, so a running DrawThread that changes sprites cannot break the loop.
        for (Sprite sprite : new ArrayList<>(view.sprites)) {
            if (type.isInstance(sprite)) n++;
        }
        return n;
    }

    /** Once the ship is back, an enemy already past the bottom edge gets through on the next tick. */
    private static void letAnEnemyPass(GameView view) {
        tickUntilShipIdle(view);
        Enemy enemy = new Enemy(view);
        // Placed 200 pixels below the screen's bottom, the enemy is already past the edge before
        // it moves at all.
        enemy.y = MainActivity.screenHeight + 200;
        view.sprites.add(enemy);
        view.tick();
        // Flushes what the tick posted, so the lives and the visible screen are current when read.
        idle();
    }

    @Test
    public void startShowsAFreshRoundWithLoopingMusic() {
        assertTrue(shown(activity, R.id.game_cotroller));
        // A fresh round starts with 3 lives and a six-digit zero score.
        assertEquals("x3", lives());
        assertEquals("000000", score());
        assertNotNull(controller.getGameView().background);
        assertTrue(activity.mediaPlayer.isPlaying());

        // Completing the track starts it again, which the second isPlaying check proves.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void drawThreadTicksShipAppearsShootsAndFollowsTouch() throws Exception {
        GameView view = createSurface(true);
        // One tick puts the ship into its appearing state and into the sprite list.
        view.tick();
        assertEquals(Ship.createState, view.ship.state);
        assertTrue(view.sprites.contains(view.ship));
        // Unpausing lets the DrawThread tick on its own until crack_sound has played.
        view.setPause(false);
        DrawThread thread = view.drawThread;
        waitFor(() -> played(R.raw.crack_sound));
        view.setPause(true);
        // After pausing, the thread must still be alive, because pause stops ticks, not the loop.
        Thread.sleep(200);
        assertTrue(thread.isAlive());
        assertTrue(played(R.raw.crack_sound));
        assertNotNull(view.ship.image);
        assertTrue(count(view, Enemy.class) >= 1);
        // New cookies may still wait in pendingSprites, so both places are counted.
        assertTrue(count(view, CookieSprite.class) + view.pendingSprites.size() >= 1);

        int x = view.ship.getX();
        // A down event at x 0, y 10, to the left of the ship, pulls it leftward over the next five
        // ticks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        for (int i = 0; i < 5; i++) view.tick();
        assertTrue(view.ship.getX() < x);
    }

    @Test
    public void cookieHittingAnEnemyScoresAndTheEnemyDies() {
        GameView view = createSurface(true);
        tickUntilShipIdle(view);
        view.tick();
        Enemy enemy = new Enemy(view);
        enemy.x = 100;
        enemy.y = 150;
        view.sprites.add(enemy);
        // The cookie sits at the enemy's x and half the enemy image's height below its y, so the
        // two overlap on the next tick.
        view.sprites.add(new CookieSprite(view, 100, 150 + enemy.image.getHeight() / 2));

        view.tick();
        idle();
        assertEquals("000001", score());
        assertTrue(played(R.raw.puck_sound));
        assertEquals(1, enemy.state);

        // Eight more ticks are enough here for the hit enemy to leave the list and the cookie to
        // be gone.
        for (int i = 0; i < 8; i++) view.tick();
        assertFalse(view.sprites.contains(enemy));
        assertEquals(0, count(view, CookieSprite.class));
    }

    @Test
    public void enemiesPastTheBottomTakeLivesThenTheScoreIsStored() throws Exception {
        GameView view = createSurface(true);
        DrawThread thread = view.drawThread;
        // The score is set directly so the stored result is a known 42, shown as "000042".
        controller.points = 42;
        for (String left : new String[]{"x2", "x1"}) {
            letAnEnemyPass(view);
            assertEquals(left, lives());
            // After each lost life the ship appears again, and the next letAnEnemyPass waits that
            // out first.
            assertEquals(Ship.createState, view.ship.state);
        }
        assertTrue(shown(activity, R.id.game_cotroller));

        // The third pass takes the last life and ends the round.
        letAnEnemyPass(view);
        assertEquals("x0", lives());
        assertTrue(shown(activity, R.id.end_game_view));
        TextView result = activity.findViewById(R.id.end_game_view).findViewById(R.id.tv_result_value);
        assertEquals("000042", result.getText().toString());
        // join gives the thread up to a second to stop after the round ends.
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertTrue(played(R.raw.end_sound));
        assertNull(activity.mediaPlayer);
        try (Cursor row = GameDatabase.getInstance().database.rawQuery("SELECT points, date FROM points", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(42, row.getInt(0));
            // The date column holds epoch milliseconds from about now, and one minute allows for
            // slow runs.
            assertTrue(Math.abs(System.currentTimeMillis() - row.getLong(1)) < 60_000);
            // A single row shows the round was stored exactly once.
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void endScreenGoesToTheMenuOrPlaysAgain() {
        GameView view = createSurface(true);
        // With one life left, a single pass ends the round.
        controller.lifePoints = 1;
        letAnEnemyPass(view);
        assertTrue(shown(activity, R.id.end_game_view));

        activity.findViewById(R.id.end_game_view).findViewById(R.id.btn_play_again).performClick();
        assertTrue(shown(activity, R.id.game_cotroller));
        assertEquals("x3", lives());
        assertEquals("000000", score());
        assertTrue(activity.mediaPlayer.isPlaying());

        controller.lifePoints = 1;
        // The round after Play again needs its surface created again, as the first one did, before
        // passes are counted.
        view = createSurface(true);
        letAnEnemyPass(view);
        activity.findViewById(R.id.end_game_view).findViewById(R.id.btn_main_menu).performClick();
        assertTrue(shown(activity, R.id.main_window_view));
    }

    @Test
    public void pauseStopsTicksAndMusicUntilResumedAndTheMenuEndsTheRound() throws Exception {
        // Created unpaused so the DrawThread ticks on its own.
        GameView view = createSurface(false);
        DrawThread thread = view.drawThread;
        // A non-empty sprite list shows the loop has ticked at least once.
        waitFor(() -> !view.sprites.isEmpty());
        controller.btnPause.performClick();
        assertTrue(shown(activity, R.id.pause_view));
        assertFalse(activity.mediaPlayer.isPlaying());
        // The first sleep lets any tick in flight finish before tickCounter is sampled, and the
        // second shows that the counter no longer moves.
        Thread.sleep(100);
        int ticks = view.tickCounter;
        Thread.sleep(200);
        assertEquals(ticks, view.tickCounter);

        activity.findViewById(R.id.pause_view).findViewById(R.id.btn_back_to_game).performClick();
        assertTrue(shown(activity, R.id.game_cotroller));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(view.paused);
        waitFor(() -> view.tickCounter != ticks);
        assertTrue(ticks != view.tickCounter);

        controller.btnPause.performClick();
        activity.findViewById(R.id.pause_view).findViewById(R.id.btn_settings).performClick();
        assertTrue(shown(activity, R.id.settings_view));
        // Back from settings returns through the history to the pause screen, not to the game.
        activity.onBackPressed();
        assertTrue(shown(activity, R.id.pause_view));

        // Going to the main menu from pause ends the round: the player is released, drawThread is
        // cleared and the thread stops.
        activity.findViewById(R.id.pause_view).findViewById(R.id.btn_main_menu).performClick();
        assertTrue(shown(activity, R.id.main_window_view));
        assertNull(activity.mediaPlayer);
        assertNull(view.drawThread);
        assertFalse(thread.isAlive());
    }
}
