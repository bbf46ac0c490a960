/*
 * Runs the ride options screen shown before booking. On it the rider edits the driver note, the
 * corporate trip code and purpose, invoice export, a pre-tip, trip insurance and a maximum speed
 * per vehicle group. onCreate reads the ride request, region, speed info and flags from the
 * launching intent, fills the views, wires the listeners and starts observing two view models.
 * Edits stay in fields until submit, when they are written into the ride request and the speed
 * config is sent. The speed view model's success event then returns the updated request with
 * RESULT_OK and closes the screen. Invoices created or changed elsewhere reach this screen through
 * AppEventCenter listeners that live as long as the activity.
 */
package xyz.be.customer

import android.graphics.Typeface
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.AppEventCenter
import xyz.be.common.observeEvent
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.CreateInvoiceSuccessListener
import xyz.be.core.UpdateInvoiceSuccessListener
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.CorporateNote
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.remote.response.textstyle.parseTextStyles
import xyz.be.core.data.session.CachedData
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.core.ui.pretip.PreTipView
import xyz.be.core.ui.widget.bespannable.buildSpannable
import xyz.be.core.ui.widget.bespannable.toStyleModels
import xyz.be.core.util.Utils as CoreUtils
import xyz.be.coreui.component.button.BeButton
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.adapters.SpeedAdapter
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.customer.platform.tracking.trackComponentView
import xyz.be.customer.platform.tracking.trackComponentViewTimestamp
import xyz.be.customer.platform.tracking.trackComponentViewWithName
import xyz.be.customer.platform.tracking.trackInsuranceToggle
import xyz.be.customer.platform.tracking.trackRemoveInsurance
import xyz.be.customer.platform.tracking.trackSelectComponentId
import xyz.be.customer.platform.tracking.trackSelectComponentOnly
import xyz.be.customer.platform.tracking.trackSelectVehicle
import xyz.be.customer.platform.tracking.trackSelectVehicleItem
import xyz.be.customer.platform.tracking.trackSubmitOption
import xyz.be.customer.platform.tracking.trackTippingAmountSelect
import xyz.be.customer.speed.GroupEntity
import xyz.be.customer.speed.SpeedInfoEntity
import xyz.be.customer.speed.SpeedViewModel
import xyz.be.customer.speed.isEmptyInfo
import xyz.be.customer.speed.toSpeedItems
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.TextConfig
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.ToastData
import xyz.be.model.PreTipConfig
import xyz.be.model.PreTipModel
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Taps on the registered views all come to onClick, which picks the action by view id, so any new
 * clickable view needs both a setOnClickListener(this) call in setupListeners and a branch there.
 */
class MoreOptionsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the speed info passed in the intent and sends the chosen speed config. Its
     * firstGroupId and secondGroupId tag the bike and car items at submit time.
     */
    private val speedViewModel: SpeedViewModel by viewModel()
    /**
     * Loads and stores the "save invoice for next trips" setting and emits loading, success and
     * failure events that observeViewModel turns into dialogs and toasts.
     */
    private val moreOptionViewModel: MoreOptionViewModel by viewModel()
    private val appNavigator: AppNavigator by inject()

    private var rootLayout: RelativeLayout? = null
    private var containerLayout: ViewGroup? = null
    private var invoiceInfoLayout: LinearLayoutCompat? = null
    private var insuranceDetailLayout: LinearLayoutCompat? = null
    private var insuranceLayout: LinearLayoutCompat? = null
    private var notesInput: AppCompatEditText? = null
    private var noteLabel: BeTextView? = null
    private var invoiceCheckIcon: ImageView? = null
    private var insuranceCheckIcon: ImageView? = null
    private var companyNameView: TextView? = null
    private var companyAddressView: TextView? = null
    private var taxCodeView: TextView? = null
    private var emailView: TextView? = null
    private var invoiceDetailCard: CardView? = null
    private var submitButton: BeButton? = null
    private var insuranceInfoView: BeTextView? = null
    private var insuranceFeeView: BeTextView? = null
    private var insuranceTitleView: BeTextView? = null
    private var businessTripLayout: View? = null
    private var tripCodeInput: AppCompatEditText? = null
    private var purposeInput: AppCompatEditText? = null
    private var topBar: TopActionBar? = null
    private var preTipView: PreTipView? = null

    /**
     * Current state of the invoice export checkbox. It is seeded from the ride request only when
     * the user has at least one invoice, and it is copied into
     * rideRequest.isExportInvoiceInformation on submit.
     */
    private var invoiceChecked: Boolean = false
    /**
     * When true and the business trip block is shown, populateFromRequest focuses the first empty
     * field, trip code before purpose, and opens the keyboard.
     */
    private var autoFocusTripCode: Boolean = false
    internal var rideRequest: RideRequest? = null
    /**
     * Pre-tip picked in the pre-tip view, or null when none is selected. Its name holds the amount
     * and becomes rideRequest.pretipAmount on submit.
     */
    private var selectedPreTip: PreTipModel? = null
    /**
     * Whether the invoice checkbox differs from the value in the request. It is recomputed in
     * updateSubmitState and returned as the "invoice_checked_change" extra.
     */
    private var invoiceChanged: Boolean = false
    private var region: Region? = null
    /**
     * The live insurance toggle. initialInsuranceChecked keeps the value from the intent so that a
     * change can be reported in the result even when the user backs out.
     */
    private var insuranceChecked = false
    private var initialInsuranceChecked = false
    /**
     * Cleared on submit, so that after submit onBackPressed no longer sets its own insurance-only
     * result; a failed save sets it again.
     */
    private var canReportInsuranceChange = true
    private var invoiceNextTripIcon: ImageView? = null
    /**
     * Local copy of the "save invoice for next trips" setting. It is flipped before the save call
     * and flipped back if the view model reports failure.
     */
    private var saveInvoiceNextTrip = false
    private var toastContainer: ViewGroup? = null
    private var addInvoiceEntry: LinearLayout? = null
    /**
     * Set only when the next-trip toggle is tapped by a user with no invoices. After the invoice
     * is created, onInvoiceUpdated then turns on the next-trip setting instead of ticking invoice
     * export.
     */
    private var pendingInvoiceRequest = false
    private var vehicleSpeedContainer: LinearLayout? = null
    private var groupTitle: TextView? = null
    private var bikeContainer: LinearLayout? = null
    private var bikeIcon: AppCompatImageView? = null
    private var bikeTitle: AppCompatTextView? = null
    private var bikeDesc: AppCompatTextView? = null
    internal var bikesList: RecyclerView? = null
    private var carContainer: LinearLayout? = null
    private var carIcon: AppCompatImageView? = null
    private var carTitle: AppCompatTextView? = null
    private var carDesc: AppCompatTextView? = null
    internal var carsList: RecyclerView? = null
    private var infoText: AppCompatTextView? = null
    private var applyNextTripText: AppCompatTextView? = null
    private var applyCheckBox: AppCompatCheckBox? = null
    /**
     * Speed items currently chosen in the bike and car lists, or null when nothing is chosen. On
     * submit they are tagged with the view model's group ids and sent together.
     */
    internal var bikeSpeedItem: SpeedItem? = null
    internal var carSpeedItem: SpeedItem? = null
    /**
     * Groups as first delivered by the speed info LiveData. They are kept as the baseline that
     * trackSpeedOptionChanges compares with the groups returned after saving.
     */
    private var speedItems: List<GroupEntity>? = null
    private var bindingSpeedInfo = false


    /**
     * Registered in onCreate and unregistered in onDestroy. An invoice created elsewhere refreshes
     * the invoice section and, depending on pendingInvoiceRequest, either ticks export or turns on
     * the next-trip setting.
     */
    private val createInvoiceListener = object : CreateInvoiceSuccessListener {
        override fun onEvent(data: Any?) = onInvoiceUpdated()
    }

    /**
     * An edited invoice only needs its details card rebound, so this does not touch the checkbox
     * state.
     */
    private val updateInvoiceListener = object : UpdateInvoiceSuccessListener {
        override fun onEvent(data: Any?) = refreshInvoiceInfo()
    }

    /**
     * Called after every note, corporate field, invoice, tip, insurance or speed checkbox change.
     * Besides refreshing invoiceChanged it works out the other change flags, and the button ends
     * up enabled on every call.
     */
    internal fun updateSubmitState() {
        val noteInput = notesInput?.text.toString().trim { it <= ' ' }
        val note = rideRequest?.note
        // The comparison ignores case, and a missing note counts as unchanged while the input is
        // empty: note null with input "" gives false, note "Hi" with input "hi" gives false, and
        // note null with input "a" gives true.
        val noteChanged = !noteInput.equals(note, ignoreCase = true) && (note != null || noteInput.isNotEmpty())
        invoiceChanged = rideRequest?.isExportInvoiceInformation != invoiceChecked
        val tripCode = tripCodeInput?.text.toString().trim { it <= ' ' }
        val purpose = purposeInput?.text.toString().trim { it <= ' ' }
        val isValid = !TextUtils.isEmpty(tripCode) && !TextUtils.isEmpty(purpose)
        // The tip's name holds its amount, so this compares the selected amount with the request's
        // pretipAmount. Both null counts as unchanged.
        val isPreTipChanged = selectedPreTip?.name != rideRequest?.pretipAmount
        val isInsuranceChanged = initialInsuranceChecked != insuranceChecked
        setSubmitEnabled(true)
    }

    /**
     * Shared by the checkbox and the add-invoice entry. With a legacy payment method only a
     * confirm dialog is shown. With saved invoices the export box toggles. Without invoices the
     * keyboard is hidden and the invoice screen opens, with pendingInvoiceRequest cleared so the
     * return path ticks export.
     */
    private fun onInvoiceInfoClicked() {
        // A request with no payment option gives null here, which is not true, so it falls through
        // to the user checks.
        if (rideRequest?.getPaymentOption()?.getOrdinal()?.let { isLegacyMethod(it) } == true) {
            showInvoiceConfirmDialog()
        } else if (Data.getUserData() != null) {
            if (Data.getUserData()?.invoices != null && (Data.getUserData()?.invoices?.size
                    ?: 0) > 0
            ) {
                invoiceChecked = !invoiceChecked
                updateInvoiceCheckIcon(invoiceChecked)
                updateSubmitState()
            } else {
                Utils.hideKeyboard(this@MoreOptionsActivity, notesInput)
                pendingInvoiceRequest = false
                navigateToInvoice()
            }
        }
    }

    /**
     * Binds the speed block from the LiveData seeded in init. Each emission rebuilds both lists
     * with fresh adapters, and an empty info hides the whole block. The same method also observes
     * the save result and save errors.
     */
    private fun observeSpeedInfo() {
        speedViewModel.speedInfoLiveData.observe(this) { speedInfo ->
            if (!speedInfo.isEmptyInfo()) {
                // Kept as the baseline for tracking once the speed config has been saved.
                speedInfo.groups.let { speedItems = it }
                vehicleSpeedContainer?.visibility = View.VISIBLE

                groupTitle?.text = speedInfo.blockTitle
                infoText?.text = speedInfo.note
                applyNextTripText?.text = speedInfo.textCheckboxSaveConfigNextTrips
                bindingSpeedInfo = true
                applyCheckBox?.isChecked = speedInfo.isSaveConfigForNextTrips()
                bindingSpeedInfo = false

                val bikeGroup = speedInfo.getBikeGroup()
                bikeContainer?.visibility = if (bikeGroup != null) View.VISIBLE else View.GONE
                bikeTitle?.text = bikeGroup?.groupTitle
                bikeDesc?.text = bikeGroup?.description
                bikeIcon?.let {
                    Glide.with(this@MoreOptionsActivity).load(bikeGroup?.iconLink)
                        .placeholder(R.drawable.ic_home_default).into(it)
                }

                val bikeItems = bikeGroup?.toSpeedItems() ?: emptyList()
                // indexOfFirst gives -1 when no item is preselected. The chosen item then stays as
                // it was, and the adapter receives -1 as its selected index.
                val bikeSelectedIndex = bikeItems.indexOfFirst { it.selected }

                if (bikeSelectedIndex != -1) {
                    bikeSpeedItem = bikeItems[bikeSelectedIndex]
                    bikesList?.scrollToPosition(bikeSelectedIndex)
                }

                // A tap selects the row through BikeSpeedSelectAction (stores the item, scrolls,
                // refreshes the submit state and tracks the choice).
                val speedBikeAdapter = SpeedAdapter(BikeSpeedSelectAction(bikeItems, this@MoreOptionsActivity, bikeGroup), bikeSelectedIndex)
                bikesList?.adapter = speedBikeAdapter
                speedBikeAdapter.submitList(bikeItems)

                val carGroup = speedInfo.getCarGroup()
                carContainer?.visibility = if (carGroup != null) View.VISIBLE else View.GONE
                carTitle?.text = carGroup?.groupTitle
                carDesc?.text = carGroup?.description
                carIcon?.let {
                    Glide.with(this@MoreOptionsActivity).load(carGroup?.iconLink)
                        .placeholder(R.drawable.ic_home_default).into(it)
                }

                val carItems = carGroup?.toSpeedItems() ?: emptyList()
                val carSelectedIndex = carItems.indexOfFirst { it.selected }
                if (carSelectedIndex != -1) {
                    carSpeedItem = carItems[carSelectedIndex]
                    carsList?.scrollToPosition(carSelectedIndex)
                }

                val speedCarAdapter = SpeedAdapter(CarSpeedSelectAction(carItems, this@MoreOptionsActivity, carGroup), carSelectedIndex)
                carsList?.adapter = speedCarAdapter
                speedCarAdapter.submitList(carItems)

                BeAppTracking.trackComponentView(
                    screenName = "ride_confirm_booking",
                    componentId = "view_maximum_speed"
                )
            } else {
                vehicleSpeedContainer?.visibility = View.GONE
            }
        }

        // Fires once per successful save. It logs how the selection changed against the first
        // groups seen, then returns the ride request, the insurance and invoice change flags, the
        // server message and the new speed info to the caller.
        speedViewModel.configSpeedLiveData.observeEvent(this) {
            speedItems?.let { originList ->
                if (it.speedInfo?.groups != null) {
                    trackSpeedOptionChanges(originList, it.speedInfo!!.groups)
                }
            }
            // The request here already holds the note, invoice, corporate note and tip written by
            // collectFormInput in the submit branch of onClick.
            Intent().run {
                putExtra("ride_request", rideRequest)
                putExtra("insurance_checked_change", initialInsuranceChecked != insuranceChecked)
                putExtra("config_speed_successfully", it.message)
                putExtra("speed_info", it.speedInfo)
                putExtra("invoice_checked_change", invoiceChanged)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }

        // Only errors that carry a title or a message are shown. A title selects the
        // title-and-action layout; a message alone uses the subtitle layout. The button only
        // closes the dialog.
        speedViewModel.errorLiveData.observeEvent(this) { errorData ->
            canReportInsuranceChange = true
            if (errorData.title.isNotEmpty() || errorData.message.isNotEmpty()) {
                val uiState = when {
                    errorData.title.isNotEmpty() -> DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.TITLE_ACTION,
                        title = errorData.title,
                        subtitle = errorData.message,
                        primaryButtonLabel = getString(R.string.button_got_it_popup)
                    )

                    else -> DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = errorData.message,
                        primaryButtonLabel = getString(R.string.button_got_it_popup)
                    )
                }

                BeDialog.create()
                    .setUiState(uiState)
                    .setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
                    .show(supportFragmentManager, "BeDialog")
            }
        }
    }

    /**
     * Matches the configured suggestions by amount, since a tip's name is its amount, and returns
     * a copy marked selected so the list passed in is not changed. With no match or no list the
     * result is null.
     */
    private fun findMatchingPreTip(
        preTipModels: List<PreTipModel>?,
        preTipAmount: Long?
    ): PreTipModel? {
        return preTipModels?.firstOrNull { it.name == preTipAmount }
            ?.copy(selected = true)
    }

    /**
     * Turns the styled insurance terms into a spannable whose links open in the in-app web view.
     * Blank input, a parse that yields no styles, or any exception while parsing or building all
     * give an empty text.
     */
    private fun buildInsuranceTermsText(termStr: String?): CharSequence {
        if (!TextUtils.isEmpty(termStr)) {
            try {
                val styleItems = parseTextStyles(termStr ?: "")
                if (styleItems.isNotEmpty()) {
                    return buildSpannable(
                        list = styleItems.toStyleModels(),
                        openWeb = { openLink(it) }
                    )
                }
            } catch (_: Exception) {
            }
        }

        return ""
    }

    /**
     * Flips the next-trip setting and its icon at once, before the save completes. The failure
     * observer undoes both if saving fails.
     */
    private fun toggleInvoiceNextTrip() {
        saveInvoiceNextTrip = !saveInvoiceNextTrip
        updateInvoiceNextTripIcon(saveInvoiceNextTrip)
        submitSaveInvoiceNextTrip(saveInvoiceNextTrip)
    }

    private fun navigateToInvoice() {
        // Before booking there is no trip to request an invoice for: the screen edits the invoice
        // details, and the answer comes back through the invoice-updated event.
        appNavigator.toInvoiceRequest(this, 0, false)
    }

    /**
     * Works out which tracking event to log. The rules are checked in order: no speed selected
     * before and one selected now logs a submit with action 1, a selection before and none now
     * logs an unselect, and any other difference logs a submit with action 2.
     */
    private fun trackSpeedOptionChanges(
        previousGroups: List<GroupEntity>,
        updatedGroups: List<GroupEntity>
    ) {
        val wasEmpty = previousGroups.all { group -> group.speeds.all { !it.isSelected } }
        val isNowNotEmpty = updatedGroups.any { group -> group.speeds.any { it.isSelected } }
        // zip stops at the shorter list on both levels, so groups or speeds present on only one
        // side are not compared.
        val isSameSelection = previousGroups.zip(updatedGroups)
            .all { (originGroup, updatedGroup) ->
                originGroup.speeds.zip(updatedGroup.speeds).all { (originSpeed, updatedSpeed) ->
                    originSpeed.isSelected == updatedSpeed.isSelected
                }
            }
        when {
            wasEmpty && isNowNotEmpty -> {
                BeAppTracking.trackSelectVehicleItem(
                    screenName = "ride_confirm_booking",
                    componentId = "submit_speed_option_screen",
                    vehicleId = rideRequest?.vehicleType ?: -1,
                    itemId = 1
                )
            }

            !wasEmpty && !isNowNotEmpty -> {
                BeAppTracking.trackSelectVehicle(
                    screenName = "ride_confirm_booking",
                    componentId = "unselect_speed_option_screen",
                    vehicleId = rideRequest?.vehicleType ?: -1
                )
            }

            !isSameSelection -> {
                BeAppTracking.trackSelectVehicleItem(
                    screenName = "ride_confirm_booking",
                    componentId = "submit_speed_option_screen",
                    vehicleId = rideRequest?.vehicleType ?: -1,
                    itemId = 2
                )
            }

            else -> Unit
        }
    }

    /**
     * Shows the insurance row only when the region's insurance config is enabled, and then sets
     * the checkbox icon, the terms text and the fee line from that config. Otherwise the row is
     * hidden and nothing else is touched.
     */
    private fun updateInsuranceVisibility(region: Region?, insuranceChecked: Boolean) {
        if (region?.insuranceConfig?.enable == true) {
            insuranceLayout?.visibility = View.VISIBLE
            if (insuranceChecked) {
                updateInsuranceCheckIcon(true)
            } else {
                updateInsuranceCheckIcon(false)
            }
            updateInsuranceText()
            updateInsuranceFee()
        } else {
            insuranceLayout?.visibility = View.GONE
        }
    }

    /**
     * The click callback records the tip only while the item is selected, so tapping the selected
     * tip again clears it. Tracking runs only when suggestions exist and a tip is selected, and it
     * reports "N/A" for a zero amount.
     */
    private fun initPreTipView() {
        preTipView?.setOnClickPreTip { item, position ->
            selectedPreTip = if (item.selected) item else null
            updateSubmitState()
            val selectedAmount =
                if (selectedPreTip != null && (selectedPreTip?.name ?: 0L) > 0L) {
                    selectedPreTip?.name.toString()
                } else {
                    "N/A"
                }

            if (rideRequest?.preTipConfig?.preTipSuggestion != null
                && selectedPreTip != null
            ) {
                BeAppTracking.trackTippingAmountSelect(
                    position ?: -1,
                    selectedAmount
                )
            }

        }
        // Fills the suggestions and the preselected tip only when the request carries a pre-tip
        // config.
        rideRequest?.preTipConfig?.also { setupPreTipSuggestions(it) }
    }

    /**
     * Attached in onCreate before init, so the result of the fetchConfigSaveInvoice call made in
     * init is observed.
     */
    private fun observeViewModel() {
        with(moreOptionViewModel) {
            this@MoreOptionsActivity.observeEventWith(loadingEvent) { isLoading ->
                if (isLoading) {
                    DialogPopup.showLoadingDialog(this@MoreOptionsActivity)
                } else {
                    DialogPopup.dismissProgressDialog()
                }
            }

            // The fetched setting drives the next-trip toggle, but updateInvoiceUi shows it only
            // for users who have invoices.
            this@MoreOptionsActivity.observeEventWith(invoiceSuccess
            ) { event: GetConfigSaveInvoiceSucceeded ->
                saveInvoiceNextTrip = event.data
                updateInvoiceUi()
            }

            this@MoreOptionsActivity.observeEventWith(invoiceError
            ) { event: GetConfigSaveInvoiceFailed ->
                DialogPopup.showMessageDialog(this@MoreOptionsActivity, event.data)
            }

            // saveInvoiceNextTrip was already flipped before the call, so it picks the confirm or
            // cancel message. The toast is shown only when the toast container was found, placed
            // 80 dp plus the status bar height below the top.
            this@MoreOptionsActivity.observeEventWith(setConfigInvoiceSuccess
            ) { event: SetConfigSaveInvoiceSucceeded ->
                val message = if (saveInvoiceNextTrip) {
                    Utils.getStringRes(R.string.request_invoice_next_trip_toast)
                } else {
                    Utils.getStringRes(R.string.cancel_invoice_next_trip_toast)
                }

                toastContainer?.let {
                    val activity = this@MoreOptionsActivity
                    val toastData = ToastData.ToastBuilder.create(11L)
                        .setMessageText(message)
                        .setLeftIconRes(R.drawable.ic_tick)
                        .setAutoClose(true)
                        .setPriority(0)
                        .setBackgroundTint(ContextCompat.getColor(activity, R.color.mint))
                        .build()

                    ToastAlert.create(activity, it, toastData)
                        .setGravity(Gravity.TOP)
                        .setTopMargin(Utils.dpToPx(activity, 80) + Utils.getStatusBarHeight(activity))
                        .show()
                }
            }

            // The toggle was flipped before saving, so on failure the error is shown and the field
            // and icon go back to their previous state.
            this@MoreOptionsActivity.observeEventWith(setConfigInvoiceError
            ) { event: SetConfigSaveInvoiceFailed ->
                DialogPopup.showMessageDialog(this@MoreOptionsActivity, event.errorMessage)
                saveInvoiceNextTrip = !saveInvoiceNextTrip
                updateInvoiceNextTripIcon(saveInvoiceNextTrip)
            }
        }
    }

    private fun openLink(url: String) {
        openWebView(url)
    }

    /**
     * Writes the edits into the shared ride request just before the speed config is sent. The
     * corporate note is replaced only while the business trip block is visible; otherwise the
     * request keeps its existing corporate note.
     */
    private fun collectFormInput() {
        val noteText = notesInput?.text.toString().trim { it <= ' ' }

        rideRequest?.isExportInvoiceInformation = invoiceChecked
        rideRequest?.note = noteText

        businessTripLayout?.takeIf { it.visibility == View.VISIBLE }?.also {
            val tripCode = tripCodeInput?.text.toString().trim { it <= ' ' }
            val purpose = purposeInput?.text.toString().trim { it <= ' ' }
            rideRequest?.corporateNote = CorporateNote(tripCode, purpose)
        }

        // A null tip clears any tip already in the request.
        rideRequest?.pretipAmount = selectedPreTip?.name
    }

    /**
     * Clears plain focusability on the notes field and makes the root focusable in touch mode.
     */
    private fun resetFocus() {
        notesInput?.isFocusable = false
        notesInput?.isFocusableInTouchMode = true
        rootLayout?.isFocusableInTouchMode = true
    }

    private fun updateInsuranceCheckIcon(isCheck: Boolean) {
        insuranceCheckIcon?.let { icon ->
            icon.setImageResource(if (isCheck) R.drawable.ic_dialog_checkbox_selected else R.drawable.ic_dialog_checkbox_default)
            icon.contentDescription = if (isCheck) "insurance_checked" else "insurance_unchecked"
        }
    }

    /**
     * The terms text gets a link movement method so its URL spans react to taps. The title is
     * replaced only when the config has a non-empty one; otherwise the layout's text stays.
     */
    private fun updateInsuranceText() {
        insuranceInfoView?.movementMethod = LinkMovementMethod.getInstance()
        insuranceInfoView?.text = buildInsuranceTermsText(region?.insuranceConfig?.insuranceNewContent)
        region?.insuranceConfig?.also {
            if (!TextUtils.isEmpty(region?.insuranceConfig?.title))
                insuranceTitleView?.text = region?.insuranceConfig?.title
        }
    }

    /**
     * Fills the fee line only when the config has a fee. The amount is formatted with an empty
     * currency argument and placed into the string resource together with the region name.
     */
    private fun updateInsuranceFee() {
        if (region?.insuranceConfig?.fee != null) {
            val fee = CoreUtils.formatCurrency(this, "", region?.insuranceConfig?.fee ?: 0.0, true)
            insuranceFeeView?.text =
                String.format(
                    Utils.getStringRes(R.string.options_screen_insurance_toggle_des_fee),
                    fee,
                    region?.regionName
                )
        }
    }

    private fun updateInvoiceCheckIcon(isCheck: Boolean) {
        invoiceCheckIcon?.let {
            it.setImageResource(if (isCheck) R.drawable.be_ics_picon_control_check_box24_select_enable else R.drawable.be_ics_picon_control_check_box24_unselect_enable)
        }
    }

    /**
     * Saves the already-flipped setting. Success or failure comes back through the observers
     * registered in observeViewModel.
     */
    private fun submitSaveInvoiceNextTrip(saveInvoiceNextTrip: Boolean) {
        moreOptionViewModel.setConfigSaveInvoice(saveInvoiceNextTrip)
    }

    private fun updateInvoiceNextTripIcon(isCheck: Boolean) {
        invoiceNextTripIcon?.let {
            it.setImageResource(if (isCheck) R.drawable.be_ics_picon_control_toggle_on_enable else R.drawable.be_ics_picon_control_toggle_off_enable)
        }
    }

    /**
     * Runs after populateFromRequest, so the setText calls made there do not trigger the text
     * watchers. Both corporate fields share a single watcher.
     */
    private fun setupListeners() {
        topBar?.listener = (
            object : TopActionBarListenerAdapter() {
                override fun onLeftBackClick(): Unit? = run {
                    onBackPressed()
                }
            }
        )

        submitButton?.setOnClickListener(this)
        invoiceCheckIcon?.setOnClickListener(this)
        findViewById<View>(R.id.tvEdit).setOnClickListener(this)

        notesInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })

        val corporateInputListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        }

        tripCodeInput?.addTextChangedListener(corporateInputListener)
        purposeInput?.addTextChangedListener(corporateInputListener)
        insuranceDetailLayout?.setOnClickListener(this)
        insuranceCheckIcon?.setOnClickListener(this)
        invoiceNextTripIcon?.setOnClickListener(this)
        addInvoiceEntry?.setOnClickListener(this)
        // updateSubmitState runs only when the new state differs from the view model's saved flag.
        // The tracking event runs on every change the rider makes (not while speed info is bound),
        // with a different event for checking and unchecking.
        applyCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (bindingSpeedInfo) return@setOnCheckedChangeListener
            if (isChecked != speedViewModel.saveConfigForNextTrip) {
                updateSubmitState()
            }
            if (isChecked)
                BeAppTracking.trackSelectComponentOnly(
                    screenName = "ride_confirm_booking",
                    componentId = "checkbox_maximum_speed"
                )
            else
                BeAppTracking.trackSelectComponentId(
                    componentId = "unselect_checkbox_before_trip"
                )
        }
    }

    private fun setSubmitEnabled(isEnable: Boolean) {
        submitButton?.isEnabled = isEnable
    }

    /**
     * Shows the first saved invoice's company name, address, tax code and receiver email in the
     * details card. When a user is signed in, it does nothing unless they have at least one
     * invoice and the e-invoice remote flag is on.
     */
    private fun bindInvoiceDetail() {
        val isEnableEInvoice = RemoteConfig.isFeatureThree
        if (Data.getUserData() != null) {
            if (Data.getUserData()?.invoices == null) return
            if ((Data.getUserData()?.invoices?.size ?: 0) <= 0 || !isEnableEInvoice) return
        }
        val invoice = Data.getUserData()?.invoices?.get(0)
        companyNameView?.text =
            invoice?.companyName
        companyAddressView?.text =
            invoice?.companyAddress
        taxCodeView?.text = StringBuffer(getString(R.string.invoice_tax_code_no_start)).append(": ")
            .append(invoice?.companyTaxNo)
        emailView?.text = StringBuffer(getString(R.string.email)).append(": ")
            .append(invoice?.emailReceiver)
        invoiceDetailCard?.visibility = View.VISIBLE
    }

    /**
     * Looks up the views and reads all intent extras. The keys must match those written by
     * createIntent. Without a ride request the activity finishes and the method returns before the
     * speed views are looked up.
     */
    private fun init() {
        topBar = findViewById(R.id.topBar)
        rootLayout = findViewById(R.id.rlMoreOptions)
        containerLayout = findViewById(R.id.relativeLayoutContainer)
        notesInput = findViewById(R.id.etNotes)
        noteLabel = findViewById(R.id.noteLabel)
        invoiceCheckIcon = findViewById(R.id.ivInformationChecking)
        submitButton = findViewById(R.id.btnSubmit)
        invoiceInfoLayout = findViewById(R.id.rlInvoiceInformation)
        invoiceDetailCard = findViewById(R.id.vInfoDetail)
        preTipView = findViewById(R.id.pre_tip)
        companyNameView = findViewById(R.id.tvCompanyName)
        companyAddressView = findViewById(R.id.tvCompanyAddress)
        taxCodeView = findViewById(R.id.tvMST)
        emailView = findViewById(R.id.tvEmail)

        businessTripLayout = findViewById(R.id.lnl_business_trip)
        businessTripLayout?.visibility = View.GONE
        tripCodeInput = findViewById(R.id.edt_trip_code)
        purposeInput = findViewById(R.id.edt_purpose)

        insuranceCheckIcon = findViewById(R.id.ivInsuranceCheck)
        insuranceDetailLayout = findViewById(R.id.llInsuranceDetail)
        insuranceLayout = findViewById(R.id.llInsurance)
        insuranceInfoView = findViewById(R.id.tvInsuranceInfo)
        insuranceFeeView = findViewById(R.id.tvInsuranceFee)
        insuranceTitleView = findViewById(R.id.tvInsuranceTitle)
        invoiceNextTripIcon = findViewById(R.id.ivInvoiceNextTrip)
        addInvoiceEntry = findViewById(R.id.llAddInvoiceEntryPoint)
        toastContainer = findViewById(R.id.fltToast)

        // The insurance state from the intent is copied into initialInsuranceChecked so that later
        // changes can be detected against it.
        insuranceChecked = intent.getBooleanExtra("insurance_checked", false)
        initialInsuranceChecked = insuranceChecked
        region = intent.getParcelableExtra("region_selected")

        autoFocusTripCode = intent.getBooleanExtra("auto_focus_trip_code", false)
        rideRequest = intent.getParcelableExtra("ride_request")
        // Bike and car item
        val speedInfo = intent.getParcelableExtra<SpeedInfoEntity>("speed_info")
        // Seeding the view model here lets observeSpeedInfo, called later in onCreate, receive
        // this value as soon as it starts observing.
        speedViewModel.setSpeedInfo(speedInfo)

        val hideNoteForDriver = intent.getBooleanExtra("hide_note_for_driver", false)
        if (hideNoteForDriver) {
            notesInput?.visibility = View.GONE
            noteLabel?.visibility = View.GONE
        } else {
            notesInput?.visibility = View.VISIBLE
            noteLabel?.visibility = View.VISIBLE
        }
        if (this.rideRequest == null) {
            finish()
            return
        }

        vehicleSpeedContainer = findViewById(R.id.group_vehicle_speed_container)
        groupTitle = findViewById(R.id.group_title)

        bikeContainer = findViewById(R.id.group_bike_container)
        bikeIcon = findViewById(R.id.group_bike_icon)
        bikeTitle = findViewById(R.id.group_bike_title)
        bikeDesc = findViewById(R.id.group_bike_decs)
        bikesList = findViewById(R.id.bikes_list)

        carContainer = findViewById(R.id.group_car_container)
        carIcon = findViewById(R.id.group_car_icon)
        carTitle = findViewById(R.id.group_car_title)
        carDesc = findViewById(R.id.group_car_decs)
        carsList = findViewById(R.id.cars_list)

        infoText = findViewById(R.id.info_text)
        applyNextTripText = findViewById(R.id.apply_next_trip_text)
        applyCheckBox = findViewById(R.id.cb_apply)

        setupStatusBar()
        // Loads the saved next-trip invoice setting; the result arrives through observeViewModel.
        moreOptionViewModel.fetchConfigSaveInvoice()
    }

    /**
     * The dialog shows the prepared cancel message. The left button keeps the insurance; the right
     * button unchecks it and logs the opt-out. The view event is logged each time the dialog is
     * shown.
     */
    private fun showInsuranceDialog(msg: TextConfig) {
        BuilderDialog.createDialog(
            this,
            canBack = false,
            title = Utils.getStringRes(R.string.options_screen_insurance_dialog_title),
            content = null,
            positiveText = Utils.getStringRes(R.string.options_screen_insurance_dialog_btn_keep),
            negativeText = Utils.getStringRes(R.string.options_screen_insurance_dialog_btn_cancel),
            gravity = Gravity.START,
            orientation = LinearLayout.HORIZONTAL,
            positiveCallback = object : DialogCallback {
                override fun onClick(view: View) {}
            },
            negativeCallback = object : DialogCallback {
                override fun onClick(view: View) {
                    setInsuranceChecked(false)
                    BeAppTracking.trackRemoveInsurance(
                        "ride_confirm_booking", "p_RH_${region?.vehicleType}", "button_opt_out_insurance_popup"
                    )
                }
            },
            msgContent = msg
        ).show()
        BeAppTracking.trackComponentViewTimestamp("ride_confirm_booking", "popup_opt_out_insurance")
    }

    /**
     * Opens the given link in WebViewActivity under the trip insurance title, and ignores blank
     * URLs.
     */
    private fun openWebView(url: String?) {
        if (!Utils.isBlankText(url)) {
            val i = Intent(this, WebViewActivity::class.java).apply {
                putExtra("key_web_url", url)
                putExtra("key_title", Utils.getStringRes(R.string.trip_insurance))
            }
            startActivity(i)
        }
    }

    /**
     * Shown instead of toggling invoice export when the request's payment method counts as legacy.
     */
    private fun showInvoiceConfirmDialog() {
        val msg = getString(R.string.invoice_dialog_confirm)
        BuilderDialog.createMessageDialog(this, false, "", msg).show()
    }

    /**
     * Resets the checkbox from the request only when the user has invoices. Without invoices the
     * box shows unchecked and the details card is hidden, while invoiceChecked itself is left as
     * it was.
     */
    private fun refreshInvoiceState() {
        if (Data.getUserData() == null) return

        if (Data.getUserData()?.invoices != null && (Data.getUserData()?.invoices?.size
                ?: 0) > 0
        ) {
            bindInvoiceDetail()
            invoiceChecked = rideRequest?.isExportInvoiceInformation ?: false
            updateInvoiceCheckIcon(invoiceChecked)
        } else {
            updateInvoiceCheckIcon(false)
            invoiceDetailCard?.visibility = View.GONE
        }
    }

    /**
     * The invoice row is hidden when the e-invoice flag is off, the payment method is legacy (a
     * missing option passes -1), or the cached self-pay toggle for the given key is on.
     */
    private fun updateInvoiceVisibility(isEnableEInvoice: Boolean) {
        val isLegacyPaymentOption =
            isLegacyMethod(rideRequest?.getPaymentOption()?.getOrdinal() ?: -1)
        var hasSelfPayToggle = isLegacyPaymentOption || CachedData.getInstance().hasSelfPayToggle("VEEP-RH")

        invoiceInfoLayout?.visibility = if (!isEnableEInvoice || hasSelfPayToggle) View.GONE else View.VISIBLE
    }

    /**
     * Single path for changing the insurance state: the field, the icon and the submit state move
     * together.
     */
    private fun setInsuranceChecked(checked: Boolean) {
        insuranceChecked = checked
        updateInsuranceCheckIcon(insuranceChecked)
        updateSubmitState()
    }

    /**
     * For users with invoices the next-trip toggle reflects the saved setting and the add-invoice
     * entry is hidden. Without invoices the toggle shows off and the entry is shown. Nothing
     * changes when no user is signed in.
     */
    private fun updateInvoiceUi() {
        val user = Data.getUserData()
        if (user != null) {
            if (user.invoices != null && (user.invoices?.size ?: 0) > 0) {
                updateInvoiceNextTripIcon(saveInvoiceNextTrip)
                addInvoiceEntry?.visibility = View.GONE
            } else {
                updateInvoiceNextTripIcon(false)
                addInvoiceEntry?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the layout under a transparent status bar with dark status bar icons. It is called
     * from onCreate and again from init.
     */
    private fun setupStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Fills the form from the request. The business trip block is shown for corporate payments or
     * when the cached self-pay toggle is on, and the saved corporate note is copied in when
     * present.
     */
    fun populateFromRequest() {
        notesInput?.setText(rideRequest?.note)
        refreshInvoiceState()
        updateInvoiceUi()
        val corporateNote = rideRequest?.corporateNote

        if (rideRequest?.getPaymentOption()?.ordinal != PaymentOption.CORPORATE.ordinal && !CachedData.getInstance().hasSelfPayToggle("VEEP-RH")) {
            businessTripLayout?.visibility = View.GONE
        } else {
            businessTripLayout?.visibility = View.VISIBLE
            if (corporateNote != null) {
                tripCodeInput?.setText(corporateNote.tripCode)
                purposeInput?.setText(corporateNote.purpose)
            }
            // Only one field is focused: an empty trip code wins, and purpose is focused only when
            // the trip code already has text.
            if (autoFocusTripCode) {
                if (Utils.isBlankText(tripCodeInput?.text.toString())) {
                    tripCodeInput?.requestFocus()
                    Utils.showKeyboard(this, tripCodeInput)
                } else if (Utils.isBlankText(purposeInput?.text.toString())) {
                    purposeInput?.requestFocus()
                    Utils.showKeyboard(this, purposeInput)
                }
            }
        }
    }

    /**
     * Rebinds the details card after an invoice is edited, without changing the checkbox.
     */
    fun refreshInvoiceInfo() {
        bindInvoiceDetail()
    }

    /**
     * With a non-empty suggestion list, a positive pretipAmount in the request is matched to its
     * suggestion and preselected. A zero or missing amount leaves no tip selected.
     */
    private fun setupPreTipSuggestions(it: PreTipConfig?) {
        val preTipSuggestion = it?.preTipSuggestion
        if (!preTipSuggestion.isNullOrEmpty()) {
            rideRequest?.pretipAmount?.takeIf { it > 0 }?.let { pretip ->
                selectedPreTip = findMatchingPreTip(preTipSuggestion, pretip)
            }

            preTipView?.list = preTipSuggestion
            selectedPreTip?.let { preTipView?.setPreTipSelected(it) }
        }
    }

    /**
     * Every finish, including the one after a successful submit, slides the screen down.
     */
    public override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_down)
    }

    /**
     * Because canReportInsuranceChange is cleared on submit, this result is set only when the user
     * leaves without submitting or after a failed save.
     */
    override fun onBackPressed() {
        // Report an insurance change when leaving without submitting
        if (initialInsuranceChecked != insuranceChecked && canReportInsuranceChange) {
            Intent().run {
                putExtra("insurance_checked_change", initialInsuranceChecked != insuranceChecked)
                setResult(Activity.RESULT_OK, this)
            }
        }
        super.onBackPressed()
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }

    /**
     * The submit branch logs the tip as its amount, or "N/A" when none or zero, and copies the
     * form into the request. It then sends the chosen speed items. Finishing waits for the
     * configSpeedLiveData event.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSubmit -> {
                val selectedAmount =
                    if (selectedPreTip != null && (selectedPreTip?.name ?: 0L) > 0L) {
                        selectedPreTip?.name.toString()
                    } else {
                        "N/A"
                    }

                BeAppTracking.trackSubmitOption(
                    screen = "ride_confirm_booking",
                    componentId = "button_options_confirm",
                    vehicleType = "p_RH_${rideRequest?.vehicleType ?: -1}",
                    amountPreTip = selectedAmount
                )
                collectFormInput()
                canReportInsuranceChange = false
                // A missing checkbox counts as not applying the speeds to next trips.
                val applyNextTrip = applyCheckBox?.isChecked ?: false
                val selectedSpeedItems = mutableListOf<SpeedItem>()
                // The group id is set on the chosen item itself before it is sent. The bike item
                // uses the first group id and the car item the second.
                bikeSpeedItem?.apply {
                    groupId = speedViewModel.firstGroupId
                    selectedSpeedItems.add(this)
                }
                carSpeedItem?.apply {
                    groupId = speedViewModel.secondGroupId
                    selectedSpeedItems.add(this)
                }
                speedViewModel.submitSpeedConfig(selectedSpeedItems, applyNextTrip)
            }

            R.id.tvEdit -> {
                pendingInvoiceRequest = false
                navigateToInvoice()
            }

            R.id.ivInformationChecking -> {
                onInvoiceInfoClicked()
            }

            R.id.llInsuranceDetail -> {
                if (region?.insuranceConfig != null && !TextUtils.isEmpty(region?.insuranceConfig?.articleUrl)) {
                    openWebView(region?.insuranceConfig?.articleUrl)
                }
            }

            R.id.ivInsuranceCheck -> {
                toggleInsurance(region)
            }

            // With invoices, the next-trip setting toggles right away. Without invoices, the
            // invoice screen opens and the toggle is applied later by onInvoiceUpdated. The
            // tracking action name is empty when no user is signed in.
            R.id.ivInvoiceNextTrip -> {
                val invoiceActionName = when {
                    Data.getUserData() == null -> ""

                    Data.getUserData()?.invoices != null && (Data.getUserData()?.invoices?.size
                        ?: 0) > 0 -> {
                        toggleInvoiceNextTrip()
                        if (saveInvoiceNextTrip) "request_invoice_for_following_trip" else "off_request_invoice_for_following_trip"
                    }

                    else -> {
                        pendingInvoiceRequest = true
                        navigateToInvoice()
                        "request_invoice_for_following_trip"
                    }
                }

                BeAppTracking.trackEvent(
                    "select",
                    ParamProvider.screenParams(
                        "submit_invoice_screen",
                        invoiceActionName
                    )
                )
            }

            R.id.llAddInvoiceEntryPoint -> {
                BeAppTracking.trackEvent(
                    "select",
                    ParamProvider.screenParams(
                        "submit_invoice_screen",
                        "add_invoice_infor"
                    )
                )
                onInvoiceInfoClicked()
            }
        }
    }

    /**
     * Checking insurance takes effect at once. Unchecking goes through the confirm dialog and
     * happens only when the cancel text has content; with no cancel text the box stays checked.
     * The toggle tracking event is logged either way.
     */
    private fun toggleInsurance(region: Region?) {
        if (insuranceChecked) {
            val cancelText = region?.insuranceConfig?.cancelText
            if (cancelText != null && Utils.hasText(cancelText)) {
                try {
                    val fee = CoreUtils.formatCurrency(
                        this, "",
                        region?.insuranceConfig?.insuranceCoverage?.toDouble() ?: 0.0, true
                    )
                    // Each occurrence of the coverage string in the cancel text is replaced by its
                    // formatted amount, which is then set in bold.
                    val coverage = region?.insuranceConfig?.insuranceCoverage
                    val message = if (coverage.isNullOrEmpty()) cancelText else cancelText.replace(coverage, fee)
                    val spannable = SpannableString(message)
                    SpannableStringUtil.fromSpannableString(spannable, this)
                        .setChildren(fee)
                        .setTypeface(FontUtil.getTypeface(FontUtil.FontType.BOLD) ?: Typeface.DEFAULT_BOLD)
                        .execute()
                    showInsuranceDialog(TextConfig("").setSpannable(spannable))
                } catch (e: Exception) {
                    // If formatting or styling throws, the dialog falls back to the raw cancel
                    // text.
                    showInsuranceDialog(TextConfig(cancelText))
                }
            }

            BeAppTracking.trackInsuranceToggle(
                "ride_confirm_booking","p_RH_${region?.vehicleType}", "checkbox_insurance", false
            )
        } else {
            setInsuranceChecked(true)
            BeAppTracking.trackInsuranceToggle(
                "ride_confirm_booking","p_RH_${region?.vehicleType}", "checkbox_insurance", true
            )
        }
    }

    /**
     * The order matters: view model observers come first, init reads the extras and views before
     * anything is populated, and listeners are attached after populateFromRequest.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_options)
        observeViewModel()
        setupStatusBar()
        init()
        resetFocus()
        populateFromRequest()
        setupListeners()
        updateInvoiceVisibility(RemoteConfig.isFeatureThree)
        initPreTipView()
        updateInsuranceVisibility(region, insuranceChecked)
        // Observing after init lets the speed info seeded there arrive right away.
        observeSpeedInfo()
        AppEventCenter.register(createInvoiceListener)
        AppEventCenter.register(updateInvoiceListener)
    }

    /**
     * Unregistering here keeps AppEventCenter from calling into a destroyed activity.
     */
    override fun onDestroy() {
        AppEventCenter.unregister(createInvoiceListener)
        AppEventCenter.unregister(updateInvoiceListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        BeAppTracking.trackComponentViewWithName("ride_confirm_booking", "card_options", null)
    }

    companion object {
        /**
         * Builds the launch intent. Each key must match what init reads, and a null rideRequest
         * makes the screen finish at once.
         */
        fun createIntent(
            context: Context,
            rideRequest: RideRequest?,
            speedInfo: SpeedInfoEntity?,
            autoFocusTripCode: Boolean,
            region: Region?,
            insuranceChecked: Boolean,
            hideNoteForDriver: Boolean
        ) = Intent(context, MoreOptionsActivity::class.java)
            .putExtra("ride_request", rideRequest)
            .putExtra("speed_info", speedInfo)
            .putExtra("auto_focus_trip_code", autoFocusTripCode)
            .putExtra("region_selected", region)
            .putExtra("insurance_checked", insuranceChecked)
            .putExtra("hide_note_for_driver", hideNoteForDriver)
    }

    /**
     * After an invoice is created, the invoice section is refreshed. If the user came from the
     * next-trip toggle, that setting is turned on. Otherwise invoice export is ticked and the
     * submit state is refreshed.
     */
    fun onInvoiceUpdated() {
        refreshInvoiceState()
        updateInvoiceUi()
        if (pendingInvoiceRequest) {
            pendingInvoiceRequest = false
            toggleInvoiceNextTrip()
        } else {
            invoiceChecked = true
            updateInvoiceCheckIcon(true)
            updateSubmitState()
        }
    }
}
