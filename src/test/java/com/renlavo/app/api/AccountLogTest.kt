/*
 * Checks the account-log and SOS calls on AllInOneModule against a local BackendServer that
 * records each log it accepts. Each test starts with empty stored data, the app's module, a fresh
 * server and the saved TOKEN. The call helper hands the module a RecordingPromise and awaits it,
 * so assertions read the settled result. The tests compare the logs the server kept, in arrival
 * order, with the values sent. SOS logs have no promise, so sendSOS polls the server until the log
 * arrives.
 */
package com.renlavo.app.api

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.google.gson.JsonElement
import com.renlavo.app.AppTest
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils
import com.renlavo.stubs.backend.BackendServer
import com.renlavo.stubs.reactnative.RecordingPromise
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AccountLogTest {
    private lateinit var module: AllInOneModule
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Data is cleared before the module is fetched so nothing stored by an earlier test
        // reaches it; the token is saved only after backend() has registered TOKEN with the
        // server.
        AppTest.clearData()
        module = AppTest.module()
        server = AppTest.backend()
        module.saveAccessToken(AppTest.TOKEN)
    }

    @After
    fun tearDown() {
        // Each test starts its own server, so it is stopped here to release the port.
        server.stop()
    }

    /**
     * The promise is created before the module call and awaited afterwards, so assertions never
     * see an unsettled promise.
     */
    private fun call(send: (Promise) -> Unit): RecordingPromise = RecordingPromise().also { send(it) }.await()

    /**
     * Throws if the element is not a JSON object or has no such member, which fails the test.
     */
    private fun JsonElement.str(name: String) = asJsonObject.get(name).asString

    /**
     * JavaOnlyMap.of takes alternating keys and values, so the pairs are flattened: entry("p1",
     * "minutesPostponed" to 10.0) gives medicineReminderId p1, scheduledTime SCHEDULED,
     * minutesPostponed 10.0.
     */
    private fun entry(id: String, vararg more: Pair<String, Any>) =
        JavaOnlyMap.of("medicineReminderId", id, "scheduledTime", SCHEDULED, *more.flatMap { it.toList() }.toTypedArray())

    @Test
    fun eachSingleLogResolvesTrueAndIsKeptWithItsValues() {
        // Each call is awaited before the next starts, so the server's log list keeps this order.
        val promises = listOf(
            call { module.sendGuidelineAccountLog("read the guideline", it) },
            call { module.sendCompleteReminderAccountLog("r1", SCHEDULED, SCHEDULED + 60_000, it) },
            call { module.sendPostponeReminderAccountLog("r2", SCHEDULED, 15, it) },
            call { module.sendSkipReminderAccountLog("r3", SCHEDULED, it) },
            call { module.sendExpireReminderAccountLog("r4", SCHEDULED, it) }
        )
        promises.forEach { assertEquals(it.toString(), true, it.value) }

        val logs = server.accountLogs.map { it.log }
        assertEquals(5, logs.size)
        // The first log is the guideline and the rest are reminder events.
        assertEquals(listOf("guideline", "MRE", "MRE", "MRE", "MRE"), logs.map { it.type })
        // The guideline log's data is the bare text, not an object.
        assertEquals("read the guideline", logs[0].data.asString)
        assertEquals(listOf("r1", "r2", "r3", "r4"), logs.drop(1).map { it.data.str("medicineReminderId") })
        // The status comes from the method: complete gives completed, postpone gives pending, skip
        // gives skipped, expire gives expired.
        assertEquals(listOf("completed", "pending", "skipped", "expired"), logs.drop(1).map { it.data.str("status") })
        logs.drop(1).forEach { assertEquals(SCHEDULED_ISO, it.data.str("scheduledTime")) }
        // takenTime was SCHEDULED + 60_000 ms, so it is one minute after SCHEDULED_ISO.
        assertEquals("2023-11-14T22:14:20.000Z", logs[1].data.str("takenTime"))
        assertEquals(15, logs[2].data.asJsonObject.get("minutesPostponed").asInt)
        logs.forEach {
            assertEquals("android", it.deviceOs)
            assertEquals("1.1.25", it.appVersion)
            // eventTime is UTC ISO-8601 with milliseconds.
            assertTrue(it.eventTime, it.eventTime.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}Z""")))
        }
        assertEquals(setOf("account-logs"), server.accountLogs.map { it.endpoint }.toSet())
    }

    @Test
    fun eachBatchResolvesTrueAndKeepsEveryEntry() {
        val postpone = call {
            module.sendPostponeReminderAccountLogBatch(
                JavaOnlyArray.of(entry("p1", "minutesPostponed" to 10.0), entry("p2", "minutesPostponed" to 30.0)), it)
        }
        val skip = call { module.sendSkipReminderAccountLogBatch(JavaOnlyArray.of(entry("s1"), entry("s2")), it) }
        val expire = call { module.sendExpireReminderAccountLogBatch(JavaOnlyArray.of(entry("e1")), it) }
        listOf(postpone, skip, expire).forEach { assertEquals(it.toString(), true, it.value) }

        val batches = server.batches
        assertEquals(listOf(listOf("p1", "p2"), listOf("s1", "s2"), listOf("e1")),
            batches.map { b -> b.logs.map { it.data.str("medicineReminderId") } })
        assertEquals(listOf("pending", "skipped", "expired"), batches.map { it.logs[0].data.str("status") })
        // JS numbers reach the module as doubles; 10.0 and 30.0 are stored as the integers 10 and
        // 30.
        assertEquals(listOf(10, 30), batches[0].logs.map { it.data.asJsonObject.get("minutesPostponed").asInt })
        batches.flatMap { it.logs }.forEach {
            assertEquals("MRE", it.type)
            assertEquals(SCHEDULED_ISO, it.data.str("scheduledTime"))
        }
        // Both entries of one batch carry the same eventTime.
        assertEquals(1, batches[0].logs.map { it.eventTime }.toSet().size)
        // Batch entries also appear in accountLogs: 2 postpone + 2 skip + 1 expire = 5.
        assertEquals(5, server.accountLogs.size)
    }

    @Test
    fun afterRemoveAccessTokenLogsRejectWithTheServerErrorBody() {
        // The server no longer receives a known token, so it answers 401.
        module.removeAccessToken()
        val reminders = listOf(
            call { module.sendCompleteReminderAccountLog("r1", SCHEDULED, SCHEDULED, it) },
            call { module.sendSkipReminderAccountLogBatch(JavaOnlyArray.of(entry("s")), it) }
        )
        reminders.forEach {
            // Settled but not resolved means the promise was rejected.
            assertTrue(it.toString(), it.settled && !it.resolved)
            assertEquals("401", it.code)
            assertEquals("Unauthorized", it.message)
            val userInfo = it.userInfo!!
            assertEquals(401, userInfo.getInt("code"))
            // The server's error body is passed to JS as userInfo, including its message in both
            // languages.
            val message = userInfo.getMap("message")!!
            assertEquals("Missing access token", message.getString("en"))
            assertEquals("缺少存取權杖", message.getString("zhHant"))
        }

        // The guideline log also rejects with 401, but without the parsed body as userInfo.
        val guideline = call { module.sendGuidelineAccountLog("x", it) }
        assertEquals("401", guideline.code)
        assertNull(guideline.userInfo)
        // Rejected logs are not stored.
        assertTrue(server.accountLogs.isEmpty())
    }

    @Test
    fun anUnreadableErrorBodyOrNoServerStillRejects() {
        // Port 0 lets the system pick a free port, read back through proxy.address.
        val proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        proxy.createContext("/") { exchange ->
            val page = "<html>Bad Gateway</html>".toByteArray()
            exchange.sendResponseHeaders(502, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        proxy.start()
        try {
            // The app is pointed at this server, which answers every path with 502 and an HTML
            // page.
            Repository.baseUrl = "http://${InetAddress.getLoopbackAddress().hostAddress}:${proxy.address.port}/"
            val rejected = call { module.sendSkipReminderAccountLog("r", SCHEDULED, it) }
            assertEquals("502", rejected.code)
            val userInfo: ReadableMap = rejected.userInfo!!
            // An error body that cannot be parsed still gives userInfo, with code 0 and an
            // exception text as message.
            assertEquals(0, userInfo.getInt("code"))
            assertTrue(userInfo.getMap("message")!!.getString("en")!!.contains("Exception"))
        } finally {
            proxy.stop(0)
        }

        // The base URL goes back to the server address before the server stops, so the next
        // request reaches a port with nothing listening.
        Repository.baseUrl = server.url
        server.stop()
        val unreachable = call { module.sendExpireReminderAccountLog("r", SCHEDULED, it) }
        assertTrue(unreachable.toString(), unreachable.settled && !unreachable.resolved)
        // A failed connection rejects with a throwable instead of a server code.
        assertNotNull(unreachable.throwable)
    }

    @Test
    fun sosLogCarriesTheDeviceState() {
        val app = RuntimeEnvironment.getApplication()
        val resolver = app.contentResolver
        // Automatic time is switched on first so enableAutoTime reads 1 in the second log.
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1)
        val withoutPermission = sendSOS().data.asJsonObject
        // Without location permission the log has no coordinates and an empty
        // lastKnownLocationTime.
        assertEquals(0, withoutPermission.get("locationPermissionGranted").asInt)
        assertNull(withoutPermission.get("latitude"))
        assertEquals("", withoutPermission.get("lastKnownLocationTime").asString)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        ShadowSettings.setAirplaneMode(true)
        DataUtils.setHeartbeatFreq(7)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 25.033
            longitude = 121.565
            accuracy = 12.5f
            // The fix time is SCHEDULED, so lastKnownLocationTime should equal SCHEDULED_ISO.
            time = SCHEDULED.toLong()
        }
        // Only the GPS provider is enabled, so the reported provider is gps.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(fix)

        val log = sendSOS()
        assertEquals("SOS", log.type)
        assertFalse(log.hasSim)
        val data = log.data.asJsonObject
        assertEquals(37, data.get("batteryLevel").asInt)
        assertEquals(25.033, data.get("latitude").asDouble, 1e-9)
        assertEquals(121.565, data.get("longitude").asDouble, 1e-9)
        assertEquals("gps", data.get("provider").asString)
        // The float accuracy 12.5f is sent as the string "12.5".
        assertEquals("12.5", data.get("locationAccuracy").asString)
        assertEquals(SCHEDULED_ISO, data.get("lastKnownLocationTime").asString)
        assertEquals(1, data.get("enableAutoTime").asInt)
        assertEquals(1, data.get("isAirplaneModeOn").asInt)
        assertEquals(7, data.get("heartbeatFreq").asInt)
        assertEquals(1, data.get("locationPermissionGranted").asInt)
        assertEquals(1, data.get("locationEnabled").asInt)
        assertEquals(0, data.get("isGooglePlayServicesAvailable").asInt)
        assertEquals("SOS", data.get("locationDescription").asString)
        assertTrue(data.get("lastActiveTime").asString.isNotEmpty())
    }

    private fun sendSOS(): UploadAccountLogRequestBody<JsonElement> {
        val before = server.accountLogs.size
        // sendSOSAccountLog takes no promise, so completion is seen only on the server.
        module.sendSOSAccountLog()
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, running main-looper tasks so that work the module posts there can
        // run.
        while (server.accountLogs.size == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Exactly one new log is expected; a timeout fails here.
        assertEquals(before + 1, server.accountLogs.size)
        return server.accountLogs.last().log
    }

    private companion object {
        /**
         * A millisecond timestamp whose ISO-8601 form is SCHEDULED_ISO; passed as a Double, as JS
         * numbers arrive.
         */
        const val SCHEDULED = 1_700_000_000_000.0
        const val SCHEDULED_ISO = "2023-11-14T22:13:20.000Z"
    }
}
