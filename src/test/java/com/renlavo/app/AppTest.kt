package com.renlavo.app

import com.google.firebase.FirebaseApp
import com.renlavo.app.api.Repository
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataUtils
import com.renlavo.stubs.backend.BackendServer
import org.robolectric.RuntimeEnvironment

/**
 * What the tests share: the app's own React context with the AllInOneModule that its packages
 * made, a backend stand-in with a known token, and stored data that starts empty.
 */
object AppTest {
    const val TOKEN = "test-token"

    /** FirebaseInitProvider does not run under Robolectric; on a device it initializes Firebase. */
    fun module(): AllInOneModule {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val manager = MainApplication.sharedInstance!!.reactNativeHost.reactInstanceManager
        // Only the first call builds a context; later calls find it and return the same module.
        if (manager.currentReactContext == null) manager.createReactContextInBackground()
        // The context is read straight after the build call, so it must be ready by then.
        return manager.currentReactContext!!.getNativeModule(AllInOneModule::class.java)!!
    }

    /** DataUtils keeps the preferences of the first application it saw, so they are cleared per test. */
    fun clearData() {
        DataUtils.getSharedPreferences().edit().clear().commit()
    }

    /** Starts a backend stand-in that knows TOKEN and points the app's base URL at it. */
    fun backend(): BackendServer {
        val server = BackendServer().start()
        server.addToken(TOKEN)
        // Repository.baseUrl is global, so a test that points it elsewhere has to point it back.
        Repository.baseUrl = server.url
        return server
    }
}
