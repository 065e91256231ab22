// Stands in for ReactMarker's native marker log (libreactnativejni): once ReactBridge counts as
// initialised (SoLoader is shadowed), each marker would go to nativeLogMarker; here it goes nowhere.
package com.renlavo.stubs.reactnative

import com.facebook.react.bridge.ReactMarker
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(ReactMarker::class)
class ShadowReactMarker {
    companion object {
        @JvmStatic
        @Implementation
        fun nativeLogMarker(markerName: String, markerTime: Long) {
        }
    }
}
