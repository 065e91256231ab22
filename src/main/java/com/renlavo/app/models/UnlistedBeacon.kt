/*
 * Gson model for a beacon that can be built from explicit fields or decoded from raw advertisement
 * bytes.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName
import com.renlavo.app.utils.getMajor
import com.renlavo.app.utils.getMinor
import com.renlavo.app.utils.parseUuid

data class UnlistedBeacon(
    @SerializedName("name")
    val name: String,
    @SerializedName("proximityUUID")
    val proximityUuid: String,
    @SerializedName("major")
    val major: Int,
    @SerializedName("minor")
    val minor: Int
) {
    /**
     * Decodes the fields from rawData; an empty string is used when parseUuid returns null.
     */
    constructor(name: String, rawData: ByteArray) :
            this(name, parseUuid(rawData) ?: "", getMajor(rawData), getMinor(rawData))
}
