/*
 * Bottom sheet that reacts to events from an activity-scoped GiftCardModel. A submit event records
 * a confirm tracking call and closes the sheet, a close event just closes it, and a
 * preview-confirm event is passed on to vm.onConfirm. A view event records a preview tracking call
 * and opens ViewGiftCardScreenV2 as a child sheet. A second collector records an anonymous-select
 * tracking call when theme selection succeeds with anonymity on. Both collectors run only while
 * the fragment is at least STARTED.
 *
 * Shows a bottom-sheet dialog for editing a gift card. newInstance packs a
 * BookingDetailEvent.AddGift into fragment arguments. onViewCreated pushes those arguments into
 * GiftCardModel and then asks it to fetch gift info, while BeDialogV3UI renders the model's theme
 * list, selection and note state inside a Scaffold. The model comes from activityViewModel, so the
 * composables, the fragment and the hosting activity all share one instance whose state outlives
 * this dialog until onDestroy calls clearInfo. The track* methods send analytics through a
 * tracking service built around this screen's AddGiftCardTrackingView.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.State
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoThemeStatus
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddGiftCardTrackingView
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.new_core_ui.components.form.TextFieldSize
import xyz.be.new_core_ui.components.form.TextFieldState
import xyz.be.new_core_ui.components.form.TextFieldUiState
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState

class EditGiftCardScreenV2() : BeDialogV3<GiftCardModel>() {
    /**
     * Passed to Koin as the injection parameter for tracking, so this screen's events are reported
     * with this view as context.
     */
    private val trackingView = AddGiftCardTrackingView()
    /**
     * Resolved lazily by Koin on first access, using trackingView as the constructor parameter.
     */
    private val tracking: IDeliveryTracking by inject {
        parametersOf(trackingView)
    }
    /**
     * Activity-scoped rather than fragment-scoped, so the same GiftCardModel instance is seen by
     * the host activity and survives recreation of this dialog.
     */
    override val viewModel: GiftCardModel by activityViewModel()

    @Composable
    override fun BeDialogV3UI(beDialogV2Model: GiftCardModel) {
        // Each flow is collected with collectAsStateWithLifecycle, so collection pauses when the
        // lifecycle drops below STARTED and recomposition follows every new value.
        val themeSelectedStatus = beDialogV2Model.themeSelectedStatus.collectAsStateWithLifecycle()
        val themeStatus = beDialogV2Model.themeListState.collectAsStateWithLifecycle()
        val groupThemeSelected = beDialogV2Model.groupThemeSelected.collectAsStateWithLifecycle()
        val themeSelected = beDialogV2Model.selectedThemeIndex.collectAsStateWithLifecycle()
        val focusManager = LocalFocusManager.current
        val selectedStatus = themeSelectedStatus.value
        val dismissState =
            if (selectedStatus is ThemeSelectedStatus.Success && selectedStatus.note.length > 300) {
                ButtonStateV2.DEFAULT
            } else {
                ButtonStateV2.DEFAULT
            }
        val listState = rememberLazyListState()
        // Keyed on the selected theme index, so a change in selection cancels any running scroll
        // and starts a new one toward the new index; an unchanged index does not relaunch it.
        LaunchedEffect(themeSelected.value) {
            scrollToSelectedTheme(listState, themeSelected)

        }
        // navigationBarsPadding keeps the bottom bar above the system navigation bar. The content
        // lambda receives the insets taken by the top and bottom bars and forwards them to
        // composeDialogBody.
        Scaffold(
            modifier = Modifier.navigationBarsPadding(),
            topBar = {
                giftCardTopBar(beDialogV2Model)
            },
            bottomBar = {
                giftCardBottomBar(groupThemeSelected, dismissState, beDialogV2Model)
            },
            containerColor = BeColorV3.themeColor.background,
            content = { paddingValues ->
                composeDialogBody(
                    paddingValues,
                    listState,
                    beDialogV2Model,
                    focusManager,
                    themeSelectedStatus,
                    groupThemeSelected,
                    themeStatus,
                    this
                )
            }
        )
    }

    /*
    * Show sender info
    * */
    @Composable
    internal fun showSender(
        modifier: Modifier,
        senderName: String,
    ) {
        // Anchors the field at the top-start corner of whatever space the caller's modifier gives
        // it.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Read-only display of the sender name: the DISABLE state and the no-op onValueChange
            // mean user input never alters senderName here.
            xyz.be.new_core_ui.components.form.BeTextField(
                uiState = TextFieldUiState(
                    value = senderName,
                    size = TextFieldSize.BIG,
                    state = TextFieldState.DISABLE
                ),
                onValueChange = {},
            )
        }
    }

    /**
     * testTagsAsResourceId is an experimental Compose UI API, hence the opt-in.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    internal fun showToggle(
        modifier: Modifier,
        isAnonymous: Boolean,
        onToggle: () -> Unit,
    ) {
        // The test tag embeds the current value, so it reads toggle_ano_true or toggle_ano_false;
        // with testTagsAsResourceId set, UI automation tools can see it as a resource id.
        Column(
            modifier = modifier
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag(
                    "toggle_ano_${isAnonymous}"
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // isChecked mirrors the caller's value instead of local state, so the toggle only
            // flips when onToggle makes the caller pass a new isAnonymous.
            val toggleUiState = ToggleUiState(
                isChecked = isAnonymous,
                isEnable = true
            )

            // Call the generic toggle composable
            BeToggle(
                uiState = toggleUiState,
                onCheckedChange = {
                    onToggle()
                }
            )
            Text(
                text = stringResource(R.string.text_anonymous_person),
                style = BeTypograpphyV3.caption.regular,
            )
            // Adds 4dp below the caption inside the column.
            Spacer(modifier = Modifier.height(4.dp))
        }
    }

    fun trackAnonymousSelect(context: Context) {
        // Sends a SELECT event with component id send_by_anonymous and the localized anonymous
        // label as display name.
        tracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf<String, Any>().apply {
            put(
                IDeliveryTracking.EventParam.COMPONENT_ID.value,
                "send_by_anonymous"
            )
            put(
                IDeliveryTracking.EventParam.DISPLAY_NAME.value,
                context.getString(R.string.text_anonymous_person)
            )
        })
    }

    /**
     * Reports the confirm tap. The INDEX parameter encodes the sender mode: anonymous true gives
     * 2, false gives 1.
     */
    fun trackGiftConfirm(context: Context, anonymous: Boolean) {
        tracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf<String, Any>().apply {
            put(
                IDeliveryTracking.EventParam.COMPONENT_ID.value,
                "btn_add_gift_confirm"
            )
            put(
                IDeliveryTracking.EventParam.DISPLAY_NAME.value,
                context.getString(R.string.confirm)
            )
            put(
                IDeliveryTracking.EventParam.INDEX.value,
                if (anonymous) 2 else 1
            )
        })
    }

    /**
     * Sends a SELECT event for the preview button, labelled with the localized view-gift text.
     */
    fun trackPreviewGiftCard(context: Context) {
        tracking.trackEventWithParams(IDeliveryTracking.EventName.SELECT, hashMapOf<String, Any>().apply {
            put(
                IDeliveryTracking.EventParam.COMPONENT_ID.value,
                "btn_preview_gift_card"
            )
            put(
                IDeliveryTracking.EventParam.DISPLAY_NAME.value,
                context.getString(R.string.text_view_gift)
            )
        })
    }

    /**
     * Logs a screen view named pad_add_gift_card, attributed to this class; onViewCreated calls it
     * once per view creation.
     */
    fun trackAddGiftCardPage() {
        tracking.trackScreenViewByName(
            "pad_add_gift_card",
            EditGiftCardScreenV2::class.java
        )
    }


    /** Collects the model's events and theme selection for this screen (see the file comment). */
    private suspend fun observeGiftCardEvents(screen: EditGiftCardScreenV2) {
        //region Start observe viewModel
        kotlinx.coroutines.coroutineScope {
            // Collection is cancelled when the fragment drops below STARTED and starts again each
            // time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child launch because collect suspends, so a second
                // collect in the same coroutine would never start.
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is GiftInfoEvent.GiftSubmit -> {
                                trackGiftConfirm(requireContext(), event.data.anonymous)
                                // Dismisses even if the fragment's state was already saved, where
                                // a plain dismiss would throw.
                                dismissAllowingStateLoss()
                            }

                            is GiftInfoEvent.CloseScreen -> dismissAllowingStateLoss()

                            is GiftInfoEvent.ConfirmPreviewGiftScreen -> viewModel.onConfirm()

                            is GiftInfoEvent.ViewGiftScreen -> {
                                trackPreviewGiftCard(requireContext())
                                // Using childFragmentManager makes the preview belong to this
                                // sheet, so it is removed along with it.
                                ViewGiftCardScreenV2().show(
                                    childFragmentManager,
                                    "previewGift"
                                )
                            }

                            else -> {}
                        }
                    }
                }

                launch {
                    viewModel.themeSelectedStatus.collect { status ->
                        when (status) {
                            is ThemeSelectedStatus.Success -> {
                                // Tracking happens only for Success with anonymity enabled; other
                                // statuses are ignored.
                                if (status.anonymous) {
                                    trackAnonymousSelect(requireContext())
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
        //endregion
    }

    // Exposes test tags as resource ids so UI tests can find the switch
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun Toggle(checked: Boolean, onToggle: () -> Unit) {
        Surface(modifier = Modifier.semantics { testTagsAsResourceId = true }) {
            Switch(
                checked = checked,
                onCheckedChange = { onToggle() }
            )
        }
    }

    private suspend fun scrollToSelectedTheme(listState: LazyListState, state: State<Triple<Int, Int, Any>>) =
        ScrollToSelectedThemeAction(listState, state)()

    @Composable
    private fun giftCardTopBar(model: GiftCardModel) = GiftCardHeader(model)()

    @Composable
    private fun giftCardBottomBar(state: State<GiftInfoStatus>, buttonState: ButtonStateV2, model: GiftCardModel) =
        GiftCardBottomBar(state, buttonState, model)()

    @Composable
    private fun composeDialogBody(
        padding: androidx.compose.foundation.layout.PaddingValues, listState: LazyListState, model: GiftCardModel,
        focusManager: androidx.compose.ui.focus.FocusManager, themeSelectedState: State<ThemeSelectedStatus>,
        giftInfoState: State<GiftInfoStatus>, themeState: State<GiftInfoThemeStatus>, screen: EditGiftCardScreenV2,
    ) = GiftCardDialogBody(listState, model, focusManager, themeSelectedState, giftInfoState, themeState, screen)(padding)

    companion object {
        /** The current theme selection held by a Compose state, for the dialog's content pieces. */
        fun themeSelectedStatusOf(state: androidx.compose.runtime.State<ThemeSelectedStatus>): ThemeSelectedStatus = state.value
        fun giftInfoStatusOf(state: State<GiftInfoStatus>): GiftInfoStatus = state.value
        fun themeStatusOf(state: State<GiftInfoThemeStatus>): GiftInfoThemeStatus = state.value

        /**
         * The bundle keys here must match the ones read in onViewCreated; phone is stored under
         * fone and url under url, which is later passed on as ottId.
         */
        fun newInstance(info: xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent.AddGift): EditGiftCardScreenV2 {
            val fragment = EditGiftCardScreenV2()
            val bundle = bundleOf(
                "senderName" to info.senderName,
                "isGift" to info.isGift,
                "anonymous" to info.anonymous,
                "note" to info.note,
                "groupThemeId" to info.groupThemeId,
                "themeId" to info.themeId,
                "fone" to info.phone,
                "url" to info.url,
            )
            // Using arguments instead of constructor parameters lets the values survive when the
            // system recreates the fragment through its no-argument constructor.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the model is shared with the activity, clearInfo is called here so that state
        // set by this dialog is not left in the shared model.
        viewModel.clearInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackAddGiftCardPage()
        // The collector is restarted each time the lifecycle reaches CREATED and cancelled when it
        // falls below it.
        viewLifecycleOwner.lifecycleScope.launch {
            // Bound to the fragment's own lifecycle, not the view's
            this@EditGiftCardScreenV2.repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeGiftCardEvents(this@EditGiftCardScreenV2)
            }
        }
        // Runs before fetchGiftInfo, so the fetch sees the passed values. With null arguments
        // every value is null; with arguments present, missing booleans read as false and missing
        // strings as null.
        viewModel.updateSelection(
            recipientName = arguments?.getString("senderName"),
            isGift = arguments?.getBoolean("isGift"),
            anonymous = arguments?.getBoolean("anonymous"),
            themeId = arguments?.getString("themeId"),
            groupId = arguments?.getString("groupThemeId"),
            note = arguments?.getString("note"),
            phone = arguments?.getString("fone"),
            url = arguments?.getString("url")
        )
        viewModel.fetchGiftInfo()
    }

    /**
     * Applies the bottom-sheet dialog style to this dialog's window.
     */
    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme
}
