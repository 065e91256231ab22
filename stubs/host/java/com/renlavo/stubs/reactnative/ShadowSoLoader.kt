// Stands in for SoLoader's native-library loading (libreactnativejni, hermes): there is no native
// code on the JVM, so initialising does nothing and every library counts as loaded.
package com.renlavo.stubs.reactnative

import android.content.Context
import com.facebook.soloader.SoFileLoader
import com.facebook.soloader.SoLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        // Every public init overload ends here.
        @JvmStatic
        @Implementation
        fun init(context: Context, flags: Int, soFileLoader: SoFileLoader?, denyList: Array<String>?) {
        }

        @JvmStatic
        @Implementation
        fun loadLibrary(shortName: String): Boolean = true

        @JvmStatic
        @Implementation
        fun loadLibrary(shortName: String, loadFlags: Int): Boolean = true
    }
}
