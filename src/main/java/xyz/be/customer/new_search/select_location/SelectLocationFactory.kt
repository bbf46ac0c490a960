/*
 * A location-selection factory that, when asked for a pending stop point, hands any drop-off
 * already stored on the ride request to the listener.
 */
package xyz.be.customer.new_search.select_location

import android.content.Context
import xyz.be.core.data.models.SearchResult
import xyz.be.core.user.UserManager
import xyz.be.customer.new_search.fill_location.FillLocationV2Factory

class SelectLocationFactory(context: Context, userManager: UserManager) :
    FillLocationV2Factory<SelectLocationListener>(context, userManager) {
    override fun hasPendingStopPoint(): Boolean {
        // An already chosen drop-off is handed straight to the listener
        val dropoffSearchResult = rideRequest.getDropOffSearchResult()?.also {
            listener?.onSearchResultSelected(it)
        }
        // True exactly when a drop-off existed and was forwarded.
        return dropoffSearchResult != null
    }
}
