/*
 * Gson maps account settings from the JSON keys in each SerializedName annotation; the times,
 * language and volume stay raw strings, and extras holds one nested Extras object.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class AccountSettings(
    @SerializedName("ctime")
    val ctime: String,
    @SerializedName("extras")
    val extras: Extras,
    @SerializedName("heartbeatFrequency")
    val heartbeatFrequency: Int,
    @SerializedName("isOptInMedicineReminderPush")
    val isOptInMedicineReminderPush: Boolean,
    @SerializedName("isOptInOutpatientPush")
    val isOptInOutpatientPush: Boolean,
    @SerializedName("isUser")
    val isUser: Boolean,
    @SerializedName("languageId")
    val languageId: String,
    @SerializedName("mtime")
    val mtime: String,
    @SerializedName("volume")
    val volume: String
)
