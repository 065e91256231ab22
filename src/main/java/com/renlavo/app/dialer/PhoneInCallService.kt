package com.renlavo.app.dialer

import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.VideoProfile
import androidx.core.app.ServiceCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renlavo.app.MainActivity
import com.renlavo.app.MainApplication
import com.renlavo.app.managers.LogManager
import com.renlavo.app.models.CallDirection
import com.renlavo.app.models.PhoneStateModel
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.BurstCallUtils
import com.renlavo.app.utils.DataUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's InCallService, bound by Telecom while the app holds the dialer role and calls exist.
 * It tracks each call's phone state and active time, tells the JavaScript side and the call screen
 * about every change, and brings up the call screen or the incoming-call notification.
 */
class PhoneInCallService : InCallService() {
    /**
     * Call hash code to the call's latest phone state. Read from the React Native module thread
     * while the main thread updates it.
     */
    val callStateMap: MutableMap<Int, PhoneStateModel> = ConcurrentHashMap()

    /**
     * Call hash code to the time, in epoch milliseconds, the call first became active.
     */
    val callTimeMap: MutableMap<Int, Long> = ConcurrentHashMap()

    /**
     * The first call in the active state, or null.
     */
    val activeCall: Call?
        get() = calls.firstOrNull { it.state == Call.STATE_ACTIVE }

    /**
     * Every call that is not disconnecting or disconnected, held and ringing calls included.
     */
    val activeCalls: List<Call>
        get() = calls.filter { it.isActive() }

    /**
     * Every call not in the active state (ringing, dialing, holding and so on).
     */
    val inactiveCalls: List<Call>
        get() = calls.filter { it.state != Call.STATE_ACTIVE }

    /**
     * The first call for which isConference() holds, or null.
     */
    val conferenceCall: Call?
        get() = calls.firstOrNull { it.isConference() }

    /**
     * One callback serves every call. onCallAdded registers it and onCallRemoved must unregister
     * it, or removed calls keep reporting.
     */
    private val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            LogManager.shared.info("[PhoneInCallService] onStateChanged: $call $state")
            updateCallState(call)
            // Cancelled only once no call rings, so a second ringing call keeps the notification
            // up.
            if (calls.none { it.state == Call.STATE_RINGING }) {
                InCallNotifier.shared.cancelIncomingCallNotification(this@PhoneInCallService)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The last created instance wins. onDestroy clears shared only while it still points here,
        // so an older instance cannot null out a newer one.
        shared = this
    }

