/*
 * Routes the end screen's two buttons through MainActivity: one goes back to the main window, the
 * other shows the game screen and starts a new round.
 */
package com.fendavel.war.controls

import android.view.View
import com.fendavel.war.MainActivity
import com.fendavel.war.R

object EndGameClickListener : View.OnClickListener {
    override fun onClick(clickedView: View) {
        when (clickedView.id) {
            R.id.btn_main_menu -> {
                val activity: MainActivity = MainActivity.instance!!
                activity.showScreen(R.id.main_window_view, "")
            }
            R.id.btn_play_again -> {
                val activity: MainActivity = MainActivity.instance!!
                activity.showScreen(R.id.game_cotroller, "")
                // The controller is looked up after showScreen, and startGame then rebuilds its
                // views and resets lives and score.
                val gameController = activity.findViewById<GameCotroller>(R.id.game_cotroller)
                gameController.startGame()
            }
        }
    }
}
