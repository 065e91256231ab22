/*
 * Marks a medicine reminder as taken, with its scheduled and taken times.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class CompleteReminderData(

    @SerializedName("medicineReminderId")
    val medicineReminderId: String,

    @SerializedName("scheduledTime")
    val scheduledTime: String,

    @SerializedName("takenTime")
    val takenTime: String,
) {
    /**
     * This status is a fixed value outside the constructor, so callers cannot set it.
     */
    @SerializedName("status")
    val status: String = "completed"
}
