/*
 * Coordinate pair for JSON in which either latitude or longitude may be null.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class LatLng(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lng") val lng: Double?
)
