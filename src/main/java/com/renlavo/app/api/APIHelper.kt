/*
 * Bridges a LiveData stream of Resource values to a four-method callback. callApi attaches its
 * observer with observeForever, so no lifecycle owner is needed, and forwards each status to the
 * matching callback method. The first SUCCESS or ERROR removes the observer before calling back,
 * so later emissions are not delivered.
 */
package com.renlavo.app.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class APIHelper {
    companion object {
        fun <T> callApi(
            apiResult: LiveData<Resource<T>>,
            callback: ApiHelperCallback<T>
        ) {
            // Observes until a final result (success or error) arrives, then detaches itself
            val observer = object : Observer<Resource<T>> {
                override fun onChanged(result: Resource<T>) {
                    // Any other status is ignored and leaves the observer attached.
                    when (result.status) {
                        Status.START_REQUEST -> callback.onStartRequest(result)
                        Status.LOADING -> callback.onLoading(result)
                        Status.SUCCESS -> {
                            apiResult.removeObserver(this)
                            callback.onSuccess(result)
                        }
                        Status.ERROR -> {
                            apiResult.removeObserver(this)
                            callback.onError(result)
                        }
                        else -> {}
                    }
                }
            }
            apiResult.observeForever(observer)
        }
    }

    interface ApiHelperCallback<T> {
        fun onStartRequest(result: Resource<T>)
        fun onLoading(result: Resource<T>)
        fun onError(result: Resource<T>)
        fun onSuccess(result: Resource<T>)
    }

}
