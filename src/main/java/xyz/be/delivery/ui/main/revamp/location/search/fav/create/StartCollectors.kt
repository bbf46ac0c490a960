/*
 * Launches event and applied-list collection as sibling coroutines so each long-running collect
 * proceeds independently.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.startCollectors(screen: CreateFAVScreen) {
    launch { collectEvents(screen = screen) }
    launch { collectAppliedLists(screen = screen) }
}
