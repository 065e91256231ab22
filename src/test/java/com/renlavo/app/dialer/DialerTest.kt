/*
 * Drives the phone-call code through Robolectric: PhoneInCallService receives calls built by
 * TestCalls, DialerActivity shows them, and AllInOneModule exposes them to JS. Call-state changes
 * reach JS as events recorded by JsEvents. Each request the app makes on a call, such as answer or
 * hold, is recorded as a string in TestCalls.requests, which the tests compare in order. setUp
 * clears the shared service, the selected phone account and both recordings, because these outlive
 * a single test. Outgoing calls are read back from the TelecomManager shadow, and role requests
 * from the started activities.
 */
package com.renlavo.app.dialer

import android.app.Activity
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.ContactsContract
import android.provider.ContactsContract.PhoneLookup
import android.provider.Settings
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.ReadableMap
import com.renlavo.app.AppTest
import com.renlavo.app.MainActivity
import com.renlavo.app.R
import com.renlavo.app.activities.PhoneDemoActivity
import com.renlavo.app.constants.Constants
import com.renlavo.app.dialer.TestCalls.add
import com.renlavo.app.dialer.TestCalls.moveTo
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.VolumeTag
import com.renlavo.stubs.reactnative.JsEvents
import com.renlavo.stubs.reactnative.RecordingPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowRoleManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var module: AllInOneModule
    /**
     * Read on each use so the system service of the current Robolectric application is returned.
     */
    private val telecom get() = app.getSystemService(TelecomManager::class.java)!!
    private val audio get() = app.getSystemService(AudioManager::class.java)!!

    @Before
    fun setUp() {
        AppTest.clearData()
        module = AppTest.module()
        // Clears the static service and chosen account left by an earlier test, so the module
        // finds no service and callPhoneNumber asks for an account again.
        PhoneInCallService.shared = null
        DialerManager.shared.selectedAccountHandle = null
        TestCalls.requests.clear()
        JsEvents.clear()
    }

    /**
     * Runs every task now queued on the main looper, such as event posts and view updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 5 s and returns without failing on timeout; the caller asserts afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
    }

    /**
     * requireViewById throws when the id is missing, so a layout change fails the test at once.
     */
    private fun Activity.view(id: Int) = requireViewById<View>(id)
    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun Activity.click(vararg ids: Int) = ids.forEach { view(it).performClick() }

    /**
     * Creates a new service, gives it each call through TestCalls.add, then idles so the work
     * posted by the service runs before the assertions.
     */
    private fun service(vararg calls: Call) = Robolectric.buildService(PhoneInCallService::class.java).create().get()
        .also { s -> calls.forEach { s.add(it) }; idle() }

    private fun dialer(intent: Intent? = null): DialerActivity {
        // The keyguard is locked before the dialer starts, so it opens as on a locked screen.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        return Robolectric.buildActivity(DialerActivity::class.java, intent).setup().get()
    }

    private fun promise(call: (RecordingPromise) -> Unit) = RecordingPromise().also(call).await()

    /**
     * With this role, isDefaultPhoneApp resolves true and placed calls carry the app's extras.
     */
    private fun holdDialerRole() = ShadowRoleManager.addRoleHolder(RoleManager.ROLE_DIALER, app.packageName, Process.myUserHandle())

    /**
     * Registers and enables an account with id "sim$n" and label "SIM $n"; the chooser dialog
     * shows this label.
     */
    private fun account(n: Int) = PhoneAccountHandle(ComponentName(app, PhoneInCallService::class.java), "sim$n").also {
        telecom.registerPhoneAccount(PhoneAccount.builder(it, "SIM $n").setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build())
        shadowOf(telecom).enablePhoneAccount(it, true)
    }

    private fun incomingNotification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(91)

    /**
     * The state string of each phone-state event sent to JS, in the order they were sent.
     */
    private fun states() = JsEvents.named(Constants.EVENT_PHONE_STATE_CHANGED).map { (it as ReadableMap).getString("state") }

    /** The React context that MainActivity brings up holds it as the current activity. */
    private fun mainActivity() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { module = AppTest.module() }

    @Test
    fun serviceTracksCallsForJsScreenAndModule() {
        // A ringing incoming call gives one RINGING event, a foreground notification and a
        // DialerActivity start without the burst flag.
        val call = TestCalls.call("91234567", Call.STATE_RINGING)
        val service = service(call)
        assertEquals(listOf(Constants.STATE_RINGING), states())
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(DialerActivity::class.java.name, screen.component!!.className)
        assertFalse(screen.hasExtra("is_burst_call"))

        call.moveTo(Call.STATE_ACTIVE)
        assertEquals(listOf(Constants.STATE_RINGING, Constants.STATE_ACTIVE), states())
        // Moves each recorded start time 5000 ms back, so the elapsed time is read as 5.0 seconds.
        service.callTimeMap.replaceAll { _, t -> t - 5000 }
        assertEquals(1, promise { module.getNumOfCurrentCalls(it) }.value)
        // The number with +852 in front still finds the call to 91234567, while 92345678 matches
        // no call and gives 0.0.
        assertEquals(5.0, promise { module.getCallElapsedSeconds("+85291234567", it) }.value)
        assertEquals(0.0, promise { module.getCallElapsedSeconds("92345678", it) }.value)

        module.terminateCurrentPhoneNumber()
        assertEquals(listOf("disconnectCall(${shadowOf(call).id})"), TestCalls.requests)
        call.moveTo(Call.STATE_DISCONNECTED)
        // The call is removed from the shadow and onCallRemoved is invoked directly; after that
        // both maps are empty and the foreground state ends.
        shadowOf(service).removeCall(call)
        service.onCallRemoved(call)
        assertTrue(service.callStateMap.isEmpty() && service.callTimeMap.isEmpty())
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun burstCallOpensDialerWithItsVolume() {
        // The incoming 61234567 matches the burst entry written with +852, so the dialer is
        // started with is_burst_call.
        DataUtils.setBurstNumberList(arrayListOf("+85261234567"))
        DataUtils.setVolumeTag(VolumeTag.NORMAL.value)
        service(TestCalls.call("61234567", Call.STATE_RINGING))
        val screen = shadowOf(app).nextStartedActivity
        assertTrue(screen.getBooleanExtra("is_burst_call", false))

        val max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        dialer(screen)
        // Advances the clock one second so that delayed work in the dialer, such as setting the
        // volume, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // NORMAL sets 0.66 of the maximum, truncated: for a maximum of 7, 4.62 becomes 4.
        assertEquals((max * 0.66).toInt(), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
        DataUtils.setVolumeTag(VolumeTag.LOW.value)
        // This local broadcast makes the dialer read the volume tag again; LOW gives 0.33 of the
        // maximum, e.g. 7 gives 2.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("change-volume"))
        idle()
        assertEquals((max * 0.33).toInt(), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
    }

    @Test
    fun callRingingDuringAnSosCallIsAnsweredOrRejectedFromTheNotification() {
        DataUtils.setSosNumberList(arrayListOf("99999999"))
        // The app itself dialled this SOS call, which is already active.
        val sos = TestCalls.call("99999999", Call.STATE_ACTIVE, Call.Details.DIRECTION_OUTGOING, appDial = true)
        val call = TestCalls.call("91234567", Call.STATE_RINGING)
        service(sos, call)
        // While the SOS call is active, a ringing call starts no screen and only posts a
        // notification.
        assertNull(shadowOf(app).nextStartedActivity)
        val notification = incomingNotification()!!
        // The full-screen intent opens the dialer but neither answers nor rejects.
        notification.fullScreenIntent.send()
        assertEquals(DialerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(emptyList<String>(), TestCalls.requests)

        // The actions are in order reject, then answer.
        val (reject, answer) = notification.actions.toList()
        reject.actionIntent.send()
        idle()
        assertEquals(listOf("disconnectCall(${shadowOf(call).id})"), TestCalls.requests)
        answer.actionIntent.send()
        idle()
        assertEquals("answerCall(${shadowOf(call).id},0)", TestCalls.requests.last())
        // Answering cancels the incoming-call notification.
        assertNull(incomingNotification())
    }

    /** The contacts app: a phone lookup of this number finds one contact with this name. */
    private fun contact(number: String, name: String) = ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
        // Only a lookup whose last path segment is this number gets a row; any other number gets
        // an empty cursor.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(PhoneLookup.DISPLAY_NAME)).apply { if (uri.lastPathSegment == number) addRow(arrayOf(name)) }
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    })

    @Test
    fun dialerAnswersRejectsAndEnds() {
        // Contact names are looked up only with this permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        contact("91234567", "Mum")
        val call = TestCalls.call("91234567", Call.STATE_RINGING)
        service(call)
        val activity = dialer()
        val (answer, end) = listOf(R.id.answerCallButton, R.id.endCallButton).map { activity.view(it) }
        // A ringing call shows answer and hides end; it is the other way round once the call is
        // active.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(answer.visibility, end.visibility))
        assertEquals("Mum", activity.text(R.id.mainNameTextView))
        activity.click(R.id.answerCallButton, R.id.rejectCallButton)
        val id = shadowOf(call).id
        assertEquals(listOf("answerCall($id,0)", "disconnectCall($id)"), TestCalls.requests)
        // Tapping the dialer writes to the InActiveManager preferences.
        assertTrue(app.getSharedPreferences("InActiveManager", Context.MODE_PRIVATE).all.isNotEmpty())

        call.moveTo(Call.STATE_ACTIVE)
        idle()
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(answer.visibility, end.visibility))
        end.performClick()
        assertEquals("disconnectCall($id)", TestCalls.requests.last())
    }

    @Test
    fun speakerMuteAndKeypad() {
        val call = TestCalls.call("91234567", Call.STATE_ACTIVE, Call.Details.DIRECTION_OUTGOING)
        val service = service(call)
        val activity = dialer()
        // Speaker and mute change both the service's audio state and AudioManager.
        activity.click(R.id.speakerButton, R.id.muteButton)
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.callAudioState.route)
        assertTrue(service.callAudioState.isMuted && audio.isSpeakerphoneOn && audio.isMicrophoneMute)
        assertEquals(true, promise { module.getIsSpeakerOn(it) }.value)

        // switchSpeaker turns the speaker off again, and getIsSpeakerOn follows the change.
        module.switchSpeaker()
        assertEquals(false, promise { module.getIsSpeakerOn(it) }.value)
        assertFalse(audio.isSpeakerphoneOn)

        activity.click(R.id.keyboardButton)
        assertEquals(View.VISIBLE, activity.view(R.id.callSubControlPadLayout).visibility)
        // Each pad key plays its DTMF tone and then stops it, and its digit is added to the name
        // line.
        activity.click(R.id.pad5Button, R.id.padNumButton)
        val id = shadowOf(call).id
        assertEquals(listOf("playDtmfTone($id,5)", "stopDtmfTone($id)", "playDtmfTone($id,#)", "stopDtmfTone($id)"), TestCalls.requests)
        assertEquals("5#", activity.text(R.id.mainNameTextView))
    }

    @Test
    fun swapMergeAndSplit() {
        val first = TestCalls.call("91234567", Call.STATE_ACTIVE)
        val second = TestCalls.call("92345678", Call.STATE_HOLDING)
        service(first, second)
        val activity = dialer()
        val (swap, merge, split) = listOf(R.id.swapCallButton, R.id.mergeCallButton, R.id.splitCallButton).map { activity.view(it) }
        // With one active and one held call, swap and merge show and split is hidden; the held
        // line reads On Hold.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), listOf(swap, merge, split).map { it.visibility })
        assertEquals(activity.getString(R.string.TXT_NATIVE_On_Hold), activity.text(R.id.call2TimeTextView))
        val (a, h) = listOf(first, second).map { shadowOf(it).id }
        swap.performClick()
        // Swap holds the active call before unholding the other.
        assertEquals(listOf("holdCall($a)", "unholdCall($h)"), TestCalls.requests)
        merge.performClick()
        assertEquals("conference($a,$h)", TestCalls.requests.last())

        second.moveTo(Call.STATE_ACTIVE)
        // A conference call shows split, hides merge and disables swap.
        PhoneInCallService.shared!!.add(TestCalls.call("conference", Call.STATE_ACTIVE, properties = Call.Details.PROPERTY_CONFERENCE))
        idle()
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.VISIBLE), listOf(swap, merge, split).map { it.visibility })
        assertFalse(swap.isEnabled)
        assertEquals(activity.getString(R.string.TXT_NATIVE_Conference_Call), activity.text(R.id.confCallTextView))
        split.performClick()
        // Split is asked for the first call.
        assertEquals("splitFromConference($a)", TestCalls.requests.last())
    }

    @Test
    fun callPhoneNumberPlacesCallsWithSosLog() {
        // This test starts its own server, since the SOS call sends an account log; it is stopped
        // at the end.
        val server = AppTest.backend()
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        module.saveAccessToken(AppTest.TOKEN)
        assertTrue(promise { module.callPhoneNumber("12345678", false, it) }.resolved)
        // Without the dialer role the call is placed with no extras.
        assertTrue(shadowOf(telecom).lastOutgoingCall.extras.isEmpty)

        holdDialerRole()
        account(1)
        assertTrue(promise { module.callPhoneNumber("99999999", true, it) }.resolved)
        val placed = shadowOf(telecom).lastOutgoingCall
        assertEquals(Uri.parse("tel:99999999"), placed.address)
        @Suppress("DEPRECATION")
        val marker = placed.extras.getParcelable<Bundle>(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS)!!
        // With the role, the call is marked as dialled by the app in the outgoing-call extras.
        assertTrue(marker.getBoolean("isRenlavoAppDial"))
        // The log is sent in the background, so the test polls the server for it.
        waitFor { server.accountLogs.isNotEmpty() }
        assertEquals(listOf("account-logs/sos-call-out"), server.accountLogs.map { it.endpoint })
        server.stop()
    }

    @Test
    fun callPhoneNumberAsksForTheAccount() {
        holdDialerRole()
        val activity = mainActivity()
        val handles = listOf(account(1), account(2))
        // With two enabled accounts and none selected, callPhoneNumber shows a chooser dialog;
        // this returns it.
        fun chooser(promise: RecordingPromise): AlertDialog {
            module.callPhoneNumber("12345678", false, promise)
            idle()
            return (activity.supportFragmentManager.findFragmentByTag("tag_select_acct_fragment") as DialogFragment).dialog as AlertDialog
        }

        val chosen = RecordingPromise()
        chooser(chosen).listView.let { list ->
            val row = list.adapter.getView(1, null, list)
            assertEquals("SIM 2", row.requireViewById<TextView>(R.id.label).text.toString())
            // Choosing the second row places the call through the second handle.
            list.performItemClick(row, 1, 1)
        }
        assertTrue(chosen.await().resolved)
        @Suppress("DEPRECATION")
        assertEquals(handles[1], shadowOf(telecom).lastOutgoingCall.extras.getParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE))

        val dismissed = RecordingPromise()
        chooser(dismissed).cancel()
        // Cancelling the chooser rejects with this code and places no call, so the count stays 1.
        assertEquals(Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED, dismissed.await().code)
        assertEquals(1, shadowOf(telecom).allOutgoingCalls.size)

        // A preselected handle skips the chooser; clearing it brings the chooser back.
        DialerManager.shared.selectedAccountHandle = handles[0]
        assertTrue(promise { module.callPhoneNumber("12345678", false, it) }.resolved)
        assertEquals(2, shadowOf(telecom).allOutgoingCalls.size)
        module.clearSelectedAccountHandle()
        assertTrue(chooser(RecordingPromise()).isShowing)
    }

    @Test
    fun getPermissionAsksForTheRoleAtMostMaxAskTimes() {
        val activity = mainActivity()
        assertEquals(false, promise { module.isDefaultPhoneApp(it) }.value)
        // Asks one more time than maxAskTime, but only maxAskTime role requests are started.
        repeat(DialerActivity.maxAskTime + 1) { module.getPermission() }
        // Takes started requests until none are left.
        val asks = generateSequence { shadowOf(activity).nextStartedActivityForResult }.toList()
        assertEquals(DialerActivity.maxAskTime, asks.size)
        assertEquals(RoleManager.ROLE_DIALER, asks[0].intent.getStringExtra(Intent.EXTRA_ROLE_NAME))
        holdDialerRole()
        assertEquals(true, promise { module.isDefaultPhoneApp(it) }.value)
    }

    @Test
    fun phoneDemoShowsAsksAndPlaces() {
        val activity = Robolectric.buildActivity(PhoneDemoActivity::class.java).setup().get()
        val status = activity.requireViewById<TextView>(R.id.isDefaultPhoneAppStatusTextView)
        // The status text ends with No until the app holds the dialer role.
        assertTrue(status.text.endsWith("No"))
        activity.click(R.id.changeDefaultPhoneAppButton)
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RoleManager.ROLE_DIALER, ask.intent.getStringExtra(Intent.EXTRA_ROLE_NAME))
        holdDialerRole()
        // The returned result makes the screen check the role again, and the status now ends with
        // Yes.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null)
        assertTrue(status.text.endsWith("Yes"))

        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        activity.requireViewById<TextView>(R.id.outgoingNumberEditText).text = "*21*12345678#"
        activity.click(R.id.makeACallButton)
        // A number with * and # is placed unchanged as the tel: URI's scheme-specific part.
        assertEquals("*21*12345678#", shadowOf(telecom).lastOutgoingCall.address.schemeSpecificPart)
    }
}
