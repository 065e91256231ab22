package com.renlavo.app.api

/**
 * A value with its loading status, as the LiveData handed to APIHelper.callApi carries it.
 * data is set on SUCCESS (null for an empty body); message holds the error text on ERROR.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        /**
         * START_REQUEST and LOADING carry neither data nor a message.
         */
        fun <T> startRequest(): Resource<T> = Resource(Status.START_REQUEST, null, null)

        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String): Resource<T> = Resource(Status.ERROR, null, message)
    }
}

/**
 * A request moves through START_REQUEST, then LOADING, then either SUCCESS or ERROR.
 */
enum class Status {
    START_REQUEST,
    LOADING,
    SUCCESS,
    ERROR
}
