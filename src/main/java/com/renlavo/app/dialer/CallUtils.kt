/*
 * Extension helpers that turn an android.telecom.Call into what the dialer shows and sends on. A
 * call's handle is resolved to a contact name or raw number, and its elapsed connect time is
 * formatted. Its capabilities and state are checked, and it is reduced to a PhoneStateModel. That
 * model is then written out either as a Bundle or as a React Native WritableMap, both with the
 * same four keys. The helpers read DialerManager.shared.currentCalls and
 * PhoneInCallService.shared.
 */
package com.renlavo.app.dialer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.DisconnectCause
import android.text.format.DateUtils
import androidx.core.app.ActivityCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.renlavo.app.R
import com.renlavo.app.constants.Constants
import com.renlavo.app.managers.LogManager
import com.renlavo.app.models.PhoneStateModel

/**
 * Tries the contact name first, then the scheme-specific part of the handle (for example "tel:555"
 * gives "555"). If there are no details or no handle, it returns the localized unknown-call text.
 */
fun Call.phoneNumber(context: Context): String {
    val number = details?.handle?.let {
        getPhoneDisplayName(context, it) ?: it.schemeSpecificPart
    }
    return number ?: context.getString(R.string.TXT_NATIVE_Unknown_Call)
}

fun Call.formatTime(context: Context): String {
    // A connect time of 0 means the call has not connected yet, so the connecting text is shown
    // instead of a timer.
    if (details?.connectTimeMillis == 0L) return context.getString(R.string.TXT_NATIVE_Connecting)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LogManager.shared.info("formatTime currentTimeMillis: ${System.currentTimeMillis()} connectTimeMillis: ${details?.connectTimeMillis} creationTimeMillis: ${details?.creationTimeMillis}")
    val timeStart = details?.connectTimeMillis
    // Elapsed milliseconds are cut to whole seconds, so a call that connected 65,000 ms ago
    // formats as "01:05".
    return if (timeStart == null || PhoneInCallService.shared == null) context.getString(R.string.TXT_NATIVE_Connecting)
    else DateUtils.formatElapsedTime((System.currentTimeMillis() - timeStart) / 1000)
}

fun Call.supportConference(): Boolean {
    return details?.can(Call.Details.CAPABILITY_MANAGE_CONFERENCE) ?: false
}

fun Call.isVOLTE(): Boolean {
    return details?.can(Call.Details.CAPABILITY_SUPPORTS_VT_LOCAL_TX) ?: false
}

fun Call.isConference(): Boolean {
    return details?.hasProperty(Call.Details.PROPERTY_CONFERENCE) ?: false
}

fun Call.isActive(): Boolean {
    // Counts every state except disconnecting and disconnected, so ringing, dialing and held calls
    // are all active.
    return state != Call.STATE_DISCONNECTING && state != Call.STATE_DISCONNECTED
}

fun Call.endAllOtherCalls() {
    // Calls are matched by hashCode, and every other call in the manager's list is disconnected.
    DialerManager.shared.currentCalls.filter { it.hashCode() != this.hashCode() }.forEach { it.disconnect() }
}

fun Call.toPhoneStateModel(): PhoneStateModel {
    // Strips all whitespace, so "555 123" becomes "555123". The result is null when the call has
    // no handle.
    val phoneNumber = details?.handle?.schemeSpecificPart?.replace("\\s".toRegex(), "")
    // Calls placed from the app carry the "isRenlavoAppDial" intent extra
    val isSystemCall = if(details?.intentExtras == null) true else !details?.intentExtras!!.getBoolean("isRenlavoAppDial", false)
    // Platform state ints become Constants values. Any state not listed here maps to
    // STATE_UNKNOWN.
    val state = when (state) {
        Call.STATE_ACTIVE -> Constants.STATE_ACTIVE
        Call.STATE_SELECT_PHONE_ACCOUNT -> Constants.STATE_SELECT_PHONE_ACCOUNT
        Call.STATE_RINGING -> Constants.STATE_RINGING
        Call.STATE_HOLDING -> Constants.STATE_HOLDING
        Call.STATE_DISCONNECTED -> Constants.STATE_DISCONNECTED
        Call.STATE_DISCONNECTING -> Constants.STATE_DISCONNECTING
        Call.STATE_NEW -> Constants.STATE_NEW
        Call.STATE_DIALING -> Constants.STATE_DIALING
        Call.STATE_PULLING_CALL -> Constants.STATE_PULLING_CALL
        Call.STATE_CONNECTING -> Constants.STATE_CONNECTING
        else -> Constants.STATE_UNKNOWN
    }
    // The reason is null when there is no disconnect cause or its code is not listed here.
    val disconnectReason = when (details?.disconnectCause?.code) {
        DisconnectCause.LOCAL -> Constants.DISCONNECT_LOCAL
        DisconnectCause.REMOTE -> Constants.DISCONNECT_REMOTE
        DisconnectCause.CANCELED -> Constants.DISCONNECT_CANCELED
        DisconnectCause.MISSED -> Constants.DISCONNECT_MISSED
        DisconnectCause.REJECTED -> Constants.DISCONNECT_REJECTED
        DisconnectCause.BUSY -> Constants.DISCONNECT_BUSY
        DisconnectCause.RESTRICTED -> Constants.DISCONNECT_RESTRICTED
        DisconnectCause.OTHER -> Constants.DISCONNECT_OTHER
        DisconnectCause.ERROR -> Constants.DISCONNECT_ERROR
        DisconnectCause.CONNECTION_MANAGER_NOT_SUPPORTED -> Constants.DISCONNECT_CONNECTION_MANAGER_NOT_SUPPORTED
        DisconnectCause.CALL_PULLED -> Constants.DISCONNECT_CALL_PULLED
        DisconnectCause.ANSWERED_ELSEWHERE -> Constants.DISCONNECT_ANSWERED_ELSEWHERE
        DisconnectCause.UNKNOWN -> Constants.DISCONNECT_UNKNOWN
        else -> null
    }
    // The Call itself is kept in the model along with the derived fields.
    return PhoneStateModel(phoneNumber, isSystemCall, state, disconnectReason, this)
}

fun PhoneStateModel.toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("phoneNumber", phoneNumber)
    bundle.putBoolean("isSystemDial", isSystemDial)
    bundle.putString("state", state)
    bundle.putString("disconnectReason", disconnectReason)
    return bundle
}

/**
 * Uses the same keys as toBundle, so both consumers receive the same shape.
 */
fun PhoneStateModel.toWritableMap(): WritableMap {
    val writableMap = Arguments.createMap()
    writableMap.putString("phoneNumber", phoneNumber)
    writableMap.putBoolean("isSystemDial", isSystemDial)
    writableMap.putString("state", this.state)
    writableMap.putString("disconnectReason", disconnectReason)
    return writableMap
}

fun getPhoneDisplayName(context: Context, target: Uri): String? {
    // Without READ_CONTACTS this returns null, and phoneNumber then falls back to the raw number.
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return null
    var displayName: String? = null
    // The number is URI-encoded and appended to the PhoneLookup filter URI so that contacts match
    // it by phone number.
    val contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(target.schemeSpecificPart))
    val cursor = context.contentResolver.query(contactUri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
    if (cursor != null) {
        // Only the first matching row is read, so with duplicate contacts the provider's first
        // name wins.
        if (cursor.moveToNext()) {
            val columnIndexName = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
            displayName = cursor.getString(columnIndexName)
        }
        cursor.close()
    }
    return displayName
}
