package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * Beacon API 응답 데이터 클래스
 */
data class BeaconResponse(
    @SerializedName("names")
    val names: List<String>
)
