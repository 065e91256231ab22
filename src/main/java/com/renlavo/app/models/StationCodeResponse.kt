/*
 * Gson model for a response whose stationCodes JSON array becomes a list of strings.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class StationCodeResponse(
    @SerializedName("stationCodes")
    val stationCodes: List<String>
)
