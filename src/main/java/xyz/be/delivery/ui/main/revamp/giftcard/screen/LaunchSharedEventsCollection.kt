/*
 * Starts the shared-event collection in a new coroutine on the given scope and returns at once.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun EditCodScreen.launchSharedEventsCollection(scope: CoroutineScope): Unit {
    scope.launch { collectSharedEvents() }
}
