// Stands in for the JavaScript side's event listeners: what the native code emits through
// RCTDeviceEventEmitter is recorded here, in order, as (event name, data).
package com.renlavo.stubs.reactnative

import java.util.concurrent.CopyOnWriteArrayList

object JsEvents {
    /** Cleared when a new React context comes up. */
    @JvmField
    val emitted: MutableList<Pair<String, Any?>> = CopyOnWriteArrayList()

    @JvmStatic
    fun clear() = emitted.clear()

    /** The data of every recorded event with this name. */
    @JvmStatic
    fun named(name: String): List<Any?> = emitted.filter { it.first == name }.map { it.second }
}
