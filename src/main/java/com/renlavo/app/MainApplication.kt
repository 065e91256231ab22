/*
 * Starts the React Native app. The host below lists the native packages and the JS entry module,
 * and reads the developer-support, new-architecture and Hermes switches from BuildConfig. onCreate
 * then publishes the application in the companion object and loads the native libraries.
 */
package com.renlavo.app

import android.app.Application
import android.content.Context
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.renlavo.app.nativemodules.AllInOneModulePackage

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            // MainReactPackage supplies the core modules, and AllInOneModulePackage adds the
            // modules from the app's nativemodules package to the bridge.
            override fun getPackages(): List<ReactPackage> =
                listOf(MainReactPackage(), AllInOneModulePackage())

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG

            override val isNewArchEnabled: Boolean = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED
            override val isHermesEnabled: Boolean = BuildConfig.IS_HERMES_ENABLED
        }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else: DataUtils and the other helpers read the context when first used.
        context = this
        sharedInstance = this
        // SoLoader must be initialised before any React Native native code loads; false turns
        // native exopackage off.
        SoLoader.init(this, false)
    }

    companion object {
        /**
         * The application context; changeLocale replaces it with a localized one.
         */
        lateinit var context: Context
        /**
         * Null until onCreate runs.
         */
        var sharedInstance: MainApplication? = null
    }
}
