/*
 * Inflates the main_window menu into this layout and wires its start, settings and result buttons
 * to the shared MainWindowClickListener.
 */
package com.fendavel.war.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fendavel.war.R

class MainWindow(context: Context, attr: AttributeSet) : RelativeLayout(context, attr)  {
    private val clickListener: View.OnClickListener = MainWindowClickListener

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a root given, inflate attaches the views and returns this layout, so the buttons
        // are found among its children.
        val mainWindow = inflater.inflate(R.layout.main_window, this)
        mainWindow.findViewById<View>(R.id.btn_start_game).setOnClickListener(clickListener)
        mainWindow.findViewById<View>(R.id.btn_settings).setOnClickListener(clickListener)
        mainWindow.findViewById<View>(R.id.btn_result).setOnClickListener(clickListener)
    }

}
