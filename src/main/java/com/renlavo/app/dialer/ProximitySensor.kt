package com.renlavo.app.dialer

import android.app.Activity
import android.content.Context
import android.os.PowerManager

/**
 * Turns the screen off while the proximity sensor is covered (the phone at the ear) for as long as
 * the call screen lives; tearDown releases it.
 */
class ProximitySensor(activity: Activity) {
    private val wakeLock: PowerManager.WakeLock?

    init {
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Where this wake lock level is unsupported there is no lock, and acquire and tearDown do
        // nothing.
        wakeLock = if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "renlavo:ProximitySensor")
        } else null
        // Acquired with no timeout, so tearDown must run or the lock stays held.
        wakeLock?.acquire()
    }

    fun tearDown() {
        wakeLock?.let {
            // The screen comes back on once nothing covers the sensor.
            if (it.isHeld) it.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
    }
}
