/*
 * Gson-mapped default user with two account ID strings and a subscribed-by-me flag.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class DefaultUser(
    @SerializedName("accountId")
    val accountId: String,
    @SerializedName("isSubscribedByMe")
    val isSubscribedByMe: Boolean,
    @SerializedName("renlavoAccountId")
    val renlavoAccountId: String
)
