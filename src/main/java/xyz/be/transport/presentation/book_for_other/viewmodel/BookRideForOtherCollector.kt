/*
 * Converts each BookForOtherEntity it receives with toBookForOtherUiState and forwards the result
 * to the wrapped collector, so emit suspends until that collector's emit returns; it keeps no
 * state.
 */
package xyz.be.transport.presentation.book_for_other.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.transport.domain.entity.BookForOtherEntity
import xyz.be.transport.presentation.book_for_other.uistate.BookForOtherUiState
import xyz.be.transport.presentation.book_for_other.uistate.toBookForOtherUiState

internal class BookRideForOtherCollector(
    private val collector: FlowCollector<BookForOtherUiState>
) : FlowCollector<BookForOtherEntity> {
    override suspend fun emit(value: BookForOtherEntity) {
        collector.emit(value.toBookForOtherUiState())
    }
}
