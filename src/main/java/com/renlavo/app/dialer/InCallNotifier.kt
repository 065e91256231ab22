/*
 * Creates a low-importance notification channel and builds the call notifications posted on it.
 * showIncomingCallNotification posts a notification with Reject and Answer actions, which
 * broadcast to InCallActionReceiver, and a full-screen intent that opens DialerActivity.
 * callingNotification only builds an ongoing notification that opens DialerActivity and returns it
 * for the caller to post. Both builders set up the channel first, and both do nothing below
 * Android O.
 */
package com.renlavo.app.dialer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.telecom.Call

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

import com.renlavo.app.R

class InCallNotifier {
    fun configNotificationChannel(context: Context) {
        // Creating a channel whose ID already exists only updates its name and description. So
        // calling this before every build does not reset the user's settings for the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                NotificationChannelID,
                context.getString(R.string.TXT_NATIVE_Dialer_Channel),
                NotificationManager.IMPORTANCE_LOW // LOW MEDIUM DEFAULT HIGH
            )
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(false)
            channel.description = context.getString(R.string.TXT_NATIVE_Dialer_Channel)
            // The full notification content is shown on the lock screen.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }
    }

    fun cancelIncomingCallNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The ID must match the one passed to notify in showIncomingCallNotification.
        manager.cancel(91)
    }

    fun showIncomingCallNotification(context: Context, call: Call) {
        configNotificationChannel(context)
        // Below Android O nothing is posted, although the channel step has run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dialerIntent = Intent(Intent.ACTION_MAIN, null)
            // NEW_TASK lets the activity start from outside an activity. NO_USER_ACTION stops the
            // launch from counting as a user action.
            dialerIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            dialerIntent.setClass(context, DialerActivity::class.java)
            val nBuilder = NotificationCompat.Builder(context, NotificationChannelID)
            nBuilder.setOngoing(true)
            nBuilder.setSmallIcon(R.drawable.ic_stat_call)
            nBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_phone_in
                )
            )
            nBuilder.setLights(context.getColor(R.color.colorPrimary), 500, 500)
            nBuilder.setContentTitle(context.getString(R.string.TXT_NATIVE_Incoming_Call))
            nBuilder.setContentText(call.phoneNumber(context))
            val rejectActionIntent = Intent(context, InCallActionReceiver::class.java)
            rejectActionIntent.putExtra("action", "REJECT_CALL")
            // Request codes 10 and 20 keep Reject and Answer apart. Both intents target the same
            // receiver and differ only in extras, which PendingIntent matching ignores, so one
            // shared code would make them share one PendingIntent. FLAG_UPDATE_CURRENT refreshes
            // the extras of an existing match.
            val rejectPendingIntent = PendingIntent.getBroadcast(
                context,
                10,
                rejectActionIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val rejectAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
                IconCompat.createWithResource(context, R.drawable.ic_stat_call),
                context.getString(R.string.TXT_NATIVE_Reject),
                rejectPendingIntent
            ).build()
            nBuilder.addAction(rejectAction)
            val answerActionIntent = Intent(context, InCallActionReceiver::class.java)
            answerActionIntent.putExtra(
                "action",
                "ANSWER_CALL"
            )
            val answerPendingIntent = PendingIntent.getBroadcast(
                context,
                20,
                answerActionIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val answerAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
                IconCompat.createWithResource(context, R.drawable.ic_stat_call),
                context.getString(R.string.TXT_NATIVE_Answer),
                answerPendingIntent
            ).build()
            nBuilder.addAction(answerAction)
            // The full-screen intent opens the call screen; answering is left to the user.
            nBuilder.setFullScreenIntent(PendingIntent.getActivity(context, 30, dialerIntent, PendingIntent.FLAG_IMMUTABLE), true)
            // Cancelling first makes the following notify post the notification anew rather than
            // update an existing one in place.
            cancelIncomingCallNotification(context)
            val notiManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Same ID that cancelIncomingCallNotification removes.
            notiManager.notify(91, nBuilder.build())
        }
    }

    /**
     * Returns null below Android O. The notification has no actions; tapping it opens
     * DialerActivity through request code 1.
     */
    fun callingNotification(context: Context): Notification? {
        configNotificationChannel(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dialerIntent = Intent(Intent.ACTION_MAIN, null)
            dialerIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            dialerIntent.setClass(context, DialerActivity::class.java)
            val pending =
                PendingIntent.getActivity(
                    context,
                    1,
                    dialerIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            val nBuilder = NotificationCompat.Builder(
                context, NotificationChannelID
            )
            nBuilder.setOngoing(true)
            nBuilder.setContentIntent(pending)
            nBuilder.setSmallIcon(R.drawable.ic_stat_call)
            nBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_phone_in
                )
            )
            nBuilder.setContentTitle(context.getString(R.string.TXT_NATIVE_Calling))
            return nBuilder.build()
        }
        return null
    }


    companion object {
        /**
         * Shared by channel creation and both notification builders, so all of them post to the
         * same channel.
         */
        const val NotificationChannelID = "renlavo.call"
        /**
         * Lazy singleton: Holder.INSTANCE is created once, on first access.
         */
        val shared: InCallNotifier by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE = InCallNotifier()
    }
}
