/*
 * showNotification registers the channel on Android O and later, then builds an auto-cancelling
 * notification with the body as both short and expanded text. It posts the notification under an
 * id from RandomNumberUtils. That same id is the request code of the launch PendingIntent.
 */
package com.renlavo.app.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renlavo.app.R
import com.renlavo.app.utils.RandomNumberUtils

/**
 * Posts a plain notification for a push message's notification body; tapping it opens the launch
 * activity.
 */
object NotificationHelper {
    const val NotificationChannelID = "renlavo.normal"

    fun showNotification(context: Context, body: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every call. Creating a channel that already exists with the same id does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NotificationChannelID,
                context.getString(R.string.TXT_NOTIFICATION_CHANNEL_Normal_Service),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        // Used as both the notification id and the PendingIntent request code. A repeated value
        // replaces the earlier notification that had it.
        val notificationId = RandomNumberUtils.nextInt()
        val builder = NotificationCompat.Builder(context, NotificationChannelID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
        // Without a launch intent, the notification is posted with no tap action. FLAG_IMMUTABLE
        // meets the mutability flag rule that Android 12 and later enforce.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launchIntent ->
            builder.setContentIntent(
                PendingIntent.getActivity(context, notificationId, launchIntent, PendingIntent.FLAG_IMMUTABLE)
            )
        }
        notificationManager.notify(notificationId, builder.build())
    }
}
