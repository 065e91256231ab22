/*
 * Builds a snapshot of device state and uploads it as an SOS account log, tagged either "SOS" or
 * "SOS call out". Each kind has a no-argument entry that first asks SOSLocationManager for a
 * location and then calls the overload taking that location. The overload reads inactivity,
 * battery, signal, SIM, clock, Play services, permission, GPS and airplane-mode state, then
 * enqueues an asynchronous Retrofit upload. The server's reply is not used.
 */
package com.renlavo.app.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.instacart.library.truetime.TrueTime
import com.renlavo.app.MainApplication
import com.renlavo.app.api.Repository
import com.renlavo.app.extension.printLog
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.DeviceInfoUtils
import com.renlavo.app.utils.SignalStrengthUtils
import java.io.IOException
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SOSManager {

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    //region SOS
    fun uploadSOSAccountLog() {
        // A call with no arguments resolves to this function rather than the overload with a
        // default, so it always waits for the location lookup. Passing a location, or null, skips
        // the lookup. The upload happens inside the callback.
        SOSLocationManager.getLocation { location ->
            uploadSOSAccountLog(location)
        }
    }

    fun uploadSOSAccountLog(location: Location? = null) {
        printLog("uploadAccountLog: Location: ${location?.latitude}; ${location?.longitude}")
        // This check runs before lastActiveTime is read, so any update it makes is included in the
        // upload.
        InActiveManager.shared.checkInActive(MainApplication.context)
        val lastActiveTime = InActiveManager.shared.lastActiveTime
        val batteryLevel = DeviceInfoUtils.getBatteryLevel(MainApplication.context)
        val signalStrength = SignalStrengthUtils.getSignalStrength(MainApplication.context).level
        val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
        // Device clock time is sent next to the auto-time setting, the last clock change and the
        // network time, so each upload carries both the local and the external view of the time.
        val phoneTime = Calendar.getInstance().timeInMillis
        val enableAutoTime = DeviceInfoUtils.enableAutoTime(MainApplication.context)
        val lastClockChangedTime = PhoneTimeManager.shared.lastClockChangedTime
        var networkTime: Long
        // TrueTime.now() throws IllegalStateException until TrueTime has been initialised. In that
        // case initialisation is started on a background thread, and this upload sends 0 for
        // network time. For example, an SOS sent before any successful initialisation reports
        // networkTime 0. A later SOS gets the real value only if the background initialisation has
        // finished by then. A network failure during initialisation is only printed.
        try {
            networkTime = TrueTime.now().time
        } catch (e: IllegalStateException) {
            AsyncTask.execute {
                try {
                    TrueTime.build().initialize()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            networkTime = 0L
        }
        // The yes/no states are sent as integers, 1 for yes and 0 for no.
        val gmsInstalled = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainApplication.context) == ConnectionResult.SUCCESS) 1 else 0
        val locationPermission = if (ContextCompat.checkSelfPermission(MainApplication.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 1 else 0
        val locationManager = MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with only network location turned on
        // reports 0.
        val locationService = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 1 else 0
        val signalInterval = DataUtils.getHeartbeatFreq()
        // The 0 is the default returned when the setting is absent. Any other stored value is
        // passed on unchanged.
        val airplaneMode = Settings.System.getInt(
            MainApplication.context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        )
        // The "SOS" string is the log type that tells this upload apart from the call-out upload.
        // enqueue returns at once, and the request runs off the calling thread.
        Repository.uploadSOSAccountLogAsync(
            phoneTime,
            location,
            batteryLevel,
            signalStrength,
            lastActiveTime,
            hasSim,
            enableAutoTime,
            lastClockChangedTime,
            networkTime,
            gmsInstalled,
            locationPermission,
            locationService,
            "SOS",
            signalInterval,
            airplaneMode
        ).enqueue(object : Callback<UploadAccountLogResponseBody> {
            // A failed upload is not retried or reported, so the snapshot is lost.
            override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
            }

            override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
            }
        })
    }

    fun uploadSOSCallOutAccountLog() {
        SOSLocationManager.getLocation { location ->
            uploadSOSCallOutAccountLog(location)
        }
    }

    /**
     * This works the same way as uploadSOSAccountLog(location). It differs only in the repository
     * call and in the "SOS call out" type string.
     */
    fun uploadSOSCallOutAccountLog(location: Location? = null) {
        printLog("uploadAccountLog: Location: ${location?.latitude}; ${location?.longitude}")
        InActiveManager.shared.checkInActive(MainApplication.context)
        val lastActiveTime = InActiveManager.shared.lastActiveTime
        val batteryLevel = DeviceInfoUtils.getBatteryLevel(MainApplication.context)
        val signalStrength = SignalStrengthUtils.getSignalStrength(MainApplication.context).level
        val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
        val phoneTime = Calendar.getInstance().timeInMillis
        val enableAutoTime = DeviceInfoUtils.enableAutoTime(MainApplication.context)
        val lastClockChangedTime = PhoneTimeManager.shared.lastClockChangedTime
        var networkTime: Long
        try {
            networkTime = TrueTime.now().time
        } catch (e: IllegalStateException) {
            AsyncTask.execute {
                try {
                    TrueTime.build().initialize()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // As in the SOS upload, a call made before TrueTime is ready sends 0 for network time
            // while initialisation starts in the background.
            networkTime = 0L
        }
        val gmsInstalled = if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainApplication.context) == ConnectionResult.SUCCESS) 1 else 0
        val locationPermission = if (ContextCompat.checkSelfPermission(MainApplication.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 1 else 0
        val locationManager = MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationService = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 1 else 0
        val signalInterval = DataUtils.getHeartbeatFreq()
        val airplaneMode = Settings.System.getInt(
            MainApplication.context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        )
        Repository.uploadSOSCallOutAccountLogAsync(
            phoneTime,
            location,
            batteryLevel,
            signalStrength,
            lastActiveTime,
            hasSim,
            enableAutoTime,
            lastClockChangedTime,
            networkTime,
            gmsInstalled,
            locationPermission,
            locationService,
            "SOS call out",
            signalInterval,
            airplaneMode
        ).enqueue(object : Callback<UploadAccountLogResponseBody> {
            // Neither a failure nor a response leads to any further action.
            override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
            }

            override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
            }
        })
    }
    //endregion
}
