package com.renlavo.app.managers

import android.util.Log

/**
 * App log lines for the dialer and call flow, written to logcat under one tag.
 */
class LogManager {
    fun info(message: String) {
        // Info level under the LogManager tag; filter logcat by that tag.
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "LogManager"

        /**
         * One instance for the app, made on first use.
         */
        val shared: LogManager by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder { val INSTANCE = LogManager() }
}
