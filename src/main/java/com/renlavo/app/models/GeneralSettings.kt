/*
 * Gson-mapped settings holder with a single integer: the default heartbeat frequency.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class GeneralSettings(@SerializedName("defaultHeartbeatFrequency") val defaultHeartbeatFrequency: Int)
