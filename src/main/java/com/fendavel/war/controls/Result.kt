/*
 * A result screen that reads a score from the points table each time it becomes visible and shows
 * it zero-padded to six digits. Its single button leaves through the activity's back handling.
 */
package com.fendavel.war.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendavel.war.MainActivity
import com.fendavel.war.R
import app.data.GameDatabase

class Result  constructor(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs) {
    lateinit var view: View
    var points: Int = 0

    val onClickListener: View.OnClickListener = ResultClickListener

    object ResultClickListener : View.OnClickListener { override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_main_menu -> {
                MainActivity.instance!!.onBackPressed()
            }
        }
    }}

    init {
        val service: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val inflater: LayoutInflater = service as LayoutInflater
        view = inflater.inflate(R.layout.result, this)
        view.findViewById<View>(R.id.btn_main_menu).setOnClickListener(onClickListener)
    }

    /**
     * Overriding setVisibility makes showing the view the trigger for the query, so the value is
     * read again every time the screen appears.
     */
    public override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val db: GameDatabase = GameDatabase.getInstance()!!
            // lowest positive score stored, 0 when there is none
            points = synchronized(db) {
                val cursor = db.database!!.rawQuery("SELECT points FROM points WHERE points > 0 ORDER BY points LIMIT 1", null)
                // An empty result makes moveToFirst return false, so points becomes 0 and the view
                // shows 000000.
                if (cursor != null && cursor.moveToFirst()) {
                    val value = Integer.parseInt(cursor.getString(0))
                    cursor.close()
                    value
                } else {
                    cursor?.close()
                    0
                }
            }
            val pointStr = points.toString()
            // For example, 1500 becomes 001500.
            val pointVal = "000000".substring(0, 6 - pointStr.length) + pointStr
            val resView: TextView = findViewById<TextView>(R.id.tv_result_value)
            resView.text = pointVal
        }
    }
}
