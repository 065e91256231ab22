/*
 * Connects the React Native JavaScript layer to native Android features through one bridge module.
 * Its methods do one of four things: store settings and phone lists in DataUtils, emit device
 * events back to JavaScript, upload account logs through Repository with Retrofit callbacks that
 * settle a Promise, or drive calling, location checks and Wi-Fi scans. Methods whose only job is
 * emitting a device event first check hasActiveCatalystInstance and only log when the bridge is
 * down. All reminder log uploads, single and batch, turn HTTP errors into rejections through
 * handleUploadAccountLogResponse. The Wi-Fi paths keep one registered receiver in
 * wifiScanReceiver, replace it before each new scan, and combine scan results with the cell tower
 * list from getCellTowers.
 */
package com.renlavo.app.nativemodules

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlavo.app.MainApplication
import com.renlavo.app.R
import com.renlavo.app.activities.MapsActivity
import com.renlavo.app.api.Repository
import com.renlavo.app.constants.Constants
import com.renlavo.app.dialer.DialerActivity
import com.renlavo.app.dialer.DialerManager
import com.renlavo.app.dialer.PhoneInCallService
import com.renlavo.app.dialer.SelectPhoneAccountDialogFragment
import com.renlavo.app.dialer.toWritableMap
import com.renlavo.app.extension.isAirplaneModeOn
import com.renlavo.app.extension.isGooglePlayServiceAvailable
import com.renlavo.app.extension.printLog
import com.renlavo.app.extension.toast
import com.renlavo.app.managers.SOSManager
import com.renlavo.app.models.AccountSettings
import com.renlavo.app.models.CellTowerData
import com.renlavo.app.models.CellTowerState
import com.renlavo.app.models.ExpireAccountLogRequestBody
import com.renlavo.app.models.GeneralSettings
import com.renlavo.app.models.PhoneNumber
import com.renlavo.app.models.PhoneStateModel
import com.renlavo.app.models.PostponeAccountLogRequestBody
import com.renlavo.app.models.ServerErrorBody
import com.renlavo.app.models.SkipAccountLogRequestBody
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.models.WifiAPData
import com.renlavo.app.services.LocationTrackingService
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.DebugUtils
import com.renlavo.app.utils.DeviceInfoUtils
import com.renlavo.app.utils.LocaleUtils
import com.renlavo.app.utils.RoleManagerUtils
import com.renlavo.app.utils.SignalStrengthUtils

import org.json.JSONArray
import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The annotation name must stay equal to the string getName returns, because JavaScript finds the
 * module by that name.
 */
