package com.renlavo.app.models

/**
 * One entry of a postpone-reminder batch: an account log whose data is a PostponeReminderData.
 */
typealias PostponeAccountLogRequestBody = UploadAccountLogRequestBody<PostponeReminderData>
