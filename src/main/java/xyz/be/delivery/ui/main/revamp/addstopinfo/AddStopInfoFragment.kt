/*
 * Hosts a Compose screen for entering a delivery stop's details, backed by a fragment-scoped
 * AddStopInfoModel and several activity-scoped models. On view creation it reads the sender,
 * recipients and flags from the arguments on an IO coroutine and passes them to the model.
 * Lifecycle-bound collectors then forward the model's update state to
 * DeliveryViewModel.saveSender. A picked contact reaches addStopInfoModel.updateContact either
 * through the ContactResultLifecycleObserver callback or through the startActivityForResult path
 * keyed by REQUEST_CODE_PICK_CONTACT. KYC status is refetched with "fare" on every resume.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.di.ICoreCallback
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.permission.BePermissionHandler
import xyz.be.customer.R
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.addrecipient.contact.ContactResultLifecycleObserver
import xyz.be.delivery.ui.addrecipient.contact.readUserContact
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.collector.AddStopCreatedLifecycleAwareCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.collector.AddStopStartedLifecycleAwareCollector
import xyz.be.delivery.ui.main.revamp.addstopinfo.collector.CollectLifecycleAwareFlows
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.OtherCategoryViewModel
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class AddStopInfoFragment : Fragment() {

    /**
     * The same instance is passed to Koin as the injection parameter for IDeliveryTracking, and
     * its name is reported in trackStop.
     */
    private val trackingView = AddStopTrackingView()
    private val deliveryTracking by inject<IDeliveryTracking>(parameters = { parametersOf(trackingView) })
    /**
     * Lazy, so deliveryTracking is resolved only when trackStop first runs in onViewCreated.
     */
    internal val addStopTracking by lazy { AddStopTracking(deliveryTracking) }
    internal val coreCallback by inject<ICoreCallback>()

    /**
     * Scoped to this fragment, while otherCategoryViewModel and the activityViewModel delegates
     * are shared across the host activity.
     */
    internal val addStopInfoModel by viewModel<AddStopInfoModel>()
    internal val otherCategoryViewModel by activityViewModels<OtherCategoryViewModel>()

    /**
     * Assigned in onCreate and read in onDestroy; touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var observer: ContactResultLifecycleObserver

    /**
     * Setting the phone content type limits the picker to phone-number entries. The result comes
     * back through onActivityResult under REQUEST_CODE_PICK_CONTACT.
     */
    internal fun AddStopInfoFragment.launchContactPicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick with this fragment's request code is handled; a cancelled pick,
        // another request code or a null data intent changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_CONTACT) {
            data?.let {
                try {
                    val contactUri = it.data
                    // If reading the contact throws, updateContact is skipped and the model keeps
                    // its previous contact.
                    val contact = readUserContact(contactUri, requireActivity())
                    addStopInfoModel.updateContact(contact)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Passed to BePermissionHandler as the explain step; its argument opens the settings dialog.
     * The primary button dismisses and then calls it, and the secondary button only dismisses.
     */
    private val showContactExplain: (() -> Unit) -> Unit = { showSettingDialog ->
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
                it.dismiss()
                showSettingDialog.invoke()
            }
            .setOnSecondaryButtonClick {
                it.dismiss()
            }
            .setContent { ContactExplainText() }
            .show(childFragmentManager, "BeDialog")
    }

    /**
     * Lazy because it needs the constructed fragment; it is first built when onCreate calls
     * getContactLaunchers.
     */
    internal val permissionHandler by lazy {
        BePermissionHandler(
            fragment = this,
            showExplainUI = showContactExplain,
            onSuccess = { launchContactPicker() }
        )
    }

    /**
     * Registered during field initialisation, because the Activity Result API requires
     * registration before the fragment is created. Whatever the result, the callback refetches KYC
     * status with "fare".
     */
    internal val pickContactLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        kycStatusViewModel.fetchKycStatus("fare")
    }


    /**
     * Declared after the launcher callback that uses it; this works because the delegate resolves
     * only when the callback runs.
     */
    internal val kycStatusViewModel: KYCStatusDetailViewModel by viewModel()

    internal val giftCardModel: GiftCardModel by activityViewModel()

    internal val deliveryViewModel: DeliveryViewModel by activityViewModel()

    internal val padBookingModel: PadBookingModel by activityViewModel()
    internal val bookingSharing: BookingSharing by activityViewModel()

    /**
     * The observer uses the activity's result registry, and its contactCallback feeds
     * updateContact, the same target as the onActivityResult path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create the lifecycle observer and register it
        observer = ContactResultLifecycleObserver(
            registry = requireActivity().activityResultRegistry,
            context = { requireActivity() },
            block = { contactInfo ->
                addStopInfoModel.updateContact(contactInfo)
            }
        )

        // Register the observer for the lifecycle
        lifecycle.addObserver(observer)

        permissionHandler.getContactLaunchers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle rather than to window
        // detachment, so a back-stacked fragment rebuilds its UI when its view is recreated.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            AddStopInfoScreen(
                addStopInfoModel = addStopInfoModel,
                kycStatusViewModel = kycStatusViewModel
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLifecycleStates()
        // The booking's payment method and goods types, gift cards and shared COD/floor.
        AddStopCreatedLifecycleAwareCollector(viewLifecycleOwner, addStopInfoModel, padBookingModel, giftCardModel,
            bookingSharing, addStopTracking).collectLifecycleAwareFlows()
        startStartedCollectors()
        // A valid submit hands the stops back to the booking and goes up to it.
        viewLifecycleOwner.lifecycleScope.launch { collectSubmitStates(addStopInfoModel, this@AddStopInfoFragment) }

        // Missing arguments fall back to isRecipient false, position -1 and COD max 0.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val isRecipient = arguments?.getBoolean("is_recipient") ?: false
            val position = arguments?.getInt("ARG_RECIPIENT_POSITION") ?: -1
            val codMaxPrice = arguments?.getInt("ARG_ORIGIN_COD_MAX") ?: 0
            // A missing or unparsable sender becomes an empty request with itemImages set to null.
            val sender = arguments?.let {
                try {
                    BundleCompat.getParcelable(it, "ARG_SENDER_OBJECT", DeliveryRequest::class.java)
                } catch (ex: Exception) {
                    null
                }
            } ?: createEmptyRequest()
            // A missing or unparsable recipient list becomes emptyList at initData.
            val recipients = try {
                arguments?.let {
                    BundleCompat.getParcelableArrayList(it, "ARG_RECIPIENT_OBJECT", DeliveryRequest::class.java)
                }
            } catch (ex: Exception) {
                null
            }
            // Permission is checked once per view creation. Pushing it through grantContact
            // triggers inputContactFirstUpdate through the collector in observeLifecycleStates.
            val hasPermission = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED

            addStopInfoModel.initData(
                isRecipient = isRecipient,
                position = position,
                codMax = codMaxPrice.toLong(),
                originRequest = sender,
                recipients = recipients ?: emptyList()
            )
            // Runs after initData in the same coroutine, so the grant flag is set only once
            // initData has returned.
            addStopInfoModel.grantContact(hasPermission)
        }

        // Runs on the main thread right away, without waiting for the IO coroutine above.
        addStopTracking.trackStop(trackingView.name, AddStopInfoFragment::class.java)

        padBookingModel.showUpSale()
    }

    /** Starts the screen's events (inputs, special services, COD limits, KYC, gift) while its view is started. */
    private fun startStartedCollectors() {
        val collector = AddStopStartedLifecycleAwareCollector(this, kycStatusViewModel, addStopInfoModel,
            padBookingModel, addStopTracking, childFragmentManager, requireContext(), requireActivity(), coreCallback,
            pickContactLauncher)
        collector.collectLifecycleAwareFlows()
        // The flows that CollectLifecycleAwareFlows launches, restarted on each start like the collector's own.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                CollectLifecycleAwareFlows(collector).collectAll(this)
                // Unsaved changes on back: the diff check's answer goes to the delivery screen.
                launch { collectInfoStopBacks(addStopInfoModel, this@AddStopInfoFragment) }
                // The activity's back on this screen (InfoStopPress) asks the model for that check.
                launch { observeScreenPress(this@AddStopInfoFragment) }
            }
        }
    }

    /**
     * The first coroutine reruns inputContactFirstUpdate whenever nearby suggestions or the grant
     * flag emit. The second forwards each updateDataUiState value to saveSender. Only the second
     * coroutine's Job is returned.
     */
    private fun observeLifecycleStates(): Job {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection at CREATED continues until the view is destroyed, including while the
            // fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    addStopInfoModel.suggestionNearby.collect { list ->
                        addStopInfoModel.inputContactFirstUpdate()
                    }
                }
                launch {
                    addStopInfoModel.grantContact.collect{
                        addStopInfoModel.inputContactFirstUpdate()
                    }
                }
            }
        }
        return viewLifecycleOwner.lifecycleScope.launch {
            // Collection at STARTED is cancelled when the fragment stops and restarts when it
            // starts again, so saveSender receives values only while the fragment is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    addStopInfoModel.updateDataUiState.collect {
                        deliveryViewModel.saveSender(it)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Also runs when returning from the contact picker or the settings screen, since both
        // resume the fragment.
        kycStatusViewModel.fetchKycStatus("fare")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister the observer
        lifecycle.removeObserver(observer)
    }
}

/**
 * Shared by launchContactPicker and the check in onActivityResult; both must use the same value
 * for picked contacts to be handled.
 */
private const val REQUEST_CODE_PICK_CONTACT = 1001
