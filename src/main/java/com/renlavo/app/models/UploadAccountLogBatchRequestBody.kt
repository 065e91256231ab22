/*
 * Gson-mapped wrapper that sends a list of log entries under the key logs.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

/**
 * Every entry in the batch shares the same payload type T.
 */
data class UploadAccountLogBatchRequestBody<T>(
  @SerializedName("logs")
  val logs: List<UploadAccountLogRequestBody<T>>
)
