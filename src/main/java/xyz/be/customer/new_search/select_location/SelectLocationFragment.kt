/*
 * A fragment for picking a single location, configured through its arguments bundle, that returns
 * the choice to its host activity. It builds a SelectLocationFactory and registers itself as that
 * factory's listener. A selection made through the factory, including a drop-off already present
 * on the ride request, therefore comes back to onSearchResultSelected. That method sets an OK
 * result carrying the chosen search result and finishes the activity.
 */
package xyz.be.customer.new_search.select_location

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import org.koin.android.ext.android.get
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.fill_location.FillLocationV2Fragment

class SelectLocationFragment : FillLocationV2Fragment<SelectLocationListener, SelectLocationFactory>(),
    SelectLocationListener {

    companion object {
        private const val RESULT_DROP_OFF_RESULT_ID = "search_result"
        private const val KEY_SCREEN_TITLE = "key_screen_title"
        private const val KEY_SERVICE_GROUP_ID = "key_service_group_id"
        private const val KEY_ICON_URL = "key_icon_url"
        private const val KEY_INPUT_PLACE_HOLDER = "key_input_place_holder"
    }

    override val serviceGroupId: Int get() {
        // Bundle.getInt yields 0 for a missing key, so -1 appears only when there are no arguments
        // at all.
        return arguments?.getInt(KEY_SERVICE_GROUP_ID) ?: -1
    }

    override val screenName: String
        get() = "select_location_screen"

    override val screenTitle: String
        get() = arguments?.getString(KEY_SCREEN_TITLE, "") ?: ""

    override fun onPlaceIdChanged() {
        val iconUrl = arguments?.getString(KEY_ICON_URL, "") ?: ""
        val inputPlaceholder =
            arguments?.getString(KEY_INPUT_PLACE_HOLDER, "") ?: ""
        inputLocation.setDropOffPlaceholder(iconUrl, inputPlaceholder)
    }

    override fun focusInitialField() {
        inputLocation.clearFocusFor(FocusMode.DROP_OFF)
    }

    override fun createFactory(activity: ComponentActivity): SelectLocationFactory {
        return SelectLocationFactory(activity, get())
    }

    override fun getFactoryListener(): SelectLocationListener = this

    override fun onFactoryAttached() {
        // These settings are applied before the base attach handling runs, so saved and
        // recommended pick-up entries are on and the adapter starts empty.
        factory.setShowSavedAndRecommend(true)
        factory.resetSearchAdapter()
        super.onFactoryAttached()
    }

    override fun onSearchResultSelected(searchResult: SearchResult) {
        // A detached fragment has no activity, and the selection is then dropped without setting
        // any result.
        activity?.let {
            val intent = Intent().apply {
                putExtra(RESULT_DROP_OFF_RESULT_ID, searchResult)
            }
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }
}
