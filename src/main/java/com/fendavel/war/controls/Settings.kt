/*
 * A settings screen for the music volume on a 0 to 3 scale. When it becomes visible it loads the
 * stored volume, treating -1 as 0. The minus and plus buttons change the volume, update the icon
 * and apply the new level to the music at once. The save button writes the volume to the settings
 * table and leaves through the activity's back handling.
 */
package com.fendavel.war.controls

import android.content.ContentValues
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fendavel.war.MainActivity
import com.fendavel.war.R
import app.data.GameDatabase

class Settings constructor(context: Context, attrs: AttributeSet?): RelativeLayout(context, attrs) {
    lateinit var view: View
    lateinit var soundIcon: ImageView
    /**
     * Kept within 0..3 by changeVolume.
     */
    var curVolume: Int = 0

    internal var onClickListener: View.OnClickListener = object: View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btn_volume_down -> Settings.changeVolume(this@Settings, -1)
                R.id.btn_volume_up -> Settings.changeVolume(this@Settings, 1)
                R.id.btn_settings_save -> {
                    val db: GameDatabase = GameDatabase.getInstance()!!
                    val value = curVolume.toString()
                    synchronized(db) {
                        val values = ContentValues()
                        values.put("name", "volume")
                        values.put("value", value)
                        // update the stored row if one exists, otherwise insert it
                        if (db.volume != -1) {
                            db.database!!.update("settings", values, "name='volume'", null)
                        } else {
                            db.database!!.insert("settings", null, values)
                        }
                    }
                    MainActivity.instance!!.onBackPressed()
                }
            }
        }
    }

    fun updateSoundIcon() {
        // The drawable is looked up by name, so a drawable from sound_icon_0 to sound_icon_3 is
        // needed for each reachable volume.
        val resID = resources.getIdentifier("sound_icon_$curVolume", "drawable", context.packageName)
        soundIcon.setImageDrawable(resources.getDrawable(resID))
    }
    init {
        val service: Any? = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val inflater: LayoutInflater = service as LayoutInflater
        view = inflater.inflate(R.layout.settings, this)
        view.findViewById<View>(R.id.btn_volume_down).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.btn_volume_up).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.btn_settings_save).setOnClickListener(onClickListener)
        soundIcon = view.findViewById<ImageView>(R.id.iv_sound)
    }

    public override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val db: GameDatabase = GameDatabase.getInstance()!!
            curVolume = Math.max(db.volume, 0)
            updateSoundIcon()
        }
    }

    companion object {
        fun changeVolume(settings: Settings, sign: Int) {
            // Clamps to 0..3: at 3 a further +1 stays 3, and at 0 a -1 stays 0, yet the volume is
            // still applied and the click sound still plays.
            settings.curVolume = Math.min(Math.max(settings.curVolume + sign, 0), 3)
            settings.updateSoundIcon()
            MainActivity.instance!!.setMusicVolume(settings.curVolume)
            MainActivity.instance!!.playSound(R.raw.puck_sound)
        }
    }
}
