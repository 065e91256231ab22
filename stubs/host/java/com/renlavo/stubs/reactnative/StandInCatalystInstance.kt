// Stands in for React Native's CatalystInstanceImpl, the bridge to the JavaScript runtime: it holds
// the native modules made from the instance manager's packages, records what the native code sends
// to JavaScript modules (JsEvents) and runs its queues on the calling thread.
package com.renlavo.stubs.reactnative

import android.os.Handler
import android.os.Looper
import com.facebook.react.ReactPackage
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.MessageQueueThreadPerfStats
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class StandInCatalystInstance private constructor(
    context: ReactApplicationContext,
    packages: List<ReactPackage>
) : InvocationHandler {

    /** Made on first use, as React Native's ModuleHolder does; a later package's module replaces an earlier one. */
    private inner class Holder(private val make: () -> NativeModule?) {
        private var module: NativeModule? = null
        var made = false
            private set

        @Synchronized
        fun get(): NativeModule? {
            if (!made) {
                made = true
                module = make()?.also { if (initialized) it.initialize() }
            }
            return module
        }
    }

    private val holders = LinkedHashMap<String, Holder>()
    private val jsModules = HashMap<Class<*>, Any>()
    private val queues = CallingThreadQueueConfiguration()
    @Volatile private var initialized = false
    @Volatile private var destroyed = false

    init {
        for (reactPackage in packages) {
            if (reactPackage is TurboReactPackage) {
                for ((name, info) in reactPackage.reactModuleInfoProvider.reactModuleInfos) {
                    if (!info.isCxxModule) holders[name] = Holder { reactPackage.getModule(name, context) }
                }
            } else {
                for (module in reactPackage.createNativeModules(context)) {
                    holders[module.name] = Holder { module }
                }
            }
        }
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "getReactQueueConfiguration" -> queues
        "getJSModule" -> jsModule(args!![0] as Class<*>)
        "getNativeModule" -> when (val key = args!![0]) {
            is Class<*> -> holders[nameOf(key)]?.get()
            else -> holders[key as String]?.get()
        }
        "hasNativeModule" -> holders.containsKey(nameOf(args!![0] as Class<*>))
        "getNativeModules" -> holders.values.mapNotNull { it.get() }
        "initialize" -> {
            initialized = true
            holders.values.filter { it.made }.forEach { it.get()?.initialize() }
        }
        "destroy" -> {
            // Unlike CatalystInstanceImpl, destroy here only flags the instance and invalidates
            // the modules already made, on the calling thread; the queues and the JavaScript side
            // are not torn down.
            destroyed = true
            holders.values.filter { it.made }.forEach { it.get()?.invalidate() }
        }
        "isDestroyed" -> destroyed
        "toString" -> "StandInCatalystInstance"
        "hashCode" -> System.identityHashCode(proxy)
        "equals" -> proxy === args!![0]
        // Everything else belongs to the JavaScript runtime itself (bundle, JSI, callbacks): nothing to do.
        else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
    }

    private fun nameOf(moduleClass: Class<*>): String =
        moduleClass.getAnnotation(ReactModule::class.java)?.name
            ?: throw IllegalArgumentException("Could not find @ReactModule annotation in ${moduleClass.name}")

    /** A JavaScript module: its calls do nothing but RCTDeviceEventEmitter.emit, which is recorded. */
    @Synchronized
    private fun jsModule(moduleClass: Class<*>): Any = jsModules.getOrPut(moduleClass) {
        Proxy.newProxyInstance(moduleClass.classLoader, arrayOf(moduleClass)) { self, method, args ->
            when {
                method.name == "toString" -> "JavaScript module ${moduleClass.simpleName}"
                method.name == "hashCode" -> System.identityHashCode(self)
                method.name == "equals" -> self === args!![0]
                moduleClass == RCTDeviceEventEmitter::class.java && method.name == "emit" ->
                    JsEvents.emitted.add(Pair(args!![0] as String, args.getOrNull(1))).let { null }
                else -> null
            }
        }
    }

    companion object {
        fun create(context: ReactApplicationContext, packages: List<ReactPackage>): CatalystInstance =
            Proxy.newProxyInstance(
                CatalystInstance::class.java.classLoader,
                arrayOf(CatalystInstance::class.java),
                StandInCatalystInstance(context, packages)
            ) as CatalystInstance
    }
}

/** UI work runs on the main looper (at once when already there); JS and native-module work runs on the calling thread. */
private class CallingThreadQueueConfiguration : ReactQueueConfiguration {
    private val ui = CallingThreadQueue(mainLooperOnly = true)
    private val other = CallingThreadQueue(mainLooperOnly = false)
    override fun getUIQueueThread(): MessageQueueThread = ui
    override fun getNativeModulesQueueThread(): MessageQueueThread = other
    override fun getJSQueueThread(): MessageQueueThread = other
    override fun destroy() {}
}

private class CallingThreadQueue(private val mainLooperOnly: Boolean) : MessageQueueThread {
    override fun runOnQueue(runnable: Runnable): Boolean {
        // MessageQueueThreadImpl always posts to its own looper, but here work already on the
        // right thread runs inline, so runOnQueue and callOnQueue may finish the work before they
        // return.
        if (isOnThread()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
        return true
    }

    override fun <T> callOnQueue(callable: Callable<T>): Future<T> = FutureTask(callable).also { runOnQueue(it) }
    override fun isOnThread(): Boolean = !mainLooperOnly || Looper.myLooper() == Looper.getMainLooper()
    /**
     * These never check the calling thread, unlike the assertions in MessageQueueThreadImpl.
     */
    override fun assertIsOnThread() {}
    override fun assertIsOnThread(message: String) {}
    override fun quitSynchronous() {}
    override fun getPerfStats(): MessageQueueThreadPerfStats? = null
    override fun resetPerfStats() {}
    /**
     * Always idle here, even with work still posted to the main looper, unlike
     * MessageQueueThreadImpl, which asks its looper's queue.
     */
    override fun isIdle(): Boolean = true
}
