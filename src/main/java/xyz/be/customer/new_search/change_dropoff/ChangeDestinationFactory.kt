/*
 * Factory for the change-destination screen that, when asked for a pending stop point, forwards
 * any already chosen drop-off result to its listener and reports that one was pending.
 */
package xyz.be.customer.new_search.change_dropoff

import android.content.Context
import xyz.be.core.user.UserManager
import xyz.be.customer.new_search.fill_location.FillLocationV2Factory

class ChangeDestinationFactory(
    context: Context,
    userManager: UserManager
) : FillLocationV2Factory<ChangeDestinationListener>(context, userManager) {

    override fun hasPendingStopPoint(): Boolean {
        val dropOffSearchResult = rideRequest.getDropOffSearchResult()
        if (dropOffSearchResult != null) {
            listener?.onSearchResultSelected(dropOffSearchResult)
            return true
        }
        return false
    }
}
