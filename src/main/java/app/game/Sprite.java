/*
 * Draw-and-update contract GameView calls on every game object.
 */
package app.game;

import android.graphics.Canvas;

public interface Sprite {
    void draw(Canvas canvas);
    void update();
}
