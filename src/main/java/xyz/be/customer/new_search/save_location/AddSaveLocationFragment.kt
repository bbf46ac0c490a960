/*
 * Saved-location search screen built on FillLocationV2Fragment. It builds an
 * AddSaveLocationFactory from the activity and a Koin-resolved UserManager, and it is also the
 * factory's listener. When the factory attaches, the fragment limits results to recommendations.
 * Closing the screen finishes the whole activity.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package xyz.be.customer.new_search.save_location

import androidx.activity.ComponentActivity
import org.koin.android.ext.android.getKoinScope
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.new_search.fill_location.FillLocationV2Fragment

class AddSaveLocationFragment : FillLocationV2Fragment<AddSaveLocationListener, AddSaveLocationFactory>(),
    AddSaveLocationListener {

    override val screenName: String
        get() = "add_save_location_search_screen"
    /**
     * The title is edit_address only when the "change_address" argument is true and select_address
     * otherwise. Missing arguments count as false, and a missing context gives an empty title.
     */
    override val screenTitle: String
        get() = (if (arguments?.getBoolean("change_address") == true) context?.getString(R.string.edit_address) else context?.getString(
            R.string.select_address)).orEmpty()

    override fun onPlaceIdChanged() {
        inputLocation.showDropOffEnterAddress()

    }

    override fun focusInitialField() {
        inputLocation.clearFocusFor(FocusMode.DROP_OFF)
    }

    override fun createFactory(activity: ComponentActivity): AddSaveLocationFactory {
        return AddSaveLocationFactory(activity, getKoinScope().get())
    }

    override fun getFactoryListener(): AddSaveLocationListener {
        return this
    }

    /**
     * The recommend-only flag and the input refresh are applied before the base class's attach
     * handling runs.
     */
    override fun onFactoryAttached() {
        factory.setShowRecommendOnly(true)
        initSearchInput()
        super.onFactoryAttached()
    }

    override fun closeScreen() {
        activity?.finish()
    }
}
