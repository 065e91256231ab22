/*
 * Reads device facts on demand, each method making a single query of Android framework state
 * without caching.
 */
package com.renlavo.app.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

object DeviceInfoUtils {
  fun getBatteryLevel(context: Context): Int {
    // Registering a null receiver just returns the current sticky battery intent. The level is
    // EXTRA_LEVEL as sent, not divided by EXTRA_SCALE, and it is 0 when there is no intent.
    val batteryStatus: Intent? =
      IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
        context.registerReceiver(null, ifilter)
      }
    return batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
  }

  @Throws(SecurityException::class)
  fun hasSim(context: Context): Boolean {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Any state other than absent, including unknown or locked, counts as having a SIM.
    return manager.simState != TelephonyManager.SIM_STATE_ABSENT
  }

  fun enableAutoTime(context: Context): Int {
    // Returns 1 when automatic time is on; with no default given, a missing setting throws
    // Settings.SettingNotFoundException.
    return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME)
  }

  fun getSystemVersion(): String {
    return Build.VERSION.RELEASE
  }

  fun getBrand(): String {
    return Build.BRAND
  }

  fun getModel(): String {
    return Build.MODEL
  }

  fun getAppVersion(): String {
    return "1.1.25"
  }

}
