/*
 * Robolectric tests that drive AllInOneModule directly and check what it stores in DataUtils, what
 * its promises resolve to and which events reach JavaScript. Before each test, setUp clears stored
 * data and takes the module from AppTest, so no test sees another's settings. The resolved helper
 * turns promise-taking methods into plain return values. sendEveryEvent is used twice by the event
 * test: once with a live React context and once after it is destroyed.
 */
package com.renlavo.app

import android.provider.Settings
import android.telecom.Call
import android.telephony.TelephonyManager
import android.util.Log
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.google.gson.JsonParser
import com.renlavo.app.constants.Constants
import com.renlavo.app.dialer.TestCalls
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.models.PhoneStateModel
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.VolumeTag
import com.renlavo.stubs.reactnative.JsEvents
import com.renlavo.stubs.reactnative.RecordingPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AllInOneModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var module: AllInOneModule

    @Before
    fun setUp() {
        AppTest.clearData()
        module = AppTest.module()
    }

    /**
     * Runs one promise-taking method with a RecordingPromise and returns the value it resolved
     * with. The promise must already be resolved when the method returns; otherwise the assertion
     * fails with the promise's own description.
     */
    private fun resolved(call: (RecordingPromise) -> Unit): Any? =
        RecordingPromise().also(call).also { assertTrue(it.toString(), it.resolved) }.value

    @Test
    fun sessionSettingsAndNumberListsAreStoredAndLogoutResetsUserData() {
        module.saveAccessToken("abc")
        assertEquals("abc", DataUtils.getToken())
        // removeAccessToken leaves an empty string, not null, which is also what logout leaves.
        module.removeAccessToken()
        assertEquals("", DataUtils.getToken())
        module.saveAccessToken("abc")

        module.saveAccountSettings("""{"isUser":true,"heartbeatFrequency":600,"volume":"low","languageId":"en"}""")
        val account = DataUtils.getAccountSettings()!!
        assertTrue(account.isUser)
        assertEquals(600, account.heartbeatFrequency)
        assertEquals("low", account.volume)
        // Only the phone of each entry is kept, in the order given, so two entries yield a list of
        // their two numbers.
        module.saveSOSNumberList("""[{"name":"Ann","phone":"91234567"},{"name":"Bob","phone":"98765432"}]""")
        assertEquals(listOf("91234567", "98765432"), DataUtils.getSosNumberList())
        module.saveBurstNumberList("""[{"name":"Cat","phone":"23456789"}]""")
        assertEquals(listOf("23456789"), DataUtils.getBurstNumberList())
        // General settings and the low volume tag are stored here so the test can show that logout
        // resets the volume but keeps the general settings.
        module.saveGeneralSettings("""{"defaultHeartbeatFrequency":900}""")
        DataUtils.setVolumeTag(VolumeTag.LOW.value)

        // With nothing queued, settingsToForceUpdate resolves an empty JavaOnlyArray, and it does
        // so again after clearSettingsToForceUpdate.
        assertEquals(JavaOnlyArray(), resolved { module.settingsToForceUpdate(it) })
        DataUtils.setSettingsToForceUpdate(arrayListOf("accountSettings", "generalSettings"))
        assertEquals(JavaOnlyArray.of("accountSettings", "generalSettings"), resolved { module.settingsToForceUpdate(it) })
        module.clearSettingsToForceUpdate()
        assertEquals(JavaOnlyArray(), resolved { module.settingsToForceUpdate(it) })

        // Something is queued again, so the empty list checked after logout shows that logout
        // itself empties it, not the earlier clear.
        DataUtils.setSettingsToForceUpdate(arrayListOf("accountSettings"))
        module.logout()
        assertEquals("", DataUtils.getToken())
        assertNull(DataUtils.getAccountSettings())
        assertEquals(emptyList<String>(), DataUtils.getSosNumberList())
        assertEquals(emptyList<String>(), DataUtils.getBurstNumberList())
        assertEquals(emptyList<String>(), DataUtils.getSettingsToForceUpdate())
        // After logout the heartbeat frequency is reset to DataUtils.DEFAULT_HEART_BEAT and the
        // volume to 1.0, while the general settings with 900 survive.
        assertEquals(DataUtils.DEFAULT_HEART_BEAT, DataUtils.getHeartbeatFreq())
        assertEquals(1.0, DataUtils.getVolume(), 0.0)
        assertEquals(900, DataUtils.getGeneralSettings()!!.defaultHeartbeatFrequency)
    }

    @Test
    fun notificationObjectIsTheStoredExtraAsJsonUntilCleared() {
        // Without a stored extra the promise resolves the string null, the JSON form of no object,
        // not a Kotlin null.
        assertEquals("null", resolved { module.getNotificationObject(it) })
        // In the JSON, the constructor's first argument becomes renlavoType, the fifth
        // redirectDestination and the sixth refId.
        DataUtils.setNotificationExtra(NotificationExtra("t", "k", "v", "e", "reminder", "42"))
        val json = JsonParser.parseString(resolved { module.getNotificationObject(it) } as String).asJsonObject
        assertEquals("reminder", json["redirectDestination"].asString)
        assertEquals("42", json["refId"].asString)
        assertEquals("t", json["renlavoType"].asString)
        module.clearNotificationObject()
        assertEquals("null", resolved { module.getNotificationObject(it) })
    }

    /**
     * Calls every event sender once in a fixed order; the expected list in the event test follows
     * the same order.
     */
    private fun sendEveryEvent() {
        module.sendSettingsUpdatedEvent()
        module.sendUpdateRequestEvent()
        module.sendDisableEvent()
        module.sendMrAccessEvent("acc-1", "on")
        module.sendNotificationOpenedEvent()
        module.sendSystemDialEvent()
        module.sendDynamicLinkEvent("https://renlavo.page.link/x")
        // The call object passed with the phone state does not appear in the emitted map. That map
        // carries only the number, the system-dial flag, the state and the disconnect reason.
        module.sendUpdatedPhoneStateNotification(
            PhoneStateModel("91234567", false, Constants.STATE_ACTIVE, null, TestCalls.call("91234567", Call.STATE_ACTIVE)))
    }

    @Test
    fun eventsReachJavaScriptWithTheirPayloadsOnlyWhileTheContextIsActive() {
        JsEvents.clear()
        sendEveryEvent()
        assertEquals(listOf(
            Constants.EVENT_ACCOUNT_SETTINGS_UPDATE to true,
            Constants.EVENT_UPDATE_REQUEST to true,
            Constants.EVENT_DISABLE to true,
            Constants.EVENT_MR_ACCESS to JavaOnlyMap.of("accountId", "acc-1", "value", "on"),
            Constants.EVENT_NOTIFICATION_OPENED to true,
            Constants.EVENT_SYSTEM_DIAL to null,
            Constants.EVENT_DYNAMIC_LINK to JavaOnlyMap.of("link", "https://renlavo.page.link/x"),
            Constants.EVENT_PHONE_STATE_CHANGED to JavaOnlyMap.of(
                "phoneNumber", "91234567", "isSystemDial", false, "state", Constants.STATE_ACTIVE, "disconnectReason", null)
        ), JsEvents.emitted)

        // Destroying the React instance leaves no active context, so every sender must drop its
        // event without throwing.
        MainApplication.sharedInstance!!.reactNativeHost.reactInstanceManager.destroy()
        JsEvents.clear()
        sendEveryEvent()
        assertEquals(emptyList<Any>(), JsEvents.emitted)
    }

    @Test
    fun deviceInfoAnswersFromTheDevice() {
        ShadowBuild.setBrand("renbrand")
        ShadowBuild.setModel("RL-1")
        ShadowBuild.setVersionRelease("15.0.1")
        assertEquals("15.0.1", resolved { module.getSystemVersion(it) })
        assertEquals("renbrand", resolved { module.getDeviceBrand(it) })
        assertEquals("RL-1", resolved { module.getDeviceModel(it) })
        assertEquals("1.1.25", resolved { module.getAppVersion(it) })

        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // hasSim follows the SIM state: absent resolves false and ready resolves true.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(false, resolved { module.hasSim(it) })
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        assertEquals(true, resolved { module.hasSim(it) })

        // Airplane mode is read from Settings.Global, so writing 1 or 0 there is enough to flip
        // the answer.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        assertEquals(true, resolved { module.isAirplaneModeOn(it) })
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        assertEquals(false, resolved { module.isAirplaneModeOn(it) })
    }

    @Test
    fun trackScreenViewReachesFirebaseAnalytics() {
        // Verbose logging must be enabled for the FA tag, or ShadowLog would not record the
        // analytics messages the test waits for.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        module.trackScreenView("Home")
        val end = System.currentTimeMillis() + 5000
        fun screenViewSeen() = ShadowLog.getLogsForTag("FA").any { it.msg.contains("screen view") }
        // The screen view may be logged after trackScreenView returns, so the log is polled every
        // 10 ms for up to 5 seconds.
        while (!screenViewSeen() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(screenViewSeen())
    }

    @Test
    fun constantsMapEachNameToItselfAndTheSignalThresholds() {
        val constants = module.constants
        assertEquals(Constants.POOR_SIGNAL_DBM_THRESHOLD, constants[Constants.KEY_POOR_SIGNAL_DBM_THRESHOLD])
        assertEquals(Constants.POOR_SIGNAL_LEVEL_THRESHOLD, constants[Constants.KEY_POOR_SIGNAL_LEVEL_THRESHOLD])
        // Apart from the two thresholds, every key must map to its own name.
        val names = constants.keys - setOf(Constants.KEY_POOR_SIGNAL_DBM_THRESHOLD, Constants.KEY_POOR_SIGNAL_LEVEL_THRESHOLD)
        names.forEach { assertEquals(it, constants[it]) }
        assertTrue(names.containsAll(listOf(Constants.EVENT_SYSTEM_DIAL, Constants.EVENT_DYNAMIC_LINK,
            Constants.STATE_RINGING, Constants.DISCONNECT_BUSY, Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED)))
        // Because the count is exact, adding a constant to the module or removing one means
        // changing this number.
        assertEquals(32, constants.size)
    }
}
