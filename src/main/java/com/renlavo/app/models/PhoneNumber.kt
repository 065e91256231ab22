/*
 * A named phone number entry, with both fields mapped by Gson.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class PhoneNumber(
    @SerializedName("name") val name: String,
    @SerializedName("phone") val phone: String
)
