/*
 * Builds the backend request bodies and hands out Retrofit calls for them, all through one lazily
 * built ApiService. Account-log methods wrap a data object for each kind of log in the shared
 * envelope from prepareUploadAccountLogRequestBody and return an unsent Call. The geolocation and
 * push-token methods instead return a LiveData that sends its call when first observed. The
 * object's state is baseUrl, the cached service and the shared OkHttp client. Changing baseUrl
 * drops the service so api() rebuilds it, and the client's interceptor reads the token from
 * DataUtils on every request.
 */
package com.renlavo.app.api

import android.location.Location
import androidx.lifecycle.LiveData
import com.renlavo.app.models.CompleteReminderData
import com.renlavo.app.models.ExpireAccountLogRequestBody
import com.renlavo.app.models.ExpireReminderData
import com.renlavo.app.models.PostponeAccountLogRequestBody
import com.renlavo.app.models.PostponeReminderData
import com.renlavo.app.models.SkipAccountLogRequestBody
import com.renlavo.app.models.SkipReminderData
import com.renlavo.app.models.TrackingData
import com.renlavo.app.models.UpdateTokenRequestBody
import com.renlavo.app.models.UploadAccountLogBatchRequestBody
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.models.UploadGeolocationDataRequestBody
import com.renlavo.app.models.UploadGeolocationDataResponseBody
import com.renlavo.app.utils.DataUtils
import com.renlavo.app.utils.DeviceInfoUtils
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Builds the request bodies and sends them to the backend. Every request carries the access token
 * saved by saveAccessToken as "Authorization: Bearer <token>" (none while no token is saved).
 */
object Repository {

    /**
     * The one setting for the backend address: this machine unless the system property
     * "renlavo.api.baseUrl" or an assignment says otherwise. Must end with "/".
     */
    var baseUrl: String = System.getProperty("renlavo.api.baseUrl") ?: "http://localhost:8080/"
        set(value) {
            field = value
            // Dropping the cached service makes the next api() call build Retrofit with the new
            // address; Calls created before the change keep the old one.
            service = null
        }

    /**
     * The wire value goes in the log's "type".
     */
    enum class AccountLogType(val value: String) {
        /**
         * Values go out verbatim, so case and spaces matter: SOS_CALL_OUT sends SOS call out.
         */
        GUIDELINE("guideline"),
        MRE("MRE"),
        SOS("SOS"),
        SOS_CALL_OUT("SOS call out"),
        HEARTBEAT("heartbeat")
    }

    /**
     * Built once and shared by every service that api() builds, so a base URL change keeps the
     * same connection pool.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = DataUtils.getToken()
                // The token is read again for each request, so saving or clearing it takes effect
                // without rebuilding the client; with an empty token the request goes out
                // untouched.
                val request = if (token.isEmpty()) {
                    chain.request()
                } else {
                    // header() replaces any Authorization header already on the request instead of
                    // adding a second one.
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .build()
    }

    /**
     * Null until the first api() call, and again after each baseUrl change.
     */
    private var service: ApiService? = null

    /**
     * Locked on Repository so that threads calling at once build the service only once; later
     * calls return the cached one.
     */
    private fun api(): ApiService = synchronized(this) {
        service ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { service = it }
    }

    /**
     * Times go out as ISO-8601 in UTC, e.g. "2024-01-31T08:00:00.000Z".
     */
    private fun formatTime(timeMillis: Long): String {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe; Locale.ENGLISH keeps the digits ASCII whatever the device language.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        // The Z in the pattern is a literal letter, so it is right only because the zone is set to
        // UTC here; 0 formats as 1970-01-01T00:00:00.000Z.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(timeMillis))
    }

    // A missing or zero time (e.g. TrueTime not yet synced) goes out as an empty string. The
    // heartbeat's TrackingData (LocationTrackingService) uses it too.
    internal fun formatOptionalTime(timeMillis: Long?): String {
        // For example, null and 0 both give an empty string, while 1000 gives
        // 1970-01-01T00:00:01.000Z.
        return if (timeMillis == null || timeMillis == 0L) "" else formatTime(timeMillis)
    }

