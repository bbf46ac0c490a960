/*
 * Forwards every location suggestion for a token into the caller's collector, using the token's
 * value as a string query.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken

internal suspend inline fun FlowCollector<Any?>.suggestByToken(
    searchViewModel: LocationSearchViewModel,
    lastCallEvent: ScreenToken
) {
    // Suspends until the repository flow completes.
    emitAll(searchViewModel.userRepository.observeSession(lastCallEvent.value.toString()))
}
