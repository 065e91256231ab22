/*
 * Shows one device location fix in a maps app, taken either from the Play services fused provider
 * or from LocationUtils' LocationManager path, chosen by a boolean extra in the starting intent.
 * onCreate reads that extra and calls one of the two show methods. Each show method first asks for
 * fine location permission through RxPermissions, and sends the user to settings if it is refused.
 * Both paths hand the fix to showLocationAtGoogleMap, which opens the map when possible and then
 * finishes this activity either way. Two buttons start and stop LocationTrackingService apart from
 * that fix.
 */
package com.renlavo.app.activities

import android.Manifest
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.databinding.ActivityLocationDemoBinding
import com.renlavo.app.extension.goToSettings
import com.renlavo.app.extension.longToast
import com.renlavo.app.extension.printLog
import com.renlavo.app.services.LocationTrackingService
import com.renlavo.app.utils.LocationUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer

/**
 * This screen will show the location retrieved from either FusedLocationProviderClient or LocationManager
 */
class LocationDemoActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key for the source choice; onCreate reads it with a default of false, so an
         * intent without it takes the LocationManager path.
         */
        val KEY_IS_FLPC = "KEY_IS_FLPC"

        /**
         * Get the intent object used to move to the current Activity
         * @param isFusedLocationProviderClient will affect the source to retrieve location, either from FusedLocationProviderClient or LocationManager
         * @return the Intent object
         */
        fun getIntentToLocationDemoActivity(isFusedLocationProviderClient: Boolean): Intent {
            // The intent is built from the application context rather than an activity, which is
            // why the new-task flag is set below: starting an activity from a non-activity context
            // requires it.
            val intent = Intent(MainApplication.context, LocationDemoActivity::class.java)
            intent.putExtra(KEY_IS_FLPC, isFusedLocationProviderClient)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }

    private var binding: ActivityLocationDemoBinding? = null
    /**
     * Assigned only after permission is granted on the fused path; on the LocationManager path
     * these stay uninitialised and must not be read.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_demo)

        binding?.apply {

            /**
             * Check if we have to get location from FusedLocationProviderClient or LocationManager
             */
            if (intent.getBooleanExtra(KEY_IS_FLPC, false)) {
                locationSourceTextView.text =
                    "Getting location from \nFused location provider client \n\nPlease wait for a moment..."
                showLocationByFusedLocationProviderClient()
            }
            else {
                locationSourceTextView.text =
                    "Getting location from \nLocation manager\n\nPlease wait for a moment..."
                showLocationByLocationManager()
            }

            // The tracking service is separate from this screen's one-off fix; start and stop only
            // pass this activity along as the context.
            startServiceButton.setOnClickListener {
                LocationTrackingService.start(this@LocationDemoActivity)
            }

            endServiceButton.setOnClickListener {
                LocationTrackingService.stop(this@LocationDemoActivity)
            }
        }
    }

    fun showLocationAtGoogleMap(location: Location) {
        // Builds a geo URI anchored at 0,0 with the query set to "lat,lng", encoded so the comma
        // survives; e.g. 52.5,13.4 becomes q=52.5%2C13.4.
        val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode("${location.latitude},${location.longitude}")}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting the intent to the maps package makes resolveActivity return null when that
        // app is missing, and then nothing is started.
        mapIntent.setPackage("com.google.android.apps.maps")
        mapIntent.resolveActivity(packageManager)?.let {
            startActivity(mapIntent)
        }
        // Runs whether or not the map opened, so this screen closes after a single fix in every
        // case.
        finish()
    }

    fun showLocationByFusedLocationProviderClient() {

        RxPermissions(this).request(
            ""
        )
        RxPermissions(this).request(
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(isAccepted: Boolean) {
                if (isAccepted) {

                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this@LocationDemoActivity)
                    locationCallback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            super.onLocationResult(locationResult)

                            locationResult.lastLocation?.let { location ->
                                printLog("FusedLocationProviderClient source: ${location.provider}")
                                printLog("FusedLocationProviderClient location: ${location}")
                                longToast("$location")
                                // The first fix opens the map and finishes this screen, so the
                                // updates stop here.
                                fusedLocationProviderClient.removeLocationUpdates(this)
                                showLocationAtGoogleMap(location)
                            }
                        }
                    }

                    // Uses a default LocationRequest, and callbacks are delivered on the looper of
                    // the thread that makes this call.
                    fusedLocationProviderClient.requestLocationUpdates(
                        LocationRequest(),
                        locationCallback,
                        Looper.myLooper()
                    )

                } else {
                    // If permission is denied, the user is sent to settings, no location is
                    // requested, and the screen stays open.
                    goToSettings(this@LocationDemoActivity)
                }
            }
        })
    }

    fun showLocationByLocationManager() {
        RxPermissions(this).request(
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(isAccepted: Boolean) {
                if (isAccepted) {
                    // LocationUtils hands each fix it delivers to this lambda; as on the fused
                    // path, a fix opens the map and finishes the activity.
                    LocationUtils.getLocationByLocationManager(this@LocationDemoActivity) {
                        longToast("LocationManager: $it")
                        showLocationAtGoogleMap(it)
                    }
                } else {
                    goToSettings(this@LocationDemoActivity)
                }
            }
        })
    }

}
