/*
 * Marks a medicine reminder as expired; unlike the completion payload, it carries no taken time.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class ExpireReminderData(
    @SerializedName("medicineReminderId")
    val medicineReminderId: String,

    @SerializedName("scheduledTime")
    val scheduledTime: String,
) {
    @SerializedName("status")
    val status: String = "expired"
}
