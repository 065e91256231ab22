// Stands in for the native map that React Native's DisplayMetricsHolder hands to JavaScript
// (WritableNativeMap needs libreactnativejni): the same keys, in a Java-only map.
package com.renlavo.stubs.reactnative

import android.util.DisplayMetrics
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.DisplayMetricsHolder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(DisplayMetricsHolder::class)
class ShadowDisplayMetricsHolder {
    companion object {
        @JvmStatic
        @Implementation
        fun getDisplayMetricsWritableMap(fontScale: Double): WritableMap {
            val result = JavaOnlyMap()
            result.putMap("windowPhysicalPixels", physicalPixels(DisplayMetricsHolder.getWindowDisplayMetrics(), fontScale))
            result.putMap("screenPhysicalPixels", physicalPixels(DisplayMetricsHolder.getScreenDisplayMetrics(), fontScale))
            return result
        }

        private fun physicalPixels(metrics: DisplayMetrics, fontScale: Double): WritableMap {
            val result = JavaOnlyMap()
            result.putInt("width", metrics.widthPixels)
            result.putInt("height", metrics.heightPixels)
            result.putDouble("scale", metrics.density.toDouble())
            result.putDouble("fontScale", fontScale)
            result.putDouble("densityDpi", metrics.densityDpi.toDouble())
            return result
        }
    }
}
