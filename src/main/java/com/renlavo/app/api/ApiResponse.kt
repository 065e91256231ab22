/*
 * Turns a Retrofit response or a thrown error into one of three ApiResponse results: empty,
 * success with a body, or error with a message. code and headers live on the base class and are
 * set only by the paths that pass them.
 */
package com.renlavo.app.api

import okhttp3.Headers
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
 */
@Suppress("unused") // T is used in extending classes
sealed class ApiResponse<T> {
    var code: Int? = null
    var headers: Headers? = null

    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                val headers = response.headers()
                // A successful response with a null body or status 204 becomes ApiEmptyResponse,
                // so the success branch only ever receives a non-null body.
                if (body == null || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(
                        body = body,
                        linkHeader = response.headers().get("link"),
                        code = response.code(),
                        headers = headers
                    )
                }
            } else {
                val msg = response.errorBody()?.string()
                // The error body text is preferred, and the HTTP status message is used when that
                // body is missing or empty.
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                ApiErrorResponse(errorMsg ?: "unknown error", response.code(), response.headers())
            }
        }
    }
}
