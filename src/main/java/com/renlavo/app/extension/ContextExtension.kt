/*
 * Top-level helpers with no shared state: debug logging under one tag, short and long toasts, and
 * opening this app's settings page. Also a Play services check, an airplane mode check, finding
 * the launch activity's class, and turning a Location into a LatLng.
 */
package com.renlavo.app.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng

private const val TAG = "Renlavo"

fun printLog(message: String) {
    Log.d(TAG, message)
}

/**
 * Shows a short toast. The longToast extension below is the long-duration version.
 */
fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Context.longToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

/**
 * Opens this app's details screen in the system settings.
 */
fun goToSettings(activity: Activity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package scheme with this app's name selects which app's details screen opens.
    intent.data = Uri.fromParts("package", activity.packageName, null)
    activity.startActivity(intent)
}

fun isGooglePlayServiceAvailable(context: Context): Boolean {
    // Any result other than SUCCESS counts as unavailable, such as services that are missing,
    // outdated or disabled.
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}

fun Context.isAirplaneModeOn(): Boolean {
    // A missing setting reads as 0, so it counts as off.
    return Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
}

/**
 * The class of this app's launch activity, or null when the package has no launch intent.
 */
fun getMainActivityClass(context: Context): Class<*>? {
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
    val className = launchIntent.component?.className ?: return null
    // Null comes only from the two returns above. A class name that cannot be loaded throws
    // ClassNotFoundException instead.
    return Class.forName(className)
}

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
