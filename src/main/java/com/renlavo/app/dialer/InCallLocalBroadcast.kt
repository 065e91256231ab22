/*
 * Builds intents for the in-call local broadcast: one action string, with the event name in the
 * "event" extra.
 */
package com.renlavo.app.dialer

import android.content.Intent

object InCallLocalBroadcast {
    val action = "InCallLocalBroadcast"
    val eventCallUpdated = "eventCallUpdated"
    val eventCallRemoved = "eventCallRemoved"

    fun makeIntent(event: String): Intent {
        val intent = Intent(action)
        intent.putExtra("event", event)
        return intent
    }
}
