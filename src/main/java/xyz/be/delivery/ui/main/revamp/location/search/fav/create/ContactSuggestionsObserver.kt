/*
 * Launches a coroutine in the receiver scope that collects contact suggestions and discards each
 * one, so the flow keeps a subscriber while the scope is active.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeContactSuggestions(screen: CreateFAVScreen) {
    screen.apply {
        launch {
            // Emitted suggestions are ignored
            accessEditViewModel.contactSuggestions.collect {
            }
        }
    }
}
