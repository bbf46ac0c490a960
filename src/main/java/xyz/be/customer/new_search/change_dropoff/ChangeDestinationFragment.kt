/*
 * Screen for picking a new destination: it hides the pick-up field, offers saved and recommended
 * places, and returns the chosen drop-off to the calling activity as an Intent extra before
 * finishing.
 */
package xyz.be.customer.new_search.change_dropoff

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import org.koin.android.ext.android.get
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.fill_location.FillLocationV2Fragment

class ChangeDestinationFragment : FillLocationV2Fragment<ChangeDestinationListener, ChangeDestinationFactory>(),
    ChangeDestinationListener {

    override val screenTitle: String
        get() = context?.getString(R.string.change_destination_title) ?: ""

    override fun onPlaceIdChanged() {
        inputLocationView().hidePickUp()
    }

    override fun focusInitialField() {
        inputLocationView().clearFocusFor(FocusMode.DROP_OFF)
    }

    override fun createFactory(activity: ComponentActivity) = ChangeDestinationFactory(activity, get())

    override fun getFactoryListener(): ChangeDestinationListener = this

    override fun onFactoryAttached() {
        // Set before super.onFactoryAttached() so the setting is in place when the base attach
        // logic runs.
        factory.setShowSavedAndRecommend(true)

        super.onFactoryAttached()
    }

    override fun onSearchResultSelected(searchResult: SearchResult) {
        activity?.run {
            // The result is stored under the key "search_result", which the receiving activity
            // must use to read it back.
            val data = Intent().apply {
                putExtra("search_result", searchResult)
            }

            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }
}
