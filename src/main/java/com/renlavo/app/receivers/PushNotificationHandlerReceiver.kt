/*
 * Turns a tapped notification into a redirect. prepareRedirectNotificationIntent builds an
 * explicit broadcast that carries a destination and a reference id. onReceive stores those two
 * values through DataUtils and brings MainActivity forward. When a React context is already
 * running, it also sends the notification-opened event to JavaScript.
 */
package com.renlavo.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.renlavo.app.MainActivity
import com.renlavo.app.MainApplication
import com.renlavo.app.extension.printLog
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils

class PushNotificationHandlerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        printLog("onReceive: ${intent.action}")
        // Any other action is only logged, and a missing extra becomes an empty string rather than
        // null.
        if (intent.action == ACTION_REDIRECT_NOTIFICATION) {
            val redirectDestination = intent.getStringExtra(KEY_REDIRECT_DESTINATION) ?: ""
            val refId = intent.getStringExtra(KEY_REF_ID) ?: ""
            printLog("redirectDestination: $redirectDestination, refId: $refId, ")
            // Only the last two fields get real values here, so the stored extra holds just the
            // destination and the reference id.
            DataUtils.setNotificationExtra(NotificationExtra(
                "",
                "",
                "",
                "",
                redirectDestination,
                refId
            ))

            val launchIntent = Intent(context, MainActivity::class.java)
            // A receiver context has no task of its own, so NEW_TASK is needed to start an
            // activity from it.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntent)
            // If the React instance has no current context yet, this chain yields null and no
            // event is sent, which leaves only the stored extra.
            val reactContext = MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext
            (reactContext as? ReactApplicationContext)?.let { AllInOneModule(it).sendNotificationOpenedEvent() }
        }
    }

    companion object {
        val ACTION_REDIRECT_NOTIFICATION = "INTENT_REDIRECT_NOTIFICATION"
        val KEY_REDIRECT_DESTINATION = "KEY_REDIRECT_DESTINATION"
        val KEY_REF_ID = "KEY_REF_ID"

        fun prepareRedirectNotificationIntent(redirectDestination: String, refId: String): Intent {
            val intent = Intent(MainApplication.context, PushNotificationHandlerReceiver::class.java)
            intent.action = ACTION_REDIRECT_NOTIFICATION
            intent.putExtra(KEY_REDIRECT_DESTINATION, redirectDestination)
            intent.putExtra(KEY_REF_ID, refId)
            return intent
        }
    }
}
