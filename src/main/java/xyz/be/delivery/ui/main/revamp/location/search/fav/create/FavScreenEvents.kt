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

/** A saved favourite address row. */
typealias Favourites = LocationSearchDataEntity

/** As the current action of a navigation event: leave the screen. */
object TrackEvent

/** Where the screen's navigation event leads. */
sealed class NavigationAction {
    /** To a destination id, with its arguments and options. */
    class MainNavigate(
        val destinationResId: Int,
        val bundle: Bundle? = null,
        val options: NavOptions? = null
    ) : NavigationAction()

    /** To a deep-link path, with its options. */
    class MainNavigateTo(val path: String, val options: NavOptions? = null) : NavigationAction()

    /** Up, to the screen before. */
    object MainNavigationUp : NavigationAction()
}

/** The path as a navigation uri. */
internal fun String.toNavUri(): Uri = Uri.parse(this)

/** The sheets the screen closes or opens. */
enum class SheetEvent { CloseWarningSheet, AddressBookEditSheet }

/** Lists the saved favourite addresses; the one picked goes to onSelectItem and closes the sheet. */
class AddressBookFragmentRevamp : BottomSheetDialogFragment() {
    /** The saved favourite addresses. */
    private val userRepository: UserRepository by inject()

    /** Told the address picked. */
    var onSelectItem: ((Any) -> Unit)? = null

    /** Told when the sheet closes. */
    var onClose: (() -> Unit)? = null

    /** The sheet is a plain list. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    /** Fills the list with the favourite addresses as they change; a tap picks one and closes the sheet. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as ListView
        viewLifecycleOwner.lifecycleScope.launch {
            userRepository.observeFavoriteAddresses().collect { places ->
                val names = places.map { it.name ?: it.address }
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
                list.setOnItemClickListener { _, _, position, _ ->
                    onSelectItem?.invoke(places[position])
                    dismiss()
                }
            }
        }
    }

    /** Tells onClose that the sheet closed. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    /** Shows the sheet. */
    fun showIt(manager: FragmentManager) = show(manager, "AddressBookFragmentRevamp")
}

/** The step the screen was opened from: the previous destination on the back stack. */
class FavStep(val oldStep: Int)

/** The form's address as the address book changes it, and the way back to the step before. */
class FavDestination(private val screen: CreateFAVScreen) {
    /** Set when the screen goes back to the step it came from with nothing picked. */
    var showIt: Boolean = false

    /** The form's first stop, if the form holds one. */
    private val firstStop get() = (screen.editViewModel.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull()

    /** True once the form holds an address. */
    val isOpened: Boolean get() = !firstStop?.address.isNullOrBlank()

    /** The form's stop is the pick-up (sender). */
    val isPickupFirst: Boolean get() = firstStop?.isSender == true

    /** The step before this screen on the back stack. */
    val step: FavStep get() = FavStep(screen.findNavController().previousBackStackEntry?.destination?.id ?: 0)

    /** Goes back to the destination with this id. */
    fun navigateTracking(destinationId: Int) {
        screen.findNavController().popBackStack(destinationId, false)
    }

    /** Puts a picked saved address into the form, then tells whether the form holds an address. */
    fun changeDestinationInfo(item: Any, pickUp: Boolean, onResult: (Boolean) -> Unit) {
        val place = item as? Place ?: return
        val name = place.name.orEmpty()
        val location = LocationSearchDataEntity(
            place.id, name, "", "", name, place.address, "", place.latitude, place.longitude, "",
            PADSourceProvider.FAV_ADDRESS, 0, place.placeId, pickUp, System.currentTimeMillis()
        )
        screen.editViewModel.updateLocation(listOf(location))
        onResult(isOpened)
    }

    /** Opens the map so the picked address can be checked there. */
    fun onMapReadyAsync(destination: FavDestination) {
        destination.screen.editViewModel.openMap()
    }
}
