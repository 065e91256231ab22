package com.renlavo.app.models

/**
 * One entry of a expire-reminder batch: an account log whose data is a ExpireReminderData.
 */
typealias ExpireAccountLogRequestBody = UploadAccountLogRequestBody<ExpireReminderData>
