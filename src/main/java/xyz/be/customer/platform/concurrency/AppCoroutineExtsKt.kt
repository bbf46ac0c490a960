/*
 * Starts coroutines on the app-wide scope with either the IO or the main dispatcher, and runs code
 * synchronously on the main thread. The Context extensions reach the scope through the application
 * context and pass the block to the AppCoroutineScope extensions, which hand the dispatcher to
 * launch.
 */
package xyz.be.customer.platform.concurrency

import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import xyz.be.common.AppDispatchers
import xyz.be.core.concurrency.AppCoroutineScope

fun Context.launchInBackground(
    block: suspend CoroutineScope.() -> Unit
): Job =
    (applicationContext as AppCoroutineScope).launchInBackgroundScope(block)

fun Context.launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
    (applicationContext as AppCoroutineScope).launchOnMainScope(block)

/**
 * Threads without a Looper get null from myLooper, so they count as not main.
 */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

fun AppCoroutineScope.launchInBackgroundScope(
    block: suspend CoroutineScope.() -> Unit
): Job = this.launch(context = AppDispatchers.ioDispatcher, block = block)

fun AppCoroutineScope.launchOnMainScope(
    block: suspend CoroutineScope.() -> Unit
): Job = this.launch(context = AppDispatchers.mainDispatcher, block = block)

/**
 * Runs the given block of code in the main thread, with validation of current thread first.
 * If the current thread is not main thread, puts current coroutine into [runBlocking]
 * and runs on the main dispatcher using [AppDispatchers.mainDispatcher]
 */
inline fun <T> syncOnMain(crossinline block: () -> T): T {
    return if (!isMainThread()) {
        runBlocking(AppDispatchers.mainDispatcher) {
            block.invoke()
        }
    } else {
        // The block runs inline here because runBlocking on the main thread with the main
        // dispatcher would wait for work that only that blocked thread could run.
        block.invoke()
    }
}
