/*
 * Hosts a Compose form for creating a favourite location inside a Fragment and wires it to a
 * fragment-scoped EditFAVViewModel and two activity-scoped view models. Text entered on the COD
 * and floor screens comes back through the shared BookingSharing state and is copied into the
 * form. A contact can be picked through the ContactResultLifecycleObserver or through the
 * startActivityForResult path with request code 1001, and both end in updateContact. The keyboard
 * mode is set to pan while the view exists and is set back to resize in onDestroy.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.di.ICoreCallback
import xyz.be.core.ui.core.permission.BePermissionHandler
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.addrecipient.contact.ContactResultLifecycleObserver
import xyz.be.delivery.ui.addrecipient.contact.readUserContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackScreenView
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class CreateFAVScreen : Fragment() {

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; editViewModel
     * lives only as long as this fragment.
     */
    private val deliveryViewModel: DeliveryViewModel by activityViewModel()

    internal val editViewModel: EditFAVViewModel by viewModel()

    /** The view model, for the observer functions in other files of this package. */
    internal val accessEditViewModel: EditFAVViewModel get() = editViewModel

    private val destination: FavDestination by lazy { FavDestination(this) }

    companion object {
        internal fun accessEditViewModel(screen: CreateFAVScreen): EditFAVViewModel = screen.editViewModel
        internal fun accessDeliveryViewModel(screen: CreateFAVScreen): DeliveryViewModel = screen.deliveryViewModel
        internal fun accessPermissionHandler(screen: CreateFAVScreen): BePermissionHandler = screen.bePermissionHandler
        internal fun accessDestinationFragment(screen: CreateFAVScreen): FavDestination = screen.destination
        internal fun accessAddShopViewModel(screen: CreateFAVScreen): FavDestination = screen.destination
        internal fun accessGoogleMapDelegate(screen: CreateFAVScreen): FavDestination = screen.destination
    }

    private val bookingSharing: BookingSharing by activityViewModel()

    /** The booking-sharing view model, for the observer functions in other files of this package. */
    internal val accessBookingSharing: BookingSharing get() = bookingSharing

    /** Applies a value shared back from the COD / floor input screens to the form. */
    internal fun bookingSharingStateCollector(): (BookingSharingState) -> Unit = { state ->
        when (state) {
            is BookingSharingState.ShareCod -> editViewModel.updateCod(state.cod)
            is BookingSharingState.ShareFloor -> {
                // FLOOR and FAV codes fill the floor field, DES and DES_SENDER fill
                // the description, and any other code is ignored.
                when (state.code) {
                    FloorResponseCode.FLOOR, FloorResponseCode.FAV -> editViewModel.updateFloor(state.data)
                    FloorResponseCode.DES, FloorResponseCode.DES_SENDER -> editViewModel.updateDescription(state.data)
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Assigned in onCreate and removed in onDestroy, so it must not be read before onCreate.
     */
    lateinit var observer: ContactResultLifecycleObserver

    fun reload() {
        editViewModel.deleteForm()
    }

    /**
     * Takes the permission request as a callback that only the primary button runs; the secondary
     * handler is empty, so cancelling never requests access.
     */
    private val showContactExplainUI: (() -> Unit) -> Unit = { request ->
        BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.SUBTITLE_2_ACTION,
                    contentType = DialogContentType.CUSTOM,
                    primaryButtonLabel = getString(R.string.txt_ok),
                    secondaryButtonLabel = getString(R.string.just_cancel)
                )
            )
            .setOnPrimaryButtonClick {
                request()
            }
            .setOnSecondaryButtonClick {

            }
            .setContent(
                { ContactExplainText(this) }
            )
            .show(childFragmentManager, "BeDialog")
    }

    /**
     * The trailing lambda runs once access is granted: it records the grant and then opens the
     * picker at once.
     */
    private val bePermissionHandler by lazy {
        BePermissionHandler(
            this,
            showContactExplainUI
        ) {
            editViewModel.grantContact(true)
            launchContactPicker()
        }
    }

    /**
     * Both coroutines use the view lifecycle scope and end when the view is destroyed; the
     * returned Job is only the second launch, the last expression in the with block.
     */
    private fun observe(): Job = with(editViewModel) {
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the fragment is stopped, so values shared from
            // another screen are not missed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Values shared back from the COD / floor input screens
                bookingSharing.sharedStates.collect { bookingSharingStateCollector()(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collected only while STARTED, so it pauses in the background and restarts when
                // the screen returns.
                observeCreateFavState(editViewModel, this@CreateFAVScreen)
            }
        }
    }

    private fun launchContactPicker() {
        val intent =
            Intent(Intent.ACTION_PICK).apply {
                // This MIME type limits the picker to phone-number entries.
                type = "vnd.android.cursor.dir/phone_v2"
            }
        // 1001 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or null data leaves the stored contact unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> if (data != null) {
                    val contact = readUserContact(data.data, requireActivity())
                    editViewModel.updateContact(contact)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observer = ContactResultLifecycleObserver(
            requireActivity().activityResultRegistry,
            { requireActivity() }
        ) { editViewModel.updateContact(it) }
        lifecycle.addObserver(observer)

        // This is the first access to the lazy handler, so it is constructed during onCreate.
        bePermissionHandler.getContactLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle instead of window
            // detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val disablePin = remoteConfig.getBoolean("android_toggle_map_deli_form")

                // Passes true only when the application implements ICoreCallback, a location is
                // returned and the toggle is off; a known location with the toggle on gives false.
                FAVUI(
                    editViewModel,
                    (requireActivity().application as? ICoreCallback)?.myLocation != null
                            && disablePin.not()
                )
            }
        }
        // Makes the keyboard pan the content instead of resizing it.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(observer)
        // Restores resize mode for whatever the activity shows next.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to the screen is tracked again.
        trackScreenView(CreateFAVScreen::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe()

        // Seeds the permission flag from the current grant each time the view is created, so a
        // grant given elsewhere is picked up.
        editViewModel.grantContact(
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        )

        // Passes null when there are no arguments; a missing key in non-null arguments yields 0.
        editViewModel.setSession(arguments?.getInt("sessionId"))

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFavScreen(editViewModel, this@CreateFAVScreen)
                // A place picked on the map search replaces the form's address.
                startUpdateCollector(this@CreateFAVScreen)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Uses CREATED so created-state events are handled even while the screen is
                // stopped.
                // The events, and the stored search rows of this session that seed the form.
                startCollectors(this@CreateFAVScreen)
            }
        }
    }
}