    /**
     * Wraps any data object in the envelope every account log shares. The envelope holds the log
     * time, the app version, the device brand and model, the fixed platform android, the OS
     * version, the wire type and whether a SIM is present. Device details are read again on each
     * call, and the arguments are positional, so their order must match
     * UploadAccountLogRequestBody's constructor. timeMillis goes through formatTime rather than
     * formatOptionalTime, so 0 is sent as the epoch, not as an empty string.
     */
    fun <T> prepareUploadAccountLogRequestBody(
        timeMillis: Long,
        data: T,
        type: AccountLogType,
        hasSim: Boolean
    ): UploadAccountLogRequestBody<T> {
        return UploadAccountLogRequestBody(
            formatTime(timeMillis),
            data,
            DeviceInfoUtils.getAppVersion(),
            DeviceInfoUtils.getBrand(),
            DeviceInfoUtils.getModel(),
            "android",
            DeviceInfoUtils.getSystemVersion(),
            type.value,
            hasSim
        )
    }

    //region Account logs
    fun uploadGuidelineAccountLogAsync(timeMillis: Long, content: String, hasSim: Boolean): Call<UploadAccountLogResponseBody> {
        // The returned Call has not been sent; the caller must execute or enqueue it, and can do
        // so only once.
        return api().uploadGuidelineAccountLog(
            prepareUploadAccountLogRequestBody(timeMillis, content, AccountLogType.GUIDELINE, hasSim)
        )
    }

    fun uploadCompleteReminderAccountLogAsync(
        timeMillis: Long,
        medicineReminderId: String,
        scheduledTime: Long,
        takenTime: Long,
        hasSim: Boolean
    ): Call<UploadAccountLogResponseBody> {
        // Both times use formatTime, so a zero scheduled or taken time is sent as the epoch rather
        // than left empty.
        val data = CompleteReminderData(medicineReminderId, formatTime(scheduledTime), formatTime(takenTime))
        return api().uploadCompleteReminderAccountLog(
            prepareUploadAccountLogRequestBody(timeMillis, data, AccountLogType.MRE, hasSim)
        )
    }

    /**
     * Only the scheduled time is formatted; minutesPostponed goes out as given, e.g. 15.
     */
    fun preparePostponeReminderData(medicineReminderId: String, scheduledTime: Long, minutesPostponed: Int): PostponeReminderData {
        return PostponeReminderData(medicineReminderId, formatTime(scheduledTime), minutesPostponed)
    }

    fun prepareSkipReminderData(medicineReminderId: String, scheduledTime: Long): SkipReminderData {
        return SkipReminderData(medicineReminderId, formatTime(scheduledTime))
    }

    fun prepareExpireReminderData(medicineReminderId: String, scheduledTime: Long): ExpireReminderData {
        return ExpireReminderData(medicineReminderId, formatTime(scheduledTime))
    }

    /**
     * Postpone, skip and expire all go out as type MRE, like a completed reminder; only the data
     * object tells them apart.
     */
    fun uploadPostponeReminderAccountLogAsync(
        timeMillis: Long,
        medicineReminderId: String,
        scheduledTime: Long,
        minutesPostponed: Int,
        hasSim: Boolean
    ): Call<UploadAccountLogResponseBody> {
        val data = preparePostponeReminderData(medicineReminderId, scheduledTime, minutesPostponed)
        return api().uploadPostponeReminderAccountLog(
            prepareUploadAccountLogRequestBody(timeMillis, data, AccountLogType.MRE, hasSim)
        )
    }

    fun uploadSkipReminderAccountLogAsync(
        timeMillis: Long,
        medicineReminderId: String,
        scheduledTime: Long,
        hasSim: Boolean
    ): Call<UploadAccountLogResponseBody> {
        val data = prepareSkipReminderData(medicineReminderId, scheduledTime)
        return api().uploadSkipReminderAccountLog(
            prepareUploadAccountLogRequestBody(timeMillis, data, AccountLogType.MRE, hasSim)
        )
    }

