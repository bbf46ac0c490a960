/*
 * The names under which view models start coroutines in their viewModelScope. Every one runs the
 * block on the main dispatcher through xyz.be.common.launchInViewModel, so the job is cancelled
 * when the view model is cleared.
 */
package xyz.be.core.ui.core.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import xyz.be.common.launchInViewModel as commonLaunchInViewModel

fun ViewModel.launchInViewModel(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchCatching(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchInScope(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchInViewModelScope(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchJob(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchSafe(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchSafely(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchScoped(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchSuspend(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchSuspendInViewModel(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.launchViewModelBlock(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.runInViewModel(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.runInViewModelScope(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)

fun ViewModel.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job = commonLaunchInViewModel(block)
