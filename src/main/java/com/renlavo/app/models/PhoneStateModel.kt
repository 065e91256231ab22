/*
 * Snapshot of a telecom call's number, state and disconnect reason, together with its Call object.
 */
package com.renlavo.app.models

import android.telecom.Call

class PhoneStateModel(val phoneNumber: String?, val isSystemDial: Boolean, val state:String, val disconnectReason: String?,
                      val callObj: Call
)
{
    /**
     * Mutable, and null until it is set after construction.
     */
    var callDirection : CallDirection? = null
}
