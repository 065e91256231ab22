/*
 * Holds the burst phone numbers and the default user, nested inside the account settings.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("burstNumbers")
    val burstNumbers: List<PhoneNumber>,
    @SerializedName("defaultUser")
    val defaultUser: DefaultUser
)
