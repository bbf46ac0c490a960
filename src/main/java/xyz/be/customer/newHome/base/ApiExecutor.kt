/*
 * Runs one kind of request of the older search stack: createRequest builds and sends the Retrofit 1
 * call off the main thread, parseResponse turns the response into a result, and deliverResult
 * hands it over on the main thread. The listener bound with the factory hears when loading starts,
 * when the request succeeds and when it fails; a failed request whose executor is retryable is
 * kept by the factory for retryPending. A new execute cancels the request still running, and the
 * executor stops when the lifecycle it observes is destroyed.
 */
package xyz.be.customer.newHome.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.RetrofitError
import retrofit.client.Response
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.newHome.model.ErrorData
import xyz.be.customer.utils.gson.GsonUtils
import java.io.IOException

abstract class ApiExecutor<T, L : ApiListener> : DefaultLifecycleObserver {

    /** The screen that hears the request's loading, result and errors. */
    protected var listener: L? = null
        private set

    /** The factory that counts the running and pending requests. */
    private var factory: BaseFactory<*>? = null
    /** Where the request runs; made anew after a destroy. */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** The request running now, if any. */
    private var job: Job? = null

    /** The executor's name in the listener's calls. */
    protected val tag: String
        get() = javaClass.name

    /** Sets the listener and the factory of the requests. */
    @Suppress("UNCHECKED_CAST")
    fun bind(listener: ApiListener?, factory: BaseFactory<*>) {
        this.listener = listener as L?
        this.factory = factory
    }

    /** Whether the screen shows its loading while the request runs. */
    open fun isShowLoading(): Boolean = true

    /** Whether a request that the network failed is run again later. */
    open fun isNetworkRetryable(): Boolean = true

    /** Whether an error shows the error dialog. */
    open fun shouldShowErrorDialog(): Boolean = true

    /** Sends the request (off the main thread). */
    protected abstract fun createRequest(): Response

    /** Reads the result from [response]. */
    protected abstract fun parseResponse(response: Response): T?

    /** Hands [result] to the screen. */
    protected abstract fun deliverResult(result: T)

    /** Runs the request (a pending one is dropped first) and tells the listener how it went. */
    open fun execute() {
        cancelPendingRequest()
        val number = factory?.onExecutorStarted(this) ?: 1
        listener?.onLoadingChanged(isShowLoading() && number > 0, tag)
        job = scope.launch {
            try {
                val result = withContext(Dispatchers.IO) { parseResponse(createRequest()) }
                val remaining = factory?.onExecutorFinished(this@ApiExecutor, false) ?: 0
                if (result != null) deliverResult(result)
                listener?.onSuccess(remaining, tag)
            } catch (e: RetrofitError) {
                val response = e.response
                val networkError = e.kind == RetrofitError.Kind.NETWORK
                factory?.onExecutorFinished(this@ApiExecutor, networkError && isNetworkRetryable())
                val errorTryAgain = MyApplication.getInstance().getString(R.string.try_again)
                if (response != null) {
                    handleErrorResponse(response, shouldShowErrorDialog(), errorTryAgain)
                } else {
                    notifyError(ErrorData(0, "", e.message ?: errorTryAgain))
                }
            } catch (e: IOException) {
                factory?.onExecutorFinished(this@ApiExecutor, isNetworkRetryable())
                notifyError(ErrorData(0, "", e.message ?: ""))
            }
        }
    }

    /**
     * Reads the error body as a BaseModel and tells the listener; errorTryAgain is the message when
     * the body has none.
     */
    protected open fun handleErrorResponse(
        response: Response,
        isShowDialog: Boolean,
        errorTryAgain: String
    ) {
        val model = GsonUtils.fromResponse(response, BaseModel::class.java) as? BaseModel
        val message = model?.error?.takeIf { it.isNotEmpty() } ?: errorTryAgain
        notifyError(ErrorData(model?.flag ?: response.status, model?.title ?: "", message), isShowDialog)
    }

    /** Tells the listener of [errorData]. */
    private fun notifyError(errorData: ErrorData, isShowDialog: Boolean = shouldShowErrorDialog()) {
        listener?.onExecutorError(
            factory?.executingNumber() ?: 0,
            isShowDialog,
            isNetworkRetryable(),
            errorData,
            tag
        )
    }

    /** Drops the running request. */
    fun cancelPendingRequest() {
        job?.let {
            if (it.isActive) {
                it.cancel()
                factory?.onExecutorFinished(this, false)
            }
        }
        job = null
    }

    /** Drops the running request and leaves the lifecycle. */
    override fun onDestroy(owner: LifecycleOwner) {
        cancelPendingRequest()
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        owner.lifecycle.removeObserver(this)
    }
}
