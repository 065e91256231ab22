package com.renlavo.app.models

/**
 * One entry of a skip-reminder batch: an account log whose data is a SkipReminderData.
 */
typealias SkipAccountLogRequestBody = UploadAccountLogRequestBody<SkipReminderData>