    fun uploadExpireReminderAccountLogAsync(
        timeMillis: Long,
        medicineReminderId: String,
        scheduledTime: Long,
        hasSim: Boolean
    ): Call<UploadAccountLogResponseBody> {
        val data = prepareExpireReminderData(medicineReminderId, scheduledTime)
        return api().uploadExpireReminderAccountLog(
            prepareUploadAccountLogRequestBody(timeMillis, data, AccountLogType.MRE, hasSim)
        )
    }

    /**
     * The list is sent as given and in its order; an empty list still makes a request.
     */
    fun uploadPostponeReminderAccountLogBatchAsync(logs: List<PostponeAccountLogRequestBody>): Call<UploadAccountLogResponseBody> {
        return api().uploadPostponeReminderAccountLogBatch(UploadAccountLogBatchRequestBody(logs))
    }

    /**
     * Works like the postpone batch, for skip entries.
     */
    fun uploadSkipReminderAccountLogBatchAsync(logs: List<SkipAccountLogRequestBody>): Call<UploadAccountLogResponseBody> {
        return api().uploadSkipReminderAccountLogBatch(UploadAccountLogBatchRequestBody(logs))
    }

    fun uploadExpireReminderAccountLogBatchAsync(logs: List<ExpireAccountLogRequestBody>): Call<UploadAccountLogResponseBody> {
        return api().uploadExpireReminderAccountLogBatch(UploadAccountLogBatchRequestBody(logs))
    }
    //endregion

    //region SOS and heartbeat
    fun uploadSOSAccountLogAsync(
        phoneTime: Long,
        location: Location?,
        batteryLevel: Int,
        signalStrength: Int,
        lastActiveTime: Long?,
        hasSim: Boolean,
        enableAutoTime: Int,
        lastClockChangedTime: Long?,
        networkTime: Long,
        gmsInstalled: Int,
        locationPermission: Int,
        locationService: Int,
        locationDescription: String,
        signalInterval: Int,
        airplaneMode: Int
    ): Call<UploadAccountLogResponseBody> {
        // SOS and SOS call-out build identical data; only the endpoint and the log type differ.
        val data = prepareSOSTrackingData(location, batteryLevel, signalStrength, lastActiveTime, enableAutoTime,
            lastClockChangedTime, networkTime, gmsInstalled, locationPermission, locationService, locationDescription,
            signalInterval, airplaneMode)
        // Shares the tracking endpoint with heartbeats; the SOS type tells them apart.
        return api().uploadTrackingAccountLog(
            prepareUploadAccountLogRequestBody(phoneTime, data, AccountLogType.SOS, hasSim)
        )
    }

    fun uploadSOSCallOutAccountLogAsync(
        phoneTime: Long,
        location: Location?,
        batteryLevel: Int,
        signalStrength: Int,
        lastActiveTime: Long?,
        hasSim: Boolean,
        enableAutoTime: Int,
        lastClockChangedTime: Long?,
        networkTime: Long,
        gmsInstalled: Int,
        locationPermission: Int,
        locationService: Int,
        locationDescription: String,
        signalInterval: Int,
        airplaneMode: Int
    ): Call<UploadAccountLogResponseBody> {
        val data = prepareSOSTrackingData(location, batteryLevel, signalStrength, lastActiveTime, enableAutoTime,
            lastClockChangedTime, networkTime, gmsInstalled, locationPermission, locationService, locationDescription,
            signalInterval, airplaneMode)
        // Posts to the separate sos-call-out path with the type SOS call out.
        return api().uploadSOSCallOutAccountLog(
            prepareUploadAccountLogRequestBody(phoneTime, data, AccountLogType.SOS_CALL_OUT, hasSim)
        )
    }

