/*
 * Builds android.telecom.Call objects for Robolectric tests and moves them through states the way
 * Telecom would. All calls share one proxy-backed InCallAdapter, which turns each request the app
 * makes on a call into a line in requests. call() sets the details and starting state without
 * firing callbacks, and add() and moveTo() then fire the service and call callbacks.
 */
package com.renlavo.app.dialer

import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import com.android.internal.telecom.IInCallAdapter
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** Calls as Telecom hands them over; what the app asks Telecom to do is recorded as "method(args)". */
object TestCalls {
    /**
     * Shared by every test in the run. A method with no arguments is logged as "name()" because
     * the proxy receives null args then.
     */
    val requests = CopyOnWriteArrayList<String>()
    private var lastId = 0

    /**
     * Only methods declared on IInCallAdapter are logged, so Object methods such as toString
     * invoked on the proxy add no entry.
     */
    private val adapter = InCallAdapter(Proxy.newProxyInstance(
        IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)
    ) { _, method, args ->
        if (method.declaringClass == IInCallAdapter::class.java) requests += "${method.name}(${args.orEmpty().joinToString(",")})"
        null
    } as IInCallAdapter)

    fun call(
        number: String,
        state: Int,
        direction: Int = Call.Details.DIRECTION_INCOMING,
        properties: Int = 0,
        appDial: Boolean = false
    ): Call {
        // The first call gets "c1" and the next gets "c2". lastId is never reset, so ids stay
        // unique across tests in one run.
        val id = "c${++lastId}"
        // Call has no public constructor, so it is built by reflection with a null Phone and the
        // shared adapter.
        val call = Call::class.java.getDeclaredConstructor(
            Phone::class.java, String::class.java, InCallAdapter::class.java, String::class.java, Int::class.javaPrimitiveType
        ).apply { isAccessible = true }.newInstance(null, id, adapter, "com.renlavo.app", 35)
        val parcelable = ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
            .setHandle(Uri.fromParts("tel", number, null)).setCallDirection(direction).setProperties(properties)
            .setIntentExtras(Bundle().apply { putBoolean("isRenlavoAppDial", appDial) })
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).setCannedSmsResponses(emptyList())
            .createParcelableCall()
        // Details are set before state, and neither shadow setter fires callbacks, so creating a
        // call notifies nobody.
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(parcelable))
        shadowOf(call).setState(state)
        return call
    }

    /** Telecom adds the call to the service's list, then tells the service. */
    fun PhoneInCallService.add(call: Call) {
        // addCall comes first, so the service's call list already holds the call when onCallAdded
        // runs.
        shadowOf(this).addCall(call)
        onCallAdded(call)
    }

    /** Telecom's state change: the new state, then the call's callbacks. */
    fun Call.moveTo(state: Int) {
        // State is set before the callbacks, so a listener that reads the call's state sees the
        // new value.
        shadowOf(this).setState(state)
        shadowOf(this).triggerStateChanged(state)
    }
}
