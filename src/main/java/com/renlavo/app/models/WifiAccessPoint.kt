/*
 * Holds one Wi-Fi access point for Gson, mapping the JSON key SSID to ssid; signal strength stays
 * a string.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class WifiAccessPoint(
    @SerializedName("SSID")
    val ssid: String,
    @SerializedName("macAddress")
    val macAddress: String,
    @SerializedName("signalStrength")
    val signalStrength: String,
)
