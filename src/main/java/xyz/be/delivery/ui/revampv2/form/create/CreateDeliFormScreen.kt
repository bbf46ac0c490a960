/*
 * Hosts a Compose delivery form inside a fragment and feeds it from navigation arguments, shared
 * activity-scoped view models and the device contact picker. onCreate registers a contact-result
 * observer and the permission launchers. onCreateView renders DeliFormUI. onViewCreated starts
 * collecting shared booking updates and seeds EditDeliFormViewModel with the navigation args and
 * the current contact permission. Contacts chosen through either the registered observer or the
 * startActivityForResult path both end in formViewModel.updateContact.
 */
package xyz.be.delivery.ui.revampv2.form.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.permission.BePermissionHandler
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.addrecipient.contact.ContactResultLifecycleObserver
import xyz.be.delivery.ui.addrecipient.contact.readUserContact
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.floor.FloorResponseCode
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class CreateDeliFormScreen : Fragment() {
    lateinit var observer: ContactResultLifecycleObserver
    private val deliveryViewModel: DeliveryViewModel by activityViewModel()

    /**
     * Scoped to this fragment, unlike deliveryViewModel and bookingSharing, which are
     * activity-scoped and so shared with other screens of the same activity.
     */
    private val formViewModel by viewModel<EditDeliFormViewModel>()
    private val bookingSharing: BookingSharing by activityViewModel()

    /**
     * Built during field initialization and handed to Koin as a parameter when eventTracking is
     * first resolved.
     */
    private val trackingView = TrackingView(this)
    private val eventTracking: IDeliveryTracking by inject { parametersOf(trackingView) }

    /**
     * Shows a non-cancelable explanation dialog, so the user must pick a button. Only the primary
     * button runs the supplied request callback; the secondary button just closes the dialog.
     */
    private val showContactExplainUI: (request: () -> Unit) -> Unit = { request ->
        BeDialog.newInstance()
            .setUiState(
                DialogUiState(
                    dialogCategory = DialogCategory.TEXT,
                    dialogType = DialogType.SUBTITLE_2_ACTION,
                    dialogContentType = DialogContentType.CUSTOM,
                    primaryButtonText = getString(R.string.txt_ok),
                    secondaryButtonText = getString(R.string.just_cancel),
                    isCancelable = false,
                )
            ).setOnPrimaryButtonClick {
                request.invoke()
            }
            .setOnSecondaryButtonClick { }
            .setContent {
                BeTheme {
                    ExplainDialogPermission(canOpenSetting = true)
                }
            }.show(
                childFragmentManager,
                "BeDialog"
            )
    }
    /**
     * The lazy handler is first touched in onCreate through getContactLaunchers. When access is
     * granted, it marks contacts as granted in the form and then opens the picker.
     */
    private val bePermissionHandler by lazy {
        BePermissionHandler(
            this, showContactExplainUI,
        ) {
            formViewModel.grantContact(true)
            startContactPicker()
        }
    }
    val args by navArgs<CreateDeliFormScreenArgs>()

    /**
     * While the view lifecycle is at least CREATED, this collects shared booking events and routes
     * them into the form. The returned Job is the second launched coroutine.
     */
    private fun observe(): Job {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    bookingSharing.sharingFlow.collect { state ->
                        when (state) {
                            is BookingSharingState.ShareCod -> {
                                formViewModel.updateCod(state.cod)
                            }

                            is BookingSharingState.ShareFloor -> {
                                // A ShareFloor event with code FAV or FLOOR sets the floor, and
                                // DES or DES_SENDER sets the description. For example,
                                // ShareFloor(DES_SENDER, value) calls updateDescription(value).
                                // Other codes are ignored.
                                when (state.code) {
                                    FloorResponseCode.FLOOR, FloorResponseCode.FAV ->
                                        formViewModel.updateFloor(state.value)

                                    FloorResponseCode.DES, FloorResponseCode.DES_SENDER ->
                                        formViewModel.updateDescription(state.value)

                                    else -> {}
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    @SuppressLint("InlinedApi")
    private fun startContactPicker() {
        // Limiting the type to phone entries makes the picker return a phone-number URI. Request
        // code 1001 must match the check in onActivityResult.
        Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(
                this, 1001
            )
        }
    }

    fun reset() {
        formViewModel.deleteForm()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only a successful result for request 1001 is handled. Null data is skipped, and the
            // returned URI is resolved against the activity by readUserContact.
            resultCode == Activity.RESULT_OK && requestCode == 1001 -> {
                data?.let { intent ->
                    formViewModel.updateContact(
                        readUserContact(
                            intent.data,
                            requireActivity()
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity's result registry with a PickContact contract whose intent is
        // restricted to phone entries. The picked contact goes straight to the form.
        observer = ContactResultLifecycleObserver(requireActivity().activityResultRegistry,
            object : PickContact() {
                override fun createIntent(context: Context, input: Unit): Intent {
                    return Intent(Intent.ACTION_PICK).apply {
                        type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    }
                }
            }
        ) { contact ->
            formViewModel.updateContact(contact)
        }.also {
            // Tying the observer to this fragment's lifecycle lets it react to lifecycle events.
            // It is detached again in onDestroy.
            lifecycle.addObserver(it)
        }
        // Accessing the handler here forces its lazy creation, so its launchers are set up during
        // onCreate.
        bePermissionHandler.getContactLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A formId that intOrZero turns into a positive number renders update mode. Zero
                // or below renders create mode.
                DeliFormUI(
                    viewModel = formViewModel, isUpdate = args.formId.intOrZero() > 0
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(observer)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe()
        arguments?.getBoolean("is_recipient")
        // A fresh empty request, built with false, is passed into initData below.
        val request = createEmptyRequest(false)
        val hasContactPermission = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        // The second argument is true only when deliFormAfsk is non-empty.
        formViewModel.initData(
            args.formId,
            args.deliFormAfsk.isNotEmpty(),
            request,
            args.deliFormAfsk,
            args.deliFormSenderTitle,
            args.deliFormSenderDesc,
            args.deliFormSenderImage,
            args.titleError,
            args.msgError,
            args.imgError
        )
        // Records the permission state as it is when the view is created. A later grant through
        // bePermissionHandler sets it to true.
        formViewModel.grantContact(hasContactPermission)
        // Editing an existing form, meaning a positive formId, makes search visible in the shared
        // delivery view model.
        if (args.formId > 0) deliveryViewModel.setSearchVisible(true)
    }
}
