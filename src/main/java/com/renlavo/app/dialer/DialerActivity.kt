/*
 * Drives the in-call screen: it reads call state from DialerManager.shared and
 * PhoneInCallService.shared and repaints buttons, names and times in updateDisplay. Repaints come
 * from a once-per-second Timer that runs between onResume and onPause, from InCallLocalBroadcast
 * events, and from each button press. Button taps are passed to DialerManager, and analytics go
 * through AllInOneModule only when a React context is available. For burst calls, the voice-call
 * volume is set from an intent extra after a delay, and again on each change-volume broadcast. The
 * activity finishes itself when no call is in progress or one of the SOS conditions holds.
 */
package com.renlavo.app.dialer

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.telecom.Call
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.ReactApplicationContext
import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.databinding.ActivityDialerBinding
import com.renlavo.app.managers.LogManager
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.BurstCallUtils
import com.renlavo.app.utils.DataUtils
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the dialer's UI state: whether the keypad is open, the digits typed, the burst-call flag,
 * and the reveal-animation percentages. This state is kept across repeated updateDisplay passes.
 */
class DialerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDialerBinding
    private var proximitySensor: ProximitySensor? = null
    /**
     * Set only by handleIntent from the latest launch or new intent. It gates both the delayed
     * volume adjustment and the change-volume receiver.
     */
    private var isBurstCall: Boolean = false

    /**
     * Repaint timer. It is created in onResume and cancelled and cleared in onPause, so at most
     * one is held per resumed period.
     */
    var timer: Timer? = null

    /**
     * Chooses between the keypad sub-layout and the main controls in updateDisplay. It also
     * decides whether the typed digits replace the caller's number.
     */
    var isPadOpen: Boolean = false
    /**
     * Digits sent so far. Each keypad press appends one character, so pressing 1, 2 and # shows
     * "12#".
     */
    var dtmfTones: String = ""

    //Volume
    private val onVolumeChange =  object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isBurstCall) {
                // A change-volume broadcast carries no payload here; the ratio is read from
                // DataUtils.getVolume() and applied only while the current call is a burst call.
                val volumeRatio: Double = DataUtils.getVolume()
                adjustVolume(volumeRatio)
            }
        }
    }
    /**
     * Reads the launch extras. A missing intent leaves the burst flag unchanged, and a missing
     * ratio defaults to 1.0, which means full voice-call volume.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val volumeRatio = intent.getDoubleExtra("volume_ratio", 1.0)
        isBurstCall = intent.getBooleanExtra("is_burst_call", false)

        if (isBurstCall) {
             // The one-second delay is posted through a view's handler, so the volume is applied
             // on the main thread after the call has had time to start. It uses the ratio captured
             // from this intent, not a later one.
             binding.addCallButton.postDelayed({
                 adjustVolume(volumeRatio)
             }, 1000)
        }
    }
    /**
     * Scales the stream maximum by the ratio and truncates the result. For example, with a maximum
     * of 5 and a ratio of 0.5, the product is 2.5 and the volume is set to 2. The flags are 0, so
     * no volume UI or sound is requested.
     */
    private fun adjustVolume(volumeRatio: Double) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val targetVolume = (maxVolume * volumeRatio).toInt()
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, targetVolume, 0)
    }

    /**
     * Maps call events to two actions. A removed call may finish the screen via checkCalls, while
     * an update only repaints. Other event strings are ignored.
     */
    private val onCallEvent = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getStringExtra("event")) {
                InCallLocalBroadcast.eventCallRemoved -> {
                    checkCalls()
                }
                InCallLocalBroadcast.eventCallUpdated -> {
                    updateDisplay()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any listener is set, and before handleIntent posts through
        // binding.addCallButton.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dialer)
        proximitySensor = ProximitySensor(this)

        binding.addCallButton.setOnClickListener {
            DialerManager.shared.addCall(this)
        }
        binding.swapCallButton.setOnClickListener {
            swapCall()
        }
        binding.mergeCallButton.setOnClickListener {
            mergeCall()
        }
        binding.splitCallButton.setOnClickListener {
            splitCall()
        }

        binding.answerCallButton.setOnClickListener {
            DialerManager.shared.answerCall(this)
        }
        binding.rejectCallButton.setOnClickListener {
            DialerManager.shared.rejectIncomingCall(this)
        }
        binding.endCallButton.setOnClickListener {
            DialerManager.shared.endCall()
        }


        // Every call-control button starts hidden. updateDisplay then reveals the ones that match
        // the current call state, so the screen shows no controls until the first repaint.
        binding.swapCallButton.visibility = View.INVISIBLE
        binding.mergeCallButton.visibility = View.INVISIBLE
        binding.splitCallButton.visibility = View.INVISIBLE
        binding.answerCallButton.visibility = View.INVISIBLE
        binding.rejectCallButton.visibility = View.INVISIBLE
        binding.endCallButton.visibility = View.INVISIBLE


        //Other
        binding.speakerButton.setOnClickListener { switchSpeaker() }
        binding.muteButton.setOnClickListener { DialerManager.shared.switchMute(this) }

        //Keypad
        binding.keyboardButton.setOnClickListener { openPad() }
        binding.padCloseButton.setOnClickListener { closePad() }
        binding.pad1Button.setOnClickListener { playDtmfTone('1') }
        binding.pad2Button.setOnClickListener { playDtmfTone('2') }
        binding.pad3Button.setOnClickListener { playDtmfTone('3') }
        binding.pad4Button.setOnClickListener { playDtmfTone('4') }
        binding.pad5Button.setOnClickListener { playDtmfTone('5') }
        binding.pad6Button.setOnClickListener { playDtmfTone('6') }
        binding.pad7Button.setOnClickListener { playDtmfTone('7') }
        binding.pad8Button.setOnClickListener { playDtmfTone('8') }
        binding.pad9Button.setOnClickListener { playDtmfTone('9') }
        binding.pad0Button.setOnClickListener { playDtmfTone('0') }
        binding.padAsteriskButton.setOnClickListener { playDtmfTone('*') }
        binding.padNumButton.setOnClickListener { playDtmfTone('#') }


        //Local Broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(onVolumeChange, IntentFilter("change-volume"))
        LocalBroadcastManager.getInstance(this).registerReceiver(onCallEvent, IntentFilter(InCallLocalBroadcast.action))

        //Speaker RevealView
        rvSpeaker = findViewById(R.id.rv_speaker)!!
        rvSpeaker.setDestBitmap(R.drawable.ic_volume_fill)
        rvSpeakerTimer = Timer()
        if (rvSpeakerPct >= 100) rvSpeaker.setPercentage(rvSpeakerPct)

        //Mute RevealView
        rvMute = findViewById(R.id.rv_mute)!!
        rvMute.setDestBitmap(R.drawable.ic_mute_fill)
        // Each reveal view gets its own Timer. This lets toggleSpeakerTransition and
        // toggleMuteTransition schedule tasks without touching the repaint timer.
        rvMuteTimer = Timer()

        // Show over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onCreate")
        // Handled last, because handleIntent posts through the binding, which is set earlier in
        // onCreate.
        handleIntent(intent)
    }

    /**
     * A relaunch of the running activity can change the burst flag and volume ratio without
     * recreating the screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onResume")

        //Cancel Incoming Call Notification
        InCallNotifier.shared.cancelIncomingCallNotification(this)

        //Timer
        val timer = Timer()
        // The first run is immediate and later runs come every 1000 ms. Each run hops to the UI
        // thread, because TimerTask runs on the Timer's own thread.
        timer.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                runOnUiThread {
                    updateDisplay()
                }
            }
        }, 0, 1000)
        this.timer = timer

        //Update Display
        updateDisplay()

        //Check if should end
        val appDialingSOS = DialerManager.shared.isAppDialingSOS
        val currentCalls = DialerManager.shared.currentCalls
        val hasFirstSOSCall = currentCalls.any { DialerManager.shared.isFirstSOSCall(it) && !DialerManager.shared.isBurstCall(it) }
        if (!DialerManager.shared.isCalling || appDialingSOS || hasFirstSOSCall) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()

        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onPause")

        // Stops the per-second repaints while the activity is not in the foreground. onResume
        // creates a fresh Timer each time.
        timer?.cancel()
        timer = null
    }

    override fun onStop() {
        super.onStop()

        // Tells DialerManager that the dialer UI has left the foreground each time the activity
        // stops, not only when it is destroyed.
        DialerManager.shared.dialerUIOut()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each teardown step is wrapped on its own, so a failure in one still lets the rest run.
        // Exceptions are printed and not rethrown.
        try {
            proximitySensor?.tearDown()
        } catch (e: Exception) { e.printStackTrace() }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onVolumeChange)
        } catch (e: Exception) { e.printStackTrace() }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onCallEvent)
        } catch (e: Exception) { e.printStackTrace() }

        rvSpeakerTimer?.cancel()
        rvMuteTimer?.cancel()
    }

    /**
     * Left empty, so the Back key does nothing. The screen closes through finish() in onResume or
     * checkCalls.
     */
    override fun onBackPressed() {
    }

    //----------------------------
    //Call & Update
    //----------------------------
    fun checkCalls() {
        // Runs when a call is removed. After finish() is requested it still falls through to
        // updateDisplay, which returns early if nothing is calling.
        val appDialingSOS = DialerManager.shared.isAppDialingSOS
        val currentCalls = DialerManager.shared.currentCalls
        val hasFirstSOSCall = currentCalls.any { DialerManager.shared.isFirstSOSCall(it) && !DialerManager.shared.isBurstCall(it) }
        if (!DialerManager.shared.isCalling || appDialingSOS || hasFirstSOSCall) {
            finish()
        }

        updateDisplay()
    }
    fun updateDisplay() {
        // Nothing is repainted without a service instance or an active calling state. The views
        // keep whatever they last showed.
        val inCallService = PhoneInCallService.shared ?: return
        if (!DialerManager.shared.isCalling) return

        val conferenceCall = inCallService.conferenceCall
        val activeCall = inCallService.activeCall

        // Both reveal animations are restarted on every repaint, including each once-per-second
        // tick. The timer tasks stop themselves once the percentage leaves the 0 to 100 range.
        toggleSpeakerTransition()
        toggleMuteTransition()

        binding.addCallButton.visibility = View.VISIBLE
        binding.keyboardButton.visibility = View.VISIBLE

        val currentCalls = DialerManager.shared.currentCalls
        val activeCalls = DialerManager.shared.activeCalls
        val lastCall = currentCalls.lastOrNull()
        // The incoming-call layout is chosen only when the last call in currentCalls is ringing. A
        // ringing call earlier in the list falls through to the active-call layouts.
        if (lastCall != null && lastCall.state == Call.STATE_RINGING) { //Incoming Call

            binding.singleCallInfoLayout.visibility = View.VISIBLE
            binding.multiplyCallInfoLayout.visibility = View.INVISIBLE

            binding.callControlLayout.visibility = View.INVISIBLE
            binding.answerCallButton.visibility = View.VISIBLE
            binding.rejectCallButton.visibility = View.VISIBLE
            binding.endCallButton.visibility = View.INVISIBLE

            binding.padCloseButton.visibility = View.INVISIBLE
            binding.swapCallButton.visibility = View.INVISIBLE
            binding.mergeCallButton.visibility = View.INVISIBLE
            binding.splitCallButton.visibility = View.INVISIBLE

            // With the keypad open during ringing, the digits are shown even when none have been
            // typed yet. In the single-call branch they are shown only when some exist.
            if (isPadOpen) {
                binding.mainNameTextView.text = dtmfTones
                binding.mainTimeTextView.text = ""
            } else {
                val incomingCall = currentCalls.last()
                binding.mainNameTextView.text = incomingCall.phoneNumber(this)
                binding.mainTimeTextView.text = getString(R.string.TXT_NATIVE_Incoming_Call)
            }

        } else {

            binding.callControlLayout.visibility = View.VISIBLE
            binding.answerCallButton.visibility = View.INVISIBLE
            binding.rejectCallButton.visibility = View.INVISIBLE
            binding.endCallButton.visibility = View.VISIBLE

            binding.swapCallButton.visibility = View.INVISIBLE
            binding.mergeCallButton.visibility = View.INVISIBLE
            binding.splitCallButton.visibility = View.INVISIBLE

            if (currentCalls.count() == 1) { //One Call

                binding.singleCallInfoLayout.visibility = View.VISIBLE
                binding.multiplyCallInfoLayout.visibility = View.INVISIBLE

                if (isPadOpen && dtmfTones.isNotEmpty()) {
                    binding.mainNameTextView.text = dtmfTones
                    binding.mainTimeTextView.text = ""
                } else {
                    val call1 = currentCalls.first()
                    binding.mainNameTextView.text = call1.phoneNumber(this)
                    binding.mainTimeTextView.text = call1.formatTime(this)
                }

                // Adding a call is allowed only while the service reports an active call. The
                // label is greyed to match the disabled button.
                if (activeCall != null) {
                    binding.addCallButton.isEnabled = true
                    binding.addCallText.setTextColor(getColor(R.color.darkWhite))
                } else {
                    binding.addCallButton.isEnabled = false
                    binding.addCallText.setTextColor(getColor(R.color.lightGrey))
                }

            } else { //Multiple Calls

                //Hide add call and keypad buttons
                binding.addCallButton.visibility = View.INVISIBLE
                binding.keyboardButton.visibility = View.INVISIBLE


                if (conferenceCall != null) { //Conference Call

                    binding.swapCallButton.visibility = View.VISIBLE
                    binding.swapCallButton.isEnabled = false
                    binding.swapCallText.setTextColor(getColor(R.color.lightGrey))

                    binding.mergeCallButton.visibility = View.INVISIBLE
                    binding.splitCallButton.visibility = View.VISIBLE
                    // Split is disabled when any active call reports isVOLTE(). Otherwise it is
                    // enabled.
                    val isVolte: Boolean = activeCalls.any { it.isVOLTE() }
                    if (isVolte) {
                        binding.splitCallButton.isEnabled = false
                        binding.splitCallText.setTextColor(getColor(R.color.lightGrey))
                    } else {
                        binding.splitCallButton.isEnabled = true
                        binding.splitCallText.setTextColor(getColor(R.color.darkWhite))
                    }
                } else { //Multiple Individual Call

                    binding.swapCallButton.visibility = View.VISIBLE
                    binding.swapCallButton.isEnabled = true
                    binding.swapCallText.setTextColor(getColor(R.color.darkWhite))

                    binding.mergeCallButton.visibility = View.VISIBLE
                    binding.splitCallButton.visibility = View.INVISIBLE
                }

                binding.singleCallInfoLayout.visibility = View.INVISIBLE
                binding.multiplyCallInfoLayout.visibility = View.VISIBLE

                if (conferenceCall != null) {
                    binding.call1TimeTextView.visibility = View.GONE
                    binding.call2TimeTextView.visibility = View.GONE
                    binding.mergedCallTimeTextView.visibility = View.VISIBLE
                    binding.mergedCallTimeTextView.text = conferenceCall.formatTime(this)
                    binding.confCallTextView.text = getString(R.string.TXT_NATIVE_Conference_Call)
                } else {
                    binding.call1TimeTextView.visibility = View.VISIBLE
                    binding.call2TimeTextView.visibility = View.VISIBLE
                    binding.mergedCallTimeTextView.visibility = View.GONE
                    binding.confCallTextView.text = getString(R.string.TXT_NATIVE_Call)
                }

                val callNameViews  = listOf(binding.call1NameTextView, binding.call2NameTextView)
                val callTimeViews   = listOf(binding.call1TimeTextView, binding.call2TimeTextView)
                // Fills at most two rows with non-conference calls, in list order. Any further
                // calls are not shown.
                currentCalls.filter { !it.isConference() }.take(2).forEachIndexed { index, call ->
                    val callNameView = callNameViews[index]
                    val callTimeView = callTimeViews[index]

                    callNameView.text = call.phoneNumber(this)
                    callNameView.setTextColor(getColor(R.color.darkWhite))
                    callTimeView.setTextColor(getColor(R.color.darkWhite))
                    callTimeView.text = call.formatTime(this)

                    // Without a conference, every listed call other than the service's active call
                    // is greyed and labelled on hold. For example, with A active and B held, row
                    // two shows B's number with the on-hold text instead of its time.
                    if (conferenceCall == null && call != activeCall) {
                        callNameView.setTextColor(getColor(R.color.darkGrey))
                        callTimeView.setTextColor(getColor(R.color.darkGrey))
                        callTimeView.text = MainApplication.context.getString(R.string.TXT_NATIVE_On_Hold)
                    }
                }

            }

            // Applies to both the single-call and multiple-call cases. In the incoming branch, the
            // pad close button is hidden regardless.
            if (isPadOpen) {
                binding.padCloseButton.visibility = View.VISIBLE
                binding.callSubControlPadLayout.visibility = View.VISIBLE
                binding.callSubControlMainLayout.visibility = View.INVISIBLE
            } else {
                binding.padCloseButton.visibility = View.INVISIBLE
                binding.callSubControlPadLayout.visibility = View.INVISIBLE
                binding.callSubControlMainLayout.visibility = View.VISIBLE
            }
        }

    }


    //----------------------------
    //Functions
    //----------------------------
    //Keypad
    fun openPad() {
        isPadOpen = true

        // Logs a keypad event only for a burst call when a React context can be reached. The pad
        // opens either way.
        val activeCall = DialerManager.shared.activeCall
        val isBurstCall = activeCall != null && DialerManager.shared.isBurstCall(activeCall)
        if (isBurstCall) {
            val context = MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext
            context?.let {
                AllInOneModule(it).logEventName("DialerKeypad")
            }
        }

        updateDisplay()
    }
    fun closePad() {
        isPadOpen = false
        updateDisplay()
    }
    /**
     * Sends the tone through DialerManager before recording the digit. The repaint then shows the
     * updated string when the keypad is open.
     */
    fun playDtmfTone(digit: Char) {
        DialerManager.shared.playDtmfTone(digit)
        dtmfTones += digit
        updateDisplay()
    }

    //Speaker
    fun switchSpeaker() {
        val reactContext = MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext

        // Read before switchSpeaker toggles it. The logged label therefore names the action taken:
        // a speaker that was on logs an "Off" click.
        val isSpeakerOn = DialerManager.shared.isSpeakerOn
        val activeCall = DialerManager.shared.activeCall
        val isBurstCall = activeCall != null && DialerManager.shared.isBurstCall(activeCall)

        DialerManager.shared.switchSpeaker(this)

        if (reactContext !== null && isBurstCall) {
            // Only the first, second and third burst-call statuses are logged. Any other status
            // sends nothing.
            when (BurstCallUtils.status) {
                BurstCallUtils.Status.FIRST_TIME -> {
                    if (isSpeakerOn) AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 1st time - Speaker Off Btn - Click")
                    else AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 1st time - Speaker On Btn - Click")
                }
                BurstCallUtils.Status.SECOND_TIME -> {
                    if (isSpeakerOn) AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 2nd time - Speaker Off Btn - Click")
                    else AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 2nd time - Speaker On Btn - Click")
                }
                BurstCallUtils.Status.THIRD_TIME -> {
                    if (isSpeakerOn) AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 3rd time - Speaker Off Btn - Click")
                    else AllInOneModule(reactContext).logEvent("on_click", "event_action", "Dialer > Burst Call 3rd time - Speaker On Btn - Click")
                }
                else -> {}
            }
        }

    }
    private lateinit var rvSpeaker: RevealView
    private var rvSpeakerTimer: Timer? = null
    /**
     * Initialised when the activity is constructed. toggleSpeakerTransition overwrites it with the
     * live value on each repaint, and it decides the animation direction.
     */
    private var isSpeakerOn = DialerManager.shared.isSpeakerOn
    private var rvSpeakerPct: Int = if (isSpeakerOn) 100 else 0
    /**
     * Schedules a task every 10 ms that moves the percentage 5 toward the current state, up when
     * on and down when off. Once the value leaves 0 to 100, the task clamps it to 0 or 100 and
     * cancels itself. A full sweep from 0 therefore takes about 21 ticks.
     */
    private fun toggleSpeakerTransition() {
        isSpeakerOn = DialerManager.shared.isSpeakerOn
        rvSpeakerTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (rvSpeakerPct >= 0 && rvSpeakerPct < 101)  {
                    rvSpeakerPct += if (isSpeakerOn) 5 else -5;
                    runOnUiThread { rvSpeaker.setPercentage(rvSpeakerPct) }
                } else {
                    rvSpeakerPct = if (rvSpeakerPct <= 0) 0 else 100;
                    cancel();
                }
            }
        }, 0, 10)
    }

    //Mute
    private lateinit var rvMute: RevealView
    private var rvMuteTimer: Timer? = null
    /**
     * Same pattern as isSpeakerOn, but it tracks DialerManager's mute state for the mute reveal
     * view.
     */
    private var isMuted = DialerManager.shared.isMuted
    private var rvMutePct: Int = if (isMuted) 100 else 0
    /**
     * Mirrors toggleSpeakerTransition, stepping rvMutePct by 5 every 10 ms toward the current mute
     * state. Each call schedules a new task on the shared mute Timer.
     */
    private fun toggleMuteTransition() {
        isMuted = DialerManager.shared.isMuted
        rvMuteTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (rvMutePct >= 0 && rvMutePct < 101)  {
                    rvMutePct += if (isMuted) 5 else -5;
                    runOnUiThread { rvMute.setPercentage(rvMutePct) }
                } else {
                    rvMutePct = if (rvMutePct <= 0) 0 else 100;
                    cancel();
                }
            }
        }, 0, 10)
    }

    //Swap & Merge & Split
    fun swapCall() {
        val activeCalls = DialerManager.shared.activeCalls
        val activeCall = DialerManager.shared.activeCall
        activeCall?.let {
            activeCalls.firstOrNull { it != activeCall }?.let {
                DialerManager.shared.swapCall(it)
            }
        }

    }
    /**
     * Chooses the merge partner the same way as swapCall. The conference event is logged only for
     * a non-burst active call and only when a React context exists.
     */
    fun mergeCall() {
        val context = MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext

        val activeCalls = DialerManager.shared.activeCalls
        val activeCall = DialerManager.shared.activeCall
        val isBurstCall = activeCall != null && DialerManager.shared.isBurstCall(activeCall)

        activeCall?.let {
            activeCalls.firstOrNull { it != activeCall }?.let {
                DialerManager.shared.mergeCall(it)
                if (!isBurstCall) context?.let {
                    AllInOneModule(it).logEventName("DialerConCall")
                }

            }
        }

    }
    /**
     * Passes the first active call to DialerManager, if there is one. An empty list does nothing.
     */
    fun splitCall() {
        DialerManager.shared.activeCalls.firstOrNull()?.let { call ->
            DialerManager.shared.splitCall(call)
        }
    }




    /**
     * Constants kept on the companion, so other code can read them without an activity instance.
     */
    companion object {
        val defaultDialerPermissionAskPref = "Dialer-defaultDialerPermissionAskPref"
        val maxAskTime = 3
    }

}
