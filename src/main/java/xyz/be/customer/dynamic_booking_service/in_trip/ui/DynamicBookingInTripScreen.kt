/*
 * Renders the in-trip sheet as a fixed toolbar above a scrollable column of status, partner, trip,
 * contract, payment and cancel sections, all drawn from one InTripUiState collected from the view
 * model. The toolbar and the status/partner block each report their measured height in pixels. The
 * screen keeps both heights in remembered state and, whenever either changes, tells the host a
 * peek height (status/partner block alone) and a full height (that block plus the toolbar). A
 * scroll-to-top flag from the view model scrolls the list back up and is then cleared. Clicks go
 * straight to the matching callbacks.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.customer.dynamic_booking_service.in_trip.viewmodel.DynamicBookingInTripViewModel
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

@Composable
fun DynamicBookingInTripScreen(
    viewModel: DynamicBookingInTripViewModel,
    onExpandClick: () -> Unit,
    onCloseClick: () -> Unit,
    onPartnerAvatarClick: () -> Unit,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
    onCopyTripIdClick: () -> Unit,
    onContractClick: () -> Unit,
    onCancelClick: () -> Unit,
    onPeekHeightChanged: (peekHeight: Int, fullHeight: Int) -> Unit,
) {
    // Collection follows the lifecycle, so updates stop while the screen is below the started
    // state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Last toolbar height. It is 0 until the first measure, so until then the full height reported
    // equals the peek height.
    val tripToolBarInfoHeight = remember  {
        mutableStateOf(
            0
        )
    }

    // Last height of the status/partner block from its onSizeChanged, also 0 before the first
    // layout.
    val tripContainerHeight = remember  {
        mutableStateOf(
            0
        )
    }

    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    val scrollToTop = viewModel.scrollToTop.collectAsStateWithLifecycle()

    // The effect is keyed on the flag. When the flag is true, the scroll starts in the composition
    // scope and the flag is set back to false right away, so a later true triggers again. Because
    // the scroll does not run in the effect's own scope, it is not cancelled when the reset
    // restarts the effect; that second run sees false and does nothing.
    LaunchedEffect(scrollToTop.value) {
        if (scrollToTop.value) {
            scope.launch {
                scrollState.animateScrollTo(0)
            }
            viewModel.requestScrollToTop(false)
        }
    }

    // The inner column takes the height left below the toolbar. It uses the nested-scroll interop
    // connection so its scrolling works with a View-based scrolling parent. Its empty clickable
    // with no indication takes taps on the section background without showing a ripple.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start,
    ) {

        // trip toolbar info
        showTripToolBarInfo(
            uiState = uiState,
            onExpandClick = onExpandClick,
            onCloseClick = onCloseClick,
            onHeightChanged = remember(
                onPeekHeightChanged,
            ) {
                { height ->
                    tripToolBarInfoHeight.value = height
                    // Both height callbacks report the same pair, so whichever block measures last
                    // sends the complete value. For example, a toolbar of 120 and a block of 300
                    // give (300, 420). The lambda is remembered per host callback, so it stays the
                    // same instance across recompositions.
                    onPeekHeightChanged(
                        tripContainerHeight.value,
                        tripContainerHeight.value + tripToolBarInfoHeight.value
                    )
                }
            }
        )

        // trip info
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(
                    color = BeColorUsage.contentBackground
                )
                .nestedScroll(rememberNestedScrollInteropConnection())
                .verticalScroll(scrollState)
                .clickable(
                    interactionSource = remember {  MutableInteractionSource() },
                    indication = null
                ) { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // partner info
            CollapseContent(
                state = uiState,
                onPartnerAvatarClick = onPartnerAvatarClick,
                onChatClick = onChatClick,
                onFreeCallClick = onFreeCallClick,
                onNormalCallClick = onNormalCallClick,
                onPeekHeightChanged = remember(onPeekHeightChanged) { {
                    // This stores the block height before computing the pair, so the peek value
                    // reported is the new height.
                    tripContainerHeight.value = it
                    onPeekHeightChanged(
                        tripContainerHeight.value,
                        tripContainerHeight.value + tripToolBarInfoHeight.value
                    )
                }}
            )

            // divider
            SectionDivider()

            // trip content info
            TripContentInfo(
                uiState = uiState,
                onCopyTripIdClick = onCopyTripIdClick
            )

            // divider
            Divider()

            // trip contract
            TripContractInfo(
                uiState = uiState,
                onContractClick = onContractClick
            )

            // divider
            SectionDivider()

            // trip payment info
            TripPaymentInfo(
                uiState = uiState
            )

            // trip cancel info
            TripCancelInfo(
                uiState = uiState,
                onCancelClick = onCancelClick
            )
        }

    }
}

/**
 * Status and partner info sit in one Column, so onSizeChanged reports their combined height. It
 * fires on the first layout and on every later size change, and that height becomes the host's
 * peek height.
 */
@Composable
private fun CollapseContent(
    state: InTripUiState,
    onPartnerAvatarClick: () -> Unit,
    onChatClick: () -> Unit,
    onFreeCallClick: () -> Unit,
    onNormalCallClick: () -> Unit,
    onPeekHeightChanged: (peekHeight: Int) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .onSizeChanged { size ->
                onPeekHeightChanged(
                    size.height
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        // status
        TripStatusInfo(
            state
        )
        // partner
        TripPartnerInfo(
            uiState = state,
            onPartnerAvatarClick = onPartnerAvatarClick,
            onChatClick = onChatClick,
            onFreeCallClick = onFreeCallClick,
            onNormalCallClick = onNormalCallClick
        )
    }
}

/**
 * Background comes after the padding in the modifier chain, so this 1dp line is inset 16dp on each
 * side.
 */
@Composable
private fun Divider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = 16.dp)
            .background(
                color = BeColorScheme.dividerColor
            )
    )
}

/**
 * An 8dp band across the full width that separates the major sections, with no inset.
 */
@Composable
private fun SectionDivider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(BeColorScheme.dividerColor)
    )
}
