/*
 * Hosts one round of play. startGame clears earlier children, adds a new GameView with the score
 * panel on top, sets lives to three and score to zero, and starts music on the activity's shared
 * MediaPlayer. The pause button stops both game and music and shows the pause screen.
 */
package com.fendavel.war.controls

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.attribution.MusicLoopListener
import app.game.GameView
import util.text.StringHelper
import com.fendavel.war.MainActivity
import com.fendavel.war.R

class GameCotroller(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    var gameView: GameView? = null
    private var scorePanel: View? = null
    /**
     * Assigned only in startGame, so the label setters throw UninitializedPropertyAccessException
     * if called before it.
     */
    lateinit var tvLifes : TextView
    private lateinit var tvPoints : TextView
    lateinit var btnPause : Button
    @JvmField var points = 0
    @JvmField var lifePoints = 0

    fun startGame() {
        try {
            // Clearing old children makes a restart replace the previous GameView and panel
            // instead of stacking them.
            this.removeAllViews()
        }
        catch (e :Exception) {
        }
        gameView = GameView(context, this)
        scorePanel = inflate(context, R.layout.score_panel , null)
        addView(gameView)
        // Added after gameView, so the panel is drawn above the game surface.
        addView(scorePanel)

        tvLifes = scorePanel!!.findViewById<TextView>(R.id.tvLifePoints)
        tvPoints = scorePanel!!.findViewById<TextView>(R.id.tvScore)
        btnPause = scorePanel!!.findViewById<Button>(R.id.btnPause)
        btnPause.setOnClickListener(onPauseClick)

        lifePoints = 3
        points = 0

        setLifePoints(lifePoints)
        setPoints(points)

        val assets = gameView!!.resources
        val bitmap = BitmapFactory.decodeResource(assets, R.drawable.bg)
        gameView!!.background = bitmap

        val activity : MainActivity = MainActivity.instance!!
        // The player is created once and kept on the activity, so later rounds reuse it.
        if (activity.mediaPlayer == null)
            activity.mediaPlayer = MediaPlayer.create(activity, R.raw.main_sound)
        activity.mediaPlayer!!.start()

        activity.mediaPlayer!!.setOnCompletionListener(MusicLoopListener(activity))

    }

    var onPauseClick: View.OnClickListener = View.OnClickListener {
        gameView!!.setPause(true)
        val activity : MainActivity = MainActivity.instance!!
        activity.mediaPlayer!!.pause()
        activity.showScreen(R.id.pause_view, "")
    }


    private fun setLifePoints(points : Int) {
        tvLifes.setText("x" + points)
    }

    // Shows the score padded with leading zeros to six digits
    private fun setPoints(points:Int){
        val score = "000000"
        val scoreStr = "" + points
        // For example, 42 gives "42", so substring(0, 4) yields "0000". A value with more than six
        // digits makes the end index negative, and substring throws.
        val filledZeroes = score.substring(0, 6 - scoreStr.length)
        val finalScore = StringHelper.JOIN(filledZeroes, scoreStr)
        tvPoints.setText(finalScore)
    }

    companion object {
        @JvmStatic
        fun applyLifePoints(controller : GameCotroller, points : Int) {
            controller.setLifePoints(points)
        }

        @JvmStatic
        fun applyPoints(controller : GameCotroller, points : Int) {
            controller.setPoints(points)
        }
    }
}
