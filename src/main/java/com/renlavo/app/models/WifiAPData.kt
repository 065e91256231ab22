package com.renlavo.app.models

/**
 * One scanned Wi-Fi access point; index numbers the access points from 1 in the order taken.
 */
data class WifiAPData(
    val index: String,
    val macAddress: String,
    val signalStrength: Int
)
