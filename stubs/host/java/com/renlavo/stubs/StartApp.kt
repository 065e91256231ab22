// Stands in for a device starting the app: starts the backend stand-in on loopback, then launches
// MainApplication and MainActivity under Robolectric with the React Native stand-in
// (com.renlavo.stubs.reactnative), hands MainActivity a system-dial intent and a notification
// intent, and prints what MainActivity built and what the JavaScript side received.
// Usage: main([--no-dial]); by default the launch intent's action is MainActivity.ACTION_SYSTEM_DIAL.
package com.renlavo.stubs

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.google.firebase.FirebaseApp
import com.renlavo.app.MainActivity
import com.renlavo.app.MainApplication
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.utils.DataNotificationKey
import com.renlavo.stubs.backend.BackendServer
import com.renlavo.stubs.reactnative.JsEvents
import com.renlavo.stubs.reactnative.RecordingPromise
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

class StartApp {

    /**
     * Runs inside the Robolectric sandbox, with the React Native shadows that
     * src/test/resources/robolectric.properties lists for the tests too; settings come in through
     * system properties.
     */
    @RunWith(RobolectricTestRunner::class)
    class Launch {
        @Test
        fun start() {
            val app = RuntimeEnvironment.getApplication()
            // What FirebaseInitProvider does on a device before the app runs.
            FirebaseApp.initializeApp(app)

            val launch = Intent(app, MainActivity::class.java)
            if (System.getProperty(DIAL_PROPERTY) != "false") launch.action = MainActivity.ACTION_SYSTEM_DIAL
            val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()

            val options = launchOptions(controller.get())
            println("Launched MainActivity with intent action ${launch.action}")
            println("Launch options built by MainActivity:")
            println("  isLaunchedBySystemDial = ${options.getBoolean("isLaunchedBySystemDial")}")
            println("  currentPhoneStates = ${options.getParcelableArrayList<Bundle>("currentPhoneStates")}")

            controller.newIntent(Intent(MainActivity.ACTION_SYSTEM_DIAL))
            controller.newIntent(
                Intent(app, MainActivity::class.java)
                    .putExtra(DataNotificationKey.REDIRECT_DESTINATION.value, "reminder")
                    .putExtra(DataNotificationKey.REF_ID.value, "42")
            )
            shadowOf(Looper.getMainLooper()).idle()

            println("Handed MainActivity an ${MainActivity.ACTION_SYSTEM_DIAL} intent and a notification intent (redirectDestination=reminder, refId=42)")
            println("Events the JavaScript side received:")
            JsEvents.emitted.forEach { (name, data) -> println("  $name: $data") }

            val module = MainApplication.sharedInstance!!.reactNativeHost.reactInstanceManager
                .currentReactContext!!.getNativeModule(AllInOneModule::class.java)!!
            val promise = RecordingPromise()
            module.getNotificationObject(promise)
            println("getNotificationObject -> $promise")
        }

        fun launchOptions(activity: ReactActivity): Bundle {
            val delegate = ReactActivity::class.java.getDeclaredField("mDelegate")
                .apply { isAccessible = true }.get(activity)
            return ReactActivityDelegate::class.java.getDeclaredMethod("getLaunchOptions")
                .apply { isAccessible = true }.invoke(delegate) as Bundle
        }
    }

    companion object {
        private const val DIAL_PROPERTY = "renlavo.start.dial"

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer().start()
            System.setProperty("renlavo.api.baseUrl", server.url)
            System.setProperty(DIAL_PROPERTY, (!args.contains("--no-dial")).toString())
            println("Backend stand-in listening at ${server.url}")

            val result = JUnitCore().run(Launch::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
