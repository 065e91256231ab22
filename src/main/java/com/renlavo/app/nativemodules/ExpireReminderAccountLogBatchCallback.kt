/*
 * Connects a Retrofit account-log upload to a waiting React Native promise. A transport failure
 * rejects the promise with the throwable. Any HTTP response, including error statuses, is passed
 * to handleUploadAccountLogResponse on the module.
 */
package com.renlavo.app.nativemodules

import com.facebook.react.bridge.Promise
import com.renlavo.app.models.UploadAccountLogResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ExpireReminderAccountLogBatchCallback(private val promise: Promise, private val module: AllInOneModule) : Callback<UploadAccountLogResponseBody> {
    override fun onFailure(call: Call<UploadAccountLogResponseBody?>, t: Throwable) {
        promise.reject(t)
    }

    override fun onResponse(
        call: Call<UploadAccountLogResponseBody?>,
        response: Response<UploadAccountLogResponseBody?>
    ) {
        module.handleUploadAccountLogResponse(response, promise)
    }
}
