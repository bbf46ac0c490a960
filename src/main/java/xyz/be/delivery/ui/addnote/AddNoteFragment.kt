/*
 * Lets the user edit a delivery note for a booking: free text, package photos, a pre-tip, a
 * business-trip code and purpose, invoice choices and insurance, all shared through the
 * activity-scoped PadBookingModel. When the view is built, the starting values go into a
 * DiffComparator, and the invoice values follow once the first invoice Success arrives. Every
 * text, photo, tip, invoice or insurance change calls refreshDoneButton, which compares the
 * current values against that snapshot to recolor the done button. Pressing done writes everything
 * back to PadBookingModel and the insurance view models, then navigates up. Invoice edits go out
 * to the history screen and come back through AppEventCenter listeners, which replay the stored
 * request code.
 */
package xyz.be.delivery.ui.addnote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import xyz.be.common.AppEventCenter
import xyz.be.core.AppNavigator
import xyz.be.core.CreateInvoiceSuccessListener
import xyz.be.core.UpdateInvoiceSuccessListener
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.IDeliveryTracking.EventName.SELECT
import xyz.be.core.tracking.IDeliveryTracking.EventName.TOGGLE_INSURANCE
import xyz.be.core.tracking.IDeliveryTracking.EventParam.COMPONENT_ID
import xyz.be.core.tracking.IDeliveryTracking.EventParam.DISPLAY_NAME
import xyz.be.core.tracking.IDeliveryTracking.EventParam.INDEX
import xyz.be.core.tracking.IDeliveryTracking.ScreenName.PAD_OPTION_ADDED
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.DiffComparator
import xyz.be.core.util.Event
import xyz.be.core.util.Utils
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.intOrZero
import xyz.be.core.util.longOrZero
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentAddNoteBinding
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel
import xyz.be.delivery.ui.addnote.invoice.InvoiceItem
import xyz.be.delivery.ui.addnote.invoice.InvoiceRequestCode
import xyz.be.delivery.ui.addnote.invoice.InvoiceUIStatus
import xyz.be.delivery.ui.insurance.InsuranceViewModel
import xyz.be.delivery.ui.insurance.InsuranceScreen
import xyz.be.delivery.ui.main.AddInvoiceStatus
import xyz.be.delivery.ui.main.BusinessTripNoteStatus
import xyz.be.delivery.ui.main.NoteDeliveryStatus
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import xyz.be.delivery.util.toServiceCode
import xyz.be.model.NoteDelivery
import xyz.be.model.PreTipModel
import xyz.be.model.delivery.BusinessTripNote

/**
 * Implements CoroutineScope so that launch in onPhotoTaken runs on the coroutineContext defined
 * near the end of the class.
 */
