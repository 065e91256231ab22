package com.renlavo.app.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.instacart.library.truetime.TrueTime
import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.api.Repository
import com.renlavo.app.extension.isAirplaneModeOn
import com.renlavo.app.extension.isGooglePlayServiceAvailable
import com.renlavo.app.managers.InActiveManager
import com.renlavo.app.managers.PhoneTimeManager
import com.renlavo.app.managers.SOSLocationManager
import com.renlavo.app.models.TrackingData
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.models.UploadGeolocationDataRequestBody
import com.renlavo.app.models.WifiAccessPoint
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.DeviceInfoUtils
import com.renlavo.app.utils.LocationUtils
import com.renlavo.app.utils.NotificationUtils
import com.renlavo.app.utils.SignalStrengthUtils
import com.renlavo.app.utils.Type
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Foreground service that uploads a heartbeat account log as soon as it starts and then every
 * DataUtils heartbeat frequency seconds until it is stopped. A heartbeat the server does not take
 * is kept in DataUtils' unsuccessful-heartbeat list and sent again with the next one.
 */
class LocationTrackingService : Service() {

    /**
     * The main looper runs the heartbeat loop, so one heartbeat's run never overlaps the next.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            // Reset before the upload, so a heartbeat sent after expiry already reports and waits
            // with the default frequency.
            resetExpiredHeartbeatFreq()
            uploadAccountLog(this@LocationTrackingService, LOCATION_DESCRIPTION_HEARTBEAT)
            // A fresh fix now is what the next heartbeat reads as the last known location.
            applyLocationCache(this@LocationTrackingService)
            // The frequency is read for every wait, so a new one applies from the next heartbeat.
            handler.postDelayed(this, DataUtils.getHeartbeatFreq() * 1000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Marks the service as running for updateTrackingNotificationContentText until onDestroy
        // clears it.
        runningService = this
        // The first heartbeat is not delayed; every later one is posted by the runnable itself.
        handler.post(heartbeatRunnable)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every startForegroundService call has to be answered with startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
        // START_STICKY lets the system recreate the service after killing it, and onCreate then
        // starts the heartbeats again.
        return START_STICKY
    }

    override fun onDestroy() {
        // Without this the runnable would keep posting itself, and keep this service referenced,
        // after the service is stopped.
        handler.removeCallbacks(heartbeatRunnable)
        runningService = null
        super.onDestroy()
    }

    companion object {
        /**
         * startForeground and notify share this id, so an update replaces the ongoing notification
         * instead of adding a second one.
         */
        private const val NOTIFICATION_ID = 1001

        /**
         * The channel made by NotificationUtils.createNotificationChannel, named after this service.
         */
        private const val CHANNEL_ID = "CHANNEL_ID"

        private const val LOCATION_DESCRIPTION_HEARTBEAT = "heartbeat"

        /**
         * The form of the times in locationInfo, as in the geolocation upload.
         */
        private const val LOCATION_INFO_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * Non-null only between onCreate and onDestroy.
         */
        private var runningService: LocationTrackingService? = null

        /**
         * Heartbeats made in this process; each carries its number.
         */
        private var count = 0

        /**
         * Guards every read-modify-write of the stored unsuccessful-heartbeat list, so no
         * heartbeat is lost between reading the list and writing it back.
         */
        private val unsuccessHeartbeatLock = Any()

        fun start(context: Context) {
            // From Android O on, a service started this way must call startForeground shortly
            // after, as onStartCommand does.
            ContextCompat.startForegroundService(context, Intent(context, LocationTrackingService::class.java))
        }

        fun stop(context: Context) {
            // onDestroy stops the heartbeats; the foreground notification goes with the service.
            context.stopService(Intent(context, LocationTrackingService::class.java))
        }

