/*
 * Looks up the device's last known location and passes it to a callback, or null when none can be
 * had. Without fine location permission the callback gets null at once. With Google Play services
 * the fused provider's cached fix is used; otherwise the platform LocationManager is asked for the
 * best provider's last known fix.
 */
package com.renlavo.app.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.renlavo.app.MainApplication
import com.renlavo.app.extension.isGooglePlayServiceAvailable
import com.renlavo.app.utils.LocationUtils

object SOSLocationManager {

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    fun getLocation(callback: (location: Location?) -> Unit) {
        // A new client is fetched on each call and stored in the field before it is used.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(MainApplication.context)
        if (ContextCompat.checkSelfPermission(MainApplication.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (isGooglePlayServiceAvailable(MainApplication.context)) {
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener {
                        // The fused provider can succeed with a null result when it holds no
                        // cached fix; that case is still reported as null.
                        it?.let {
                            callback(it)
                        } ?: {
                            callback(null)
                        }()
                    }
                    .addOnFailureListener {
                        callback(null)
                    }
            } else {
                val locationManager = MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Having no usable provider and having no cached fix for that provider both end in
                // null.
                LocationUtils.getBestProvider(MainApplication.context)?.let { bestProvider ->
                    val location: Location? = locationManager.getLastKnownLocation(bestProvider)
                    location?.let {
                        callback(location)
                    } ?: callback(null)
                } ?: callback(null)
            }
        } else callback(null)
    }
}
