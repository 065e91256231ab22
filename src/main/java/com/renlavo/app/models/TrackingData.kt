/*
 * Device-status snapshot that Gson turns into JSON with the listed key names. It gathers battery,
 * clock, radio, permission and location readings together with a nested locationInfo object. Times
 * travel as plain strings, so whoever builds the snapshot decides their format. Several device
 * states are carried as Int values rather than Booleans.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * Latitude, longitude, provider, isDozeModeOn and cellInfo are the only nullable fields; with
 * Gson's default settings, null fields are left out of the JSON entirely.
 */
data class TrackingData(
    @SerializedName("batteryLevel")
    val batteryLevel: Int,
    @SerializedName("lastActiveTime")
    val lastActiveTime: String,
    @SerializedName("lastKnownLocationTime")
    val lastKnownLocationTime: String,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("provider")
    val provider: String?,
    @SerializedName("locationAccuracy")
    val locationAccuracy: String,
    @SerializedName("signalStrength")
    val signalStrength: Int,
    @SerializedName("bluetooth")
    val bluetooth: Int,
    @SerializedName("enableAutoTime")
    val enableAutoTime: Int,
    @SerializedName("lastClockChangedTime")
    val lastClockChangedTime: String,
    @SerializedName("trueTime")
    val trueTime: String,
    @SerializedName("count")
    val count: Int,
    @SerializedName("isGooglePlayServicesAvailable")
    val isGooglePlayServicesAvailable: Int,
    @SerializedName("locationPermissionGranted")
    val locationPermissionGranted: Int,
    @SerializedName("locationEnabled")
    val locationEnabled: Int,
    @SerializedName("locationDescription")
    val locationDescription: String,
    @SerializedName("heartbeatFreq")
    val heartbeatFreq: Int,
    @SerializedName("isAirplaneModeOn")
    val isAirplaneModeOn: Int,
    @SerializedName("locationInfo")
    val locationInfo: UploadGeolocationDataRequestBody,
    @SerializedName("isDozeModeOn")
    val isDozeModeOn: Int?,
    @SerializedName("cellInfo")
    val cellInfo: List<String>?,
)
