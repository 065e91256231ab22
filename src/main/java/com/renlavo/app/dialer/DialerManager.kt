/*
 * Reads call and audio state from the shared PhoneInCallService instance and acts on its calls.
 * Members that read that instance return false, an empty list or null, or do nothing, when it is
 * null. Every property is recomputed on each read, so it reflects the service's state at that
 * moment. The SOS and burst checks strip whitespace from a call's handle and test it against
 * number lists from DataUtils. One instance is reached through shared.
 */
package com.renlavo.app.dialer

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.provider.CallLog
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.PhoneAccountHandle

import com.renlavo.app.managers.InActiveManager
import com.renlavo.app.managers.LogManager
import com.renlavo.app.models.CallDirection
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.RingtoneUtils

import java.util.Date

class DialerManager {
    var selectedAccountHandle: PhoneAccountHandle? = null

    /**
     * True only when some tracked call is not a system dial, matches an SOS number and is
     * outgoing; with no service or an empty map it is false.
     */
    val isAppDialingSOS: Boolean get() {

        PhoneInCallService.shared?.let {
            it.callStateMap.takeIf { map -> map.isNotEmpty() }?.let { map ->
                return map.any { entry -> !entry.value.isSystemDial && isSOSCall(entry.value.callObj) && (entry.value.callDirection == CallDirection.DIRECTION_OUTGOING) }
            }
        }
        return false
    }

    val isCalling: Boolean get() {
        return PhoneInCallService.shared?.calls?.isNotEmpty() ?: false
    }

    val isSpeakerOn: Boolean get() {
        // The route must equal ROUTE_SPEAKER exactly; a null service or audio state compares null
        // to it and gives false.
        return PhoneInCallService.shared?.callAudioState?.route == CallAudioState.ROUTE_SPEAKER
    }

    val isMuted: Boolean get() {
        return PhoneInCallService.shared?.callAudioState?.isMuted ?: false
    }

    val currentCalls: List<Call> get() {
        return PhoneInCallService.shared?.calls ?: emptyList()
    }

    val activeCalls: List<Call> get() {
        return PhoneInCallService.shared?.activeCalls ?: emptyList()
    }

    val activeCall: Call? get() {
        return PhoneInCallService.shared?.activeCall
    }






    fun switchSpeaker(context: Context) {
        PhoneInCallService.shared?.let { inCallService ->
            inCallService.callAudioState?.let {
                LogManager.shared.info("[InCall] current route: ${it.route}")
            }
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Toggles from the current route, setting the AudioManager flag and then the in-call
            // route. Turning the speaker off requests ROUTE_WIRED_OR_EARPIECE, which lets the
            // platform choose a wired headset or the earpiece.
            if (isSpeakerOn) {
                audioManager.isSpeakerphoneOn = false
                inCallService.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
            } else {
                audioManager.isSpeakerphoneOn = true
                inCallService.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
            }
        }
    }

    fun switchMute(context: Context) {
        PhoneInCallService.shared?.let {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Same toggle pattern as switchSpeaker: the AudioManager microphone flag and the
            // in-call mute state are set together.
            if (isMuted) {
                audioManager.isMicrophoneMute = false
                it.setMuted(false)
            } else {
                audioManager.isMicrophoneMute = true
                it.setMuted(true)
            }
        }
    }

