package com.renlavo.app.managers

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import com.renlavo.app.MainApplication
import kotlin.math.abs

/**
 * Notices changes of the phone's clock. The wall clock minus the time since boot stays the same
 * while nobody sets the clock, so a jump in that difference within one boot marks a clock change.
 * The check runs whenever lastClockChangedTime is read; what it finds is kept in the
 * "PhoneTimeManager" preferences, so a change made while the app was not running is noticed on the
 * next read, at the time of that read.
 */
class PhoneTimeManager private constructor() {

    /**
     * Epoch milliseconds at which a clock change was last noticed, or null when none has been.
     */
    val lastClockChangedTime: Long?
        get() {
            val preferences = MainApplication.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            // Example: now 1,000,000 with 600,000 ms since boot gives 400,000. Setting the clock
            // 60 s ahead makes it 460,000, a jump over the tolerance.
            val bootWallTime = now - SystemClock.elapsedRealtime()
            val bootCount = Settings.Global.getInt(MainApplication.context.contentResolver, Settings.Global.BOOT_COUNT, 0)
            val editor = preferences.edit()
            // A reboot moves the boot time as well, so only a jump within the same boot counts.
            if (preferences.contains(bootWallTimePref) && preferences.getInt(bootCountPref, 0) == bootCount &&
                abs(bootWallTime - preferences.getLong(bootWallTimePref, 0L)) > toleranceMillis
            ) {
                editor.putLong(lastClockChangedTimePref, now)
            }
            // The baseline is renewed on every read, so a jump is reported once and later reads
            // compare against the new boot time.
            editor.putLong(bootWallTimePref, bootWallTime).putInt(bootCountPref, bootCount).apply()
            // apply updates the in-memory values at once, so this read already sees a time just
            // put.
            return if (preferences.contains(lastClockChangedTimePref)) preferences.getLong(lastClockChangedTimePref, 0L) else null
        }

    companion object {
        private const val prefName = "PhoneTimeManager"
        private const val bootWallTimePref = "bootWallTime"
        private const val bootCountPref = "bootCount"
        private const val lastClockChangedTimePref = "lastClockChangedTime"

        /**
         * Smaller differences are clock drift and network time corrections, not a change.
         */
        private const val toleranceMillis = 10_000L

        /**
         * The constructor is private, so this is the only instance.
         */
        val shared = PhoneTimeManager()
    }
}
