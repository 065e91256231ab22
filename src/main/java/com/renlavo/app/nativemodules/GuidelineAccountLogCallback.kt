/*
 * Settles a React Native promise from a Retrofit account-log upload without calling into the
 * module. A 2xx response resolves true, while any other status or a network failure rejects.
 */
package com.renlavo.app.nativemodules

import com.facebook.react.bridge.Promise
import com.renlavo.app.models.UploadAccountLogResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GuidelineAccountLogCallback(private val promise: Promise) : Callback<UploadAccountLogResponseBody> {
    override fun onFailure(call: Call<UploadAccountLogResponseBody?>, t: Throwable) {
        promise.reject(t)
    }

    override fun onResponse(
        call: Call<UploadAccountLogResponseBody?>,
        response: Response<UploadAccountLogResponseBody?>
    ) {
        if (response.isSuccessful) {
            promise.resolve(true)
        } else {
            // The HTTP status, such as 404, becomes the rejection code, and the status message
            // becomes its text.
            promise.reject(response.code().toString(), response.message())
        }
    }
}