        /**
         * Rebuilds the ongoing notification, and the channel's name, from MainApplication.context,
         * so they follow the language set by changeLocale. Nothing is shown while the service is
         * not running.
         */
        fun updateTrackingNotificationContentText() {
            if (runningService == null) {
                return
            }
            val notificationManager =
                MainApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, buildNotification())
        }

        /**
         * Uploads one heartbeat now, whether or not the service is running (the ad-hoc heartbeat
         * asked for by a push message).
         */
        fun uploadAccountLogOnce(reactContext: ReactApplicationContext?) {
            // Without a React context the application context serves.
            uploadAccountLog(reactContext ?: MainApplication.context, Type.ADHOC_HEARTBEAT.value)
        }

        /**
         * Asks for one fresh fix, from the fused provider with Google Play services and otherwise
         * from LocationManager's best provider. The fix itself is not used here: it refreshes the
         * last known location that the heartbeats and SOS logs read. Nothing is asked without the
         * location permission.
         */
        @SuppressLint("MissingPermission")
        fun applyLocationCache(context: Context) {
            // Only fine location counts; with coarse permission alone nothing is asked for.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            if (isGooglePlayServiceAvailable(context)) {
                // No cancellation token is passed, and the returned task is not read.
                LocationServices.getFusedLocationProviderClient(context)
                    .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
            } else {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // With no enabled provider nothing is requested. The callback is empty because
                // only the refreshed cache matters.
                LocationUtils.getBestProvider(context)?.let { provider ->
                    LocationManagerCompat.getCurrentLocation(
                        locationManager, provider, null, ContextCompat.getMainExecutor(context)
                    ) { }
                }
            }
        }

        private fun buildNotification(): Notification {
            // The channel is created first, because from Android O on a notification posted to a
            // channel that does not exist is not shown.
            NotificationUtils.createNotificationChannel()
            val context = MainApplication.context
            // A tap opens the app.
            val pendingIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                // From API 31 on a PendingIntent must state its mutability. Without a launch
                // intent the notification has no tap action.
                PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
            }
            return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.TXT_NATIVE_Location_Tracking))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
        }

        /**
         * A heartbeat frequency pushed with an expiry time holds until then; afterwards the
         * default of the general settings applies again, and general settings may change it.
         * The expiry time is taken as epoch seconds below 1e11 and as milliseconds above.
         */
        private fun resetExpiredHeartbeatFreq() {
            val expiryTime = DataUtils.getHeartbeatFreqExpiryTime() ?: return
            // Example: 1700000000 is below 1e11, so it is read as seconds and becomes
            // 1700000000000 ms. 1700000000000 is already milliseconds and is kept.
            val expiryTimeMillis = if (expiryTime < 1e11) expiryTime * 1000 else expiryTime
            if (System.currentTimeMillis() >= expiryTimeMillis) {
                // The expiry is cleared first, so this reset happens only once for each pushed
                // frequency.
                DataUtils.setHeartbeatFreqExpiryTime(null)
                DataUtils.setHeartbeatFreq(DataUtils.getDefaultheartbeatFrequency())
            }
        }

        /**
         * The last known location is looked up as for an SOS log; the log is sent when it is known.
         */
        private fun uploadAccountLog(context: Context, locationDescription: String) {
            // The time is taken before waiting for the location, so the log marks when the
            // heartbeat was due, not when the fix arrived.
            val currentTimeMillis = Calendar.getInstance().timeInMillis
            SOSLocationManager.getLocation { location ->
                val trackingData = prepareTrackingData(context, location, locationDescription)
                val requestBody = Repository.prepareUploadAccountLogRequestBody(
                    currentTimeMillis,
                    trackingData,
                    Repository.AccountLogType.HEARTBEAT,
                    DeviceInfoUtils.hasSim(context)
                )
                uploadHeartbeat(requestBody)
            }
        }

        private fun prepareTrackingData(context: Context, location: Location?, locationDescription: String): TrackingData {
            InActiveManager.shared.checkInActive(context)
            // As in the SOS logs: until TrueTime has been initialized, 0 (sent as "") is reported
            // and an initialization is started for the next heartbeats.
            val networkTime = try {
                TrueTime.now().time
            } catch (e: IllegalStateException) {
                AsyncTask.execute {
                    try {
                        TrueTime.build().initialize()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                0L
            }
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val locationPermissionGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            // Incremented before it is read into the log, so the first heartbeat of a process
            // carries 1.
            count++
            return TrackingData(
                DeviceInfoUtils.getBatteryLevel(context),
                Repository.formatOptionalTime(InActiveManager.shared.lastActiveTime),
                Repository.formatOptionalTime(location?.time),
                location?.latitude,
                location?.longitude,
                location?.provider,
                location?.accuracy?.toString() ?: "",
                SignalStrengthUtils.getSignalStrength(context).level,
                if ((context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled == true) 1 else 0,
                DeviceInfoUtils.enableAutoTime(context),
                Repository.formatOptionalTime(PhoneTimeManager.shared.lastClockChangedTime),
                Repository.formatOptionalTime(networkTime),
                count,
                if (isGooglePlayServiceAvailable(context)) 1 else 0,
                if (locationPermissionGranted) 1 else 0,
                // Only the GPS provider is checked, as in the SOS logs.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 1 else 0,
                locationDescription,
                DataUtils.getHeartbeatFreq(),
                if (context.isAirplaneModeOn()) 1 else 0,
                prepareLocationInfo(context, locationPermissionGranted),
                if (powerManager.isDeviceIdleMode) 1 else 0,
                SignalStrengthUtils.allCellInfoStr
            )
        }

        /**
         * The cell towers the phone sees now and the access points of the last Wi-Fi scan, strongest
         * first. Both need the location permission; without it the lists are empty and carry no
         * time. No code scans for beacons, so the beacon fields stay null.
         */
        private fun prepareLocationInfo(context: Context, locationPermissionGranted: Boolean): UploadGeolocationDataRequestBody {
            if (!locationPermissionGranted) {
                return UploadGeolocationDataRequestBody(emptyList(), emptyList(), null, null, null, null, null, null)
            }
            // A new format for each call. Locale.ENGLISH keeps ASCII digits even after
            // LocaleUtils.setLocale changes the default locale.
            val dateFormat = SimpleDateFormat(LOCATION_INFO_TIME_FORMAT, Locale.ENGLISH)
            val cellTowers = AllInOneModule.getCellTowers()
            // The cells are read at this moment, so their time is now.
            val cellTowerLastUpdatedAt = dateFormat.format(Date())
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // A null list (platform type) means no results.
            val scanResults = wifiManager.scanResults ?: emptyList()
            // level is in dBm, so -45 sorts before -80.
            val wifiAccessPoints = scanResults.sortedByDescending { it.level }
                .map { WifiAccessPoint(it.SSID, it.BSSID, it.level.toString()) }
            // ScanResult.timestamp counts microseconds since boot.
            val wifiLastUpdatedAt = scanResults.maxOfOrNull { it.timestamp }?.let {
                // Example: a scan timestamp of 5,000,000 µs is 5,000 ms after boot. Read at 12,000
                // ms after boot, that scan happened 7,000 ms before now.
                dateFormat.format(Date(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - it / 1000)))
            }
            return UploadGeolocationDataRequestBody(
                cellTowers, wifiAccessPoints, cellTowerLastUpdatedAt, wifiLastUpdatedAt, null, null, null, null
            )
        }

        /**
         * Sends the heartbeats kept from earlier, oldest first, and then this one. Those the server
         * answers with an error, or that do not reach it, are kept for the next heartbeat.
         */
        private fun uploadHeartbeat(requestBody: UploadAccountLogRequestBody<TrackingData>) {
            // The list is taken and cleared in one locked step, so two heartbeats never both
            // resend the same bodies.
            val requestBodies = synchronized(unsuccessHeartbeatLock) {
                DataUtils.getUnsuccessHeartbeatRequestBodyList().also {
                    DataUtils.setUnsuccessHeartbeatRequestBodyList(ArrayList())
                }
            }
            // Appended last, so the new heartbeat follows the older ones.
            requestBodies.add(requestBody)
            for (body in requestBodies) {
                // Every body is enqueued at once and each is kept or dropped on its own, so they
                // may reach the server in any order.
                Repository.uploadHeartbeatAccountLogAsync(body).enqueue(object : Callback<UploadAccountLogResponseBody> {
                    override fun onResponse(
                        call: Call<UploadAccountLogResponseBody>,
                        response: Response<UploadAccountLogResponseBody>
                    ) {
                        // Any non-2xx answer keeps the body for a resend; a 2xx answer drops it.
                        if (!response.isSuccessful) {
                            keepUnsuccessHeartbeat(body)
                        }
                    }

                    override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
                        keepUnsuccessHeartbeat(body)
                    }
                })
            }
        }

        private fun keepUnsuccessHeartbeat(body: UploadAccountLogRequestBody<TrackingData>) {
            synchronized(unsuccessHeartbeatLock) {
                // Re-read under the lock, because other answers and uploadHeartbeat change the
                // stored list too.
                val list = DataUtils.getUnsuccessHeartbeatRequestBodyList()
                list.add(body)
                // Answers come back in any order; the ISO-8601 event times sort by time.
                list.sortBy { it.eventTime }
                DataUtils.setUnsuccessHeartbeatRequestBodyList(list)
            }
        }
    }
}
