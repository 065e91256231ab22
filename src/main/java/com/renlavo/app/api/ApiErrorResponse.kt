/*
 * Error result of a call, holding a message with an optional HTTP status code and headers.
 */
package com.renlavo.app.api

import okhttp3.Headers

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>() {
    constructor(
        errorMessage: String,
        code: Int,
        headers: Headers?
    ) : this(errorMessage) {
        this.code = code
        this.headers = headers
    }
}
