/*
 * Keeps one cached signal reading, picked from the device's registered cells, and hands it out
 * through getSignalStrength. Below Android Q each call reads the cell list synchronously. On Q and
 * later the list is read directly only while the cache still holds the initial sentinel;
 * startCellInfoPolling otherwise refreshes it every second through asynchronous update requests
 * whose callbacks run on the main executor. Both paths feed handleCellInfoChanged, which records
 * every cell as text in allCellInfoStr and overwrites the cache.
 */
package com.renlavo.app.utils

import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import com.renlavo.app.models.SignalStrengthModel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object SignalStrengthUtils {
    /**
     * One thread runs the polling task, and nothing here shuts it down, so it lasts as long as the
     * process.
     */
    private val executorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Set once polling starts and never cleared, so polling starts at most once per process.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Text of every cell from the latest update, registered or not; null until the first update.
     */
    var allCellInfoStr: List<String>? = null
        private set

    private const val DEFAULT_POLL_INTERVAL = 1000L

    /**
     * Sentinel for no reading, built from -1 and 0 in the level and dBm positions the cell
     * readings use; also the fallback when nothing usable is found.
     */
    private val INITIAL_SIGNAL_STRENGTH_MODEL = SignalStrengthModel(-1, 0)
    private var signalStrength = INITIAL_SIGNAL_STRENGTH_MODEL

    /**
     * On Q and later this returns the cached value without querying TelephonyManager once any
     * non-sentinel reading has arrived.
     */
    fun getSignalStrength(context: Context): SignalStrengthModel {
        if (isPreAndroidQ() || isModelInitial()) {
            try {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val cellInfo = telephonyManager.allCellInfo
                // A null list is handled as empty, which resets the cache to the sentinel.
                handleCellInfoChanged(cellInfo ?: emptyList())
            } catch (ex: SecurityException) {
                // A refused read also resets the cache to the sentinel instead of propagating the
                // exception.
                handleCellInfoChanged(emptyList())
            }
        }
        return signalStrength
    }

    fun startCellInfoPolling(context: Context) {
        if (!isPreAndroidQ() && !isPollingCellInfo()) {
            scheduledFuture?.cancel(true)
            // The first run comes after one interval, so until then getSignalStrength keeps
            // reading directly while the cache is still the sentinel.
            scheduledFuture = executorService.scheduleAtFixedRate({
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Each tick only requests an update; the result arrives later through onCellInfo
                // on the main executor.
                telephonyManager.requestCellInfoUpdate(context.mainExecutor,
                    object : TelephonyManager.CellInfoCallback() {
                        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
                            handleCellInfoChanged(cellInfo)
                        }
                    })
            }, DEFAULT_POLL_INTERVAL, DEFAULT_POLL_INTERVAL, TimeUnit.MILLISECONDS)
        }
    }

    internal fun handleCellInfoChanged(allCellInfo: List<CellInfo>) {
        allCellInfoStr = allCellInfo.map { cellInfo -> cellInfo.toString() }
        // Only registered cells count toward the reading.
        val registeredCellInfo = allCellInfo.filter { it.isRegistered }
        val cellInfosWithSignalStrength = registeredCellInfo.map { info ->
            when {
                // From R the base CellInfo exposes cellSignalStrength, so every cell type is read
                // the same way.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    SignalStrengthModel(
                        info.cellSignalStrength.level,
                        info.cellSignalStrength.dbm
                    )
                // On Android Q, NR and TD-SCDMA cells are read here; the other types are read
                // below as on earlier releases.
                !isPreAndroidQ() && (info is CellInfoNr || info is CellInfoTdscdma) -> when (info) {
                    is CellInfoNr ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    is CellInfoTdscdma ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    else -> INITIAL_SIGNAL_STRENGTH_MODEL
                }
                else -> when (info) {
                    is CellInfoLte ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    is CellInfoGsm ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    is CellInfoWcdma ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    is CellInfoCdma ->
                        SignalStrengthModel(
                            info.cellSignalStrength.level,
                            info.cellSignalStrength.dbm
                        )
                    else -> INITIAL_SIGNAL_STRENGTH_MODEL
                }
            }
        }
        // Prefers the first registered cell with a level above 0, then the first one at all, then
        // the sentinel. For example, GSM at level 0 followed by LTE at level 3 yields LTE, and an
        // empty list yields the sentinel.
        signalStrength = cellInfosWithSignalStrength.firstOrNull { it.level > 0 }
            ?: cellInfosWithSignalStrength.firstOrNull() ?: INITIAL_SIGNAL_STRENGTH_MODEL
    }

    /**
     * Detects the sentinel through SignalStrengthModel's comparison, not by identity.
     */
    private fun isModelInitial(): Boolean =
        signalStrength.compareTo(INITIAL_SIGNAL_STRENGTH_MODEL) == 0

    private fun isPollingCellInfo(): Boolean = scheduledFuture != null

    private fun isPreAndroidQ() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
}
