/*
 * Gson payload that marks one scheduled medicine reminder as skipped, identified by reminder ID
 * and scheduled time.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class SkipReminderData(
    @SerializedName("medicineReminderId")
    val medicineReminderId: String,
    @SerializedName("scheduledTime")
    val scheduledTime: String,
) {
    /**
     * Declared in the body, so copy and equals ignore it, yet Gson still serializes it.
     */
    @SerializedName("status")
    val status: String = "skipped"

}
