/*
 * A pause menu view inflated from the pause layout, whose three buttons share one stateless
 * listener object. The listener reaches the activity through MainActivity.instance and finds the
 * game controller by id. It therefore works only while that activity is live and holds the
 * controller view.
 */
package com.fendavel.war.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fendavel.war.MainActivity
import com.fendavel.war.R

class Pause constructor(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs) {
    lateinit var view: View

    internal var onClickListener: View.OnClickListener = PauseClickListener

    object PauseClickListener : View.OnClickListener { override fun onClick(view: View) {
        val activity: MainActivity = MainActivity.instance!!
        val controller: GameCotroller = activity.findViewById<GameCotroller>(R.id.game_cotroller)
        when (view.id) {
            R.id.btn_main_menu -> {
                MainActivity.instance!!.showScreen(R.id.main_window_view, "")
                // Leaving for the main menu stops and releases the music player and stops the game
                // thread.
                MainActivity.instance!!.mediaPlayer!!.stop()
                MainActivity.instance!!.mediaPlayer!!.release()
                MainActivity.instance!!.mediaPlayer = null
                controller.gameView!!.stopThread()
            }
            // Opening settings only swaps the visible screen; the game stays paused.
            R.id.btn_settings -> MainActivity.instance!!.showScreen(R.id.settings_view, "")
            R.id.btn_back_to_game -> {
                MainActivity.instance!!.showScreen(R.id.game_cotroller, "")
                // Going back to the game restarts the existing player and clears the pause flag on
                // the game view.
                MainActivity.instance!!.mediaPlayer!!.start()
                controller.gameView!!.setPause(false)
            }
        }
    }}

    init {
        val service: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val inflater: LayoutInflater = service as LayoutInflater
        view = inflater.inflate(R.layout.pause, this)
        view.findViewById<View>(R.id.btn_main_menu).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.btn_settings).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.btn_back_to_game).setOnClickListener(onClickListener)
    }
}
