/*
 * Applies the loss of one life, and on the last life ends the game. Ending the game stores the
 * score with a timestamp and shows the end-game screen with the score. It then stops the game
 * thread and releases the music player.
 */
package app.game

import android.content.ContentValues
import android.widget.TextView
import com.fendavel.war.MainActivity
import com.fendavel.war.R
import com.fendavel.war.controls.EndGame
import com.fendavel.war.controls.GameCotroller
import app.data.GameDatabase
import java.util.Date

class GameOverTask (private val controller: GameCotroller): Runnable {

    override fun run() {
        controller.lifePoints--
        GameCotroller.applyLifePoints(controller, controller.lifePoints)
        if (controller.lifePoints == 0) {
            val db: GameDatabase = GameDatabase.getInstance()!!
            // Locks the shared database singleton, the same monitor the result and settings
            // screens lock before touching it.
            synchronized(db) {
                val values = ContentValues()
                values.put("points", controller.points)
                values.put("date", Date().time)
                db.database!!.insert("points", null, values)
            }
            MainActivity.instance!!.showScreen(R.id.end_game_view, "")
            val endGame: EndGame = MainActivity.instance!!.findViewById<EndGame>(R.id.end_game_view)
            val points = controller.points
            val resView: TextView = endGame.findViewById<TextView>(R.id.tv_result_value)
            val pointStr = points.toString()
            // Left-pads to six digits for scores of up to six digits; for example, 42 becomes
            // 000042.
            val pointVal = "000000".substring(0, 6 - pointStr.length) + pointStr
            resView.text = pointVal
            controller.gameView!!.stopThread()
            MainActivity.instance!!.playSound(R.raw.end_sound)
            MainActivity.instance!!.mediaPlayer!!.stop()
            MainActivity.instance!!.mediaPlayer!!.release()
            MainActivity.instance!!.mediaPlayer = null
        }
    }

}
