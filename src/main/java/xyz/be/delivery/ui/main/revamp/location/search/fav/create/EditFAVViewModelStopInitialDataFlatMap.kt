/*
 * Forwards stop data for one screen token into a collector. It looks the data up in the user
 * repository by the token's string form, then maps each row with the view model's label
 * normaliser; a failing query gives an empty list.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import kotlinx.coroutines.flow.flowOn
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken

internal suspend fun stopInitialDataFlatMap(
    model: EditFAVViewModel,
    collector: FlowCollector<Any?>,
    token: ScreenToken
) {
    // flowOn moves only the upstream steps to that dispatcher, and the collector still receives
    // values in the caller's context.
    collector.emitAll(
        model.userRepository.observeSession(token.value.toString())
            .map { list -> list.map { it.toDomainEntity(model.savedAddressLabel::normalizeLabel) } }
            .catch { emit(emptyList()) }
            .flowOn(Dispatchers.IO)
    )
}
