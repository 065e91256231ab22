/*
 * Turns the result of a pending Firebase Dynamic Link lookup into the value for a React Native
 * promise. When data exists, it resolves a map with a "link" string. When there is no data, it
 * resolves null, so a missing link never rejects.
 */
package com.renlavo.app.nativemodules

import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal class InitialLinkHandler(
    private val module: AllInOneModule,
    private val promise: Promise,
) : (PendingDynamicLinkData?) -> Unit {
    override operator fun invoke(pendingDynamicLinkData: PendingDynamicLinkData?) {
        // Get deep link from result (may be null if no link is found)
        if (pendingDynamicLinkData != null) {
            val deepLink = pendingDynamicLinkData.link
            Log.d(module.TAG, "getDynamicLink:onSuccess" + deepLink)

            val map: WritableMap = Arguments.createMap()
            // The link inside the data can itself be null, and in that case the map still resolves
            // with a null "link" entry.
            map.putString("link", deepLink?.toString())

            promise.resolve(map)
        } else {
            promise.resolve(null)
        }
    }
}
