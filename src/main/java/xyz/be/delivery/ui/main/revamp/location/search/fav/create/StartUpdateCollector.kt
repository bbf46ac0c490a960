/*
 * Starts updated-list collection in its own coroutine so the caller returns without waiting.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.startUpdateCollector(screen: CreateFAVScreen) {
    launch { collectUpdatedLists(screen = screen) }
}
