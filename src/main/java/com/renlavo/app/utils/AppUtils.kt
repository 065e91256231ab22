/*
 * Extension properties that turn epoch milliseconds into a Date and a Date into a locale-formatted
 * date-time string.
 */
package com.renlavo.app.utils

import java.text.SimpleDateFormat
import java.util.Date

val Date.formattedDateString: String
    get() = SimpleDateFormat.getDateTimeInstance().format(this)

val Long.toDate: Date
    get() = Date(this)
