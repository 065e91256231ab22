/*
 * Tests the module's permission and location-settings checks, its cell and Wi-Fi scan, its
 * geolocation upload and its signal-strength answers. The checks and the scan run against a
 * MainActivity built under Robolectric, and results are read from the latest AlertDialog or from
 * events sent to JavaScript. Device values come from the helpers in LocationTrackingTest, so the
 * cell ID is 1234 and the RSRP is -95.
 */
package com.renlavo.app.location

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import com.facebook.react.bridge.ReadableMap
import com.renlavo.app.AppTest
import com.renlavo.app.MainActivity
import com.renlavo.app.constants.Constants
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.SignalStrengthUtils
import com.renlavo.stubs.reactnative.JsEvents
import com.renlavo.stubs.reactnative.RecordingPromise
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowScanResult
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class NetworkScanTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the shadow is fetched fresh on each use.
     */
    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))

    @Before
    fun setUp() {
        AppTest.clearData()
    }

    /** FirebaseApp is initialized by AppTest.module(), as FirebaseInitProvider would before MainActivity. */
    private fun startApp() = AppTest.module().let { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Null when no dialog has been shown since the last clear.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    private fun clickOk() {
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button's action may post work, so the looper is idled before checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shouldAskForLocationPermissionUntilFineAndForegroundLocationAreGranted() {
        val module = AppTest.module()
        // The promise stays true until both the fine and the foreground-service location
        // permissions are granted.
        fun ask() = RecordingPromise().also { module.shouldAskForLocationPermission(it) }.value
        assertEquals(true, ask())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(true, ask())
        shadowOf(app).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        assertEquals(false, ask())
    }

    @Test
    fun checkLocationSettingsWithoutPlayServicesAsksOnlyWhenGpsIsOff() {
        val activity = startApp()
        val module = AppTest.module()
        // The shadow's GPS provider starts enabled, so no dialog appears.
        module.checkLocationSettings()
        assertNull(dialog())

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        module.checkLocationSettings()
        assertEquals("Location is turned off. Turn it on in Settings?", shadowOf(dialog()).message)
        // The positive button opens the system location source settings from the activity.
        clickOk()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun getCellTowerIDsAndWifiMacAddressesChecksThenScansAndSendsTheDebugEvent() {
        startApp()
        val module = AppTest.module()
        locationManager.setLocationEnabled(false)
        // The order of the checks shows here: location off gives "Location Unavailable", and
        // location on without permission gives "Insufficient Permission".
        module.getCellTowerIDsAndWifiMacAddresses()
        assertEquals("Location Unavailable", shadowOf(dialog()).title)

        locationManager.setLocationEnabled(true)
        module.getCellTowerIDsAndWifiMacAddresses()
        assertEquals("Insufficient Permission", shadowOf(dialog()).title)

        giveDeviceLocation(app)
        // Now that location and permission are present, the call starts a scan, and the scan
        // results below answer it.
        module.getCellTowerIDsAndWifiMacAddresses()
        // 11 access points from -30 to -80 dBm in no order: the 10 strongest are kept, strongest first.
        val levels = (0..10).map { -30 - 5 * it }
        // A fixed seed makes the scrambled order repeatable. The MAC suffix is the level negated,
        // so the point at -30 is "aa:aa:aa:aa:aa:30".
        scanFinds(app, levels.shuffled(Random(7)).map { ShadowScanResult.newInstance("ap$it", "aa:aa:aa:aa:aa:${-it}", "", it, 2412) })
        assertEquals("Cell Tower IDs and Wi-Fi MAC Addresses", shadowOf(dialog()).title)
        clickOk()
        val found = JSONObject(JsEvents.named(Constants.EVENT_SET_CELL_TOWER_IN_DEBUG).single() as String)
        assertEquals("1234", found.getJSONArray("cellTowers").getJSONObject(0).getString("cellIdentity"))
        val aps = found.getJSONArray("wifiAccessPoints")
        // The expected levels are -30 through -75, so the -80 point is dropped.
        assertEquals(levels.take(10), (0 until aps.length()).map { aps.getJSONObject(it).getInt("signalStrength") })
        // A later scan of the system's own is not this request's.
        val shown = dialog()
        scanFindsTwoAccessPoints(app)
        assertSame(shown, dialog())
    }

    @Test
    fun getNewNetworkWifiAccessPointsUploadsTheScanAndShowsSuccessOnlyWhenItIsKept() {
        val server = AppTest.backend()
        startApp()
        giveDeviceLocation(app)
        AppTest.module().getNewNetworkWifiAccessPoints()
        scanFindsTwoAccessPoints(app)
        // Without a token the upload fails and only an "Error: " log line appears, with no dialog.
        waitUntil { ShadowLog.getLogs().any { it.msg.startsWith("Error: ") } }
        assertNull(dialog())

        DataUtils.setToken(AppTest.TOKEN)
        AppTest.module().getNewNetworkWifiAccessPoints()
        scanFindsTwoAccessPoints(app)
        waitUntil { dialog() != null }
        val body = server.geolocations.single().body
        assertEquals("1234", body.cellTowers.single().cid)
        // The strong -40 point is listed before the weak -80 one.
        assertEquals(listOf("aa:aa:aa:aa:aa:02", "aa:aa:aa:aa:aa:01"), body.wifiAccessPoints.map { it.macAddress })
        assertEquals("Upload Successful", shadowOf(dialog()).title)
        server.stop()
    }

    @Test
    fun getSignalStrengthAnswersTheRegisteredCellThenWhatPollingFinds() {
        val module = AppTest.module()
        giveDeviceLocation(app)
        // An empty update comes first, so the first answers reflect the registered cell set by
        // giveDeviceLocation.
        SignalStrengthUtils.handleCellInfoChanged(emptyList())
        fun signal() = RecordingPromise().also { module.getSignalStrength(it) }.value as ReadableMap
        val cell = app.getSystemService(TelephonyManager::class.java)!!.allCellInfo.single()
        assertEquals(cell.cellSignalStrength.level, signal().getInt("level"))
        assertEquals(-95, signal().getInt("dbm"))

        val polled = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("454").setMnc("06").setCi(99).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-110).build())
            .build()
        // The shadow answers cell-info requests with this cell (RSRP -110). Polling runs
        // asynchronously, so the test waits until dbm reads -110.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallbackCellInfos(listOf(polled))
        module.startCellInfoPolling()
        waitUntil { signal().getInt("dbm") == -110 }
    }
}
