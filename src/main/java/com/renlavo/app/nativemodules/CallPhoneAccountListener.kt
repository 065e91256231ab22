/*
 * Completes a pending outgoing call once the user picks a phone account in the selection dialog.
 * When the dialog closes without a choice, it rejects the promise instead. Both paths settle the
 * one promise the listener was built with. On selection, the chosen handle is written both into
 * the call extras and onto DialerManager before telecom places the call.
 */
package com.renlavo.app.nativemodules

import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccountHandle

import com.facebook.react.bridge.Promise
import com.renlavo.app.constants.Constants
import com.renlavo.app.dialer.DialerManager
import com.renlavo.app.dialer.SelectPhoneAccountDialogFragment
import com.renlavo.app.managers.SOSManager

class CallPhoneAccountListener(
    private val extras: Bundle,
    private val isSOSCall: Boolean,
    private val module: AllInOneModule,
    private val uriString: String,
    private val promise: Promise
) : SelectPhoneAccountDialogFragment.SelectPhoneAccountListener {
    override fun onAccountSelected(selectedAccountHandle: PhoneAccountHandle, setDefault: Boolean) {
        // The handle has to be in the extras before placeCall runs, so that telecom dials through
        // the chosen account.
        extras.putParcelable(android.telecom.TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, selectedAccountHandle)

        DialerManager.shared.selectedAccountHandle = selectedAccountHandle

        if (isSOSCall) {
            SOSManager.uploadSOSCallOutAccountLog()
        }

        module.telecomManager.placeCall(Uri.parse(uriString), extras)

        promise.resolve(null)
    }

    override fun onDialogDismissed() {
        // Clears the shared handle so that no earlier selection stays on DialerManager after a
        // dismissed dialog.
        DialerManager.shared.selectedAccountHandle = null

        promise.reject(Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED, "")
    }
}
