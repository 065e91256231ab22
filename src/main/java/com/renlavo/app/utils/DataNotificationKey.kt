/*
 * Enum of seven named fields, each carrying its literal string key in value.
 */
package com.renlavo.app.utils

enum class DataNotificationKey(val value: String) {
    KEY("renlavoKey"),
    TYPE("renlavoType"),
    VALUE("renlavoVal"),
    EXPIRY_TIME("renlavoExpiryTime"),
    REDIRECT_DESTINATION("redirectDestination"),
    REF_ID("refId"),
    IMAGE_URL("imageUrl")
}
