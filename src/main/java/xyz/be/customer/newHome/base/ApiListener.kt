/*
 * Receives the progress of the ApiExecutors bound to a factory: the loading state when a request
 * starts, success with the number of requests still running, and errors with the parsed error
 * data. Each callback carries the tag of the executor (its class name).
 */
package xyz.be.customer.newHome.base

import xyz.be.customer.newHome.model.ErrorData

interface ApiListener {
    fun onLoadingChanged(isShowLoading: Boolean, tag: String)

    fun onSuccess(executingNumber: Int, tag: String)

    fun onExecutorError(
        executingNumber: Int,
        isShowErrorDialog: Boolean,
        isRetry: Boolean,
        errorData: ErrorData,
        tag: String
    )
}
