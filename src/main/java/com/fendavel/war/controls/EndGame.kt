/*
 * Inflates the end_game layout into this RelativeLayout and hands both of its buttons to the
 * shared EndGameClickListener, which chooses the action by button id.
 */
package com.fendavel.war.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fendavel.war.R

class EndGame(context: Context, attr: AttributeSet) : RelativeLayout(context, attr)  {
    private val clickListener: View.OnClickListener = EndGameClickListener
    private var view: View? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.end_game, this)
        // With a root given, inflate attaches the layout and returns this view itself, so `view`
        // is non-null here.
        view!!.findViewById<View>(R.id.btn_main_menu).setOnClickListener(clickListener)
        view!!.findViewById<View>(R.id.btn_play_again).setOnClickListener(clickListener)
    }

}
