/*
 * Runnable that raises the controller's points by one, hands the new total to
 * GameCotroller.applyPoints and plays the hit sound.
 */
package app.game;

import com.fendavel.war.MainActivity;
import com.fendavel.war.R;
import com.fendavel.war.controls.GameCotroller;

public final class ScoreTask implements Runnable {
    public final GameCotroller controller;

    @Override
    public final void run() {
        // Pre-increment stores the new total before applyPoints receives it.
        GameCotroller.applyPoints(controller, ++controller.points);
        MainActivity.instance.playSound(R.raw.puck_sound);
    }

    public ScoreTask(GameCotroller controller) {
        this.controller = controller;
    }
}
