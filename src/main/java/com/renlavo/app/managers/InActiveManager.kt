package com.renlavo.app.managers

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

import java.util.Date

/**
 * Keeps the last time the user was active on the phone, as epoch milliseconds in the
 * "InActiveManager" preferences under lastActiveTimePref. DialerManager writes it when the user
 * rejects a call; checkInActive writes it when the phone is in use (screen on and unlocked).
 */
class InActiveManager {
    /**
     * Null until an active time has been recorded.
     */
    var lastActiveTime: Long? = null

    fun checkInActive(context: Context) {
        val sharedPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Only an interactive, unlocked phone counts as use; otherwise the stored time is left as
        // it is.
        if (powerManager.isInteractive && !keyguardManager.isKeyguardLocked) {
            sharedPrefs.edit().putLong(lastActiveTimePref, Date().time).apply()
        }
        // Read back from preferences each time, so a time written elsewhere is picked up. contains
        // keeps an absent time null rather than 0.
        lastActiveTime = if (sharedPrefs.contains(lastActiveTimePref)) sharedPrefs.getLong(lastActiveTimePref, 0L) else null
    }

    companion object {
        private const val prefName = "InActiveManager"
        const val lastActiveTimePref = "lastActiveTime"

        val shared: InActiveManager by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder { val INSTANCE = InActiveManager() }
}
