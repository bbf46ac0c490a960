/*
 * Forwards every value of the given flow in order, suspending until that flow completes.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun <T> FlowCollector<T>.emitAllLatest(flow: Flow<T>) = emitAll(flow)
