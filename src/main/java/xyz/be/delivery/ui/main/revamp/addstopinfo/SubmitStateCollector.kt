/*
 * On a Ready submit state, stores the result in the shared booking model and navigates up. After
 * every event, the submit state is reset.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.navigation.fragment.NavHostFragment

suspend fun collectSubmitStates(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment
) {
    model.submitFlowShared.collect { event ->
        when (event) {
            is SubmitState.Ready -> {
                fragment.addStopTracking
                    .trackNextConfirmDetailsClick()

                // The sender and deliveries are stored before navigateUp, so the previous screen
                // receives them. The deliveries go in as a fresh ArrayList rather than the event's
                // own collection.
                fragment.padBookingModel
                    .deliveryRequest
                    .setValue(event.sender)
                fragment.padBookingModel
                    .requestList
                    .setValue(ArrayList(event.deliveries))

                NavHostFragment.findNavController(fragment).navigateUp()
            }

            else -> {}
        }
        // The reset runs for every event, Ready or not.
        fragment.addStopInfoModel.resetSubmit()
    }
}
