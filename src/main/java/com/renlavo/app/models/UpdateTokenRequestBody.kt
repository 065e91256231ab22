/*
 * Gson-mapped body that pairs an os label with a push token; both fields default to null.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class UpdateTokenRequestBody(
  @SerializedName("os")
  val os: String? = null,

  @SerializedName("pushToken")
  val pushToken: String? = null
)
