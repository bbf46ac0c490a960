/*
 * Shows the message text of each collected error response through the fragment's showMessageFor,
 * with no other handling.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.model.ErrorResponse

class RequestRideErrorCollector(
    private val fragment: MainFragment
) : FlowCollector<ErrorResponse> {
    override suspend fun emit(errorResponse: ErrorResponse) {
        fragment.showMessageFor(errorResponse.getMessageText())
    }
}
