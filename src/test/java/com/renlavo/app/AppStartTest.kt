/*
 * Robolectric tests that start MainActivity with different intents. They check the launch options
 * StartApp builds, and how new intents become JavaScript events, stored notification extras or
 * dynamic-link handling. setUp clears stored data and recorded events, empties
 * PhoneInCallService.shared and initializes Firebase; tearDown empties shared again. launch builds
 * and sets up the activity with the given action, and options reads its launch options.
 */
package com.renlavo.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.telecom.Call
import com.google.firebase.FirebaseApp
import com.renlavo.app.constants.Constants
import com.renlavo.app.dialer.PhoneInCallService
import com.renlavo.app.dialer.TestCalls
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataNotificationKey
import com.renlavo.app.utils.DataUtils
import com.renlavo.stubs.StartApp
import com.renlavo.stubs.reactnative.JsEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTest.clearData()
        JsEvents.clear()
        // Launch options list the calls of PhoneInCallService.shared, so it is emptied first;
        // otherwise a service left from another test would add calls.
        PhoneInCallService.shared = null
        FirebaseApp.initializeApp(app)
    }

    @After
    fun tearDown() {
        PhoneInCallService.shared = null
    }

    private fun launch(action: String?): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).setAction(action)).setup()

    private fun options(controller: ActivityController<MainActivity>): Bundle =
        StartApp.Launch().launchOptions(controller.get())

    @Test
    fun startHoldsTheRealModuleAndLaunchOptionsFollowIntentAndCalls() {
        // With the system-dial action and no in-call service, the flag is true and the list of
        // phone states is empty.
        val dial = options(launch(MainActivity.ACTION_SYSTEM_DIAL))
        assertSame(app, MainApplication.sharedInstance)
        assertSame(app, MainApplication.context)
        val context = MainApplication.sharedInstance!!.reactNativeHost.reactInstanceManager.currentReactContext!!
        assertTrue(context.getNativeModule(AllInOneModule::class.java) is AllInOneModule)
        assertTrue(dial.getBoolean("isLaunchedBySystemDial"))
        assertEquals(0, dial.getParcelableArrayList<Bundle>("currentPhoneStates")!!.size)

        // Creating the service is enough for later launches to see its calls, and the number given
        // with a space comes back as 91234567.
        val service = Robolectric.buildService(PhoneInCallService::class.java).create().get()
        shadowOf(service).addCall(TestCalls.call("9123 4567", Call.STATE_RINGING))
        val plain = options(launch(null))
        assertFalse(plain.getBoolean("isLaunchedBySystemDial"))
        val state = plain.getParcelableArrayList<Bundle>("currentPhoneStates")!!.single()
        assertEquals("91234567", state.getString("phoneNumber"))
        assertEquals(Constants.STATE_RINGING, state.getString("state"))
        assertTrue(state.getBoolean("isSystemDial"))
        // Only the system-dial action sets the flag; both MAIN and no action leave it false.
        assertFalse(options(launch("android.intent.action.MAIN")).getBoolean("isLaunchedBySystemDial"))
    }

    @Test
    fun newIntentRoutesSystemDialNotificationExtrasAndDynamicLinks() {
        val controller = launch(null)
        JsEvents.clear()
        controller.newIntent(Intent(MainActivity.ACTION_SYSTEM_DIAL))
        assertEquals(listOf(Constants.EVENT_SYSTEM_DIAL to null), JsEvents.emitted)
        // A system-dial intent only emits its event and stores no notification extra.
        assertNull(DataUtils.getNotificationExtra())

        controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra(DataNotificationKey.REDIRECT_DESTINATION.value, "reminder")
            .putExtra(DataNotificationKey.REF_ID.value, "42"))
        assertEquals(NotificationExtra("", "", "", "", "reminder", "42"), DataUtils.getNotificationExtra())
        // A later intent replaces the whole stored extra: with only refId given,
        // redirectDestination becomes an empty string instead of keeping reminder.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra(DataNotificationKey.REF_ID.value, "7"))
        assertEquals(NotificationExtra("", "", "", "", "", "7"), DataUtils.getNotificationExtra())

        ShadowLog.clear()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://renlavo.page.link/reminder")))
        val end = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogsForTag("MainActivity").none { it.msg == "getDynamicLink:onFailure" } &&
            System.currentTimeMillis() < end) {
            // Idling the main looper lets the dynamic-link callbacks run while the test waits up
            // to 5 seconds for the failure log.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "getDynamicLink:onFailure" })
        // Events were last cleared before the system-dial intent, so the single event is that one.
        // Neither the notification intents nor the failed link emitted anything.
        assertEquals(1, JsEvents.emitted.size)
    }
}
