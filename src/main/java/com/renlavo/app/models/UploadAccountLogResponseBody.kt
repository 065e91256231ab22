/*
 * Gson-mapped response that holds one accountMtime value as a plain string.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class UploadAccountLogResponseBody(
  @SerializedName("accountMtime")
  val accountMtime: String
)
