package com.renlavo.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Location through the platform LocationManager, for devices without Google Play services. The
 * callers hold the location permission before calling.
 */
object LocationUtils {
    /**
     * The best enabled provider (GPS before network), or null when none is enabled.
     */
    fun getBestProvider(context: Context): String? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With enabledOnly set to true, disabled providers are never returned. Empty Criteria
        // accept any accuracy and power.
        return locationManager.getBestProvider(Criteria(), true)
    }

    /**
     * Calls back once: with the provider's last known location when it has one, otherwise with the
     * first new fix. Nothing is called when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    fun getLocationByLocationManager(activity: ComponentActivity, callback: (Location) -> Unit) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With no enabled provider the method returns without ever calling back.
        val provider = getBestProvider(activity) ?: return
        // Used however old it is; only its absence leads to a new request.
        val lastKnownLocation = locationManager.getLastKnownLocation(provider)
        if (lastKnownLocation != null) {
            callback(lastKnownLocation)
            return
        }
        requestUpdates(activity, locationManager, provider) { listener, location ->
            locationManager.removeUpdates(listener)
            callback(location)
        }
    }

    /**
     * Calls back with the provider's last known location, if any, and then with every new fix
     * until the activity is destroyed.
     */
    @SuppressLint("MissingPermission")
    fun getLocationUpdatesByLocationManager(activity: ComponentActivity, callback: (Location) -> Unit) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = getBestProvider(activity) ?: return
        // The cached fix, when there is one, arrives before the first new one.
        locationManager.getLastKnownLocation(provider)?.let { callback(it) }
        requestUpdates(activity, locationManager, provider) { _, location ->
            callback(location)
        }
    }

    /**
     * Updates arrive on the main looper; they stop when the activity is destroyed.
     */
    @SuppressLint("MissingPermission")
    private fun requestUpdates(
        activity: ComponentActivity,
        locationManager: LocationManager,
        provider: String,
        onLocation: (listener: LocationListener, location: Location) -> Unit
    ) {
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                onLocation(this, location)
            }

            // Abstract before API 30, so they are implemented for older releases
            @Deprecated("Deprecated in API 29")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }
        // Zero time and zero distance: every fix the provider produces is delivered.
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        // Removing on destroy stops fixes from reaching a destroyed activity; removing a listener
        // that is already removed does nothing.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                locationManager.removeUpdates(listener)
            }
        })
    }
}
