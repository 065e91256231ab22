/*
 * Tests the tracking service end to end against a stub backend, and provides helpers shared with
 * the other location tests. The helpers seed the shadow LocationManager, TelephonyManager and
 * WifiManager with fixed values, and waitUntil pumps the main looper until a backend answer
 * arrives. Each test starts from cleared data, a fresh backend, the test token and AUTO_TIME on.
 * Teardown stops the server and restores MainApplication.context and the default locale.
 */
package com.renlavo.app.location

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.JsonObject
import com.renlavo.app.AppTest
import com.renlavo.app.MainApplication
import com.renlavo.app.services.LocationTrackingService
import com.renlavo.app.utils.DataUtils
import com.renlavo.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowScanResult
import java.time.Duration
import java.util.Locale

/** Runs the main looper (where Retrofit answers) until the condition holds or 5 s pass. */
internal fun waitUntil(condition: () -> Boolean) {
    // The deadline is absolute, so the loop gives up 5000 ms after the call, however long each
    // idle takes.
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background network threads time to post their answers to the main
        // looper.
        Thread.sleep(10)
    }
    // The condition is checked once more after the loop, so an answer that lands on the last pass
    // still counts.
    assertTrue("timed out", condition())
}

/** Location permission, a GPS fix and one registered LTE cell. */
internal fun giveDeviceLocation(app: Application) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val fix = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 22.3; longitude = 114.2; accuracy = 5f; time = System.currentTimeMillis()
    }
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
    // The cell ID 1234 later appears as CID "1234" in heartbeats and as cellIdentity in scans, and
    // RSRP -95 is what getSignalStrength reports as dbm.
    val cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("454").setMnc("06").setCi(1234).setTac(7).build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRssi(-70).build())
        .build()
    shadowOf(app.getSystemService(TelephonyManager::class.java)).setAllCellInfo(listOf(cell))
}

