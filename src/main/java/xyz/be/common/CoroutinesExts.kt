/*
 * Shortcuts that launch coroutines in lifecycle or ViewModel scopes, or switch context, using the
 * dispatchers held by AppDispatchers. Each reads AppDispatchers at call time, so
 * AppDispatchers.initialize must have run first.
 */
package xyz.be.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ----------------------------------------------------------------
// CoroutineScope
// ----------------------------------------------------------------

fun LifecycleOwner.launchIoInLifecycle(
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The job belongs to the owner's lifecycleScope, so it is cancelled when the lifecycle is
    // destroyed, even while running on IO.
    return this.lifecycleScope.launch(AppDispatchers.ioDispatcher, block = block)
}

fun ViewModel.launchIoInViewModel(
    block: suspend CoroutineScope.() -> Unit
): Job {
    // viewModelScope cancels this job when the ViewModel is cleared.
    return this.viewModelScope.launch(AppDispatchers.ioDispatcher, block = block)
}

fun LifecycleOwner.launchInLifecycle(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.lifecycleScope.launch(AppDispatchers.mainDispatcher, block = block)
}

fun ViewModel.launchInViewModel(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.viewModelScope.launch(AppDispatchers.mainDispatcher, block = block)
}


// ----------------------------------------------------------------
// CoroutineContext
// ----------------------------------------------------------------
suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T {
    // Suspends the caller until block finishes on IO, returns its result, and resumes on the
    // caller's own context.
    return withContext(AppDispatchers.ioDispatcher, block = block)
}

suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T {
    return withContext(AppDispatchers.mainDispatcher, block = block)
}

fun LifecycleOwner.launchIO(block: suspend CoroutineScope.() -> Unit): Job = launchIoInLifecycle(block)

fun LifecycleOwner.launchMain(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(block)

fun LifecycleOwner.launchInBackground(block: suspend CoroutineScope.() -> Unit): Job = launchIoInLifecycle(block)