class AddNoteFragment : Fragment(),
    OnEditPackagePhotoListener,
    CoroutineScope {

    /**
     * A TrackingView named for the options screen, passed through Koin parametersOf, so that the
     * injected IDeliveryTracking is built with it.
     */
    val tracking: TrackingView = object : TrackingView {
        override val name: String = PAD_OPTION_ADDED.value
    }
    val eventTracking: IDeliveryTracking by inject {
        parametersOf(tracking)
    }

    private val editInvoiceModel: EditInvoiceInTripModel by viewModel()
    internal fun invoiceModel() = editInvoiceModel
    private val padBooking: PadBookingModel by activityViewModel()
    private val insuranceSettingViewModel: InsuranceSettingViewModel by activityViewModels()
    private var showToast: Boolean = false
    private var preTip: PreTipModel? = null
    private var insuranceChecked = false
    private lateinit var binding: FragmentAddNoteBinding
    /**
     * Read in onAttach from the BE_DI_CHO_NOTE argument. When true, readArguments and initView
     * leave preTip and insuranceChecked untouched, and trackInsuranceToggle sends nothing.
     */
    private var fromDiChoNote: Boolean = false
    private lateinit var photosAdapter: AddPackagePhotosAdapter
    private var invoiceStatus: InvoiceUIStatus? = null
    private var businessTripNote: BusinessTripNote? = null
    /**
     * Holds the path of the most recent photo returned by the camera flow.
     */
    private var lastPhotoPath = ""
    /**
     * Set by startInvoiceRequest before leaving for the history screen. It is read back by
     * applyPendingInvoiceRequest when an invoice create or update event arrives, and it is never
     * cleared.
     */
    private var pendingRequestCode: Int? = null

    /**
     * Both listeners react the same way, by forwarding the stored request code to the invoice
     * model. They are registered in onViewCreated and removed in onDestroy.
     */
    private val createInvoiceListener = object :
        CreateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            applyPendingInvoiceRequest()
        }
    }

    private val updateInvoiceListener = object :
        UpdateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            applyPendingInvoiceRequest()
        }
    }

    /**
     * Collects invoice UI status while the view lifecycle is at least CREATED. Each emission is
     * cached in invoiceStatus, which hasChanges reads instead of the flow.
     */
    private fun observeViewModels() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                editInvoiceModel.uiStatus.collect { status ->
                    val invoiceModel = (status as? InvoiceUIStatus.Success)?.data
                    // Snapshot the invoice state the first time it becomes available
                    if (invoiceModel != null && invoiceStatus !is InvoiceUIStatus.Success) {
                        // These three values become the baseline that hasChanges compares the
                        // invoice toggles and the invoice object against.
                        diffComparator.put(keyInvoice, invoiceModel.issueInvoice)
                        diffComparator.put(keyInvoiceNext, invoiceModel.repeatedInvoice)
                        diffComparator.put(keyInvoiceObject, invoiceModel.toInvoice())
                    }
                    // The assignment comes after the snapshot check, so any later Success emission
                    // sees a Success already stored and does not overwrite the baseline.
                    invoiceStatus = status
                    refreshDoneButton()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                handleObserveScope(this@AddNoteFragment)
            }
        }
    }

    private fun initOnClickListener() {
        binding.ivInformationCheck.setSafeOnClickListener {
        }

        // Commits the edits. It tracks the tap, pushes invoice, note, fare, business-trip and
        // insurance state into the shared models, hides the keyboard and pops back.
        binding.btnDone.setSafeOnClickListener {
            eventTracking.trackEventWithParams(
                eventName = SELECT,
                hashMapOf<String, Any>().apply {
                    val pretipName = preTip?.name
                    // A positive pre-tip name (its amount) is sent as the index, otherwise the
                    // index is "N/A".
                    val isSelect = pretipName.longOrZero() > 0
                    put(COMPONENT_ID.value, "btn_done")
                    put(DISPLAY_NAME.value, "Xong")
                    put("source", "N/A")
                    put("item_id", "N/A")
                    put("index", if (isSelect) pretipName.toString() else "N/A")
                    put("duration_type", "4")
                }
            )
            trackInsuranceToggle()
            // Reads the flow's current value directly rather than the cached invoiceStatus, so it
            // reflects the latest emission.
            val success = editInvoiceModel.uiStatus.value as? InvoiceUIStatus.Success
            val shouldInvoice = success?.data?.issueInvoice == true
            val repeatedInvoice = success?.data?.repeatedInvoice == true
            // These two flags are what the booking showed before this screen. They are compared
            // with the new choices to build invoiceUnchanged.
            val show = (padBooking.addInvoiceStatus.value as? AddInvoiceStatus.Success)?.data == true
            val showRepeatedInvoiceUi = (padBooking.enableGiftState.value as? AddInvoiceStatus.Success)?.data == true
            padBooking.checkToShowInvoiceToast(repeatedInvoice, shouldInvoice)
            padBooking.updateSelectInvoice(shouldInvoice)
            padBooking.updateRepeatInvoice(repeatedInvoice)
            // If the booking has no saved note yet, a fresh NoteDelivery is filled in, so done
            // always emits a Success.
            val data =
                (padBooking.noteDeliveryStatus.value as? NoteDeliveryStatus.Success)?.data
                    ?: NoteDelivery()
            data.content = binding.edtInput.text.toString().trim()
            data.listImage = photosAdapter.listPhoto
            data.preTip = preTip
            // For example, if the booking already showed an invoice, the user leaves it on, and
            // the repeat choice is unchanged, this is true.
            val invoiceUnchanged = show == shouldInvoice && showRepeatedInvoiceUi == repeatedInvoice
            padBooking.emitNoteStatus(
                NoteDeliveryStatus.Success(
                    data,
                    invoiceUnchanged
                )
            )
            // The invoice object is posted only when an invoice is requested. Otherwise null
            // clears the selected invoice.
            padBooking.selectedInvoice.postValue(
                if (shouldInvoice) success?.data?.toInvoice() else null
            )
            // If both fields are blank, no note is built and the status becomes None. Otherwise
            // both fields are trimmed, so one filled field is enough to create a note.
            val tripNote = if (binding.edtTripCode.text.isNullOrBlank()
                && binding.edtPurposeCode.text.isNullOrBlank()
            ) null else BusinessTripNote(
                Utils.getTrimmedText(binding.edtTripCode.text),
                Utils.getTrimmedText(binding.edtPurposeCode.text),
            )
            padBooking.updateBusinessTrip(
                if (tripNote == null) BusinessTripNoteStatus.None
                else BusinessTripNoteStatus.Success(tripNote)
            )
            // Kept so the trip-code and purpose watchers can skip a refresh when the text matches
            // what was last committed.
            businessTripNote = tripNote
            // Falls back to NORMAL when no service type has been chosen.
            val type = padBooking.serviceTypeData.value ?: PadServiceType.NORMAL
            padBooking.updateInsurancePackageSelected(type, insuranceViewModel.selectedIdState.value)

            // Wrapped in Event before being set on the activity-scoped insurance setting model.
            insuranceSettingViewModel.liveData.value =
                Event<Boolean>(insuranceChecked)

            binding.edtInput.clearFocus()
            Utils.hideKeyboardFromView(requireActivity(), binding.edtInput)
            NavHostFragment.findNavController(this).navigateUp()
        }

        binding.ivEditInvoice.setSafeOnClickListener {
            startInvoiceRequest(InvoiceRequestCode.NONE)
        }

        // Only onTextChanged does work: every keystroke re-evaluates whether the done button
        // should be enabled.
        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                /*do no thing*/
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                refreshDoneButton()
            }

            override fun afterTextChanged(s: Editable?) {
                /*do no thing*/
            }
        })
        // Tapping a pre-tip keeps it only if the item reports itself selected. Deselecting sets
        // preTip to null, so keyPreTip compares against an empty string.
        binding.preTip.setOnClickPreTip { item, index ->
            preTip = if (item.selected) item else null
            refreshDoneButton()
            trackPreTipSelect(index)
        }
    }

    /**
     * Builds the view from the booking's current state. The diff snapshot is taken only after the
     * note text, photos and preTip have been restored, so a freshly opened screen shows no
     * changes.
     */
    private fun initView() {
        binding.listPackagePhotos.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)

        val listPhoto = ArrayList<String>()
        // The route count fills in the label and also caps the number of photos in the adapter
        // below.
        binding.textPhotoPackage.text = getString(
            R.string.txt_pad_package_photos, deliverySharedPref.mapImageLimit,
        )
        (padBooking.noteDeliveryStatus.value as? NoteDeliveryStatus.Success)?.data?.let { note ->
            binding.edtInput.setText(note.content)
            if (!note.listImage.isNullOrEmpty()) {
                listPhoto.addAll(note.listImage.orEmpty())
            }
        }
        // With the self-pay toggle for "PAD" on, the invoice section is always hidden and the
        // business-trip section always shown. Otherwise each section follows its own booking flag.
        if (CachedData.getInstance().hasSelfPayToggle("PAD")) {
            binding.laySelectInvoice.visibility = View.GONE
            binding.laySelectBusinessTrip.visibility = View.VISIBLE
        } else {
            binding.laySelectInvoice.visibility =
                if (padBooking.stopsData.value == true)
                    View.VISIBLE
                else
                    View.GONE
            binding.laySelectBusinessTrip.visibility =
                if (padBooking.errorData.value.toBoolean())
                    View.VISIBLE
                else
                    View.GONE
        }
        // The clear icon empties the purpose field. The watcher below then hides the icon and
        // refreshes the button.
        binding.ivPurposeCode.setSafeOnClickListener {
            binding.edtPurposeCode.text?.clear()
        }
        binding.edtPurposeCode.apply {
            // Caps the purpose text at 200 characters.
            filters = arrayOf(InputFilter.LengthFilter(200))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                // Switches between the text and hint appearance, shows the clear icon only for
                // non-blank text, and refreshes unless the trimmed text equals the last committed
                // purpose.
                override fun afterTextChanged(s: Editable?) {
                    applyTextStyle(this@apply, s)
                    val text = s.toString().trim()
                    binding.ivPurposeCode.isVisible = text.isNotEmpty()
                    if (businessTripNote?.purpose != text) {
                        refreshDoneButton()
                    }
                }
            })
            // The underline takes the highlighted color while the field has focus and the divider
            // color otherwise.
            setOnFocusChangeListener { _, hasFocus ->
                binding.vLinePurposeCode.setBackgroundResource(
                    if (hasFocus) {
                        R.color.pad_tv_blue_bold_col
                    } else {
                        R.color.pad_divider_color
                    }
                )
            }
        }

        binding.edtTripCode.apply {
            // The trip code is capped at 50 characters, and AllCaps turns typed letters into
            // uppercase.
            filters = arrayOf(
                InputFilter.LengthFilter(50),
                InputFilter.AllCaps()
            )
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    applyTextStyle(this@apply, s)
                    val text = s.toString().trim()
                    if (businessTripNote?.tripCode != text) {
                        refreshDoneButton()
                    }
                }
            })
            setOnFocusChangeListener { _, hasFocus ->
                binding.vLineTripCode.setBackgroundResource(
                    if (hasFocus) {
                        R.color.pad_tv_blue_bold_col
                    } else {
                        R.color.pad_divider_color
                    }
                )
            }
        }

        // The adapter receives the same listPhoto instance, so it starts with the restored images.
        photosAdapter = AddPackagePhotosAdapter(
            listPhoto,
            onEditPackagePhotoListener = this,
            maximumPhoto = deliverySharedPref.mapImageLimit
        )
        binding.listPackagePhotos.adapter = photosAdapter
        // initView also does this. Repeating it here re-reads preTip from the saved note right
        // before the snapshot records it.
        if (!fromDiChoNote) {
            preTip = (padBooking.noteDeliveryStatus.value as? NoteDeliveryStatus.Success)?.data?.preTip
        }
        val currentFare = padBooking.fareLiveData
        // The committed business-trip note seeds the trip-code and purpose baselines. Without one,
        // both baselines are empty strings.
        val currentTripNote = padBooking.businessTripNoteStatus.value.let { status ->
            (status as? BusinessTripNoteStatus.Success)?.data
        }
        updateDiffSnapshot(listPhoto, currentTripNote)
        refreshDoneButton()
        eventTracking.trackingScreenViewByName(
            screenName = PAD_OPTION_ADDED.value,
            AddNoteFragment::class.java
        )
        setupInvoiceCompose()
    }

    /**
     * Hosts the invoice composable. It passes the model's edit, toggle and close-preview handlers
     * as callbacks and recomposes on every uiStatus emission while the lifecycle allows.
     */
    @Composable
    private fun InvoiceContent(model: EditInvoiceInTripModel) {
        val uiStatus = model.uiStatus.collectAsStateWithLifecycle()
        InvoiceItem(uiStatus.value, model::onEdit, model::onToggle, model::closePreview)
    }

    /**
     * Reports whether anything differs from the snapshot. A change to the invoice object counts
     * only while issueInvoice is true, so editing invoice details with invoicing off does not
     * enable the button.
     */
    private fun hasChanges(): Boolean {
        val success = invoiceStatus as? InvoiceUIStatus.Success
        val shouldInvoice = success?.data?.issueInvoice
        val repeatedInvoice = success?.data?.repeatedInvoice
        val invoice = success?.data?.toInvoice()
        // Both insurance comparisons are computed up front, so they are evaluated even when an
        // earlier check already returns true.
        val insuranceCheckedChanged = diffComparator.hasChanged(
            key = keyInsuranceChecked,
            value = insuranceChecked,
        )
        val insurancePackageChanged = diffComparator.hasChanged(
            key = keyInsurancePackage,
            value = insuranceViewModel.selectedIdState.value,
        )
        return diffComparator.hasChanged(
            key = keyInvoice,
            value = shouldInvoice,
        ) || diffComparator.hasChanged(
            key = keyInvoiceNext,
            value = repeatedInvoice,
        ) || (
                diffComparator.hasChanged(
                    key = keyInvoiceObject,
                    value = invoice,
                ) && shouldInvoice == true)
                || diffComparator.hasChanged(
            key = keyInput,
            value = binding.edtInput.text.toString(),
        ) || diffComparator.hasChanged(
            key = keyPhotos,
            value = photosAdapter.listPhoto,
        ) || diffComparator.hasChanged(
            key = keyTripCode,
            value = binding.edtTripCode.text.toString(),
        ) || diffComparator.hasChanged(
            key = keyPurposeCode,
            value = binding.edtPurposeCode.text.toString(),
        ) || diffComparator.hasChanged(
            key = keyPreTip,
            value = preTip?.name ?: "",
        ) || insuranceCheckedChanged || insurancePackageChanged
    }


    /**
     * A photo edit from the adapter always goes through the EKYC activity flow.
     */
    override fun onAddPhotoRequested() {
        openEkyc()
    }

    /**
     * Request code 1 is what onActivityResult checks for before handling the photo.
     */
    private fun openEkyc() {
        startActivityForResult(
            Intent(requireContext(), EKYCActivity::class.java).apply {
                putExtra("from_screen", "add_note")
            },
            1
        )
    }

    /**
     * Every removal refreshes the done button, since the photo list may now match the snapshot.
     */
    override fun onPhotoRemoved() {
        refreshDoneButton()
    }

    /**
     * Runs on this fragment's scope on the main dispatcher. If the result Intent or its Uri path
     * is missing, nothing is added.
     */
    private fun onPhotoTaken(data: Intent?) {
        launch {
            val path = data?.data?.path ?: return@launch
            lastPhotoPath = path
            photosAdapter.addPhoto(lastPhotoPath)
            refreshDoneButton()
        }
    }

    /**
     * Does nothing if the fragment is detached. Otherwise the request code is stored before
     * navigating, so applyPendingInvoiceRequest can match it when the invoice event fires.
     */
    internal fun startInvoiceRequest(code: InvoiceRequestCode) {
        val activity = activity ?: return
        pendingRequestCode = code.requestCode
        navigator.toHistoryScreen(activity)
    }

    /**
     * The composition is disposed along with the view tree's lifecycle, so recreating the view
     * builds a new one.
     */
    private fun setupInvoiceCompose() {
        binding.cpInvoice.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                InvoiceContent(editInvoiceModel)
            }
        }
    }

    /**
     * Must run before initView, because setPreTipList marks the stored preTip as selected and the
     * snapshot records preTip and insuranceChecked.
     */
    private fun readArguments() {
        if (!fromDiChoNote) {
            preTip = (padBooking.noteDeliveryStatus.value as? NoteDeliveryStatus.Success)?.data?.preTip
            arguments?.getParcelableArrayList<PreTipModel>("key_pre_tip_suggestion")?.let {
                setPreTipList(it)
            }
            insuranceChecked = arguments?.getBoolean("key_insurance_checked", false) ?: false
        }
    }

    /**
     * Read here because onAttach comes before onCreateView, so readArguments and initView already
     * see the flag.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        fromDiChoNote = arguments?.getBoolean("BE_DI_CHO_NOTE", false) ?: false
    }

    /**
     * The order matters: arguments first, then the view and its snapshot, then the click handlers,
     * then the observers, which may deliver the invoice Success.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddNoteBinding.inflate(inflater, container, false)
        scopeJob = SupervisorJob()
        readArguments()
        initView()
        initOnClickListener()
        observeViewModels()

        return binding.root
    }

    /**
     * After the view exists, registers for invoice events, builds the insurance composable and
     * follows the insurance checked state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventCenter = AppEventCenter
        eventCenter.register(createInvoiceListener)
        eventCenter.register(updateInvoiceListener)
        setupInsuranceCompose()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The insurance screen's checked state overrides the value read from arguments
                // while the view is at least STARTED (observeBulkyCount), next to the insurance
                // benefit and unselect-dialog events.
                onViewCreatedScope(this@AddNoteFragment)
            }
        }
    }

    /**
     * Only a successful result for request code 1 adds a photo. The soft input mode is reset after
     * every result, whatever its code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onPhotoTaken(data)
        }
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            // getOrNull means that fewer than two results count as denied rather than throwing.
            if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED &&
                grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED
            ) {
                openEkyc()
            } else {
                Toast.makeText(
                    requireActivity(),
                    R.string.msg_pad_application_need_camera_and_storage_permission,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Window.setFlags takes the flag values as its first argument and the mask of bits to change
     * as its second.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    // Fullscreen is set by onResume for this screen only, so it is cleared again on leaving it.
    override fun onPause() {
        super.onPause()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Removes the two listeners so AppEventCenter stops calling into this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        val eventCenter = AppEventCenter
        eventCenter.unregister(createInvoiceListener)
        eventCenter.unregister(updateInvoiceListener)
        super.onDestroy()
    }

    /**
     * Hides the keyboard whenever the view is torn down, including on the navigateUp from done.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        coroutineContext.cancel()
        Utils.hideKeyboard(requireActivity())
    }

    companion object

    /**
     * Holds the baseline value for each key below. hasChanged reports a difference between a key's
     * stored value and the value passed in.
     */
    private val diffComparator = DiffComparator()
    private val keyInvoiceNext = "isCheckInvoiceNEXT"
    private val keyInvoice = "isCheckInvoice"
    private val keyInput = "edtInput"
    private val keyInvoiceObject = "mInvoice"
    private val keyPhotos = "listPhoto"
    private val keyTripCode = "edtTripCode"
    private val keyPurposeCode = "edtPurposeCode"
    private val keyPreTip = "preTipAmount"
    private val keyInsuranceChecked = "insurance_cheched"
    private val keyInsurancePackage = "insurance_package"

    /**
     * Records the non-invoice baselines. Cloning the list gives the baseline its own ArrayList,
     * separate from listPhoto, which the adapter holds.
     */
    private fun updateDiffSnapshot(
        listPicture: ArrayList<String>,
        corporateNote: BusinessTripNote?
    ) {
        diffComparator.put(keyInput, binding.edtInput.text.toString())
        diffComparator.put(keyPhotos, listPicture.clone())
        diffComparator.put(keyTripCode, corporateNote?.tripCode ?: "")
        diffComparator.put(keyPurposeCode, corporateNote?.purpose ?: "")
        diffComparator.put(keyPreTip, preTip?.name ?: "")
        diffComparator.put(keyInsuranceChecked, insuranceChecked)
        diffComparator.put(keyInsurancePackage, insuranceViewModel.selectedIdState.value)
    }

    /**
     * Whitespace-only text counts as empty. For example, "   " gets the hint appearance, while
     * "A1" gets the text appearance.
     */
    private fun applyTextStyle(view: TextView?, s: Editable?) {
        view?.run {
            val textStyle =
                if ((s?.toString() ?: "").isNotBlank())
                    R.style.TextAppearance_text_input
                else
                    R.style.TextAppearance_hint_input
            TextViewCompat.setTextAppearance(this, textStyle)
        }
    }

    /**
     * Uses the main dispatcher, so code in launch blocks runs on the UI thread and may touch
     * views.
     */
    private var scopeJob = SupervisorJob()
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + scopeJob

    /**
     * Activity-scoped, so the insurance composable and this fragment read the same checked and
     * selected-id state.
     */
    private val insuranceViewModel: InsuranceViewModel by activityViewModels()
    private val navigator: AppNavigator by inject()

    /**
     * Comes from the booking model rather than from its own injection.
     */
    val deliverySharedPref: DeliverySharedPref
        get() = padBooking.deliverySharedPref

    /**
     * The insurance header and composable show only when the booking says insurance is available.
     * The composable is then bound to the shared insurance view model.
     */
    private fun setupInsuranceCompose() {
        binding.insuranceCompose.also {
            it.isVisible = padBooking.isInsuranceAvailable()
        }
        binding.insuranceHeader.isVisible = padBooking.isInsuranceAvailable()
        binding.insuranceCompose.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                InsuranceScreen(insuranceViewModel)
            }
        }
    }

    /**
     * The source is built from the service code. For example, a code of 5 gives "p_DL_5", and
     * is_on is the checked flag converted to an int.
     */
    private fun trackInsuranceToggle() {
        if (fromDiChoNote) return
        val source = padBooking.serviceTypeData.value?.let { it.id.toServiceCode() }.intOrZero()
        eventTracking.trackEventWithParams(
            TOGGLE_INSURANCE,
            hashMapOf<String, Any>().apply {
                put(COMPONENT_ID.value, "toggle_insurance")
                put("source", "p_DL_$source")
                put("is_on", insuranceChecked.booleanToInt.toString())
                put("timestamp", System.currentTimeMillis().toString())
            }
        )
    }

    /**
     * Sends nothing when the tap cleared the selection. The index is 1-based, so the first item is
     * sent as "1".
     */
    private fun trackPreTipSelect(index: Int) {
        val preTip = this.preTip ?: return
        eventTracking.trackEventWithParams(
            SELECT,
            hashMapOf<String, Any>().apply {
                put(COMPONENT_ID.value, "list_tipping_amount")
                put(DISPLAY_NAME.value, preTip.name.toString())
                put(INDEX.value, (index + 1).toString())
                put("item_id", "N/A")
                put("source", "N/A")
                put("duration_type", "4")
            }
        )
    }

    /**
     * Shows the suggestion list, then marks preTip as selected if readArguments restored one.
     */
    private fun setPreTipList(listSuggestion: ArrayList<PreTipModel>) {
        binding.preTip.also {
            it.list = listSuggestion
            preTip?.let { preTipModel -> it.setPreTipSelected(preTipModel) }
        }
    }

    /**
     * Colors the done button by hasChanges. It may run from watchers, flow collectors or listeners
     * at any time while the view exists.
     */
    private fun refreshDoneButton() {
        val shouldEnable = hasChanges()
        Utils.setTextColorState(requireContext(), binding.btnDone, shouldEnable)
    }

    /**
     * Maps the stored code back to its InvoiceRequestCode and forwards it to the invoice model. If
     * no entry matches, including when no request was started, nothing happens.
     */
    private fun applyPendingInvoiceRequest() {
        InvoiceRequestCode.values()
            .find { it.requestCode == pendingRequestCode }
            ?.apply { editInvoiceModel.updateInvoiceRequest(this) }
    }

    // Members that the collector pieces of this screen (InvoiceUIStatusCollector,
    // BusinessTripNoteCollector, the observe* functions) reach the fragment through.
    internal val viewModel: InsuranceViewModel get() = insuranceViewModel
    internal val bookingModel: PadBookingModel get() = padBooking
    internal fun tripViewModel() = padBooking
    internal val mBinding: FragmentAddNoteBinding get() = binding
    internal val fieldStates: DiffComparator get() = diffComparator
    internal val giftFieldKey get() = keyInvoice
    internal val tripFieldKey get() = keyInvoiceNext
    internal val invoiceFieldKey get() = keyInvoiceObject
    private var invoiceHandled = false
    internal fun isInvoiceHandled() = invoiceHandled
    internal fun setInvoiceHandled(handled: Boolean) { invoiceHandled = handled }
    internal fun updateInvoiceUi(status: InvoiceUIStatus) { invoiceStatus = status }
    internal fun finishInvoiceUpdate() = refreshDoneButton()
    internal fun setCountVisible(checked: Boolean) { insuranceChecked = checked }
    internal fun updateDisplay() = refreshDoneButton()
    internal fun bindText(view: TextView, text: Editable?) = applyTextStyle(view, text)
}