/** A fresh Wi-Fi scan finds these access points; Android then broadcasts that results are updated. */
internal fun scanFinds(app: Application, results: List<ScanResult>) {
    shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(results)
    // EXTRA_RESULTS_UPDATED is true, so receivers treat this as a completed new scan. The idle
    // then runs those receivers on the main looper.
    app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The weak point is at -80 and the strong one at -40. Tests expect "aa:aa:aa:aa:aa:02" first,
 * which checks that the list is ordered strongest first.
 */
internal fun scanFindsTwoAccessPoints(app: Application) = scanFinds(app, listOf(
    ShadowScanResult.newInstance("weak", "aa:aa:aa:aa:aa:01", "", -80, 2412),
    ShadowScanResult.newInstance("strong", "aa:aa:aa:aa:aa:02", "", -40, 2437)
))

@RunWith(RobolectricTestRunner::class)
class LocationTrackingTest {
    private val app = RuntimeEnvironment.getApplication()
    // Captured so tearDown can undo changeLocale, which alters the default locale.
    private val locale = Locale.getDefault()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppTest.clearData()
        server = AppTest.backend()
        DataUtils.setToken(AppTest.TOKEN)
        // AUTO_TIME is 1, so heartbeats report enableAutoTime 1.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
    }

    @After
    fun tearDown() {
        server.stop()
        // Puts MainApplication.context back to the test application for the next test.
        MainApplication.context = app
        Locale.setDefault(locale)
    }

    // Heartbeat payloads come back in the order the server received them.
    private fun heartbeats(): List<JsonObject> =
        server.accountLogs.filter { it.log.type == "heartbeat" }.map { it.log.data.asJsonObject }

    @Test
    fun startTrackingForegroundServiceStartsTheServiceOnlyForAUser() {
        val module = AppTest.module()
        // The first call has no account settings saved, and the second has isUser false. The
        // single assertNull covers both, since neither queued a start.
        module.startTrackingForegroundService()
        module.saveAccountSettings("""{"isUser":false}""")
        module.startTrackingForegroundService()
        assertNull(shadowOf(app).nextStartedService)
        module.saveAccountSettings("""{"isUser":true}""")
        module.startTrackingForegroundService()
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun heartbeatsCarryTheDeviceValues() {
        giveDeviceLocation(app)
        scanFindsTwoAccessPoints(app)
        // Flags are 0 and the startId is 1. The first heartbeat is sent from here.
        Robolectric.buildService(LocationTrackingService::class.java).create().startCommand(0, 1)
        waitUntil { heartbeats().size == 1 }
        val data = heartbeats()[0]
        assertEquals(22.3, data["latitude"].asDouble, 0.0)
        assertEquals("gps", data["provider"].asString)
        assertEquals(1, data["enableAutoTime"].asInt)
        assertEquals(1, data["locationPermissionGranted"].asInt)
        // Robolectric has no Play services, so the flag is 0.
        assertEquals(0, data["isGooglePlayServicesAvailable"].asInt)
        assertEquals("heartbeat", data["locationDescription"].asString)
        assertEquals(DataUtils.DEFAULT_HEART_BEAT, data["heartbeatFreq"].asInt)
        val info = data["locationInfo"].asJsonObject
        assertEquals("1234", info["cellTowers"].asJsonArray[0].asJsonObject["CID"].asString)
        assertEquals("aa:aa:aa:aa:aa:02", info["wifiAccessPoints"].asJsonArray[0].asJsonObject["macAddress"].asString)

        // A second upload outside the schedule is labelled adHocHeartbeat and arrives after the
        // scheduled one.
        LocationTrackingService.uploadAccountLogOnce(null)
        waitUntil { heartbeats().size == 2 }
        assertEquals("adHocHeartbeat", heartbeats()[1]["locationDescription"].asString)
    }

    @Test
    fun aRefusedHeartbeatIsKeptAndSentWithTheNext() {
        // With the token removed, the server refuses the heartbeat, and the app keeps its body in
        // the unsuccessful list.
        server.removeToken(AppTest.TOKEN)
        Robolectric.buildService(LocationTrackingService::class.java).create().startCommand(0, 1)
        waitUntil { DataUtils.getUnsuccessHeartbeatRequestBodyList().size == 1 }
        val refused = DataUtils.getUnsuccessHeartbeatRequestBodyList()[0]

        server.addToken(AppTest.TOKEN)
        // Advancing the clock by one heartbeat period triggers the next heartbeat. The kept one is
        // sent along with it, so two arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DataUtils.DEFAULT_HEART_BEAT.toLong()))
        waitUntil { heartbeats().size == 2 }
        // The first accepted log is the kept body, with its original eventTime and count, and the
        // kept list is then empty.
        assertEquals(refused.eventTime, server.accountLogs[0].log.eventTime)
        assertEquals(refused.data.count, heartbeats()[0]["count"].asInt)
        assertTrue(DataUtils.getUnsuccessHeartbeatRequestBodyList().isEmpty())
    }

    @Test
    fun aNewGeneralFrequencyRestartsTrackingOnlyForAUserAndLogoutStopsIt() {
        val module = AppTest.module()
        val tracking = LocationTrackingService::class.java.name
        module.saveAccountSettings("""{"isUser":false}""")
        // The default frequency is set to the value already in force, so nothing is stopped.
        module.saveGeneralSettings("""{"defaultHeartbeatFrequency":${DataUtils.DEFAULT_HEART_BEAT}}""")
        assertNull(shadowOf(app).nextStoppedService)
        module.saveGeneralSettings("""{"defaultHeartbeatFrequency":300}""")
        assertEquals(300, DataUtils.getHeartbeatFreq())
        // A different frequency is stored and the service is stopped at once. With isUser false, a
        // further second of looper time restarts nothing.
        assertEquals(tracking, shadowOf(app).nextStoppedService.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(app).nextStartedService)

        module.saveAccountSettings("""{"isUser":true}""")
        // As a user, the change from 300 to 60 stops the service, and a restart follows within one
        // second.
        module.saveGeneralSettings("""{"defaultHeartbeatFrequency":60}""")
        assertEquals(tracking, shadowOf(app).nextStoppedService.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(tracking, shadowOf(app).nextStartedService.component!!.className)

        // A pushed frequency that has not expired stays in force.
        DataUtils.setHeartbeatFreqExpiryTime(4.0e12)
        module.saveGeneralSettings("""{"defaultHeartbeatFrequency":120}""")
        // The general default is stored as 120, but the effective frequency stays at 60 and no
        // stop is queued.
        assertEquals(120, DataUtils.getGeneralSettings()!!.defaultHeartbeatFrequency)
        assertEquals(60, DataUtils.getHeartbeatFreq())
        assertNull(shadowOf(app).nextStoppedService)

        module.logout()
        assertEquals(tracking, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun changeLocaleSwitchesTheTrackingNotificationLanguage() {
        val module = AppTest.module()
        Robolectric.buildService(LocationTrackingService::class.java).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Reads Notification.EXTRA_TITLE from the latest notification posted by the service.
        fun title() = notifications.allNotifications.last().extras.getString("android.title")
        assertEquals("Location Tracking", title())

        module.changeLocale(false)
        // The notification title and the single channel's name both switch to the strings given
        // here.
        assertEquals("位置追蹤", title())
        assertEquals("位置追蹤服務", notifications.notificationChannels.single().name)
        module.changeLocale(true)
        assertEquals("Location Tracking", title())
    }

    @Test
    fun applyLocationCacheAsksForAFixOnlyWithThePermission() {
        val module = AppTest.module()
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        module.applyLocationCache()
        // Without permission, no GPS update is requested. Once permission is granted, exactly one
        // is.
        assertTrue(locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        module.applyLocationCache()
        assertEquals(1, locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).size)
    }
}
