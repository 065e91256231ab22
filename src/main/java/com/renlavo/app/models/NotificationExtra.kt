/*
 * Notification extra data read from JSON keys prefixed with renlavo, plus an optional redirect
 * destination and a reference id. toMap flattens it back into a string map under the same keys.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class NotificationExtra (
    @SerializedName("renlavoType") val type: String,
    @SerializedName("renlavoKey") val key: String,
    @SerializedName("renlavoVal") val value: String,
    @SerializedName("renlavoExpiryTime") val expiryTime: String,
    @SerializedName("redirectDestination") val redirectDestination: String?,
    @SerializedName("refId") val refId: String
)
{
    /**
     * True only when a destination is present and non-empty, so null and "" both give false.
     */
    fun isRedirectDestinationPush(): Boolean {
        return redirectDestination != null && redirectDestination.length > 0
    }

    fun toMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["renlavoType"] = this.type
        map["renlavoKey"] = this.key
        map["renlavoVal"] = this.value
        map["renlavoExpiryTime"] = this.expiryTime

        // Leaves the key out when there is no destination, so the map never holds a null. An empty
        // string is still copied.
        if (this.redirectDestination != null) {
            map["redirectDestination"] = this.redirectDestination
        }

        map["refId"] = this.refId
        // Returns a read-only copy instead of the mutable builder.
        return map.toMap()
    }
}
