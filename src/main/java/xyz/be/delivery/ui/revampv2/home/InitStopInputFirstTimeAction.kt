/*
 * Seeds the home screen's stop list from a successful sender info result, saving both stops in a
 * single call to the user repository under the home screen token.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.deliveryRequestToSearchData
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState

/**
 * Saves two stops for the PAD home screen: stop 1 is the sender built from
 * the sender info, stop 2 is an empty recipient placeholder.
 */
internal class InitStopInputFirstTimeAction(
    private val success: SenderInfoState.Success,
    private val viewModel: PadHomeViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // The sender info data is converted to a delivery request first so it goes through the
        // same search data mapping as the empty request below.
        val senderData = success.data.toDeliveryRequest()
        // Each stop reads the clock on its own, so the two timestamps can differ slightly; stop
        // orders 1 and 2 keep the sender ahead of the recipient.
        viewModel.userRepository.saveData(
            listOf(
                // Stop 1: sender location
                senderData.deliveryRequestToSearchData(
                    screenEnum = ScreenToken.PAD_HOME,
                    stopId = 1,
                    timeStamp = System.currentTimeMillis()
                ),
                // Stop 2: empty recipient placeholder
                createEmptyRequest()
                    .deliveryRequestToSearchData(
                        screenEnum = ScreenToken.PAD_HOME,
                        stopId = 2,
                        timeStamp = System.currentTimeMillis()
                    )
            )
        )
    }
}
