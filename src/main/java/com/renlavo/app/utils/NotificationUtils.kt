/*
 * Routes incoming push messages. A message with a redirect destination becomes a visible
 * notification, which is later re-posted with a picture when an image URL loads through Fresco.
 * Any other message is dispatched on its type and key. It then updates stored values in DataUtils,
 * restarts or triggers LocationTrackingService, or sends an event through an AllInOneModule built
 * on the current React context. When no such context exists, those events are silently skipped.
 * Every posted notification uses the "CHANNEL_ID" channel, which is created just before posting.
 */
package com.renlavo.app.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.ReactApplicationContext
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.extension.printLog
import com.renlavo.app.models.NotificationExtra
import com.renlavo.app.nativemodules.AllInOneModule
import com.renlavo.app.receivers.PushNotificationHandlerReceiver
import com.renlavo.app.services.LocationTrackingService

object NotificationUtils {
  /**
   * Type is matched first and then key. REFETCH uses the key to pick among three actions, and
   * unmatched combinations only log.
   */
  fun handleDataPushNotification(context: Context?, key: String?, type: String, value: String?, expiryTime: String?) {
    if (type == Type.ACCOUNT_SETTING.value) {
      if (key == Key.HEARTBEAT_FREQUENCY.value && value != null) {
        val freq = value.toInt()
        // An expiry that is missing or not a number becomes null and is stored as such.
        updateHeartbeatFrequency(freq, expiryTime?.toDoubleOrNull())
      } else if (key == Key.VOLUME.value && value != null) {
        updateVolume(value)
        // The tag is stored before the broadcast, so anything in this process reacting to
        // "change-volume" can already read the new value.
        context?.let{ LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("change-volume")) }
      } else {
        printLog("Unknown notification")
      }
    } else if (type == Type.REFETCH.value && key == "setting") {
      // A null or empty value yields an empty list, which still clears or sets the forced-update
      // list.
      val settings: ArrayList<String> = if (value != null) Gson().fromJson<ArrayList<String>?>(
        value,
        object : TypeToken<ArrayList<String>>() {}.type
      ) ?: ArrayList() else ArrayList()
      printLog(settings.toString())
      DataUtils.setSettingsToForceUpdate(settings)
      // The settings list is saved even when no React context is active and the event is dropped.
      val module = (MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)?.let { AllInOneModule(it) }
      module?.sendSettingsUpdatedEvent()
      printLog("Update account settings")
    } else if (type == Type.REFETCH.value && key == "updateRequest") {
      val module = (MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)?.let { AllInOneModule(it) }
      module?.sendUpdateRequestEvent()
      printLog("Update request")
    } else if (type == Type.REFETCH.value && key == "account") {
      DataUtils.setSettingsToForceUpdate(arrayListOf("account"))
      val module = (MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)?.let { AllInOneModule(it) }
      module?.sendSettingsUpdatedEvent()
      printLog("Update account settings and info")
    } else if (type == Type.ADHOC_HEARTBEAT.value) {
      printLog("adhoc heartbeat")
      // The context may be null here when React has not started.
      LocationTrackingService.uploadAccountLogOnce(MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)
    } else if (type == Type.DISABLE.value) {
      val module = (MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)?.let { AllInOneModule(it) }
      module?.sendDisableEvent()
      printLog("disable")
    } else if (type == Type.MR_ACCESS.value && key != null && value != null) {
      val module = (MainApplication.sharedInstance?.reactNativeHost?.reactInstanceManager?.currentReactContext as? ReactApplicationContext)?.let { AllInOneModule(it) }
      module?.sendMrAccessEvent(key, value)
    } else {
      printLog("Unknown notification type: ${type}")
    }
  }

  fun handleRedirectPushNotification(title: String, content: String, imageUrl: String, redirectDestination: String, refId: String) {
    // The channel must exist before notify on API 26 and above, or the notification is not shown
    // there.
    createNotificationChannel()
    // Truncating milliseconds to Int gives a mostly distinct id, later used to find this
    // notification again. It is also the request code, so each redirect notification keeps its
    // own broadcast and extras.
    val requestId = System.currentTimeMillis().toInt()
    // The receiver intent carries destination and refId. FLAG_IMMUTABLE stops other apps from
    // altering it.
    val pendingIntent = PushNotificationHandlerReceiver.prepareRedirectNotificationIntent(redirectDestination,refId).let {
      PendingIntent.getBroadcast(MainApplication.context, requestId, it, PendingIntent.FLAG_IMMUTABLE)
    }
    // The channel id must match the one created in createNotificationChannel.
    val builder = NotificationCompat.Builder(MainApplication.context, "CHANNEL_ID")
      .setSmallIcon(R.mipmap.ic_launcher)
      .setContentTitle(title)
      .setContentText(content)
      .setStyle(NotificationCompat.BigTextStyle().bigText(content))
      .setContentIntent(pendingIntent)
      .setAutoCancel(true)
    val notificationManager = MainApplication.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(requestId, builder.build())

    // The text notification is already shown. The image step only upgrades it once the bitmap
    // arrives.
    if (imageUrl.isNotEmpty()) {
      val requestImage = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
        .setRequestPriority(Priority.HIGH)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .build()
      // Initializes Fresco on demand, so the pipeline call below has one to use.
      if (!Fresco.hasBeenInitialized()) {
        Fresco.initialize(MainApplication.context)
      }
      val imagePipeline = Fresco.getImagePipeline()
      val dataSource = imagePipeline.fetchDecodedImage(requestImage, this)
      dataSource.subscribe(object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
          // The notification is re-posted only if it is still active. A notification the user
          // already tapped or dismissed is not brought back.
          val notifications = notificationManager.activeNotifications
          for (notification in notifications) {
            if (notification.id == requestId) {
              builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(content))
              notificationManager.notify(requestId, builder.build())
              break
            }
          }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
          // Do nothing here
        }
      }, CallerThreadExecutor.getInstance())
    }
  }

  /**
   * This overload unpacks a NotificationExtra into the string-based dispatcher.
   */
  fun handleDataPushNotification(context: Context?, notificationExtra: NotificationExtra) {
    handleDataPushNotification(context, notificationExtra.key, notificationExtra.type, notificationExtra.value, notificationExtra.expiryTime)
  }

  fun handleDataPushNotification(context: Context?, title: String, content: String, remoteMessage: RemoteMessage) {
    // Missing data entries become empty strings, not null. An empty expiryTime therefore parses to
    // null downstream.
    val redirectDestination = remoteMessage.data[DataNotificationKey.REDIRECT_DESTINATION.value] ?: ""
    val refId = remoteMessage.data[DataNotificationKey.REF_ID.value] ?: ""
    val key = remoteMessage.data[DataNotificationKey.KEY.value] ?: ""
    val type = remoteMessage.data[DataNotificationKey.TYPE.value] ?: ""
    val value = remoteMessage.data[DataNotificationKey.VALUE.value] ?: ""
    val expiryTime = remoteMessage.data[DataNotificationKey.EXPIRY_TIME.value] ?: ""
    val imageUrl = remoteMessage.data[DataNotificationKey.IMAGE_URL.value] ?: ""

    // A non-empty redirect destination alone picks the visible-notification path, and key, type
    // and value are then ignored.
    if (redirectDestination.isNotEmpty()) {
      handleRedirectPushNotification(title, content, imageUrl, redirectDestination, refId)
    } else {
      handleDataPushNotification(context, key, type, value, expiryTime)
    }
  }

  /**
   * Values are saved before the service stops. The restart runs 1000 ms later on the main thread,
   * and only when stored account settings have isUser true; otherwise tracking stays stopped.
   */
  fun updateHeartbeatFrequency(frequency: Int, expiryTime: Double?) {
    DataUtils.setHeartbeatFreq(frequency)
    DataUtils.setHeartbeatFreqExpiryTime(expiryTime)
    LocationTrackingService.stop(MainApplication.context)
    Handler(Looper.getMainLooper()).postDelayed({
      if (DataUtils.getAccountSettings()?.isUser == true) {
        LocationTrackingService.start(MainApplication.context)
      }
    }, 1000)
  }

  fun updateVolume(volumeTag: String) {
    DataUtils.setVolumeTag(volumeTag)
  }

  fun createNotificationChannel() {
    // Channels exist only from API 26. Creating one with an existing id again does not add a
    // duplicate.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      val channel = NotificationChannel(
        "CHANNEL_ID",
        MainApplication.context.getString(R.string.TXT_NOTIFICATION_CHANNEL_Location_Tracking_Service),
        NotificationManager.IMPORTANCE_LOW
      )
      channel.enableVibration(false)
      val notificationManager = MainApplication.context.getSystemService(NotificationManager::class.java) as NotificationManager
      notificationManager.createNotificationChannel(channel)
    }
  }
}