    override fun onDestroy() {
        if (shared === this) shared = null
        super.onDestroy()
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        LogManager.shared.info("[PhoneInCallService] onCallAdded: $call")
        call.registerCallback(callCallback)
        // Records the state the call is added in, which also fixes its direction before Android Q.
        updateCallState(call)

        // The calling notification is held from the first call until the last one is removed.
        InCallNotifier.shared.callingNotification(this)?.let {
            startForeground(CALLING_NOTIFICATION_ID, it)
        }

        // A conference call is made from calls already on screen.
        if (call.isConference()) return
        val isRinging = call.state == Call.STATE_RINGING
        // Only a ringing call is tested for being a burst call.
        val isBurstCall = isRinging && DialerManager.shared.isBurstCall(call)
        if (isBurstCall) {
            BurstCallUtils.notifyReceiveBurstCall()
        }
        // When the call screen shows calls it handles ringing ones too, and no incoming
        // notification is posted.
        if (isShownByDialerActivity()) {
            showDialerActivity(isBurstCall)
        } else if (isRinging) {
            // The call screen does not show this call, so it is answered from the notification.
            InCallNotifier.shared.showIncomingCallNotification(this, call)
        } else if (callStateMap[call.hashCode()]?.let { it.isSystemDial && it.callDirection == CallDirection.DIRECTION_OUTGOING } == true) {
            // A call dialed outside the app that the call screen does not show goes to the app.
            val intent = Intent(this, MainActivity::class.java)
            intent.action = MainActivity.ACTION_SYSTEM_DIAL
            // NEW_TASK is required to start an activity from a service.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        LogManager.shared.info("[PhoneInCallService] onCallRemoved: $call")
        call.unregisterCallback(callCallback)
        // Both maps are keyed by hashCode and must be cleared here. Otherwise a later call with
        // the same hash would inherit this call's direction and active time.
        callStateMap.remove(call.hashCode())
        callTimeMap.remove(call.hashCode())
        if (calls.none { it.state == Call.STATE_RINGING }) {
            InCallNotifier.shared.cancelIncomingCallNotification(this)
        }
        // Foreground ends only with the last call, matching the hold taken in onCallAdded.
        if (calls.isEmpty()) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
        // Sent after the maps are cleared, so receivers reading them no longer find the call.
        LocalBroadcastManager.getInstance(this).sendBroadcast(InCallLocalBroadcast.makeIntent(InCallLocalBroadcast.eventCallRemoved))
    }

    fun answerCall() {
        // Answers only the first ringing call, audio only; does nothing when none rings.
        calls.firstOrNull { it.state == Call.STATE_RINGING }?.answer(VideoProfile.STATE_AUDIO_ONLY)
    }

    /**
     * Answers the ringing call, then shows the call screen when it shows these calls.
     */
    fun answerCallFromNotification() {
        // Read before answering: once answered the call no longer rings and this lookup would miss
        // it.
        val ringingCall = calls.firstOrNull { it.state == Call.STATE_RINGING }
        val isBurstCall = ringingCall != null && DialerManager.shared.isBurstCall(ringingCall)
        DialerManager.shared.answerCall(this)
        InCallNotifier.shared.cancelIncomingCallNotification(this)
        if (isShownByDialerActivity()) {
            showDialerActivity(isBurstCall)
        }
    }

    /**
     * Stores the call's phone state (keeping the direction found when it was added), records when
     * it first became active, and tells JavaScript and the call screen.
     */
    private fun updateCallState(call: Call) {
        val phoneStateModel = call.toPhoneStateModel()
        // The first direction is kept. Before Q it comes from the current state, so rereading it
        // after the call turns active would call an incoming call outgoing.
        phoneStateModel.callDirection = callStateMap[call.hashCode()]?.callDirection ?: callDirection(call)
        callStateMap[call.hashCode()] = phoneStateModel
        // Set once: a call that returns to active from hold keeps its first active time.
        if (call.state == Call.STATE_ACTIVE && !callTimeMap.containsKey(call.hashCode())) {
            callTimeMap[call.hashCode()] = System.currentTimeMillis()
        }
        // Skipped when React Native, its context or the module is not up.
        MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext
            ?.getNativeModule(AllInOneModule::class.java)?.sendUpdatedPhoneStateNotification(phoneStateModel)
        LocalBroadcastManager.getInstance(this).sendBroadcast(InCallLocalBroadcast.makeIntent(InCallLocalBroadcast.eventCallUpdated))
    }

    private fun callDirection(call: Call): CallDirection? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Null when the details or the direction are unknown.
            return when (call.details?.callDirection) {
                Call.Details.DIRECTION_INCOMING -> CallDirection.DIRECTION_INCOMING
                Call.Details.DIRECTION_OUTGOING -> CallDirection.DIRECTION_OUTGOING
                else -> null
            }
        }
        // Before Android Q the direction is read from the state the call is added in.
        return if (call.state == Call.STATE_RINGING) CallDirection.DIRECTION_INCOMING else CallDirection.DIRECTION_OUTGOING
    }

    /**
     * The same test DialerActivity makes before it stays open: not while the app dials an SOS
     * number, nor for a call with the first SOS number unless it is a burst call.
     */
    private fun isShownByDialerActivity(): Boolean {
        return !DialerManager.shared.isAppDialingSOS &&
            DialerManager.shared.currentCalls.none { DialerManager.shared.isFirstSOSCall(it) && !DialerManager.shared.isBurstCall(it) }
    }

    private fun showDialerActivity(isBurstCall: Boolean) {
        val intent = Intent(this, DialerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (isBurstCall) {
            // Only a burst call passes the volume and the burst flag to the call screen.
            intent.putExtra("volume_ratio", DataUtils.getVolume())
            intent.putExtra("is_burst_call", true)
        }
        startActivity(intent)
    }

    companion object {
        /**
         * One id for all calls, so each added call's startForeground reuses the same notification.
         */
        private const val CALLING_NOTIFICATION_ID = 90

        /**
         * The instance Telecom has bound, or null when there is none.
         */
        var shared: PhoneInCallService? = null
    }
}
