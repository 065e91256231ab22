/*
 * Declares the Retrofit endpoints. Each method returns an unsent Call; Gson writes its body and
 * parses the reply. Six methods share the account-logs path and differ only in their data type.
 * Retrofit hands the parameter's full generic type to the converter, so Gson writes data with that
 * type's fields. Seven methods post single logs, three post batches, one posts geolocation data
 * and one a push token.
 */
package com.renlavo.app.api

import com.renlavo.app.models.CompleteReminderData
import com.renlavo.app.models.ExpireReminderData
import com.renlavo.app.models.PostponeReminderData
import com.renlavo.app.models.SkipReminderData
import com.renlavo.app.models.TrackingData
import com.renlavo.app.models.UpdateTokenRequestBody
import com.renlavo.app.models.UploadAccountLogBatchRequestBody
import com.renlavo.app.models.UploadAccountLogRequestBody
import com.renlavo.app.models.UploadAccountLogResponseBody
import com.renlavo.app.models.UploadGeolocationDataRequestBody
import com.renlavo.app.models.UploadGeolocationDataResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend endpoints the app calls. Paths are relative to Repository.baseUrl; the access token
 * is added to every request by Repository's client.
 */
interface ApiService {
    /**
     * Guideline logs carry plain text as their data.
     */
    @POST("account-logs")
    fun uploadGuidelineAccountLog(@Body body: UploadAccountLogRequestBody<String>): Call<UploadAccountLogResponseBody>

    @POST("account-logs")
    fun uploadCompleteReminderAccountLog(@Body body: UploadAccountLogRequestBody<CompleteReminderData>): Call<UploadAccountLogResponseBody>

    @POST("account-logs")
    fun uploadPostponeReminderAccountLog(@Body body: UploadAccountLogRequestBody<PostponeReminderData>): Call<UploadAccountLogResponseBody>

    @POST("account-logs")
    fun uploadSkipReminderAccountLog(@Body body: UploadAccountLogRequestBody<SkipReminderData>): Call<UploadAccountLogResponseBody>

    @POST("account-logs")
    fun uploadExpireReminderAccountLog(@Body body: UploadAccountLogRequestBody<ExpireReminderData>): Call<UploadAccountLogResponseBody>

    // SOS and heartbeat logs both carry TrackingData
    @POST("account-logs")
    fun uploadTrackingAccountLog(@Body body: UploadAccountLogRequestBody<TrackingData>): Call<UploadAccountLogResponseBody>

    /**
     * SOS call-outs have their own path but the same body type as SOS and heartbeat logs.
     */
    @POST("account-logs/sos-call-out")
    fun uploadSOSCallOutAccountLog(@Body body: UploadAccountLogRequestBody<TrackingData>): Call<UploadAccountLogResponseBody>

    /**
     * The three batch endpoints share one path; the list's element type decides which data shape
     * Gson writes.
     */
    @POST("account-logs/batch")
    fun uploadPostponeReminderAccountLogBatch(@Body body: UploadAccountLogBatchRequestBody<PostponeReminderData>): Call<UploadAccountLogResponseBody>

    @POST("account-logs/batch")
    fun uploadSkipReminderAccountLogBatch(@Body body: UploadAccountLogBatchRequestBody<SkipReminderData>): Call<UploadAccountLogResponseBody>

    @POST("account-logs/batch")
    fun uploadExpireReminderAccountLogBatch(@Body body: UploadAccountLogBatchRequestBody<ExpireReminderData>): Call<UploadAccountLogResponseBody>

    @POST("geolocations")
    fun uploadGeolocationData(@Body body: UploadGeolocationDataRequestBody): Call<UploadGeolocationDataResponseBody>

    /**
     * Call<Any> lets Gson parse whatever the reply holds into maps, lists or primitives, so
     * callers get no typed result.
     */
    @POST("push-tokens")
    fun uploadFCMRegistrationToken(@Body body: UpdateTokenRequestBody): Call<Any>
}
