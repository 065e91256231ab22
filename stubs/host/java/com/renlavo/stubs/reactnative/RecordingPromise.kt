// Stands in for the Promise that JavaScript hands to a @ReactMethod (PromiseImpl needs
// libreactnativejni to build its reject map): records the first resolve or reject.
package com.renlavo.stubs.reactnative

import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import org.robolectric.Shadows.shadowOf

class RecordingPromise : Promise {
    @Volatile var settled = false
        private set
    var resolved = false
        private set
    var value: Any? = null
        private set
    var code: String? = null
        private set
    var message: String? = null
        private set
    var throwable: Throwable? = null
        private set
    var userInfo: WritableMap? = null
        private set

    @Synchronized
    override fun resolve(value: Any?) {
        if (settled) return
        this.value = value
        resolved = true
        settled = true
    }

    @Synchronized
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
        if (settled) return
        // A null code or message is kept as null here, whereas PromiseImpl fills in a default code
        // and message before rejecting.
        this.code = code
        this.message = message
        this.throwable = throwable
        this.userInfo = userInfo
        settled = true
    }

    override fun reject(code: String?, message: String?) = reject(code, message, null, null)
    override fun reject(code: String?, throwable: Throwable?) = reject(code, null, throwable, null)
    override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
    override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
    override fun reject(code: String?, userInfo: WritableMap) = reject(code, null, null, userInfo)
    override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, null, throwable, userInfo)
    override fun reject(code: String?, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
    @Deprecated("Deprecated in React Native")
    override fun reject(message: String?) = reject(null, message, null, null)

    /**
     * Runs the main looper (where Retrofit delivers its callbacks) until settled or timed out;
     * call it on the test's main thread.
     */
    fun await(timeoutMillis: Long = 5000): RecordingPromise {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!settled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!settled) Thread.sleep(10)
        }
        return this
    }

    override fun toString(): String = when {
        !settled -> "pending"
        resolved -> "resolved($value)"
        else -> "rejected(code=$code, message=$message, throwable=$throwable, userInfo=$userInfo)"
    }
}
