/*
 * Draws a full-screen ride cancellation form from a view model's state and forwards every user
 * action to callbacks the caller supplies. CancelRideScreen reads the UI state flow and a loading
 * LiveData, and passes the state to ContentView. ContentView keeps the chosen reason, the
 * free-text input and the scroll state in remembered Compose state. It lays out a top bar, a
 * scrolling list (header, fee warning, then one row per reason) and BottomAction. The confirm
 * button writes the choice into the shared reasonInfo object before it calls the confirm callback,
 * and a loading overlay covers everything while loading is true.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import xyz.be.customer.R
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.cancel_ride.uistate.CancelGroup
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideUiState
import xyz.be.transport.presentation.cancel_ride.viewmodel.CancelRideViewModel

/**
 * Draws the confirm and keep-waiting buttons under a divider. The confirm button is enabled only
 * when the caller passes btnEnabled, and it is greyed out otherwise. Nothing is drawn unless the
 * state has both bottomActionInfo and reasonInfo.
 */
@Composable
private fun BottomAction(
    uiState: CancelRideUiState,
    btnEnabled: Boolean,
    selectedReason: CancelRideReasonInfo.Reason?,
    isReasonForOthers: Boolean,
    inputValue: TextFieldValue,
    onConfirmCancelRide: () -> Unit,
    onContinueWaitingForDriver: () -> Unit
) {
    // If either section is missing, the whole bar, divider included, is left out, so the screen
    // has no confirm or keep-waiting button.
    val bottomActionInfo = uiState.bottomActionInfo ?: return
    val reasonInfo = uiState.reasonInfo ?: return
    Column(
        Modifier.fillMaxWidth()
    ) {
        BeDivider(
            DividerUiState(
                type = DividerType.LINE,
                direction = DividerDirection.HORIZONTAL
            )
        )
        Column {
            val cancelBtnInteractionSource = remember { MutableInteractionSource() }
            // The first background and padding paint a 16dp side margin and 12dp top margin in the
            // page colour. The clip and second background then draw the rounded 8dp button inside
            // that margin.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.backgroundPrimary)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        if (btnEnabled) BeColorUsage.buttonPrimaryBackground
                        else BeColorUsage.buttonDisabledBackground
                    )
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    )
                    .clickable(
                        interactionSource = cancelBtnInteractionSource,
                        indication = null,
                        enabled = btnEnabled,
                        onClick = {
                            if (isReasonForOthers) {
                                // The typed text is stored only for a reason in the OTHERS group,
                                // so free text from another selection is never attached. The
                                // setters run before onConfirmCancelRide, so code reacting to the
                                // confirm callback already sees the final choice in reasonInfo.
                                reasonInfo.reasonAdditionalText = inputValue.text
                            }
                            reasonInfo.selectedReason = selectedReason
                            onConfirmCancelRide()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A 1dp upward shift, also used on the other labels in this file, nudges the text
                // within its line.
                Text(
                    modifier = Modifier.offset(y = -(1).dp),
                    text = bottomActionInfo.cancelBtnText,
                    style = BeTypography.button,
                    color = if (btnEnabled) BeColorUsage.buttonPrimaryText else BeColorUsage.buttonDisabledText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            val continueBtnInteractionSource = remember { MutableInteractionSource() }
            // Unlike the confirm button, this one has no enabled flag, so keep-waiting can always
            // be tapped.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.backgroundPrimary)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.buttonSecondaryBackground)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    )
                    .clickable(
                        interactionSource = continueBtnInteractionSource,
                        indication = null,
                        onClick = {
                            onContinueWaitingForDriver()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.offset(y = -(1).dp),
                    text = bottomActionInfo.continueBtnText,
                    style = BeTypography.button,
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Entry point for the screen. It observes the view model and stacks the loading overlay over the
 * content in a single Box.
 */
@Composable
fun CancelRideScreen(
    viewModel: CancelRideViewModel,
    enableCancelReason: Boolean,
    onBackClick: () -> Unit,
    onFindNewDriverClick: (selectedReason: CancelRideReasonInfo.Reason?) -> Unit,
    onConfirmClick: () -> Unit,
    onContinueWaitingForDriverClick: () -> Unit,
    onCancelReasonSelected: (reason: CancelRideReasonInfo.Reason?, isCta: Boolean) -> Unit,
    onFindNewDriverEntryPointDisplayed: () -> Unit,
) {
    // The state flow is collected only while the lifecycle is at least started, and any new value
    // recomposes the whole screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // LiveData has no value before its first emission, so isLoading can be null, which the when
    // below treats the same as false.
    val isLoading by viewModel.loading.observeAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.backgroundPrimary),
        contentAlignment = Alignment.TopStart
    ) {
        ContentView(
            uiState = uiState,
            enableCancelReason = enableCancelReason,
            onBack = onBackClick,
            onFindNewDriver = onFindNewDriverClick,
            onConfirmCancelRide = onConfirmClick,
            onContinueWaitingForDriver = onContinueWaitingForDriverClick,
            onLogCancellationButtonUpdate = onCancelReasonSelected,
            onLogFindNewDriverButtonShow = onFindNewDriverEntryPointDisplayed
        )
        // The overlay is placed after ContentView in the Box, so it draws on top and takes the
        // taps meant for the content beneath.
        when (isLoading) {
            true -> LoadingView()
            else -> {}
        }
    }
}

/**
 * Owns the selection and scroll behaviour of the form. It renders nothing at all when reasonInfo
 * is missing or its reason list is null or empty.
 */
@Composable
private fun ContentView(
    uiState: CancelRideUiState,
    enableCancelReason: Boolean,
    onBack: () -> Unit,
    onFindNewDriver: (selectedReason: CancelRideReasonInfo.Reason?) -> Unit,
    onConfirmCancelRide: () -> Unit,
    onContinueWaitingForDriver: () -> Unit,
    onLogCancellationButtonUpdate: (reason: CancelRideReasonInfo.Reason?, isCta: Boolean) -> Unit,
    onLogFindNewDriverButtonShow: () -> Unit,
) {
    val reasonInfo = uiState.reasonInfo ?: return
    val reasonList = reasonInfo.reasons
    if (reasonList.isNullOrEmpty()) return
    // These remember calls have no keys, so both values are set once per composition. Later
    // uiState emissions do not reset the selected reason to reasonInfo.selectedReason.
    val inputValue = remember { mutableStateOf(TextFieldValue()) }
    val selectedReason = remember { mutableStateOf(reasonInfo.selectedReason) }
    // With no selection, or a reason without a group, an empty name is looked up. The result is
    // then compared with OTHERS.
    val isReasonForOthers =
        CancelGroup.fromGroupName(selectedReason.value?.group ?: "") == CancelGroup.OTHERS
    // Confirm needs a selected reason, and for OTHERS at least two typed characters. For example,
    // "a" keeps the button disabled while "ok" enables it. A non-OTHERS reason enables it as soon
    // as it is picked.
    val enableBtn =
        selectedReason.value != null && (!isReasonForOthers || inputValue.value.text.length >= 2)
    val lazyListState = rememberLazyListState()
    val scrollToEndRequested = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // This flag is true only while the scroll below runs. It lets the focus-clearing effect tell
    // this programmatic scroll apart from a user drag.
    val isAnimating = remember { mutableStateOf(false) }
    // While this scroll runs, the scroll listener below must not clear focus
    LaunchedEffect(scrollToEndRequested.value) {
        // The effect also runs on first composition with false, and that run does nothing.
        if (!scrollToEndRequested.value) return@LaunchedEffect
        isAnimating.value = true
        try {
            // The 200 ms pause happens before the scroll starts, and isAnimating is already true
            // during it.
            delay(200)
            // List items are header (0), warning (1), then reasons from 2 to size + 1, so this
            // index is the last reason row. With 4 reasons the items are 0–5 and the target is 5.
            lazyListState.animateScrollToItem(index = reasonList.size + 1)
        } finally {
            // The finally block clears the flag even when the effect is cancelled mid-scroll, so
            // user scrolls can clear focus again afterwards.
            isAnimating.value = false
        }
    }

    // The effect restarts each time scrolling starts or stops. Focus is cleared only on the start
    // of a scroll that this screen's animation did not begin.
    LaunchedEffect(key1 = lazyListState.isScrollInProgress) {
        if (isAnimating.value) return@LaunchedEffect
        if (lazyListState.isScrollInProgress) {
            focusManager.clearFocus()
        }
    }
    // imePadding lifts the column, bottom buttons included, above the on-screen keyboard when it
    // is shown.
    Column(
        Modifier
            .fillMaxSize()
            .background(BeColorUsage.backgroundPrimary)
            .imePadding()
    ) {
        TopAction(
            uiState = uiState,
            onBack = onBack
        )
        // The 1f weight makes the list take all the height between the top bar and BottomAction,
        // and only this part scrolls.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                horizontal = 16.dp
            ),
            state = lazyListState
        ) {
            item {
                HeaderInfo(uiState = uiState)
            }
            item {
                WarningAdditionalFee(uiState = uiState)
            }
            // Each reason row, with the text area under a selected OTHERS reason and the
            // find-new-driver banner under a selected CANCEL_RIDE reason when enableCancelReason is
            // on; focusing the text area asks for the scroll to the last reason.
            itemsIndexed(reasonList) { index, _ ->
                CancelRideReasonItems(
                    index = index,
                    reasons = reasonList,
                    showFindNewDriver = enableCancelReason,
                    uiState = uiState,
                    onSuggestionShown = onLogFindNewDriverButtonShow,
                    showTextArea = isReasonForOthers,
                    selectedReason = selectedReason,
                    onReasonSelected = { _, reason -> onLogCancellationButtonUpdate(reason, false) },
                    onSuggestFindNewDriverClick = { reason ->
                        reasonInfo.selectedReason = reason
                        onFindNewDriver(reason)
                    },
                    inputValue = inputValue,
                    maxInputLength = 200,
                    scrollRequested = scrollToEndRequested,
                )
            }
        }
        BottomAction(
            uiState = uiState,
            btnEnabled = enableBtn,
            selectedReason = selectedReason.value,
            isReasonForOthers = isReasonForOthers,
            inputValue = inputValue.value,
            onConfirmCancelRide = onConfirmCancelRide,
            onContinueWaitingForDriver = onContinueWaitingForDriver
        )
    }
}

/**
 * Shows the header image, title and description. It is skipped when headerInfo is null.
 */
@Composable
internal fun HeaderInfo(
    uiState: CancelRideUiState,
) {
    val uiState = uiState.headerInfo ?: return
    Row(
        modifier = Modifier.padding(
            vertical = 12.dp
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The end padding sits inside the 70dp size, so the image is drawn in a 54×70dp area and
        // the remaining 16dp spaces it from the text.
        AsyncImage(
            model = uiState.imageUrl, contentDescription = "",
            modifier = Modifier
                .size(70.dp)
                .padding(end = 16.dp)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = uiState.title,
                style = BeTypography.headline,
                color = BeColorUsage.textPrimary,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            Text(
                text = uiState.description,
                style = BeTypography.body,
                color = BeColorUsage.textSecondary
            )
        }
    }
}

/**
 * Dims the whole screen and shows a 40dp spinner. The clickable with an empty handler and no
 * ripple takes every tap, so nothing underneath reacts while loading.
 */
@Composable
private fun LoadingView() {
    val loadingViewInteractionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.overlayBackground)
            .clickable(
                interactionSource = loadingViewInteractionSource,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp),
            color = BeColorScheme.loadingIndicator,
            strokeWidth = 4.dp
        )
    }
}