@ReactModule(name = "AllInOneModule")
class AllInOneModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Log tag used when reading the dynamic link fails in getInitialLink.
   */
  internal val TAG = "AllInOneModule"

  /**
   * Registered in init, so activity results started from this module arrive here. The request code
   * test matches the code that checkLocationSettings passes to startResolutionForResult.
   * REQUEST_CHECK_SETTINGS is declared further down, but the listener reads it only when a result
   * arrives, after construction, so the order of the property initialisers does not matter.
   */
  private val mActivityEventListener: ActivityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
      // The outcome of the location settings resolution needs no handling
      if (requestCode == REQUEST_CHECK_SETTINGS) {
      }
    }
  }

  /**
   * Assigned in init, before any bridge method can run, so trackScreenView, logEvent, logEventName
   * and setUserProperty never see it uninitialised.
   */
  private lateinit var firebaseAnalytics: FirebaseAnalytics

  init {
    // The listener stays registered for the life of the module; nothing here removes it.
    reactContext.addActivityEventListener(mActivityEventListener)
    firebaseAnalytics = Firebase.analytics
  }

  /**
   * Reject code used for every failed token task in getPushToken, whether or not the task carries
   * an exception.
   */
  val FCM_ERROR_CODE = "999"
  /**
   * Ties the resolution started in checkLocationSettings to the onActivityResult branch above;
   * both places must use this same value.
   */
  val REQUEST_CHECK_SETTINGS = 1001

  override fun getName(): String {
    return "AllInOneModule"
  }

  @ReactMethod
  fun saveAccessToken(accessToken: String) {
    // Stores the token for native code such as Repository uploads; removeAccessToken clears it
    // again by storing null.
    DataUtils.setToken(accessToken)
    printLog("Access token saved")
  }

  @ReactMethod
  fun saveAccountSettings(accountSettingsInJSON: String) {
    // The anonymous TypeToken subclass carries the full AccountSettings type to Gson.
    // startTrackingForegroundService later reads isUser from the stored object, so tracking cannot
    // start until this has been called.
    DataUtils.setAccountSettings(
      Gson().fromJson<AccountSettings>(accountSettingsInJSON, object : TypeToken<AccountSettings>() {}.type))
  }

  @ReactMethod
  fun saveGeneralSettings(generalSettingsInJSON: String) {
    // Parsed the same way as saveAccountSettings and stored as GeneralSettings.
    DataUtils.setGeneralSettings(
      Gson().fromJson<GeneralSettings>(generalSettingsInJSON, object : TypeToken<GeneralSettings>() {}.type))
  }

  @ReactMethod
  fun removeAccessToken() {
    DataUtils.setToken(null)
    // Reads the token back right after clearing it, so the log shows the stored value is now null.
    printLog("Access token : ${DataUtils.getToken()}")
  }

  @ReactMethod
  fun settingsToForceUpdate(promise: Promise) {
    // Copies the stored list into a bridge array, because JavaScript cannot receive a Kotlin list
    // directly. An empty stored list resolves an empty array.
    val writableArray = Arguments.createArray()
    for (str in DataUtils.getSettingsToForceUpdate()) {
      writableArray.pushString(str)
    }
    promise.resolve(writableArray)
  }

  @ReactMethod
  fun clearSettingsToForceUpdate() {
    // Stores an empty list, so the next settingsToForceUpdate resolves an empty array.
    DataUtils.setSettingsToForceUpdate(arrayListOf())
  }

  @ReactMethod
  fun saveSOSNumberList(sosNumberListJSON: String) {
    // Parses a JSON array of PhoneNumber objects. Only each entry's phone field is kept, in the
    // same order, so a two-element array becomes a two-element list of phone values. For the JSON
    // literal null, fromJson returns null and the !! below throws before anything is stored.
    val sosNumberObjectList = Gson().fromJson<ArrayList<PhoneNumber>>(
      sosNumberListJSON,
      object : TypeToken<ArrayList<PhoneNumber>>() {}.type
    )
    DataUtils.setSosNumberList(ArrayList(sosNumberObjectList!!.map { it.phone }))
    printLog("sosNumberList : ${DataUtils.getSosNumberList()}")
    // Logs each number read back from DataUtils, not from the parsed input, so the log shows what
    // was actually stored.
    for (sosNumber in DataUtils.getSosNumberList()) {
      printLog("sosNumber : $sosNumber")
    }
  }

  @ReactMethod
  fun saveBurstNumberList(burstNumberListJSON: String) {
    // Same flow as saveSOSNumberList, writing to the burst list instead.
    val burstNumberObjectList = Gson().fromJson<ArrayList<PhoneNumber>>(
      burstNumberListJSON,
      object : TypeToken<ArrayList<PhoneNumber>>() {}.type
    )
    DataUtils.setBurstNumberList(ArrayList(burstNumberObjectList!!.map { it.phone }))
    printLog("burstNumberList : ${DataUtils.getBurstNumberList()}")
    for (burstNumber in DataUtils.getBurstNumberList()) {
      printLog("burstNumber : $burstNumber")
    }
  }

  @ReactMethod
  fun isGooglePlayServiceAvailable(promise: Promise) {
    // Checks with the application context from MainApplication rather than the React context.
    // getPushToken and isFCMUser use the same check.
    promise.resolve(isGooglePlayServiceAvailable(MainApplication.context))
  }

  @ReactMethod
  fun sendSettingsUpdatedEvent() {
    // The event is emitted only while the JavaScript bridge is running. Otherwise it is dropped
    // with a log line; nothing queues it for later.
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_ACCOUNT_SETTINGS_UPDATE, true)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun sendUpdateRequestEvent() {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_UPDATE_REQUEST, true)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun sendDisableEvent() {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_DISABLE, true)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun sendMrAccessEvent(key: String, value: String) {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      // The key parameter is sent under accountId, so the JavaScript listener reads accountId and
      // value from the payload.
      val writableMap = Arguments.createMap().apply {
        putString("accountId", key)
        putString("value", value)
      }
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_MR_ACCESS, writableMap)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun sendNotificationOpenedEvent() {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_NOTIFICATION_OPENED, true)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun getNotificationObject(promise: Promise) {
    // Gson writes a missing notification extra (null) as the text "null", so JavaScript gets that
    // string rather than a null value.
    promise.resolve(Gson().toJson(DataUtils.getNotificationExtra()))
  }

  @ReactMethod
  fun clearNotificationObject() {
    // After this runs, getNotificationObject resolves the serialised null until a new extra is
    // stored.
    DataUtils.setNotificationExtra(null)
  }

  @ReactMethod
  fun logout() {
      // Clears the stored session data first, then stops the service that
      // startTrackingForegroundService may have started.
      DataUtils.logout()
      LocationTrackingService.stop(reactApplicationContext)
  }

  @ReactMethod
  fun getPushToken(phoneNumber: String, promise: Promise) {
    // When DebugUtils.isForcedFCMUser accepts the number, the token is fetched without the Play
    // services check. Both branches fetch the token the same way; only the log text differs.
    if (DebugUtils.isForcedFCMUser(phoneNumber)) {
      // The token task completes later. The Promise is settled exactly once inside the listener:
      // rejected with FCM_ERROR_CODE, or resolved with the token.
      FirebaseInstanceId.getInstance().instanceId
        .addOnCompleteListener(OnCompleteListener { task ->
          if (!task.isSuccessful) {
            val exception = task.exception
            if (exception != null) {
              promise.reject(FCM_ERROR_CODE, exception.localizedMessage)
            } else {
              promise.reject(FCM_ERROR_CODE, "FCM error")
            }
            // Leaves only the listener lambda, so task.result is never read when the task failed.
            return@OnCompleteListener
          }

          // Get new Instance ID token
          val token = task.result!!.token
          printLog("FCM token (Forced FCM User) : $token")
          promise.resolve(token)
        })
      // Stops here so the Play services branch below cannot start a second fetch and try to settle
      // the same Promise again.
      return
    }

    // Check if Google Play service is available
    if (isGooglePlayServiceAvailable(MainApplication.context)) {
      FirebaseInstanceId.getInstance().instanceId
        .addOnCompleteListener(OnCompleteListener { task ->
          if (!task.isSuccessful) {
            val exception = task.exception
            if (exception != null) {
              promise.reject(FCM_ERROR_CODE, exception.localizedMessage)
            } else {
              promise.reject(FCM_ERROR_CODE, "FCM error")
            }
            return@OnCompleteListener
          }

          // Get new Instance ID token
          val token = task.result!!.token
          printLog("FCM token (with Google Play Service): $token")
          promise.resolve(token)
        })
    } else {
      // Without Play services the Promise resolves null instead of rejecting, so JavaScript must
      // treat null as having no token.
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun isFCMUser(phoneNumber: String, promise: Promise) {
    // Makes the same branch choice as getPushToken, so true here means getPushToken will try to
    // fetch a token.
    if (DebugUtils.isForcedFCMUser(phoneNumber)) {
      promise.resolve(true)
      return
    }

    // Check if Google Play service is available
    if (isGooglePlayServiceAvailable(MainApplication.context)) {
      promise.resolve(true)
    } else {
      promise.resolve(false)
    }
  }

  @ReactMethod
  fun changeLocale(isEnglish: Boolean) {
    // Only two locales are possible: false selects Traditional Chinese, not the device locale.
    val locale = if (isEnglish) Locale.ENGLISH else Locale.TRADITIONAL_CHINESE
    // Replaces the shared application context with the one LocaleUtils returns, so later reads of
    // MainApplication.context get the new locale. The tracking notification text is refreshed
    // afterwards to match.
    MainApplication.context = LocaleUtils.setLocale(MainApplication.context, locale)
    LocationTrackingService.updateTrackingNotificationContentText()
  }






  /**
   * Settles an upload Promise from a Retrofit response. A success status resolves true. Otherwise
   * the HTTP status becomes the reject code, and the error body, parsed as ServerErrorBody,
   * becomes the rejection's user info. If parsing throws, a map with code 0 and the exception text
   * under both en and zhHant is sent instead, so JavaScript still gets the same shape. Example: a
   * 400 response with an unparseable body rejects with "400", the response message and that map.
   * With no error body, an empty map is sent.
   */
  internal fun handleUploadAccountLogResponse(
    response: Response<out UploadAccountLogResponseBody?>,
    promise: Promise
  ) {
    if (response.isSuccessful) {
      promise.resolve(true)
    } else {
      response.errorBody()?.let {
        try {
          // The body is read through its character stream, which can be consumed only once, so
          // this is the only read of it.
          val errorBody = Gson().fromJson<ServerErrorBody>(it.charStream(), object : TypeToken<ServerErrorBody>() {}.type)
          promise.reject(response.code().toString(), response.message(), errorBody.toWritableMap())
        } catch (e: Exception) {
          val writableMap = Arguments.createMap().apply {
            putInt("code", 0)
            val langMap = Arguments.createMap().apply {
              putString("en", e.toString())
              putString("zhHant", e.toString())
            }
            putMap("message", langMap)
          }
          promise.reject(response.code().toString(), response.message(), writableMap)
        }
      } ?: run {
        promise.reject(response.code().toString(), response.message(), Arguments.createMap())
      }
    }
  }

  @ReactMethod
  fun startTrackingForegroundService() {
    Log.e("testtest", "testtest startTrackingForegroundService")
      // Starts only when stored account settings exist and isUser is true. Before
      // saveAccountSettings has run, the safe call yields null and nothing starts.
      if(DataUtils.getAccountSettings()?.isUser == true) {
          LocationTrackingService.start(reactApplicationContext)
      }
  }

  @ReactMethod
  fun applyLocationCache() {
    // Passes the React context to the service helper, which decides what cached location to apply.
    LocationTrackingService.applyLocationCache(reactApplicationContext)
  }

  @ReactMethod
  fun sendSOSAccountLog() {
    // SOSManager builds and sends the log itself; nothing is reported back to JavaScript.
    SOSManager.uploadSOSAccountLog()
  }

  // MARK: Account Log

  @ReactMethod
  fun sendGuidelineAccountLog(content: String, promise: Promise) {
    // The timestamp is taken when the method is called, not when the request goes out. Unlike the
    // reminder uploads, an HTTP error here rejects with only the status code and message; the
    // error body is not parsed.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    Repository.uploadGuidelineAccountLogAsync(currentTimeMillis, content, hasSim)
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          if (response.isSuccessful) {
            promise.resolve(true)
          } else {
            promise.reject(response.code().toString(), response.message())
          }
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          // Network or conversion failures reject with the Throwable itself, so JavaScript
          // receives its message and no server error map.
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendCompleteReminderAccountLog(
    medicineReminderId: String,
    scheduledTime: Double,
    takenTime: Double,
    promise: Promise
  ) {
    // JavaScript numbers cross the bridge as doubles, so both times arrive as Double. toLong drops
    // any fraction; for example, 1234.9 becomes 1234.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    Repository.uploadCompleteReminderAccountLogAsync(
      currentTimeMillis,
      medicineReminderId,
      scheduledTime.toLong(),
      takenTime.toLong(),
      hasSim
    )
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendPostponeReminderAccountLog(
    medicineReminderId: String,
    scheduledTime: Double,
    minutesPostponed: Int,
    promise: Promise
  ) {
    // Same as the complete upload, except that minutesPostponed arrives as an Int and is passed on
    // unchanged.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    Repository.uploadPostponeReminderAccountLogAsync(
      currentTimeMillis,
      medicineReminderId,
      scheduledTime.toLong(),
      minutesPostponed,
      hasSim
    )
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendSkipReminderAccountLog(medicineReminderId: String, scheduledTime: Double, promise: Promise) {
    // Same as the complete upload, without a taken time.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    Repository.uploadSkipReminderAccountLogAsync(
      currentTimeMillis,
      medicineReminderId,
      scheduledTime.toLong(),
      hasSim
    )
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendExpireReminderAccountLog(medicineReminderId: String, scheduledTime: Double, promise: Promise) {
    // Same request shape as the skip upload, sent to the expire endpoint.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    Repository.uploadExpireReminderAccountLogAsync(
      currentTimeMillis,
      medicineReminderId,
      scheduledTime.toLong(),
      hasSim
    )
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendPostponeReminderAccountLogBatch(paramsList: ReadableArray, promise: Promise) {
    // The timestamp and SIM state are read once before the loop, so every body in the batch
    // carries the same values. A null entry or a null medicineReminderId throws at !! before any
    // request is sent, and this method then never settles the Promise. An empty array still sends
    // one request with an empty list.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    val postponeAccountLogRequestBodyList = arrayListOf<PostponeAccountLogRequestBody>()
    for (i in 0 until paramsList.size()) {
      val map = paramsList.getMap(i)!!
      val medicineReminderId = map.getString("medicineReminderId")!!
      val scheduledTime = map.getDouble("scheduledTime")
      val minutesPostponed = map.getInt("minutesPostponed")
      val postponeReminderData = Repository.preparePostponeReminderData(medicineReminderId, scheduledTime.toLong(), minutesPostponed)
      // Each batch body is tagged with AccountLogType.MRE, the same type the skip and expire
      // batches use.
      val requestBody = Repository.prepareUploadAccountLogRequestBody(currentTimeMillis, postponeReminderData, Repository.AccountLogType.MRE, hasSim)
      postponeAccountLogRequestBodyList.add(requestBody)
    }
    Repository.uploadPostponeReminderAccountLogBatchAsync(postponeAccountLogRequestBodyList)
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendSkipReminderAccountLogBatch(paramsList: ReadableArray, promise: Promise) {
    // Same batch flow as the postpone batch, without minutesPostponed.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    val skipAccountLogRequestBodyList = arrayListOf<SkipAccountLogRequestBody>()
    for (i in 0 until paramsList.size()) {
      val map = paramsList.getMap(i)!!
      val medicineReminderId = map.getString("medicineReminderId")!!
      val scheduledTime = map.getDouble("scheduledTime")
      val skipReminderData = Repository.prepareSkipReminderData(medicineReminderId, scheduledTime.toLong())
      val requestBody = Repository.prepareUploadAccountLogRequestBody(currentTimeMillis, skipReminderData, Repository.AccountLogType.MRE, hasSim)
      skipAccountLogRequestBodyList.add(requestBody)
    }
    Repository.uploadSkipReminderAccountLogBatchAsync(skipAccountLogRequestBodyList)
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  @ReactMethod
  fun sendExpireReminderAccountLogBatch(paramsList: ReadableArray, promise: Promise) {
    // Same batch flow as the skip batch, sent to the expire batch endpoint.
    val currentTimeMillis = Calendar.getInstance().timeInMillis
    val hasSim = DeviceInfoUtils.hasSim(MainApplication.context)
    val expireAccountLogRequestBodyList = arrayListOf<ExpireAccountLogRequestBody>()
    for (i in 0 until paramsList.size()) {
      val map = paramsList.getMap(i)!!
      val medicineReminderId = map.getString("medicineReminderId")!!
      val scheduledTime = map.getDouble("scheduledTime")
      val expireReminderData = Repository.prepareExpireReminderData(medicineReminderId, scheduledTime.toLong())
      val requestBody = Repository.prepareUploadAccountLogRequestBody(currentTimeMillis, expireReminderData, Repository.AccountLogType.MRE, hasSim)
      expireAccountLogRequestBodyList.add(requestBody)
    }
    Repository.uploadExpireReminderAccountLogBatchAsync(expireAccountLogRequestBodyList)
      .enqueue(object : Callback<UploadAccountLogResponseBody> {
        override fun onResponse(call: Call<UploadAccountLogResponseBody>, response: Response<UploadAccountLogResponseBody>) {
          handleUploadAccountLogResponse(response, promise)
        }

        override fun onFailure(call: Call<UploadAccountLogResponseBody>, t: Throwable) {
          promise.reject(t)
        }
      })
  }

  // MARK: Location Settings

  @ReactMethod
  fun checkLocationSettings() {
    // Check if Google Play service is available
    if (isGooglePlayServiceAvailable(MainApplication.context)) {
      // For Google Play Service
      val locationRequest = LocationRequest.create()
      // The intervals are in milliseconds: 100000 is 100 s and 50000 is 50 s. This request only
      // describes the needed accuracy to the settings check; no location updates are requested
      // here.
      locationRequest.interval = 100000
      locationRequest.fastestInterval = 50000
      locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

      // Without a current activity nothing happens, because the resolution dialog can only be
      // started from an Activity.
      currentActivity?.let {
        val builder = LocationSettingsRequest.Builder()
          .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(it)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        // Success means the current settings already meet the request, so there is nothing to
        // resolve.
        task.addOnSuccessListener {
          // nothing
        }

        // Only a ResolvableApiException can open the system dialog that offers to change location
        // settings; every other failure is dropped. The outcome arrives in mActivityEventListener
        // under REQUEST_CHECK_SETTINGS.
        task.addOnFailureListener { exception ->
          if (exception is ResolvableApiException) {
            try {
              // Here, it is the Activity from currentActivity?.let, because the failure listener
              // names its own parameter exception.
              exception.startResolutionForResult(
                it,
                REQUEST_CHECK_SETTINGS
              )
            } catch (sendEx: IntentSender.SendIntentException) { }
          }
        }
      }
    } else {
      // For AOSP (No Google Play Service)
      val locationManager = MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      // Without Play services, only the GPS provider is checked; the network provider being on
      // does not count.
      val gpsEnabled: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

      // The dialog is not cancelable, so the user must choose between opening location settings
      // and No.
      if (!gpsEnabled) {
        currentActivity?.let { activity ->
          val builder = AlertDialog.Builder(activity)
          builder
            .setMessage(activity.getString(R.string.TXT_NATIVE_Location_Alert))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.TXT_NATIVE_Location_Alert_Yes)) { dialog, id ->
              activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(activity.getString(R.string.TXT_NATIVE_Location_Alert_No)) { dialog, id ->
              dialog.cancel()
            }

          // The dialog is built and shown on each call while GPS is off, so repeated calls can
          // stack dialogs.
          val alert = builder.create()
          alert.show()
        }
      }
    }
  }

  @ReactMethod
  fun startCellInfoPolling() {
    // Delegates to SignalStrengthUtils with the application context; this module keeps no polling
    // state.
    SignalStrengthUtils.startCellInfoPolling(MainApplication.context)
  }

  /**
   * On API 28 and later, LocationManager answers directly. Older versions read the LOCATION_MODE
   * secure setting, using LOCATION_MODE_OFF as the default, so a missing setting counts as
   * disabled.
   */
  @Suppress("Deprecation")
  private fun isLocationEnabled(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val locationManager: LocationManager =
        MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      locationManager.isLocationEnabled
    } else {
      Settings.Secure.getInt(
        MainApplication.context.contentResolver,
        Settings.Secure.LOCATION_MODE,
        Settings.Secure.LOCATION_MODE_OFF
      ) != Settings.Secure.LOCATION_MODE_OFF
    }
  }

  /**
   * True only when the active network has the Wi-Fi transport. With no active network the
   * capabilities are null, and the result is false.
   */
  internal fun isConnectedToWifi(): Boolean {
    val cm = MainApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetwork
    val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)

    return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
      ?: false // use hasTransport() to check the capabilities of a network
  }


  // MARK: getCellTower

  //region getNetworkAccessPoints() with WifiManager
  @Suppress("Deprecation")
  internal var wifiScanReceiver: BroadcastReceiver? = null
  /**
   * Reads the cell towers now, then starts a Wi-Fi scan and handles its results in an anonymous
   * receiver. The receiver builds JSON holding the towers and at most ten strongest access points,
   * may store it in CellTowerState, and shows it in a dialog whose OK emits it to JavaScript.
   * Because the towers are read before the scan, the two halves of the JSON can be taken seconds
   * apart.
   */
  @Suppress("Deprecation", "UNUSED_EXPRESSION")
  private fun getNetworkAccessPoints() {
    // The receiver captures this list, so its dialog shows towers from the moment of the call, not
    // from when the results arrive.
    val cellTowers = getCellTowers()
    //region   Wi-Fi access points with WifiManager
    var scanFailed: Boolean = false
    // The receiver below also uses this WifiManager to read scanResults.
    val wifi = MainApplication.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // Only one receiver is kept at a time. One left by this method or by
    // getNewNetworkWifiAccessPoints is unregistered first. The exception for an already removed
    // receiver is ignored, because the receivers unregister themselves on success or while on
    // Wi-Fi.
    if (wifiScanReceiver != null) {
      try {
        MainApplication.context.unregisterReceiver(wifiScanReceiver)
      } catch (e: Exception) {
        // ignore if not registered
      }
    }

    wifiScanReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        // After a failed broadcast sets scanFailed, later broadcasts are ignored. The receiver
        // stays registered until the next call to either scan method replaces it.
        if (scanFailed) {
          return
        }
        // The results and the captured towers are discarded, so no dialog appears and
        // CellTowerState stays unchanged.
        if (isConnectedToWifi()) {
          // skip when connected to a Wi-Fi network
          context.unregisterReceiver(this)
          return
        }
        // The extra defaults to false, so a broadcast without it is treated like a failed scan.
        val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
        if (success) {
          // One result is shown per request, so later scans neither replace it nor open a dialog.
          context.unregisterReceiver(this)
          scanSuccess()
        } else {
          // The flag is set after scanFailure runs, and only in this branch, so a success that
          // arrives later is still handled.
          scanFailure()
          scanFailed = true
        }
      }

      private fun scanSuccess() {
        val results: List<ScanResult> = wifi.scanResults // requires location permission
        // level is in dBm, so sorting descending puts -40 before -70 and the strongest access
        // points come first.
        val sortedResults =
          results.sortedByDescending { scanResult -> scanResult.level }
        val wifiAPs = arrayListOf<WifiAPData>()
        // The counter gives the strongest access point id "1" and the tenth "10". The id is not
        // written to the JSON below; only MAC and signal are.
        var index = 0
        for (scanResult in sortedResults) {
          index++
          val wifiAPData = WifiAPData(index.toString(), scanResult.BSSID, scanResult.level)
          wifiAPs.add(wifiAPData)
          if (wifiAPs.size >= 10) { // keep at most 10 APs
            break
          }
        }

        val jsonResult = JSONObject()
        val jsonCellTowers = JSONArray()
        val jsonWifiAps = JSONArray()

        // Each tower becomes one object. Its values are the strings getCellTowers built with
        // toString, so the signal strength is sent as text such as "-85".
        for (cell in cellTowers) {
          // Define JSON object for the cell
          val jsonCell = JSONObject(
            mapOf(
              "radioType" to cell.type,
              "mobileCountryCode" to cell.mcc,
              "mobileNetworkCode" to cell.mnc,
              "locationAreaCode" to cell.lac,
              "cellIdentity" to cell.cid,
              "signalStrength" to cell.signalStrength
            )
          )

          jsonCellTowers.put(jsonCell)
        }

        // Access points use key names from Constants, while tower keys are written inline above,
        // so a receiver of the JSON must know both.
        for (wlanAp in wifiAPs) {
          // Define JSON object for the Wi-Fi access point
          val jsonWlanAp = JSONObject(
            mapOf(
              Constants.NETWORK_ACCESS_POINT_MAC_STORED_LABEL to wlanAp.macAddress,
              Constants.NETWORK_ACCESS_POINT_SIGNAL_STORED_LABEL to wlanAp.signalStrength
            )
          )

          jsonWifiAps.put(jsonWlanAp)
        }

        // Add the cellTowers array to the jsonResult object
        jsonResult.put(Constants.CELL_TOWER_STORED_LABEL, jsonCellTowers)
        jsonResult.put(Constants.NETWORK_ACCESS_POINTS_STORED_LABEL, jsonWifiAps)


        // The first result after location permission is first granted is not saved; the flag is
        // cleared instead. Only later scans overwrite lastestSavedCellTowers.
        if (!CellTowerState.shared.isFirstTimeGrantLocationPermission) {
          CellTowerState.shared.lastestSavedCellTowers = jsonResult
        } else {
          CellTowerState.shared.isFirstTimeGrantLocationPermission = false
        }




        // The dialog shows the raw JSON. Only OK emits it as EVENT_SET_CELL_TOWER_IN_DEBUG; Cancel
        // discards it. With no current activity nothing is shown or emitted, but the
        // CellTowerState update above has already happened.
        currentActivity?.let { activity ->
          AlertDialog.Builder(activity)
            .setTitle(activity.getText(R.string.TXT_FUNCTION_Get_Cell_Tower_IDs_and_Wi_Fi_MAC_Addresses))
            .setMessage(jsonResult.toString())
            .setPositiveButton(activity.getText(R.string.TXT_APP_OK)) { dialog, which ->
              reactApplicationContext
                .getJSModule(RCTDeviceEventEmitter::class.java)
                .emit(Constants.EVENT_SET_CELL_TOWER_IN_DEBUG, jsonResult.toString())
            }
            .setNegativeButton(activity.getString(R.string.TXT_GENERAL_Cancel)) { dialog, _ ->
              dialog.cancel()
            }
          .create()
          .show()
        }


      }

      private fun scanFailure() {
        // New scan did not succeed
      }
    }

    // The receiver is registered before startScan, so a results broadcast that arrives soon after
    // the scan starts is not missed.
    val intentFilter = IntentFilter()
    intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
    wifiScanReceiver?.let { MainApplication.context.registerReceiver(it, intentFilter) }

    // The Boolean result is ignored, so a scan that does not start is noticed only through a
    // broadcast, if one arrives.
    wifi.startScan()

    //endregion
  }
  //endregion

  /**
   * Uploads the cell towers seen now and the access points of a new Wi-Fi scan as geolocation data:
   * WifiScanReceiver sends the upload when the scan's results arrive and shows its dialog.
   */
  @ReactMethod
  fun getNewNetworkWifiAccessPoints() {
    // Locale.ENGLISH keeps ASCII digits whatever locale changeLocale has set; the time zone is the
    // device default. The same formatter is also handed to the receiver.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    val timestamp = sdf.format(Date())
    // The towers are read now, as in getNetworkAccessPoints, so they reflect the moment of the
    // call, not the moment the scan finishes.
    val cellTowers = getCellTowers()
    val wifi = MainApplication.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    // As in getNetworkAccessPoints, a receiver left from an earlier call is removed first.
    if (wifiScanReceiver != null) {
      try {
        MainApplication.context.unregisterReceiver(wifiScanReceiver)
      } catch (e: Exception) {
        // ignore if not registered
      }
    }
    // Each call creates a fresh list and AtomicBoolean, so no state from an earlier scan carries
    // over to this receiver.
    wifiScanReceiver = WifiScanReceiver(this, sdf, wifi, arrayListOf(), AtomicBoolean(), cellTowers, timestamp)
    // The filter matches only scan results, the same as the other scan path.
    wifiScanReceiver?.let { MainApplication.context.registerReceiver(it, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) }
    wifi.startScan()
  }

  @ReactMethod
  fun getCellTowerIDsAndWifiMacAddresses() {
    Log.d("[NetworkAP]", "[React Method] getCellTowerIDsAndWifiMacAddresses")
    //region Requirement check
    //region Location (GPS)
    if (isLocationEnabled()) {
    } else {
      Log.d("[NetworkAP]", "Location (GPS) not enable.")
      // The checks run in order: location services first, then fine location permission. Each
      // failure offers the matching settings screen and returns before any scan. Without a current
      // activity it returns silently, with only the log line.
      currentActivity?.let { activity ->
        AlertDialog.Builder(activity)
          .setTitle(activity.getText(R.string.TXT_FUNCTION_GPS_Unavailable))
          .setMessage(activity.getText(R.string.TXT_FUNCTION_Turn_On_GPS))
          .setPositiveButton(activity.getText(R.string.TXT_APP_OK)) { dialog, _ ->
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
          }
          .setNegativeButton(activity.getString(R.string.TXT_GENERAL_Cancel)) { dialog, _ ->
            dialog.dismiss()
          }
        .create()
        .show()
      }
      return
    }
    //endregion Location (GPS)

    //region Permission to access Fine Location
    if (MainApplication.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
      PackageManager.PERMISSION_GRANTED
    ) {
    } else {
      // This check goes through MainApplication.context, while checkLocationPermission uses
      // ContextCompat with the React context; both report the same app-wide grant.
      Log.d("[NetworkAP]", "Insufficient permission.")
      currentActivity?.let { activity ->
        AlertDialog.Builder(activity)
          .setTitle(activity.getText(R.string.TXT_PERMISSION_Insufficient))
          .setMessage(activity.getText(R.string.TXT_PERMISSION_Fine_Location))
          .setPositiveButton(activity.getText(R.string.TXT_APP_OK)) { dialog, which ->
            val intent: Intent = Intent(
              Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            ).apply {
              addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              // A package: URI carrying this app's package name tells the details screen which app
              // to open. NEW_TASK is added above for this launch.
              data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
          }
          .setNegativeButton(activity.getString(R.string.TXT_GENERAL_Cancel)) { dialog, _ ->
            dialog.cancel()
          }
        .create()
        .show()
      }
      return
    }
    //endregion Permission to access Fine Location
    //endregion Requirement check


    currentActivity?.let { toast(it, "Please wait for the process...") }
    // The toast appears first because results come only later, through the dialog shown by the
    // scan receiver.
    getNetworkAccessPoints()
  }

  /**
   * Most entries map a key to itself, so JavaScript can read event, state and disconnect names
   * from the module instead of repeating the strings. The two poor-signal entries map a key to a
   * threshold value instead.
   */
  override fun getConstants(): MutableMap<String, Any> {
    val constants = hashMapOf<String, Any>()
    constants[Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED] = Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED
    constants[Constants.KEY_POOR_SIGNAL_DBM_THRESHOLD] = Constants.POOR_SIGNAL_DBM_THRESHOLD
    constants[Constants.KEY_POOR_SIGNAL_LEVEL_THRESHOLD] = Constants.POOR_SIGNAL_LEVEL_THRESHOLD

    constants[Constants.EVENT_SYSTEM_DIAL] = Constants.EVENT_SYSTEM_DIAL
    constants[Constants.EVENT_PHONE_STATE_CHANGED] = Constants.EVENT_PHONE_STATE_CHANGED
    constants[Constants.EVENT_ACCOUNT_SETTINGS_UPDATE] = Constants.EVENT_ACCOUNT_SETTINGS_UPDATE
    constants[Constants.EVENT_NOTIFICATION_OPENED] = Constants.EVENT_NOTIFICATION_OPENED
    constants[Constants.EVENT_DYNAMIC_LINK] = Constants.EVENT_DYNAMIC_LINK
    constants[Constants.EVENT_UPDATE_REQUEST] = Constants.EVENT_UPDATE_REQUEST

    constants[Constants.STATE_NEW] = Constants.STATE_NEW
    constants[Constants.STATE_DIALING] = Constants.STATE_DIALING
    constants[Constants.STATE_RINGING] = Constants.STATE_RINGING
    constants[Constants.STATE_HOLDING] = Constants.STATE_HOLDING
    constants[Constants.STATE_ACTIVE] = Constants.STATE_ACTIVE
    constants[Constants.STATE_DISCONNECTED] = Constants.STATE_DISCONNECTED
    constants[Constants.STATE_SELECT_PHONE_ACCOUNT] = Constants.STATE_SELECT_PHONE_ACCOUNT
    constants[Constants.STATE_CONNECTING] = Constants.STATE_CONNECTING
    constants[Constants.STATE_DISCONNECTING] = Constants.STATE_DISCONNECTING
    constants[Constants.STATE_PULLING_CALL] = Constants.STATE_PULLING_CALL

    constants[Constants.DISCONNECT_ANSWERED_ELSEWHERE] = Constants.DISCONNECT_ANSWERED_ELSEWHERE
    constants[Constants.DISCONNECT_BUSY] = Constants.DISCONNECT_BUSY
    constants[Constants.DISCONNECT_CALL_PULLED] = Constants.DISCONNECT_CALL_PULLED
    constants[Constants.DISCONNECT_CANCELED] = Constants.DISCONNECT_CANCELED
    constants[Constants.DISCONNECT_CONNECTION_MANAGER_NOT_SUPPORTED] = Constants.DISCONNECT_CONNECTION_MANAGER_NOT_SUPPORTED
    constants[Constants.DISCONNECT_ERROR] = Constants.DISCONNECT_ERROR
    constants[Constants.DISCONNECT_LOCAL] = Constants.DISCONNECT_LOCAL
    constants[Constants.DISCONNECT_MISSED] = Constants.DISCONNECT_MISSED
    constants[Constants.DISCONNECT_OTHER] = Constants.DISCONNECT_OTHER
    constants[Constants.DISCONNECT_REJECTED] = Constants.DISCONNECT_REJECTED
    constants[Constants.DISCONNECT_REMOTE] = Constants.DISCONNECT_REMOTE
    constants[Constants.DISCONNECT_RESTRICTED] = Constants.DISCONNECT_RESTRICTED
    constants[Constants.DISCONNECT_UNKNOWN] = Constants.DISCONNECT_UNKNOWN

    return constants
  }

  /**
   * Places a call through TelecomManager and resolves null once placeCall returns; a
   * SecurityException, such as a missing call permission, rejects. For SOS calls, existing calls
   * are ended first, and the SOS call-out log is uploaded just before each placeCall. As default
   * phone app, with several call-capable accounts and no system default, a remembered account is
   * used; otherwise a picker is shown, and the Promise settles only when the user picks or
   * dismisses it.
   */
  @ReactMethod
  fun callPhoneNumber(phoneNumber: String, isSOSCall: Boolean, promise: Promise) {
    try {
      val uri = "tel:$phoneNumber"
      if (isSOSCall) {
        DialerManager.shared.endAllExistingCalls()
        while (PhoneInCallService.shared?.callStateMap?.isNotEmpty() == true) {
          print("Still have calls")
        }
      }
      if (isDefaultPhoneApp()) {
        // The inner Bundle goes under EXTRA_OUTGOING_CALL_EXTRAS, so its flag travels with the
        // outgoing call's extras.
        val extra = Bundle().apply {
          val extraBundle = Bundle().apply {
            putBoolean("isRenlavoAppDial", true)
          }
          putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, extraBundle)
        }

        val phoneAccountHandleList = telecomManager.callCapablePhoneAccounts
        val defaultPhoneAccountHandle = telecomManager.getDefaultOutgoingPhoneAccount(PhoneAccount.SCHEME_TEL)
        val selectedPhoneAccountHandle = DialerManager.shared.selectedAccountHandle
        // Example: with two SIM accounts and no system default, the remembered handle or the
        // picker decides. With one account, or with any default set, placeCall gets no handle and
        // the system default applies.
        if (phoneAccountHandleList.size > 1 && defaultPhoneAccountHandle == null) {
          if (selectedPhoneAccountHandle == null) {
            (currentActivity as? FragmentActivity)?.let { activity ->
              SelectPhoneAccountDialogFragment.newInstance(
                R.string.TXT_NATIVE_Select_Phone_Account_For_Calls,
                false, phoneAccountHandleList,
                object : SelectPhoneAccountDialogFragment.SelectPhoneAccountListener {
                  // With isRemember, the handle is stored in DialerManager, so later calls skip
                  // the picker until clearSelectedAccountHandle resets it.
                  override fun onAccountSelected(selectedAccountHandle: PhoneAccountHandle, isRemember: Boolean) {
                    if (isRemember) {
                      DialerManager.shared.selectedAccountHandle = selectedAccountHandle
                    }
                    // extra is the Bundle built above, so the chosen handle is added next to the
                    // outgoing call extras.
                    extra.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, selectedAccountHandle)
                    if (isSOSCall) {
                      SOSManager.uploadSOSCallOutAccountLog()
                    }
                    telecomManager.placeCall(Uri.parse(uri), extra)
                    promise.resolve(null)
                  }

                  override fun onDialogDismissed() {
                    // The reject code is also exported through getConstants, so JavaScript can
                    // compare against the module constant.
                    promise.reject(Constants.ERROR_CODE_NO_PHONE_ACCOUNTS_SELECTED, "No phone account selected")
                  }
                }
              ).show(activity.supportFragmentManager, "tag_select_acct_fragment")
            }
          } else {
            extra.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, selectedPhoneAccountHandle)
            if (isSOSCall) {
              SOSManager.uploadSOSCallOutAccountLog()
            }
            telecomManager.placeCall(Uri.parse(uri), extra)
            promise.resolve(null)
          }
        } else {
          if (isSOSCall) {
            SOSManager.uploadSOSCallOutAccountLog()
          }
          telecomManager.placeCall(Uri.parse(uri), extra)
          promise.resolve(null)
        }
      } else {
        // System will pick account to make the call
        if (isSOSCall) {
          SOSManager.uploadSOSCallOutAccountLog()
        }
        // Not the default phone app: an empty Bundle is passed, so neither the extras flag nor an
        // account handle is attached.
        telecomManager.placeCall(Uri.parse(uri), Bundle())
        promise.resolve(null)
      }
    } catch (e: SecurityException) {
      promise.reject(e)
    }
  }

  @ReactMethod
  fun terminateCurrentPhoneNumber() {
    // DialerManager decides which call ends; this method returns nothing to JavaScript.
    DialerManager.shared.endCall()
  }

  @ReactMethod
  fun switchSpeaker() {
    // Passes the React context, which DialerManager needs to change the audio route.
    DialerManager.shared.switchSpeaker(reactApplicationContext)
  }

  @ReactMethod
  fun clearSelectedAccountHandle() {
    // Forgets the handle remembered from the picker, so the next call with several accounts asks
    // again.
    DialerManager.shared.selectedAccountHandle = null
  }

  @ReactMethod
  fun sendSystemDialEvent() {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      // Emits a null payload; JavaScript only learns that the event happened.
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_SYSTEM_DIAL, null)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun sendDynamicLinkEvent(link: String) {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      // The link is wrapped under the key link, matching how sendMrAccessEvent wraps its values in
      // a map.
      val writableMap = Arguments.createMap().apply {
        putString("link", link)
      }
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_DYNAMIC_LINK, writableMap)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun getInitialLink(promise: Promise) {
    // Reads any dynamic link carried by the current activity's launch intent. The work is posted
    // to the main looper, and both listeners are bound to that activity. A missing activity, a
    // missing link or a failure all resolve null and never reject, so JavaScript only has to check
    // for null.
    currentActivity?.let { activity ->
      Handler(Looper.getMainLooper()).post {
        FirebaseDynamicLinks.getInstance()
          .getDynamicLink(activity.intent)
          .addOnSuccessListener(activity) { pendingDynamicLinkData ->
            promise.resolve(pendingDynamicLinkData?.link?.toString())
          }
          .addOnFailureListener(activity) { e ->
            Log.w(TAG, "getDynamicLink:onFailure", e)
            promise.resolve(null)
          }
      }
    } ?: run {
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun sendUpdatedPhoneStateNotification(phoneStateModel: PhoneStateModel) {
    if (reactApplicationContext.hasActiveCatalystInstance()) {
      // The model is converted with the toWritableMap extension from the dialer package before
      // emitting.
      val writableMap = phoneStateModel.toWritableMap()
      reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
        .emit(Constants.EVENT_PHONE_STATE_CHANGED, writableMap)
    } else {
      printLog("Error")
    }
  }

  @ReactMethod
  fun getNumOfCurrentCalls(promise: Promise) {
    // Counts the calls DialerManager tracks, including ones on hold.
    promise.resolve(DialerManager.shared.currentCalls.size)
  }

  @ReactMethod
  fun getCallElapsedSeconds(phoneNumber: String, promise: Promise) {
    // Picks the first current call whose handle number occurs inside phoneNumber. A handle of 1234
    // therefore matches a requested +991234, but not the other way round. Calls without a handle
    // are skipped.
    val call = DialerManager.shared.currentCalls.firstOrNull {
      val handleNumber = it.details?.handle?.schemeSpecificPart
      handleNumber != null && phoneNumber.contains(handleNumber)
    }
    // Elapsed time is whole seconds since the start stored in callTimeMap under the call's
    // hashCode; integer division drops the rest, so 65400 ms gives 65. With no match, no service
    // or no stored start, it stays 0. It is resolved as a Double because bridge numbers are
    // doubles.
    var elapsedSeconds: Long = 0
    if (call != null) {
      PhoneInCallService.shared?.let { phoneInCallService ->
        if (phoneInCallService.callTimeMap.containsKey(call.hashCode())) {
          phoneInCallService.callTimeMap[call.hashCode()]
            ?.let { startTimeMillis ->
              elapsedSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000
            }
        }
      }
    }
    promise.resolve(elapsedSeconds.toDouble())
  }

  @ReactMethod
  fun getIsSpeakerOn(promise: Promise) {
    // Reads the flag kept by DialerManager; switchSpeaker is what changes it.
    promise.resolve(DialerManager.shared.isSpeakerOn)
  }

  @ReactMethod
  fun getSignalStrength(promise: Promise) {
    // Both the level and the dBm value come from one SignalStrengthUtils reading, so they describe
    // the same moment.
    val signalStrength = SignalStrengthUtils.getSignalStrength(reactApplicationContext)
    val writableMap = Arguments.createMap().apply {
      putInt("level", signalStrength.level)
      putInt("dbm", signalStrength.dbm)
    }
    promise.resolve(writableMap)
  }

  @ReactMethod
  fun getSystemVersion(promise: Promise) {
    promise.resolve(DeviceInfoUtils.getSystemVersion())
  }

  @ReactMethod
  fun getDeviceBrand(promise: Promise) {
    promise.resolve(DeviceInfoUtils.getBrand())
  }

  @ReactMethod
  fun getDeviceModel(promise: Promise) {
    promise.resolve(DeviceInfoUtils.getModel())
  }

  @ReactMethod
  fun getAppVersion(promise: Promise) {
    promise.resolve(DeviceInfoUtils.getAppVersion())
  }

  @ReactMethod
  fun hasSim(promise: Promise) {
    // Uses the React context, while the upload methods pass MainApplication.context to the same
    // helper.
    promise.resolve(DeviceInfoUtils.hasSim(reactApplicationContext))
  }

  @ReactMethod
  fun isAirplaneModeOn(promise: Promise) {
    promise.resolve(reactApplicationContext.isAirplaneModeOn())
  }

  @ReactMethod
  fun getPermission() {
    // Asks to become default phone app at most DialerActivity.maxAskTime times, counted in the
    // Dialer shared preferences. The count rises before the request is shown, so a dismissed
    // request still counts. If maxAskTime were 3, the fourth call would do nothing. When the app
    // is already the default, nothing happens.
    if (!isDefaultPhoneApp()) {
      val sharedPrefs = reactApplicationContext.getSharedPreferences(
        "Dialer",
        Context.MODE_PRIVATE
      )
      val askTime = sharedPrefs.getInt(DialerActivity.defaultDialerPermissionAskPref, 0)
      if (askTime < DialerActivity.maxAskTime) {
        sharedPrefs.edit().putInt(
          DialerActivity.defaultDialerPermissionAskPref, askTime + 1
        ).apply()
        // API 29 and later go through the role request from RoleManagerUtils; older versions use
        // the change-default-dialer intent with this package's name.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          RoleManagerUtils.requestToBeDefaultPhoneApp(reactApplicationContext)
        } else {
          Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
            TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
            reactApplicationContext.packageName
          )
        }
        // The result returns with REQUEST_CODE_SET_DEFAULT_DIALER; this module's own listener does
        // not act on that code.
        reactApplicationContext.startActivityForResult(
          intent,
          Constants.REQUEST_CODE_SET_DEFAULT_DIALER,
          Bundle()
        )
      }
    }
  }

  @ReactMethod
  fun isDefaultPhoneApp(promise: Promise) {
    promise.resolve(isDefaultPhoneApp())
  }

  @ReactMethod
  fun trackScreenView(screenName: String) {
    // The screen name is sent as both name and class, so the two parameters always match in the
    // screen view event.
    val bundle = ParametersBuilder().apply {
      param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
      param(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
    }.bundle

    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
  }

  @ReactMethod
  fun logEvent(eventName: String, key: String, value: String) {
    // Exactly one string parameter is attached; the key and value come straight from JavaScript.
    val bundle = ParametersBuilder().apply {
      param(key, value)
    }.bundle

    firebaseAnalytics.logEvent(eventName, bundle)
  }

  @ReactMethod
  fun logEventName(eventName: String) {
    // An empty parameter bundle logs the event with its name only.
    val bundle = ParametersBuilder().bundle
    firebaseAnalytics.logEvent(eventName, bundle)
  }

  @ReactMethod
  fun setUserProperty(name: String, value: String) {
    firebaseAnalytics.setUserProperty(name, value)
  }

  /**
   * API 29 and later check the role through RoleManagerUtils; older versions compare this package
   * with TelecomManager's default dialer. callPhoneNumber and getPermission both depend on this
   * answer.
   */
  private fun isDefaultPhoneApp() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    RoleManagerUtils.isDefaultPhoneApp(reactApplicationContext)
  } else {
    reactApplicationContext.packageName == telecomManager.defaultDialerPackage
  }


  /**
   * Fetched from the system on every access instead of being cached, so it always comes from the
   * current React context.
   */
  internal val telecomManager: TelecomManager
    get() = reactApplicationContext.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

  /** currentActivity is protected in ReactContextBaseJavaModule; the nativemodules helpers read it here. */
  internal val activity: Activity?
    get() = currentActivity


  @ReactMethod
  fun showGoogleMapDemoActivity() {
    val context = MainApplication.context
    val intent = Intent(context, MapsActivity::class.java)
    // Launching from the application context, which is not an Activity, requires
    // FLAG_ACTIVITY_NEW_TASK.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
  }

  @ReactMethod
  fun shouldAskForLocationPermission(promise: Promise) {
    Log.e("testtest", "testtest shouldAskForLocationPermission")
    // Resolves true when checkLocationPermission reports a missing grant.
    promise.resolve(!checkLocationPermission());
  }

  @ReactMethod
  private fun checkLocationPermission(): Boolean {
    val fineLocationPermission = ContextCompat.checkSelfPermission(reactApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
    // On API 34 and later, FOREGROUND_SERVICE_LOCATION must also be granted. A device with fine
    // location but without that permission therefore still makes shouldAskForLocationPermission
    // resolve true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      val backgroundLocationPermission = ContextCompat.checkSelfPermission(reactApplicationContext, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
      return fineLocationPermission == PackageManager.PERMISSION_GRANTED && backgroundLocationPermission == PackageManager.PERMISSION_GRANTED
    } else {
      return fineLocationPermission == PackageManager.PERMISSION_GRANTED
    }
  }

  @ReactMethod
  fun clearShouldAskForLocationPermission() {
  }

  @ReactMethod
  fun addListener(eventName: String) {
    /* Keep: Required for RN built in Event Emitter Calls. */
  }

  @ReactMethod
  fun removeListeners(count: Int?) {
    /* Keep: Required for RN built in Event Emitter Calls. */
  }

  companion object {
    /**
     * The identifiable cell towers the phone sees now. getNetworkAccessPoints,
     * getNewNetworkWifiAccessPoints and LocationTrackingService's heartbeat share it.
     */
    @Suppress("Deprecation")
    fun getCellTowers(): ArrayList<CellTowerData> {
      // A null or empty allCellInfo gives an empty list. Each CellInfo adds at most one entry.
      val cellTowers = arrayListOf<CellTowerData>()
      //region   getCellId with AllCellInfo (TelephonyManager)
      val telephonyManager =
        MainApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      val allCellInfo: List<CellInfo>? = telephonyManager.allCellInfo // requires location permission
      if (allCellInfo != null) {
        for (cellInfo in allCellInfo) {
          // Choose cellInfo type here
          var cellData: CellTowerData? = null
          // Branches are tried top to bottom. The TD-SCDMA and NR classes exist only from API 29,
          // so those branches test SDK_INT first, and && stops before the type check on older
          // devices. CellInfo types with no branch, such as CDMA, are skipped.
          when {
            cellInfo is CellInfoGsm -> {
              // A cid of 0 or Int.MAX_VALUE, the value CellIdentity reports when a field is
              // unavailable, marks a cell without a usable id. A GSM cell with an unknown mnc is
              // dropped too. A neighbour cell reporting cid Int.MAX_VALUE is skipped, while one
              // with cid 4321 is kept.
              if (cellInfo.cellIdentity.cid != 0 && cellInfo.cellIdentity.cid != Int.MAX_VALUE && cellInfo.cellIdentity.mnc != Int.MAX_VALUE) {
                val gsm: CellInfoGsm = cellInfo
                cellData = CellTowerData(
                  "GSM", gsm.cellIdentity.mcc.toString(), gsm.cellIdentity.mnc.toString(),
                  gsm.cellIdentity.lac.toString(), gsm.cellIdentity.cid.toString(),
                  gsm.cellSignalStrength.dbm.toString()
                )
              }
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoTdscdma -> {
              // TD-SCDMA codes come as strings, and only mccString must be non-null. A null
              // mncString is written as the text "null".
              if (cellInfo.cellIdentity.cid != 0 && cellInfo.cellIdentity.cid != Int.MAX_VALUE &&
                cellInfo.cellIdentity.mccString != null
              ) {
                val tdscdma: CellInfoTdscdma = cellInfo
                cellData = CellTowerData(
                  "TD-SCDMA", tdscdma.cellIdentity.mccString.toString(), tdscdma.cellIdentity.mncString.toString(),
                  tdscdma.cellIdentity.lac.toString(), tdscdma.cellIdentity.cid.toString(),
                  tdscdma.cellSignalStrength.dbm.toString()
                )
              }
            }
            cellInfo is CellInfoLte -> {
              // LTE has ci and tac instead of cid and lac, so for LTE the JSON fields
              // locationAreaCode and cellIdentity carry TAC and CI.
              if (cellInfo.cellIdentity.ci != 0 && cellInfo.cellIdentity.ci != Int.MAX_VALUE && cellInfo.cellIdentity.mnc != Int.MAX_VALUE) {
                val lte: CellInfoLte = cellInfo
                cellData = CellTowerData(
                  "LTE", lte.cellIdentity.mcc.toString(), lte.cellIdentity.mnc.toString(),
                  lte.cellIdentity.tac.toString(), lte.cellIdentity.ci.toString(),
                  lte.cellSignalStrength.dbm.toString()
                )
              }
            }
            cellInfo is CellInfoWcdma -> {
              // Same filter as GSM: a zero or unavailable cid, or an unknown mnc, drops the cell.
              if (cellInfo.cellIdentity.cid != 0 && cellInfo.cellIdentity.cid != Int.MAX_VALUE && cellInfo.cellIdentity.mnc != Int.MAX_VALUE) {
                val wcdma: CellInfoWcdma = cellInfo
                cellData = CellTowerData(
                  "WCDMA", wcdma.cellIdentity.mcc.toString(), wcdma.cellIdentity.mnc.toString(),
                  wcdma.cellIdentity.lac.toString(), wcdma.cellIdentity.cid.toString(),
                  wcdma.cellSignalStrength.dbm.toString()
                )
              }
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr -> {
              val nr: CellInfoNr = cellInfo
              // The cast is needed because CellInfoNr returns the base CellIdentity type. nci is a
              // Long, so the checks use 0L and Long.MAX_VALUE. NR has no mnc check, so a null
              // mncString is written as "null".
              val cellIdentityNr = (nr.cellIdentity as CellIdentityNr)
              if (cellIdentityNr.nci != 0L && cellIdentityNr.nci != Long.MAX_VALUE && cellIdentityNr.mccString != null) {
                cellData = CellTowerData(
                  "NR", cellIdentityNr.mccString.toString(), cellIdentityNr.mncString.toString(),
                  cellIdentityNr.tac.toString(), cellIdentityNr.nci.toString(),
                  nr.cellSignalStrength.dbm.toString()
                )
              }
            }
          }
          // cellData stays null for a failed filter or an unmatched type, and such entries are
          // left out.
          if (cellData != null) {
            cellTowers.add(cellData)
          }
        }
      }
      //endregion
      return cellTowers
    }
  }
}
