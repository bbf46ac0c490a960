/*
 * The navigation and sheet events that observeFavScreen turns into actions on CreateFAVScreen, the
 * address book sheet it opens, and the destination that a picked address changes.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import xyz.be.core.data.repository.UserRepository
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.domain.entity.LocationSearchDataEntity
import xyz.be.domain.entity.PADSourceProvider
import xyz.be.model.user.Place

/** The address rows that the form is seeded with and updated from. */
typealias FavAddAreaModel = LocationSearchDataEntity
typealias Favourites = LocationSearchDataEntity

/** As the current action of a navigation event: leave the screen. */
object TrackEvent

sealed class NavigationAction {
    class MainNavigate(val destinationResId: Int, val bundle: Bundle? = null, val options: NavOptions? = null) : NavigationAction()
    class MainNavigateTo(val path: String, val options: NavOptions? = null) : NavigationAction()
    object MainNavigationUp : NavigationAction()
}

internal fun String.toNavUri(): Uri = Uri.parse(this)

enum class SheetEvent { CloseWarningSheet, AddressBookEditSheet }

/** Lists the saved favourite addresses; the one picked goes to onSelectItem and closes the sheet. */
class AddressBookFragmentRevamp : BottomSheetDialogFragment() {
    private val userRepository: UserRepository by inject()
    var onSelectItem: ((Any) -> Unit)? = null
    var onClose: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as ListView
        viewLifecycleOwner.lifecycleScope.launch {
            userRepository.observeFavoriteAddresses().collect { places ->
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, places.map { it.name ?: it.address })
                list.setOnItemClickListener { _, _, position, _ ->
                    onSelectItem?.invoke(places[position])
                    dismiss()
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    fun showIt(manager: FragmentManager) = show(manager, "AddressBookFragmentRevamp")
}

/** The step the screen was opened from: the previous destination on the back stack. */
class FavStep(val oldStep: Int)

/** The form's address as the address book changes it, and the way back to the step before. */
class FavDestination(private val screen: CreateFAVScreen) {
    /** Set when the screen goes back to the step it came from with nothing picked. */
    var showIt: Boolean = false

    private val firstStop get() = (screen.editViewModel.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull()

    /** True once the form holds an address. */
    val isOpened: Boolean get() = !firstStop?.address.isNullOrBlank()

    /** The form's stop is the pick-up (sender). */
    val isPickupFirst: Boolean get() = firstStop?.isSender == true

    val step: FavStep get() = FavStep(screen.findNavController().previousBackStackEntry?.destination?.id ?: 0)

    fun navigateTracking(destinationId: Int) {
        screen.findNavController().popBackStack(destinationId, false)
    }

    /** Puts a picked saved address into the form, then tells whether the form holds an address. */
    fun changeDestinationInfo(item: Any, pickUp: Boolean, onResult: (Boolean) -> Unit) {
        val place = item as? Place ?: return
        val name = place.name.orEmpty()
        screen.editViewModel.updateLocation(listOf(LocationSearchDataEntity(
            place.id, name, "", "", name, place.address, "", place.latitude, place.longitude, "",
            PADSourceProvider.FAV_ADDRESS, 0, place.placeId, pickUp, System.currentTimeMillis()
        )))
        onResult(isOpened)
    }

    /** Opens the map so the picked address can be checked there. */
    fun onMapReadyAsync(destination: FavDestination) {
        destination.screen.editViewModel.openMap()
    }
}
