/*
 * Drives the player's ship. It plays a spawn animation, then idles while a cooldown counts down
 * once per update. When the cooldown runs out it plays a shooting animation, and the end of that
 * animation spawns a CookieSprite and plays a sound. Every update also slides x toward targetX at
 * a scaled speed. The cooldown lives in the companion object, so it is shared by all Ship
 * instances, and setState resets it together with the frame index.
 */
package app.game

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.fendavel.war.App
import com.fendavel.war.MainActivity
import com.fendavel.war.R

class Ship(context: Context, field: GameView) : Sprite{
    @JvmField var state: Int = 0
    @JvmField var image: Bitmap? = null
    /**
     * Also serves as the idle image that setState(0) installs.
     */
    val shootImage: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.shoot_1)
    val createImages: Array<Bitmap>
    val shootImages: Array<Bitmap>
    var frame: Int = 0
    var frameCount: Int = 0
    val gameField: GameView
    var x: Int = 0
    @JvmField var targetX: Int = 0

    init {
        // Each resource is listed twice, so each create image stays on screen for two updates.
        val createRes: Array<Int> = arrayOf(
            R.drawable.create_1, R.drawable.create_1,
            R.drawable.create_2, R.drawable.create_2,
            R.drawable.create_3, R.drawable.create_3,
            R.drawable.create_4, R.drawable.create_4
        )
        createImages = Array<Bitmap>(createRes.size) {
            BitmapFactory.decodeResource(context.resources, createRes[it])
        }

        val shootRes: Array<Int> = arrayOf(
            R.drawable.shoot_1,
            R.drawable.shoot_2,
            R.drawable.shoot_3,
            R.drawable.shoot_4,
            R.drawable.shoot_5,
            R.drawable.shoot_6,
            R.drawable.shoot_7,
            R.drawable.shoot_8
        )
        shootImages = Array<Bitmap>(shootRes.size) {
            BitmapFactory.decodeResource(context.resources, shootRes[it])
        }
        gameField = field
        setState(Ship.createState)
        frameCount = createImages.size
        // x is the bitmap's left edge, so this centres the ship horizontally.
        targetX = MainActivity.screenWidth/2 - createImages[0].width/2
        x = targetX
    }

    override fun draw(canvas: Canvas) {
        if (image == null) return
        val width = image!!.width
        val height = image!!.height
        canvas.drawBitmap(image!!, null,
            Rect(x, MainActivity.screenHeight-height, width+x, MainActivity.screenHeight), null)
    }

    override fun update() {
        if (state == 0) {
            // idle: count down to the next shot
            cooldown--
        } else if (state == Ship.createState) {
            image = createImages[frame]
            frame += 1
            // The check is against frameCount - 1, so with 8 create images only frames 0 to 6 are
            // shown before the ship goes idle.
            if (frame == frameCount - 1) {
                setState(0)
            }
        } else if (state == Ship.shootState) {
            image = shootImages[frame]
            frame += 1
            // As with the create animation, frames 0 to 6 play; the cookie then starts at the
            // ship's horizontal centre, 60 px above its top.
            if (frame == frameCount - 1) {
                setState(0)
                val cookie = CookieSprite(gameField, x+image!!.width/2, MainActivity.screenHeight-image!!.height-60)
                gameField.pendingSprites!!.add(cookie)
                MainActivity.instance!!.playSound(R.raw.crack_sound)
            }
        }

        // Reached after cooldownFrames idle updates. Switching state resets cooldown and frame,
        // and frameCount becomes the number of shoot images.
        if (cooldown == 0) {
            setState(shootState)
            frameCount = shootImages.size
        }

        // The ship moves only while the target is more than one step away, so x never overshoots
        // and stops within moveSpeed of targetX.
        if (targetX > x + moveSpeed) {
            x += moveSpeed.toInt()
        } else if (targetX < x - moveSpeed) {
            x -= moveSpeed.toInt()
        }
    }

    fun setState(s: Int) {
        if (s == state) return
        if (s == Ship.shootState || s == Ship.createState) {
            frame = 0
            cooldown = Ship.cooldownFrames
        }
        if (s == 0) {
            image = shootImage
        }
        state = s
    }

    companion object {
        const val createState = -1
        const val shootState = 1
        const val cooldownFrames = 30
        var cooldown = 10
        val moveSpeed = 7 * App.scaleFactor
    }
}
