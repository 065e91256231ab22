// Stands in for the native maps and arrays behind React Native's Arguments (WritableNativeMap and
// WritableNativeArray need libreactnativejni): new maps and arrays are Java-only ones.
package com.renlavo.stubs.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// fromBundle, fromList and fromArray build on these two, so they give Java-only values as well.
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        @JvmStatic
        @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()

        @JvmStatic
        @Implementation
        fun createArray(): WritableArray = JavaOnlyArray()
    }
}