    /**
     * The SOS report has no Bluetooth state, heartbeat number or geolocation scan: those go out as 0,
     * 0 and empty lists; doze mode and cell info are left out.
     */
    private fun prepareSOSTrackingData(
        location: Location?,
        batteryLevel: Int,
        signalStrength: Int,
        lastActiveTime: Long?,
        enableAutoTime: Int,
        lastClockChangedTime: Long?,
        networkTime: Long,
        gmsInstalled: Int,
        locationPermission: Int,
        locationService: Int,
        locationDescription: String,
        signalInterval: Int,
        airplaneMode: Int
    ): TrackingData {
        // Arguments are positional and must follow TrackingData's constructor order. A null
        // location gives null latitude, longitude and provider, and empty time and accuracy
        // strings; an accuracy of 12.5 metres goes out as 12.5. networkTime passes through
        // formatOptionalTime, so 0 goes out empty.
        return TrackingData(
            batteryLevel,
            formatOptionalTime(lastActiveTime),
            formatOptionalTime(location?.time),
            location?.latitude,
            location?.longitude,
            location?.provider,
            location?.accuracy?.toString() ?: "",
            signalStrength,
            0,
            enableAutoTime,
            formatOptionalTime(lastClockChangedTime),
            formatOptionalTime(networkTime),
            0,
            gmsInstalled,
            locationPermission,
            locationService,
            locationDescription,
            signalInterval,
            airplaneMode,
            UploadGeolocationDataRequestBody(emptyList(), emptyList(), null, null, null, null, null, null),
            null,
            null
        )
    }

    /**
     * Sends one heartbeat log, built with prepareUploadAccountLogRequestBody(..., AccountLogType.HEARTBEAT, ...)
     * or taken from the stored list of unsent heartbeats.
     */
    fun uploadHeartbeatAccountLogAsync(body: UploadAccountLogRequestBody<TrackingData>): Call<UploadAccountLogResponseBody> {
        // The body goes out unchanged, so a stored heartbeat keeps its original time and type.
        return api().uploadTrackingAccountLog(body)
    }
    //endregion

    //region LiveData APIs
    fun uploadGeolocationData(body: UploadGeolocationDataRequestBody): LiveData<Resource<UploadGeolocationDataResponseBody>> {
        // Nothing is sent until the returned LiveData gets its first active observer; if nothing
        // ever observes it, the request never goes out.
        return ResourceLiveData(api().uploadGeolocationData(body))
    }

    fun uploadFCMRegistrationToken(token: String): LiveData<Resource<Any>> {
        // Registers the token under the platform android; the reply body is untyped.
        return ResourceLiveData(api().uploadFCMRegistrationToken(UpdateTokenRequestBody("android", token)))
    }
    //endregion

    /**
     * Sends the call when first observed: the observer sees START_REQUEST and LOADING at once, then
     * SUCCESS or ERROR when the response arrives (posted to the main thread).
     */
    private class ResourceLiveData<T : Any>(private val call: Call<T>) : LiveData<Resource<T>>() {
        /**
         * A Retrofit Call can be enqueued only once, and onActive runs again whenever observers
         * come back after all had left, so this flag lets only the first activation send.
         */
        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            if (started.compareAndSet(false, true)) {
                // setValue is allowed here because LiveData calls onActive on the main thread; an
                // observer already active receives START_REQUEST and then LOADING in turn.
                value = Resource.startRequest()
                value = Resource.loading()
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        // postValue works from any thread; toResource turns the wrapped response
                        // into success with its body, success with null, or an error.
                        postValue(toResource(ApiResponse.create(response)))
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                        // Network failures and other thrown errors reach the observer as an ERROR
                        // resource, not as an exception.
                        postValue(toResource(ApiResponse.create<T>(t)))
                    }
                })
            }
        }

        private fun toResource(response: ApiResponse<T>): Resource<T> {
            // The when has no else branch, so it compiles only while these three are ApiResponse's
            // only subclasses; a new subclass needs a branch here.
            return when (response) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiEmptyResponse -> Resource.success(null)
                is ApiErrorResponse -> Resource.error(response.errorMessage)
            }
        }
    }
}
