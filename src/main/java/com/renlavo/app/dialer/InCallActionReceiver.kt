package com.renlavo.app.dialer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.renlavo.app.managers.LogManager

class InCallActionReceiver : BroadcastReceiver() {
    /**
     * The "action" extra values match those set by InCallNotifier. A reject disconnects only the
     * ringing call, as the call screen's reject button does.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val action = it.getStringExtra("action")
            LogManager.shared.info("[InCallActionReceiver] onReceive: $action")
            if (action == "ANSWER_CALL") {
                PhoneInCallService.shared?.answerCallFromNotification()
            }
            if (action == "REJECT_CALL") {
                DialerManager.shared.rejectIncomingCall(context!!)
            }
        }
    }
}
