/*
 * Starts two coroutines in the given scope, each feeding a view-model flow into a ChatFragment
 * handler. A collect suspends until it is cancelled, so separate launches keep one flow from
 * blocking the other.
 */
package xyz.be.customer.chat.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Collects preset edit events and preset list updates in parallel.
internal fun CoroutineScope.observeViewModelLaunches(fragment: ChatFragment) {
    launch { fragment.vm.state.collect {
        fragment.handleRefreshState(it)
    } }

    launch { fragment.presetMessageModel.presetMessageState.collect {
        fragment.handlePresetMessages(it)
    } }
}
