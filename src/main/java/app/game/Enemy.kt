/*
 * Models one falling enemy as a sprite that GameView advances once per frame through update and
 * draw. It decodes its own spawn and death frames. In state -1 it plays the spawn animation, then
 * falls at a fixed scaled speed. In state 1 it plays death frames and then queues itself in
 * removedSprites. Falling past the bottom edge removes it, costs the player a life through
 * GameOverTask and puts the ship back into its create state.
 */
package app.game

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.fendavel.war.App
import com.fendavel.war.MainActivity
import com.fendavel.war.R

class Enemy(field: GameView) : Sprite{
    var gameField: GameView
    @JvmField var state: Int = 0
    var frame: Int = 0
    @JvmField var image: Bitmap? = null
    var createImages: Array<Bitmap>? = null
    @JvmField var frameCount: Int = 0
    @JvmField val dieImages: Array<Bitmap>
    @JvmField var x: Int = 0
    @JvmField var y: Int = 0

    init {
        gameField = field
        val resources = gameField.resources
        val createRes: Array<Int> = arrayOf(
            R.drawable.enemy_create_1,
            R.drawable.enemy_create_2,
            R.drawable.enemy_create_3
        )

        // The array size comes from `createImageCount`, which must not exceed createRes.size or
        // the index goes out of bounds.
        createImages = Array<Bitmap>(createImageCount){BitmapFactory.decodeResource(resources, createRes[it])}
        image = createImages!![0]
        // Both the spawn animation and the death animation stop when frame reaches this count;
        // setState(-1) and setState(1) restart frame at 0.
        frameCount = createRes.size

        val dieRes: Array<Int> = arrayOf(
            R.drawable.die_1,
            R.drawable.die_2,
            R.drawable.die_3,
            R.drawable.die_4,
            R.drawable.die_5,
            R.drawable.die_6,
            R.drawable.die_7
        )
        dieImages = Array<Bitmap>(dieRes.size) {
            BitmapFactory.decodeResource(resources, dieRes[it])
        }

        setState(-1)
        // x is the horizontal centre, placed so the sprite fits on screen: with screenWidth 1080
        // and a 100 px image, x lies in [50, 1030).
        x = (image!!.width/2 + Math.random() * (MainActivity.screenWidth-image!!.width)).toInt()
        y = 30
    }

    override fun update() {
        if (state == -1) {
            // Frames 0, 1 and 2 are shown on three updates; the fourth update sees frame == 3 and
            // switches to the falling state.
            if (frame == frameCount) {
                setState(0)
            }
            else {
                image = createImages!![frame]
                frame += 1
            }
        } else if (state == 1) {
            if (frame == frameCount) {
                recycle()
                return
            }
            image = dieImages[frame]
            frame += 1
        }
        // The enemy keeps falling in both the spawn and falling states; only the death state holds
        // it in place.
        if (state != 1) {
            y += speed.toInt()
        }
        // the enemy got past the bottom edge of the screen
        if (y-image!!.height-100 >= MainActivity.screenHeight) {
            recycle()
            // Posting to the controller lets GameOverTask handle the lost life rather than
            // handling it inline inside update.
            gameField.controller.post(GameOverTask(gameField.controller))
            gameField.ship!!.setState(Ship.createState)
        }
    }

    fun recycle() {
        gameField.removedSprites!!.add(this)
        createImages = null
        image = null
    }

    override fun draw(canvas: Canvas) {
        // The destination rect starts 60 px above y, so the bitmap is stretched by that much
        // vertically.
        val left = x - image!!.width/2
        val right = x + image!!.width/2
        canvas.drawBitmap(image!!, null, Rect(left,y-60, right,y+image!!.height), null)
    }

    fun setState(s: Int) {
        // Asking for the current state again is ignored, so the running animation's frame index is
        // not reset.
        if (s == state) return
        if (s == -1 || s == 1) {
            frame = 0
        }
        if (s == 0) {
            image = BitmapFactory.decodeResource(gameField.resources, R.drawable.enemy_create_3)
        }
        state = s
    }

    companion object {
        const val createImageCount = 3
        val speed = 3 * App.scaleFactor
    }
}
