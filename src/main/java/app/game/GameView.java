/*
 * Hosts the game on a SurfaceView: creating the surface adds a Ship and starts a DrawThread, and
 * drawFrame paints the background, every sprite and an optional FPS string. tick advances the
 * game; while the ship is in its creation state only the ship updates, otherwise all sprites
 * update, queued additions and removals are applied, cookie-enemy hits are resolved and enemies
 * spawn on a counter. New and dead sprites pass through pendingSprites and removedSprites and are
 * merged only at one point in tick. Touches steer the ship, and stopThread ends the thread and
 * empties every list.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fendavel.war.MainActivity;
import com.fendavel.war.controls.GameCotroller;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public final class GameView extends SurfaceView
        implements SurfaceHolder.Callback {

    public String avgFps;
    /**
     * Set only in surfaceCreated, so tick and onTouchEvent need the surface to exist first.
     */
    public Ship ship;
    public DrawThread drawThread;
    public Bitmap background;
    public Boolean paused;
    public final GameCotroller controller;
    public final ArrayList<Sprite> sprites;
    public final ArrayList<Sprite> pendingSprites;
    public final ArrayList<Sprite> removedSprites;
    public static final String TAG = GameView.class.getSimpleName();

    /**
     * Ticks left until the next Enemy spawn; starting at zero spawns one on the first full tick.
     */
    public int tickCounter;

    public GameView(Context context, GameCotroller controller) {
       super(context);
        this.controller = controller;
        sprites = new ArrayList<>();
        this.pendingSprites = new ArrayList<>();
        this.removedSprites = new ArrayList<>();

        this.paused = Boolean.FALSE;
        getHolder().addCallback(this);
    }

    public final void drawFrame(Canvas canvas) {
        Bitmap bg = this.background;

        // The background is painted at natural size at the origin, then stretched over the full
        // screen size from MainActivity.
        canvas.drawBitmap(bg, 0.0F, 0.0F, new Paint());
        canvas.drawBitmap(bg, null, new Rect
                (0, 0, MainActivity.screenWidth,
                        MainActivity.screenHeight), null);

        // List order is paint order, so later sprites cover earlier ones.
        for (Sprite sprite : this.sprites) {
            sprite.draw(canvas);
        }

        String avgFps = this.avgFps;
        if (avgFps != null) {
            Paint paint = new Paint();
            paint.setARGB(255, 255, 255, 255);
            canvas.drawText(avgFps, this.getWidth() - 50, 20.0F, paint);
        }

    }


    /**
     * Clears running first so the thread can leave its loop, then joins, retrying after each
     * InterruptedException, so the lists are cleared only after the thread has finished.
     */
    public final void stopThread() {
        this.drawThread.running = false;
        boolean retry = true;
        while (retry) {
            try {
                this.drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
                Log.i(TAG, "", e);
            }
        }

        this.drawThread.interrupt();
        this.drawThread = null;
        this.sprites.clear();
        this.pendingSprites.clear();
        this.removedSprites.clear();
        this.getHolder().removeCallback(this);
        System.gc();
    }

    public final void tick() {
        Ship ship = this.ship;
        // While the ship is being created nothing else moves, collides or spawns.
        if (ship.state == Ship.createState) {
            ship.update();
        } else {
            for (Sprite sprite : this.sprites) {
                sprite.update();
            }

            // Queued sprites go to the front, so they are drawn under the existing ones.
            this.sprites.addAll(0, this.pendingSprites);
            this.pendingSprites.clear();
            // Removals queued during this tick's hit checks are applied only on the next tick, so
            // a hit cookie is still drawn and still tested against later enemies in this pass.
            this.sprites.removeAll(this.removedSprites);
            this.removedSprites.clear();
            ArrayList<CookieSprite> cookies = new ArrayList<>();
            ArrayList<Enemy> enemies = new ArrayList<>();

            for (Sprite sprite : this.sprites) {
                if (sprite instanceof CookieSprite) {
                    cookies.add((CookieSprite) sprite);
                } else if (sprite instanceof Enemy) {
                    enemies.add((Enemy) sprite);
                }
            }
            for (Enemy enemy : enemies) {
                // state 1: the enemy has already been hit
                if (enemy.state == 1) {
                    continue;
                }
                for (CookieSprite cookie : cookies) {
                    int cookieLeft = cookie.x;
                    Bitmap cookieImage = cookie.bitmap;
                    int cookieCenterX = cookieImage.getWidth() / 2 + cookieLeft;
                    // Enemy x is treated as its centre: x 300 with an 80-pixel image accepts
                    // cookie centres strictly between 260 and 340.
                    if (enemy.x - enemy.image.getWidth() / 2 < cookieCenterX
                            && cookieCenterX < enemy.image.getWidth() / 2 + enemy.x) {
                        int enemyTop = enemy.y;
                        // Enemy y is its top; the cookie's y must lie strictly inside the image
                        // height.
                        if (enemyTop < cookie.y && cookie.y < enemy.image.getHeight() + enemyTop) {
                            this.removedSprites.add(cookie);
                            Bitmap[] dieImages = enemy.dieImages;
                            enemy.image = dieImages[0];
                            // frameCount takes the length of the death animation, starting from
                            // its first frame.
                            enemy.frameCount = dieImages.length;
                            enemy.setState(1);
                            // The score change runs later through the controller instead of inside
                            // tick.
                            this.controller.post(new ScoreTask(this.controller));
                        }
                    }
                }
            }
            int counter = this.tickCounter;
            // Spawns at zero, then reloads 40 and counts down, giving one Enemy every 41 ticks.
            if (counter == 0) {
                this.sprites.add(new Enemy(this));
                counter = 40;
            } else {
                counter--;
            }
            this.tickCounter = counter;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {


            Ship ship = this.ship;

            int x = (int) event.getX();
            Bitmap image = ship.image;


            // Centres the ship's target under the finger: touch x 500 with a 100-pixel ship gives
            // 450.
            ship.targetX = x - image.getWidth() / 2;
        }
        // Returning true consumes every touch event, not only presses.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        Context context = this.getContext();
        Ship ship = new Ship(context, this);
        this.sprites.add(ship);
        this.ship = ship;

        drawThread = new DrawThread(getHolder(), this);

        drawThread.start();
        drawThread.running = true;


    }

    public final DrawThread getDrawThread() {
        return drawThread;
    }

    public final void setAvgFps(String avgFps) {
        this.avgFps = avgFps;
    }

    public final void setDrawThread(DrawThread drawThread) {
        this.drawThread = drawThread;
    }

    public final void setPause(Boolean paused) {
        this.paused = paused;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
    }

}
