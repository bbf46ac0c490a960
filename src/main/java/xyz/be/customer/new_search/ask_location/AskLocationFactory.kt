/*
 * Factory for the ask-location screen that, when asked for a pending stop point, hands any already
 * chosen pick-up result straight to its listener.
 */
package xyz.be.customer.new_search.ask_location

import android.content.Context
import xyz.be.core.user.UserManager
import xyz.be.customer.new_search.fill_location.FillLocationV2Factory

class AskLocationFactory(
    context: Context,
    userManager: UserManager
) : FillLocationV2Factory<AskLocationListener>(context, userManager) {

    override fun hasPendingStopPoint(): Boolean {
        val pickUpSearchResult = rideRequest.getPickUpSearchResult()
        // Returns true even when no listener is attached, in which case the result is dropped.
        if (pickUpSearchResult != null) {
            listener?.onSearchResultSelected(pickUpSearchResult)
            return true
        }
        return false
    }
}
