/*
 * A projectile sprite that starts horizontally centred on the given x and climbs the screen by a
 * fixed, scaled step on each update; GameView hit-tests its centre and y against enemies and
 * removes it on a hit.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fendavel.war.App;
import com.fendavel.war.R;

public final class CookieSprite implements Sprite{

    public int x;
    public int y;

    public Bitmap bitmap;
    public GameView view;
    public final static double SPEED = (10 * App.scaleFactor);

    public CookieSprite(GameView view, int x, int y) {

        super();
        this.view = view;
        this.y = y;

        bitmap = BitmapFactory.decodeResource(view.getContext().getResources(),
                R.drawable.cookie);
        // Shifts left by half the bitmap width so x becomes the left edge, e.g. x 200 with a
        // 40-pixel bitmap gives 180.
        this.x = x - bitmap.getWidth() / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap,null, new Rect(x, y - 60, x + bitmap.getWidth(),
                y + bitmap.getHeight()),null);
    }

    @Override
    public void update() {
        // Subtracting moves the cookie upward; the double speed is truncated each tick.
        y -= (int) CookieSprite.SPEED;

    }



}
