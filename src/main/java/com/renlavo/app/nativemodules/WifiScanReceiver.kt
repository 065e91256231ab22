/*
 * Handles the broadcast that ends an asynchronous Wi-Fi scan. It first unregisters itself, then
 * appends the scan results to the caller's access-point list and sorts that list by signal
 * strength. Next it puts the currently connected access point first and uploads the list, with
 * cell tower data gathered earlier, as one geolocation record. The shared AtomicBoolean gates that
 * upload, and a success dialog is shown on the module's current activity.
 */
package com.renlavo.app.nativemodules

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.WifiManager
import android.util.Log

import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.api.APIHelper
import com.renlavo.app.api.Repository
import com.renlavo.app.api.Resource
import com.renlavo.app.extension.printLog
import com.renlavo.app.models.CellTowerData
import com.renlavo.app.models.UploadGeolocationDataRequestBody
import com.renlavo.app.models.UploadGeolocationDataResponseBody
import com.renlavo.app.models.WifiAccessPoint

import java.text.SimpleDateFormat
import java.util.Date

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The caller owns the list and the flag, and this receiver changes both. The cell tower list and
 * its timestamp pass to the upload unchanged.
 */
class WifiScanReceiver(
    private val module: AllInOneModule,
    private val dateFormat: SimpleDateFormat,
    private val wifiManager: WifiManager,
    private val apList: ArrayList<WifiAccessPoint>,
    private val isHandled: AtomicBoolean,
    private val cellTowers: ArrayList<CellTowerData>,
    private val cellTowerTimeStamp: String,

) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        module.wifiScanReceiver?.let {
            try {
                // This runs only while the module still holds a receiver. The exception is
                // swallowed because unregistering a receiver that is no longer registered throws.
                MainApplication.context.unregisterReceiver(this)

                module.wifiScanReceiver = null
            } catch (e: Exception) {
            }
        }

        /*
         * Wi-Fi scan results are returned using a broadcast intent rather than the return value of the
         * startScan() method. This is because the scan is an asynchronous operation.
         * Note that, as an asynchronous operation, a scan may fail, so it may not return new results.
         */
        val isScanSuccess =
            intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
        // Collects diagnostic text that is sent with the upload. A note is added to it when Wi-Fi
        // is not connected.
        var message = "[AOM onReceive] isScanSuccess=$isScanSuccess"
        Log.d(
            "[NetworkAP]",
            "[getNewNetworkWifiAccessPoints] success?: $isScanSuccess"
        )

        // Stays empty when the scan reported no new results, so the upload then carries an empty
        // scan timestamp.
        var wifiScanUpdateTimeStamp = ""

        if (isScanSuccess) {
            wifiScanUpdateTimeStamp = dateFormat.format(Date())
            val scanResults = wifiManager.scanResults
            for (scanResult in scanResults) {
                apList.add(
                    WifiAccessPoint(
                        scanResult.SSID,
                        scanResult.BSSID,
                        scanResult.level.toString()
                    )
                )
            }

            // Sorting by the Signal strength
            if (apList.size > 1) {
                // Levels are stored as strings, so they are parsed back to numbers for ordering.
                // For example, -45 sorts before -70. Entries that were already in apList are
                // sorted too.
                apList.sortByDescending { it.signalStrength.toInt() }
            }
        }

        // Runs whether or not the scan succeeded, so a connected access point can be sent even
        // when no scan results were added.
        if (module.isConnectedToWifi()) {
            /*
             * Put the connected access point first. The format is <SSID, AP, Signal Strength>
             */
            val connectionInfo = wifiManager.connectionInfo
            apList.apply {
                // Skips the connected access point when its BSSID is null, empty, or equal to the
                // fixed address 02:00:00:00:00:00.
                if (connectionInfo.bssid != null && connectionInfo.bssid.isNotEmpty() && connectionInfo.bssid != "02:00:00:00:00:00") {
                    // Drops the first and last character, so the quoted value "Home" (six
                    // characters with its quotes) becomes Home. Values shorter than two characters
                    // are kept as they are.
                    var ssid =
                        if (connectionInfo.ssid.length >= 2) connectionInfo.ssid.substring(
                            1,
                            connectionInfo.ssid.length - 1
                        ) else connectionInfo.ssid
                    // It is inserted at index 0 after sorting, so it leads the list even if a scan
                    // result with the same BSSID appears later. Duplicates are not removed.
                    add(0, WifiAccessPoint(ssid, connectionInfo.bssid, connectionInfo.rssi.toString()))
                }
            }
        } else {
            message += ", wifi NOT connected"
        }

        // The flag is checked and set before the upload call. A later receiver sharing the same
        // flag therefore skips uploading even while this upload is still in flight.
        if (!isHandled.get()) {
            isHandled.set(true)

            // Sends the cell towers, the access-point list, both timestamps and the diagnostic
            // message, and leaves the last three fields null.
            APIHelper.callApi(
                Repository.uploadGeolocationData(
                    UploadGeolocationDataRequestBody(
                        cellTowers,
                        apList,
                        cellTowerTimeStamp,
                        wifiScanUpdateTimeStamp,
                        message,
                        null,
                        null,
                        null
                    )
                ), object : APIHelper.ApiHelperCallback<UploadGeolocationDataResponseBody> {
                    override fun onSuccess(result: Resource<UploadGeolocationDataResponseBody>) {
                        printLog("Upload success")
                        // The success dialog is shown only once the upload has succeeded.
                        module.activity?.let {
                            AlertDialog.Builder(it).apply {
                                setTitle(it.getText(R.string.TXT_FUNCTION_Upload_Success))
                                setPositiveButton(
                                    it.getText(R.string.TXT_APP_OK),
                                    DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
                            }.create().show()
                        }
                    }

                    // Errors are only logged. The flag stays set, so this receiver never retries
                    // the upload.
                    override fun onError(result: Resource<UploadGeolocationDataResponseBody>) {
                        printLog("Error: $result")
                    }

                    override fun onLoading(result: Resource<UploadGeolocationDataResponseBody>) {
                    }

                    override fun onStartRequest(result: Resource<UploadGeolocationDataResponseBody>) {
                    }
                }
            )
        }
    }
}
