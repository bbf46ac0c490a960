/*
 * Search screen built on FillLocationFragment. It supplies a SearchFactory created with the
 * injected UserManager and registers itself as that factory's listener. Through the factory it
 * restores the booking view and focus mode, titles the top bar by focus mode and passes clicked
 * map markers on.
 */
package xyz.be.customer.newHome.fragment

import androidx.activity.ComponentActivity
import com.google.android.gms.maps.model.Marker
import org.koin.android.ext.android.inject
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.user.UserManager
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.factory.SearchFactory
import xyz.be.customer.newHome.interfaces.SearchListener
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.utils.Utils

open class SearchFragment : FillLocationFragment<SearchListener, SearchFactory>(),
    SearchListener {

    private val userManager: UserManager by inject()

    override fun createFactory(activity: ComponentActivity): SearchFactory {
        return SearchFactory(activity, userManager)
    }

    override fun getFactoryListener(): SearchListener {
        return this
    }

    /**
     * The save, address and ride callbacks do nothing here; the class is open, so subclasses can
     * override them.
     */
    override fun onSaveLocationClick(idx: Int, data: SearchResult) {
    }

    override fun onRequestAddressUpdated(data: BaseModel) {
    }

    override fun onRideRequested(rideRequest: RideRequest) {
    }

    override fun initSubclassViews() {
        // Guarded so the factory is read only after it exists; before that, the widget keeps its
        // current view and focus.
        if (isFactoryInitialized()) {
            inputLocationWidget.setDefaultView(requireFactory().bookingEnums)
            inputLocationWidget.clearFocusFor(requireFactory().getPreviousFocusMode())
        }
    }

    override fun applyFocusMode(focusMode: FocusMode) {
        // The when covers every FocusMode, so each mode maps to exactly one title string.
        val title = when (focusMode) {
            FocusMode.PICK_UP -> Utils.getString(R.string.pickup_location)
            FocusMode.DROP_OFF -> Utils.getString(R.string.drop_off_location)
            FocusMode.STOP_POINT -> Utils.getString(R.string.add_stop_v2)
        }
        topBar.setTitle(title!!)
    }

    override fun onMarkerClick(marker: Marker) {
        // Base marker handling runs first, and the marker is then passed to the factory's
        // addPoiMarker.
        super.onMarkerClick(marker)
        requireFactory().onMarkerClicked(marker)
    }
}