    fun addCall(context: Context) {
        // Opens the call log view; it does not place a call itself.
        val intent = Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI)
        context.startActivity(intent)
    }






    fun answerCall(context: Context) {
        // The ringer mode is reset before the call is answered.
        RingtoneUtils.setDefaultRingerMode(context)
        PhoneInCallService.shared?.answerCall()
    }

    fun rejectIncomingCall(context: Context) {
        LogManager.shared.info("Reject Incoming Call Call")
        RingtoneUtils.setDefaultRingerMode(context)
        // Only the first ringing call is disconnected; active and held calls stay up.
        PhoneInCallService.shared?.calls?.firstOrNull { it.state == Call.STATE_RINGING }?.disconnect()
        // Records the current time in epoch milliseconds under InActiveManager.lastActiveTimePref
        // in the "InActiveManager" preferences file.
        context.getSharedPreferences("InActiveManager", Context.MODE_PRIVATE).edit().putLong(InActiveManager.lastActiveTimePref, Date().time).apply()
    }

    fun endCall() {
        LogManager.shared.info("End Call")
        PhoneInCallService.shared?.let {
            // With a conference, every active call is disconnected. Otherwise the active call and
            // then each inactive call are disconnected.
            if (it.conferenceCall != null) {
                it.activeCalls.forEach { c ->
                    c.disconnect()
                }
            } else {
                it.activeCall?.disconnect()
                it.inactiveCalls.forEach { c ->
                    c.disconnect()
                }
            }
        }
    }

    fun endAllExistingCalls() {
        // Disconnects every call the service lists, ringing ones included.
        currentCalls.forEach { it.disconnect() }
    }

    fun dialerUIOut() {
        PhoneInCallService.shared?.let {
            // Only the newest call, the last in the list, is checked. If it is still ringing, the
            // incoming notification is shown again, with the service passed as the Context.
            it.calls.lastOrNull()?.let { c->
                if (c.state == Call.STATE_RINGING) {
                    InCallNotifier.shared.showIncomingCallNotification(it, call = c)
                }
            }
        }
    }

    fun playDtmfTone(digit: Char) {
        PhoneInCallService.shared?.activeCall?.let {
            // Stopping straight after playing gives a short tone for the single digit.
            it.playDtmfTone(digit)
            it.stopDtmfTone()
        }
    }

    fun swapCall(call: Call) {
        LogManager.shared.info("Swap $call")
        PhoneInCallService.shared?.let {
            it.calls.forEach { c->
                LogManager.shared.info("Current Call ${c}")
            }
            // Holds the current active call first, then unholds the given call.
            it.activeCall?.hold()
            LogManager.shared.info("Hold active call ${it.activeCall}")
            call.unhold()
        }
        LogManager.shared.info("Swap end $call")
    }

    fun mergeCall(call: Call) {
        LogManager.shared.info("Merge $call")
        PhoneInCallService.shared?.let {
            // Does nothing when there is no active call.
            it.activeCall?.conference(call)
        }
    }

    fun splitCall(call: Call) {
        LogManager.shared.info("Split call from conf $call")
        PhoneInCallService.shared?.let {
            call.splitFromConference()
        }
    }

    fun stopCall(call: Call) {
        LogManager.shared.info("Stop call from conf $call")
        PhoneInCallService.shared?.let {
            call.disconnect()
        }
    }

    fun isFirstSOSCall(call: Call): Boolean {
        // Only the first entry of the SOS list is checked. For example, a handle part of "555
        // 0100" becomes "5550100" and matches an entry "+15550100", because the entry contains it.
        // An empty list gives false.
        return call.details?.handle?.schemeSpecificPart?.replace("""\s""".toRegex(), "")?.let {
            DataUtils.getSosNumberList().firstOrNull()?.contains(it)
        } ?: false
    }

    fun isSOSCall(call: Call): Boolean {
        // Same matching as isFirstSOSCall, but any entry of the SOS list can match.
        return call.details?.handle?.schemeSpecificPart?.replace("""\s""".toRegex(), "")?.let { number ->
            DataUtils.getSosNumberList().any { it.contains(number) }
        } ?: false
    }

    fun isBurstCall(call: Call): Boolean {
        // Same matching as isSOSCall, against the burst number list.
        return call.details?.handle?.schemeSpecificPart?.replace("""\s""".toRegex(), "")?.let { number ->
            DataUtils.getBurstNumberList().any { it.contains(number) }
        } ?: false
    }

    companion object {
        @JvmStatic
        val shared: DialerManager by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder { val INSTANCE = DialerManager() }
}
