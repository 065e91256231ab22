/*
 * Request body that postpones a medicine reminder by a number of minutes from its scheduled time.
 */
package com.renlavo.app.models

import com.google.gson.annotations.SerializedName

data class PostponeReminderData (
    @SerializedName("medicineReminderId") val medicineReminderId: String,
    @SerializedName("scheduledTime") val scheduledTime: String,
    @SerializedName("minutesPostponed") val minutesPostponed: Int
)
{
    /**
     * Declared outside the constructor, so it is left out of equals and copy and always starts as
     * pending.
     */
    @SerializedName("status") val status: String = "pending"
}
