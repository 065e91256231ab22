/*
 * Holds a successful response's body and Link header; the secondary constructor also records the
 * status code and headers on the ApiResponse base.
 */
package com.renlavo.app.api

import okhttp3.Headers

data class ApiSuccessResponse<T>(val body: T, val linkHeader: String?) : ApiResponse<T>() {
    constructor(
        body: T,
        linkHeader: String?,
        code: Int,
        headers: Headers?
    ) : this(body, linkHeader) {
        this.code = code
        this.headers = headers
    }
}
