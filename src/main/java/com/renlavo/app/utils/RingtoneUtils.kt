/*
 * Sets the device ringer back to normal mode through AudioManager, using whatever context it is
 * given to reach the audio service.
 */
package com.renlavo.app.utils

import android.content.Context
import android.media.AudioManager

object RingtoneUtils {
    /**
     * Puts the ringer back to normal mode.
     */
    fun setDefaultRingerMode(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
    }
}
