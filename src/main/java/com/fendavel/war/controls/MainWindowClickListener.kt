/*
 * Maps each main-menu button id to a screen on MainActivity. The start button also calls startGame
 * on the controller, so each round begins with fresh lives and score.
 */
package com.fendavel.war.controls

import android.view.View
import com.fendavel.war.MainActivity
import com.fendavel.war.R

object MainWindowClickListener : View.OnClickListener {
    override fun onClick(clickedView: View) {
        if (clickedView.id == R.id.btn_settings) {
            // MainActivity.instance must be set before any click, or `!!` throws.
            val activity : MainActivity = MainActivity.instance!!
            activity.showScreen(R.id.settings_view, "")
        }
        if (clickedView.id == R.id.btn_start_game) {
            val activity : MainActivity = MainActivity.instance!!
            activity.showScreen(R.id.game_cotroller, "")
            val gameController = activity.findViewById<GameCotroller>(R.id.game_cotroller)
            gameController.startGame()
        }
        if (clickedView.id == R.id.btn_result) {
            val activity : MainActivity = MainActivity.instance!!
            activity.showScreen(R.id.result_view, "")
        }
    }
}
