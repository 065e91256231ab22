package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * 셀 타워 정보 데이터 클래스
 */
data class CellTowerData(
    @SerializedName("type")
    val type: String,
    
    @SerializedName("MCC")
    val mcc: String,
    
    @SerializedName("MNC")
    val mnc: String,
    
    @SerializedName("LAC")
    val lac: String,
    
    @SerializedName("CID")
    val cid: String,
    
    @SerializedName("signalStrength")
    val signalStrength: String
)
