/*
 * Screen that asks for a single pick-up location: it hides the drop-off field, limits suggestions
 * to saved places, and, once a result is chosen, records it as the current location and closes its
 * activity with RESULT_OK.
 */
package xyz.be.customer.new_search.ask_location

import android.app.Activity
import androidx.activity.ComponentActivity
import org.koin.android.ext.android.get
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.fill_location.FillLocationV2Fragment
import xyz.be.customer.platform.location.BeAppLocationManager

class AskLocationFragment : FillLocationV2Fragment<AskLocationListener, AskLocationFactory>(),
    AskLocationListener {

    override val screenName: String
        get() = "ask_for_location_search_screen"

    override val screenTitle: String
        get() = context?.getString(R.string.select_location) ?: ""

    override fun onPlaceIdChanged() {
        inputLocationView().hideDropOff()
    }

    override fun focusInitialField() {
        inputLocationView().clearFocusFor(FocusMode.PICK_UP)
    }

    override fun createFactory(activity: ComponentActivity) = AskLocationFactory(activity, get())
    override fun getFactoryListener(): AskLocationListener = this

    /**
     * Applies saved-only mode and resets the search adapter before the base attach step runs.
     */
    override fun onFactoryAttached() {
        factory.setShowSavedOnly(true)
        factory.resetSearchAdapter()

        super.onFactoryAttached()
    }

    override fun onSearchResultSelected(searchResult: SearchResult) {
        // The chosen pick-up point becomes the app's current location
        BeAppLocationManager.setOverrideLocation(searchResult.latitude, searchResult.longitude)
        // If the fragment is detached, the location is still updated but no result is set and
        // nothing closes; the result never carries Intent data.
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }
}
