/*
 * Presents an entity flow as a UiState flow: each collect starts a new upstream collection,
 * wrapping the caller's collector in BookRideForOtherCollector to map every entity.
 */
package xyz.be.transport.presentation.book_for_other.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.transport.domain.entity.BookForOtherEntity
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState

internal class BookRideForOtherStateFlow(
    private val upstream: Flow<BookForOtherEntity>
) : Flow<BookForOtherUiState> {
    override suspend fun collect(collector: FlowCollector<BookForOtherUiState>) {
        upstream.collect(BookRideForOtherCollector(collector))
    }
}
