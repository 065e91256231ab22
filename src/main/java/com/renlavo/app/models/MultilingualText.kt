/*
 * Pairs an English string with a zhHant string, both declared non-null.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class MultilingualText(
    @SerializedName("en") val en: String,
    @SerializedName("zhHant") val zhHant: String
)
