/*
 * Receives Firebase Cloud Messaging traffic and turns it into system notifications.
 * onMessageReceived sends any message whose notification part names a channel to
 * sendRNPushNotification. Other messages go to NotificationUtils when they carry data and to
 * NotificationHelper when they carry a notification body, so one message can reach both.
 * sendRNPushNotification first posts a text notification. If an image URL is present, it then
 * fetches the image through Fresco and posts again under the same id with a picture style.
 * onNewToken uploads each refreshed registration token through APIHelper on the main thread.
 */
package com.renlavo.app.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renlavo.app.R
import com.renlavo.app.api.APIHelper
import com.renlavo.app.api.Repository
import com.renlavo.app.api.Resource
import com.renlavo.app.extension.getMainActivityClass
import com.renlavo.app.extension.isGooglePlayServiceAvailable
import com.renlavo.app.extension.printLog
import com.renlavo.app.managers.NotificationHelper
import com.renlavo.app.utils.NotificationUtils
import com.renlavo.app.utils.RandomNumberUtils

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        printLog("onMessageReceived: ${remoteMessage}")
        printLog("Message is received from : ${remoteMessage.from}")
            val data = remoteMessage.data
            val notification = remoteMessage.notification

            // A channel id on the notification part selects the self-built notification path, and
            // both handlers below are skipped.
            if (notification?.channelId != null) {
                sendRNPushNotification(remoteMessage)
                return
            }


            // Title and body fall back to empty strings, and only the data-payload handler below
            // uses these locals.
            val title = remoteMessage.notification?.title ?: ""
            val body = remoteMessage.notification?.body ?: ""

            // Check if message contains a data payload.
            if (data.isNotEmpty()) { // data will provide extra info to user
                printLog("Message with data payload: $data")
                NotificationUtils.handleDataPushNotification(this, title, body, remoteMessage)
            }

            // Check if message contains a notification payload.
            remoteMessage.notification?.body?.let { notificationBody ->
                printLog("Message with notification body: $notificationBody")
                // This check is independent of the data branch above, so a message with both a
                // data payload and a notification body reaches both helpers.
                NotificationHelper.showNotification(applicationContext, notificationBody)
            }
    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
        printLog("onMessageSent: $msgId")
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        printLog("onDeletedMessages")
    }

    override fun onSendError(msgId: String, exception: Exception) {
        super.onSendError(msgId, exception)
        printLog("onSendError: $msgId")
    }

    /**
     * Called when the FCM registration token is updated; uploads the new token
     * if Google Play services are available.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        printLog("onNewToken: $token")
        // Without Google Play services, the token is not uploaded at all.
        if (!isGooglePlayServiceAvailable(this)) {
            return
        }
        // Upload the new FCM registration token
        Handler(Looper.getMainLooper()).post({
            APIHelper.callApi(Repository.uploadFCMRegistrationToken(token),
                object : APIHelper.ApiHelperCallback<Any> {
                    override fun onSuccess(result: Resource<Any>) {
                        printLog("Added token: $token")
                    }

                    override fun onError(result: Resource<Any>) {
                        printLog("Error: ${result}")
                    }

                    override fun onLoading(result: Resource<Any>) {
                    }

                    override fun onStartRequest(result: Resource<Any>) {
                    }
                })
        }, )
    }

    private fun sendRNPushNotification(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let { notification ->
            val channelId = notification.channelId?.takeIf { it.isNotEmpty() } ?: "fcm_fallback_notification_channel"
            // One random value serves as both the notification id and the PendingIntent request
            // code. This keeps each notification's tap intent separate, and it lets the image step
            // below find the same notification again.
            val notificationId = RandomNumberUtils.nextInt()

            val title = notification.title
            val body = notification.body
            val imageUrl = notification.imageUrl
            val clickActivityClass = getMainActivityClass(this)

            // Without a resolvable launch activity there is no tap target, so nothing is shown.
            if (clickActivityClass == null) { // If we can't send the notification, just skip it
                return
            }

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, channelId).setChannelId(channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body)).setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true).setOngoing(false)
                .setOnlyAlertOnce(true)
                .setVibrate(longArrayOf(0L, 300L))

            builder.setShowWhen(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            }
            val notificationIntent = Intent(this, clickActivityClass)
            val bundle = Bundle()
            // Every data-payload entry is copied as a string into a nested "data" bundle, which
            // sits under the "notification" extra of the launch intent.
            val dataBundle = Bundle()
            remoteMessage.data.entries.forEach {
                dataBundle.putString(it.key, it.value)
            }
            bundle.putBundle("data", dataBundle)
            notificationIntent.putExtra("notification", bundle)
            // With SINGLE_TOP, an activity already on top receives the intent instead of a new
            // instance being stacked.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this, notificationId, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The text-only notification is shown first, so a slow or failed image fetch does not
            // delay it.
            notificationManager.notify(notificationId, builder.build())

            imageUrl?.let { imageUrl ->
                val request = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                    .setRequestPriority(Priority.HIGH)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build()

                // Fresco is initialised on demand, because this service can run before anything
                // else has set it up.
                if (!Fresco.hasBeenInitialized()) {
                    Fresco.initialize(this)
                }
                val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
                val dataSource: DataSource<CloseableReference<CloseableImage?>?> = imagePipeline.fetchDecodedImage(request, this)
                val subscriber: BaseBitmapDataSubscriber = object : BaseBitmapDataSubscriber() {
                    override fun onNewResultImpl(bitmap: Bitmap?) {
                        // The picture version is posted only while the notification is still
                        // active, so a late image cannot bring back a notification the user
                        // already dismissed.
                        val activeNotifications: Array<StatusBarNotification> = notificationManager.activeNotifications
                        for (activeNotification in activeNotifications) {
                            if (activeNotification.id == notificationId) {
                                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title)
                                    .setSummaryText(body))
                                notificationManager.notify(notificationId, builder.build())
                                break
                            }
                        }
                    }

                    // A failed download leaves the text notification as it was posted.
                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
                }
                // CallerThreadExecutor runs the callback on whichever thread completes the fetch,
                // not on the main thread.
                dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance())
            }
        }
    }
}
