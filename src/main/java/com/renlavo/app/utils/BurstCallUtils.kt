/*
 * Counts calls to notifyReceiveBurstCall in a three-stage cycle and logs a separate event name for
 * the first, second and third call through AllInOneModule when a React context is available. The
 * first call starts a single-thread timer that puts status back to IDLE when the window ends, so
 * fewer than three calls inside it start the count over. The third call cancels that timer, so
 * status stays THIRD_TIME until the next call begins a new cycle.
 */
package com.renlavo.app.utils

import com.facebook.react.bridge.ReactApplicationContext
import com.renlavo.app.MainApplication
import com.renlavo.app.nativemodules.AllInOneModule
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object BurstCallUtils {
    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Burst window in milliseconds: 60 * 3 * 1000 = 180000, that is three minutes.
     */
    private const val DEFAULT_BURST_CALL_TIME_RANGE = (60 * 3 * 1000).toLong()

    var status: Status = Status.IDLE
        private set

    enum class Status {
        IDLE,
        FIRST_TIME,
        SECOND_TIME,
        THIRD_TIME
    }

    private fun startInterval() {
        // Cancelling any pending reset first gives each new cycle a full window, so an older timer
        // cannot cut it short.
        scheduledFuture?.cancel(true)
        // The reset runs on the executor thread while notifyReceiveBurstCall runs on the caller's
        // thread, so both change status under this object's lock.
        scheduledFuture = executorService.schedule({
            synchronized(this) { status = Status.IDLE }
        }, DEFAULT_BURST_CALL_TIME_RANGE, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun notifyReceiveBurstCall() {
        val reactNativeHost = MainApplication.sharedInstance?.reactNativeHost
        // When no React context exists yet, the event is skipped but status still advances.
        val reactContext = reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext
        when (status) {
            // THIRD_TIME is handled like IDLE, so a fourth call starts a fresh cycle and is logged
            // as a first call.
            Status.IDLE, Status.THIRD_TIME -> {
                // Start tracking for 3 minutes
                this.startInterval()
                reactContext?.let {
                    AllInOneModule(it).logEventName("DialerBurstCall1sttime")
                }
                status = Status.FIRST_TIME
            }
            Status.FIRST_TIME -> {
                reactContext?.let {
                    AllInOneModule(it).logEventName("DialerBurstCall2ndtimes")
                }
                status = Status.SECOND_TIME
            }
            Status.SECOND_TIME -> {
                scheduledFuture?.cancel(true)
                reactContext?.let {
                    AllInOneModule(it).logEventName("DialerBurstCall3rdtimes")
                }
                status = Status.THIRD_TIME
            }
        }
    }
}
