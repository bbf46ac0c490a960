/*
 * Runs for as long as the calling coroutine lives, turning each address-type dialog event from the
 * model into navigation to location search followed by a tracking call.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import unnamed.navigateSafelyWithDirections
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken

suspend fun collectAddressInputs(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment
) {
    model.dialogEvents.collect { (request, inputType, _) ->
        if (inputType == InputType.ADDRESS) {
            val dir = AddStopInfoFragmentDirections.toLocationSearchFragment()
                .setSessionId(ScreenToken.CHANGE_BOOKING_DETAIL.value)
                .setTitle(
                    if (request.isSender) {
                        fragment.getString(R.string.title_pick_up_location)
                    } else {
                        fragment.getString(R.string.title_drop_off_location)
                    }
                )
            fragment.navigateSafelyWithDirections(dir)
            fragment.addStopTracking
                .trackEditAddress(request.isSender)
        }
    }
}
