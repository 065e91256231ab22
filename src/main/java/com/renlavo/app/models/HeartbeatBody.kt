/*
 * Heartbeat payload of location, battery level, signal strength, last active time and SIM
 * presence. Gson maps each field to its annotated JSON key, and only the location may be null.
 */
package com.renlavo.app.models

import android.location.Location
import com.google.gson.annotations.SerializedName

data class HeartbeatBody(
    @SerializedName("location") val location: Location?,
    @SerializedName("batteryLevel") val batteryLevel: Int,
    @SerializedName("signalStrength") val signalStrength: Int,
    @SerializedName("lastActivteTime") val lastActivteTime: Long,
    @SerializedName("hasSim") val hasSim: Boolean
)
