/*
 * Gson-mapped single log entry: an event time and type, a generic payload, app version, device
 * details and whether a SIM is present.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * No field has a default and none is nullable, so every value must be supplied when the entry is
 * built; eventTime is a plain String, so its format is up to the caller.
 */
data class UploadAccountLogRequestBody<T>(
  @SerializedName("eventTime")
  val eventTime: String,

  @SerializedName("data")
  val data: T,

  @SerializedName("appVersion")
  val appVersion: String,

  @SerializedName("deviceBrand")
  val deviceBrand: String,

  @SerializedName("deviceModel")
  val deviceModel: String,

  @SerializedName("deviceOs")
  val deviceOs: String,

  @SerializedName("deviceOsVersion")
  val deviceOsVersion: String,

  @SerializedName("type")
  val type: String,

  @SerializedName("hasSim")
  val hasSim: Boolean
)
