// Stands in for the native start of React Native's ReactInstanceManager (a JavaScript runtime
// loaded through libreactnativejni): the React context comes up on a StandInCatalystInstance and
// the real setupReactContext then runs, so lifecycle, listeners and the current context stay real.
package com.renlavo.stubs.reactnative

import android.content.Context
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactRoot
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(ReactInstanceManager::class)
class ShadowReactInstanceManager {
    @RealObject
    private lateinit var manager: ReactInstanceManager

    /**
     * Runs at once on the calling thread, where React Native's version builds the context on a new
     * thread.
     */
    @Implementation
    protected fun createReactContextInBackground() {
        field("mHasStartedCreatingInitialContext").setBoolean(manager, true)
        val reactContext = ReactApplicationContext(field("mApplicationContext").get(manager) as Context)
        JsEvents.clear()
        reactContext.initializeWithInstance(StandInCatalystInstance.create(reactContext, manager.packages))
        ReactInstanceManager::class.java
            .getDeclaredMethod("setupReactContext", ReactApplicationContext::class.java)
            .apply { isAccessible = true }
            .invoke(manager, reactContext)
    }

    // The real one starts the JavaScript app through the UIManager; here there is no JavaScript app.
    @Implementation
    protected fun attachRootViewToInstance(reactRoot: ReactRoot) {
    }

    private fun field(name: String) =
        ReactInstanceManager::class.java.getDeclaredField(name).apply { isAccessible = true }
}
