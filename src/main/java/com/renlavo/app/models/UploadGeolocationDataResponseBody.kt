package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * Gson maps JSON keys via SerializedName; detectedByApp echoes the uploaded request body,
 * lockedByRenlavo stays untyped.
 */
data class UploadGeolocationDataResponseBody(
    @SerializedName("accountId")
    val accountId: String,
    @SerializedName("detectedByApp")
    val detectedByApp: UploadGeolocationDataRequestBody,
    @SerializedName("lockedByRenlavo")
    val lockedByRenlavo: Any,
    @SerializedName("ctime")
    val ctime: String
)