/**
 * One reason row. Tapping anywhere on the row and tapping the radio button both call the same
 * onCheck.
 */
@Composable
internal fun ReasonItem(
    reason: CancelRideReasonInfo.Reason,
    selected: Boolean,
    onCheck: () -> Unit
) {
    val itemInteractionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = itemInteractionSource,
                indication = null,
                onClick = onCheck
            )
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight pushes the radio button to the end of the row. Long reason messages are cut
        // to three lines with an ellipsis.
        Text(
            modifier = Modifier
                .weight(1f)
                .offset(y = -(1).dp),
            text = reason.message,
            style = BeTypography.body,
            color = BeColorUsage.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        RadioButton(
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            selected = selected,
            onClick = onCheck,
            colors = RadioButtonDefaults.colors(
                selectedColor = BeColorUsage.radioSelected,
                unselectedColor = BeColorUsage.radioUnselected
            )
        )
    }
}

/**
 * Close icon plus title, with a divider below. It is left out entirely, divider included, when
 * topActionInfo is null.
 */
@Composable
private fun TopAction(
    uiState: CancelRideUiState,
    onBack: () -> Unit,
) {
    val uiState = uiState.topActionInfo ?: return
    // The status bar inset is read in pixels and converted to dp for the current density.
    val statusBarTopPadding =
        with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundPrimary)
            .padding(
                start = 16.dp,
                top = 16.dp + statusBarTopPadding,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val closeInteractionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close24),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(
                    interactionSource = closeInteractionSource,
                    indication = null,
                    onClick = onBack
                ),
            tint = BeColorUsage.iconPrimary
        )
        Text(
            modifier = Modifier
                .weight(1f)
                .offset(y = -(1).dp),
            text = uiState.title,
            style = BeTypography.title,
            color = BeColorUsage.textPrimary
        )
    }
    // The divider is emitted after the Row into the caller's Column, so it sits directly under the
    // bar rather than inside it.
    BeDivider(
        DividerUiState(
            type = DividerType.LINE,
            direction = DividerDirection.HORIZONTAL
        )
    )
}

/**
 * Shows the additional-fee warning on a rounded 4dp box.
 */
@Composable
internal fun WarningAdditionalFee(
    uiState: CancelRideUiState,
) {
    val uiState = uiState.warningAdditionalFee ?: return
    // The box appears only when warningAdditionalFee exists and its message is not empty. A
    // non-null warning with an empty message takes no space in the list.
    if (uiState.message.isNotEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = BeColorScheme.warningBackground,
                    shape = RoundedCornerShape(4.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
                text = uiState.message,
                style = BeTypography.body,
                color = BeColorUsage.textSecondary
            )
        }
    }
}
