/*
 * Tests how FCMService handles push messages built as RemoteMessage bundles. Messages carrying
 * renlavoType are commands that store settings, restart tracking, upload heartbeats or emit
 * JavaScript events. Messages with a notification part are posted as notifications whose taps open
 * MainActivity. Each test starts with cleared data, a stub backend, a saved token and an empty
 * JsEvents record, and it calls onMessageReceived on one created service.
 */
package com.renlavo.app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.messaging.RemoteMessage
import com.renlavo.app.AppTest
import com.renlavo.app.MainActivity
import com.renlavo.app.constants.Constants
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.services.FCMService
import com.renlavo.app.services.LocationTrackingService
import com.renlavo.app.utils.DataUtils
import com.renlavo.stubs.backend.BackendServer
import com.renlavo.stubs.reactnative.JsEvents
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read lists every notification posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private lateinit var server: BackendServer
    private lateinit var service: FCMService

    @Before
    fun setUp() {
        AppTest.clearData()
        server = AppTest.backend()
        AppTest.module().saveAccessToken(AppTest.TOKEN)
        JsEvents.clear()
        service = Robolectric.buildService(FCMService::class.java).create().get()
    }

    @After
    fun tearDown() = server.stop()

    /** A message as FCM hands it over: data keys at the top, the notification part as gcm.notification.*. */
    private fun receive(vararg data: Pair<String, String>, notification: Map<String, String> = emptyMap()) {
        val bundle = Bundle()
        bundle.putString("from", "123456789012")
        // nanoTime gives each message a distinct id.
        bundle.putString("google.message_id", "0:${System.nanoTime()}")
        data.forEach { (key, value) -> bundle.putString(key, value) }
        // RemoteMessage exposes a notification part only when gcm.n.e is "1".
        if (notification.isNotEmpty()) bundle.putString("gcm.n.e", "1")
        notification.forEach { (key, value) -> bundle.putString("gcm.notification.$key", value) }
        service.onMessageReceived(RemoteMessage(bundle))
    }

    /**
     * Omitted parts are sent as empty strings rather than left out.
     */
    private fun command(type: String, key: String = "", value: String = "", expiry: String = "") = receive(
        "renlavoType" to type, "renlavoKey" to key, "renlavoVal" to value, "renlavoExpiryTime" to expiry)

    /**
     * Pops the next started service's class name, or null when none is queued.
     */
    private fun started() = shadowOf(app).nextStartedService?.component?.className

    /**
     * A small real PNG on disk, so image URLs are file Uris that load without a network.
     */
    private fun picture(): File = File.createTempFile("push", ".png").also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }

    @Test
    fun heartbeatFrequencyIsStoredWithItsExpiryAndRestartsTrackingOnlyForUsers() {
        AppTest.module().saveAccountSettings("""{"isUser":true}""")
        // The value "30" and the expiry "1700000000000" are read back as 30 and 1.7e12.
        command("accountSetting", "heartbeatFrequency", "30", "1700000000000")
        assertEquals(30, DataUtils.getHeartbeatFreq())
        assertEquals(1.7e12, DataUtils.getHeartbeatFreqExpiryTime()!!, 0.0)
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The stop is immediate, but the start waits until a second of looper time has run.
        assertNull(started())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(LocationTrackingService::class.java.name, started())

        AppTest.module().saveAccountSettings("""{"isUser":false}""")
        command("accountSetting", "heartbeatFrequency", "60")
        // An empty expiry clears the stored one, and with isUser false, no restart follows.
        assertNull(DataUtils.getHeartbeatFreqExpiryTime())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(started())
    }

    @Test
    fun volumeIsStoredBeforeChangeVolumeIsBroadcast() {
        val heard = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // The value is read at broadcast time, so hearing "low" shows the volume was stored
            // before the broadcast.
            override fun onReceive(context: Context, intent: Intent) { heard.add(DataUtils.getVolumeTag()) }
        }, IntentFilter("change-volume"))
        command("accountSetting", "volume", "low")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("low"), heard)
        // "low" maps to a stored volume of 0.33.
        assertEquals(0.33, DataUtils.getVolume(), 0.0)
    }

    @Test
    fun refetchStoresTheForceUpdateListAndTellsJavaScript() {
        // The value is parsed as a JSON array. An empty value gives an empty list, and a refetch
        // of "account" gives ["account"].
        command("refetch", "setting", """["account","general"]""")
        assertEquals(listOf("account", "general"), DataUtils.getSettingsToForceUpdate())
        command("refetch", "setting")
        assertEquals(emptyList<String>(), DataUtils.getSettingsToForceUpdate())
        command("refetch", "account")
        assertEquals(listOf("account"), DataUtils.getSettingsToForceUpdate())
        // Each of the three account refetches emits the settings update, and updateRequest emits
        // its own event, which makes four events in total.
        assertEquals(listOf(true, true, true), JsEvents.named(Constants.EVENT_ACCOUNT_SETTINGS_UPDATE))
        command("refetch", "updateRequest")
        assertEquals(listOf(true), JsEvents.named(Constants.EVENT_UPDATE_REQUEST))
        assertEquals(4, JsEvents.emitted.size)
    }

    @Test
    fun adHocHeartbeatUploadsOneHeartbeat() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        command("adHocHeartbeat")
        val end = System.currentTimeMillis() + 5000
        // This loop polls like waitUntil but does not assert. single() then fails if no log
        // arrived or more than one did.
        while (server.accountLogs.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val log = server.accountLogs.single().log
        assertEquals("heartbeat", log.type)
        assertEquals("adHocHeartbeat", log.data.asJsonObject["locationDescription"].asString)
    }

    @Test
    fun disableAndMrAccessReachJavaScriptAndUnknownCommandsAreOnlyLogged() {
        command("disable")
        command("mrAccess", "account-7", "granted")
        assertEquals(listOf(true), JsEvents.named(Constants.EVENT_DISABLE))
        val access = JsEvents.named(Constants.EVENT_MR_ACCESS).single() as JavaOnlyMap
        assertEquals("account-7", access.getString("accountId"))
        assertEquals("granted", access.getString("value"))

        // A snapshot of preferences is taken, so the three unknown commands below can be shown to
        // store nothing.
        val stored = DataUtils.getSharedPreferences().all
        command("reboot", "volume", "low")
        command("refetch", "everything")
        command("accountSetting", "language", "en")
        // Only the disable and mrAccess events exist, so the unknown commands emitted nothing and
        // posted no notification.
        assertEquals(2, JsEvents.emitted.size)
        assertEquals(stored, DataUtils.getSharedPreferences().all)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun tappedRedirectNotificationStoresItsExtraOpensTheAppAndTellsJavaScript() {
        receive("redirectDestination" to "reminder", "refId" to "42",
            "imageUrl" to Uri.fromFile(picture()).toString(),
            notification = mapOf("title" to "Reminder", "body" to "Take your medicine"))
        Thread.sleep(2) // the redirect notification's id is the time in milliseconds
        receive("redirectDestination" to "news", "refId" to "43", notification = mapOf("title" to "News"))
        // Redirect notifications are posted on "CHANNEL_ID" and are told apart by title.
        fun redirect(title: String) = notifications.single {
            it.channelId == "CHANNEL_ID" && it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == title
        }
        assertEquals("Take your medicine", redirect("Reminder").extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Posting alone stores nothing. The extra is saved only when a notification is tapped.
        assertNull(DataUtils.getNotificationExtra())

        redirect("Reminder").contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the redirect destination and refId are filled in, and the other four fields are
        // empty.
        assertEquals(NotificationExtra("", "", "", "", "reminder", "42"), DataUtils.getNotificationExtra())
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(listOf(true), JsEvents.named(Constants.EVENT_NOTIFICATION_OPENED))

        // Tapping the second notification replaces the stored extra with its own values.
        redirect("News").contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NotificationExtra("", "", "", "", "news", "43"), DataUtils.getNotificationExtra())
    }

    @Test
    fun channelNotificationOpensMainActivityWithTheMessageData() {
        receive("refId" to "9", notification = mapOf("title" to "News", "body" to "Hello",
            "android_channel_id" to "news", "image" to Uri.fromFile(picture()).toString()))
        val posted = notifications.single()
        assertEquals("news", posted.channelId)
        assertEquals("News", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val tap = shadowOf(posted.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component!!.className)
        // The tap intent carries the message data under "notification" and then "data".
        assertEquals("9", tap.savedIntent.getBundleExtra("notification")!!.getBundle("data")!!.getString("refId"))
    }

    @Test
    fun notificationBodyAlonePostsTheHelperNotification() {
        receive(notification = mapOf("body" to "Hello"))
        val posted = notifications.single()
        // A body without a channel id goes to "renlavo.normal".
        assertEquals("renlavo.normal", posted.channelId)
        assertEquals("Hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun newTokenIsNotUploadedWithoutPlayServices() {
        // The looper is emptied first, so isIdle afterwards shows that onNewToken posted nothing.
        shadowOf(Looper.getMainLooper()).idle()
        service.onNewToken("fcm-token")
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        assertTrue(server.pushTokens.isEmpty())
    }
}
