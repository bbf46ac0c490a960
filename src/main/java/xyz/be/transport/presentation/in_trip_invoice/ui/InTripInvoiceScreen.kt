/*
 * Renders the in-trip invoice screen from the view model's UI state and passes every user action
 * to callbacks supplied by the caller. InTripInvoiceScreen collects the state flow and hands each
 * snapshot to ContentView. ContentView stacks a top bar, a body with the invoice checkbox, the
 * company details or an add prompt, and the next-trip toggle, then a confirm button at the bottom.
 * The composables keep no state of their own apart from remembered interaction sources, so every
 * checkbox, toggle and button shows only what the latest state says. The opt-in is needed because
 * testTagsAsResourceId is an experimental Compose UI API.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package xyz.be.transport.presentation.in_trip_invoice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.customer.R
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip_invoice.uistate.InTripInvoiceUiState
import xyz.be.transport.presentation.in_trip_invoice.uistate.InvoiceInformation
import xyz.be.transport.presentation.in_trip_invoice.uistate.RequestForNextTripInfo
import xyz.be.transport.presentation.in_trip_invoice.uistate.RequestInvoiceInfo
import xyz.be.transport.presentation.in_trip_invoice.viewmodel.InTripInvoiceViewModel

/**
 * Entry point for the screen. It takes no state as a parameter and reads it from viewModel, so any
 * change to the screen has to come through a new emission on uiStateFlow. The callbacks are passed
 * straight through and are never called here.
 */
@Composable
fun InTripInvoiceScreen(
    viewModel: InTripInvoiceViewModel,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onAddInvoiceInfoClick: () -> Unit,
    onRequestInvoiceChanged: (Boolean) -> Unit,
    onRequestForNextTripChanged: (Boolean) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // state value recomposes ContentView and re-checks isLoading.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Both children fill this Box, so a child drawn later covers the ones before it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.surfaceBackground)
    ) {
        ContentView(
            state = state,
            onBackClick = onBackClick,
            onConfirmClick = onConfirmClick,
            onAddInvoiceInfoClick = onAddInvoiceInfoClick,
            onRequestInvoiceChanged = onRequestInvoiceChanged,
            onRequestForNextTripChanged = onRequestForNextTripChanged
        )

        // LoadingView is emitted after ContentView, so it is drawn on top of the content and
        // covers it completely while isLoading is true.
        if (state.isLoading) {
            LoadingView()
        }
    }
}

/**
 * Lays out the whole screen without any state of its own. Every input comes from state, and each
 * interaction calls the matching callback.
 */
@Composable
private fun ContentView(
    state: InTripInvoiceUiState,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onAddInvoiceInfoClick: () -> Unit,
    onRequestInvoiceChanged: (Boolean) -> Unit,
    onRequestForNextTripChanged: (Boolean) -> Unit
) {
    // imePadding adds bottom padding equal to the keyboard height, which lifts the bottom button
    // above the on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.surfaceBackground)
            .imePadding()
    ) {
        TopAction(
            state = state,
            onClick = onBackClick
        )
        // weight(1f) gives this column all the height left after TopAction and BottomAction are
        // measured. This keeps the confirm bar at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(color = Color.White)
                    .padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    )
            ) {
                // Nothing more is drawn until both request infos are available
                val requestInvoiceInfo = state.requestInvoiceInfo ?: return
                // Nullable on purpose: it chooses between the company details card and the
                // add-info prompt below.
                val invoiceInformation = state.invoiceInformation
                // Column is an inline function, so this return and the one above leave ContentView
                // entirely. When either info is null, BottomAction is not composed either.
                val requestForNextTripInfo = state.requestForNextTripInfo ?: return
                RequestInvoiceInfo(
                    info = requestInvoiceInfo,
                    onCheckedChange = onRequestInvoiceChanged
                )
                // Example: when invoiceInformation holds company data, the editable details card
                // is shown. When it is null, the add prompt shows state.invoiceAddInfo instead.
                // Both use onAddInvoiceInfoClick.
                if (invoiceInformation != null) {
                    InvoiceInformation(
                        info = invoiceInformation,
                        onClick = onAddInvoiceInfoClick
                    )
                } else {
                    InvoiceAddInfo(
                        text = state.invoiceAddInfo,
                        onClick = onAddInvoiceInfoClick
                    )
                }
                // The divider is wrapped in a tagged Box so that UI tests can find it by resource
                // id.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .semantics {
                            // testTagsAsResourceId exposes the testTag below as a resource id to
                            // test tools outside Compose. The same pattern is used on every tagged
                            // element in this file.
                            testTagsAsResourceId = true
                        }
                        .testTag("vInvoiceLine")
                ) {
                    BeDivider(
                        DividerUiState(
                            type = DividerType.LINE,
                            direction = DividerDirection.HORIZONTAL,
                        )
                    )
                }
                RequestForNextTripInfo(
                    info = requestForNextTripInfo,
                    onCheckedChange = onRequestForNextTripChanged
                )
            }
        }
        // Worked example: if isRequestInvoiceOrigin is false and the checkbox is now checked, true
        // != false gives enabled. If the user unchecks it again, false != false gives disabled.
        // The null case on the left side is never reached here, because the early return above
        // already exits when requestInvoiceInfo is null.
        BottomAction(
            text = state.btnText,
            // Enabled unless the current choice equals the original one
            enabled = state.requestInvoiceInfo?.isRequestInvoice != state.isRequestInvoiceOrigin,
            onClick = onConfirmClick
        )
    }
}

/**
 * Top bar with a back arrow and the screen title. It draws its own status bar inset instead of
 * relying on the parent's padding.
 */
@Composable
private fun TopAction(
    state: InTripInvoiceUiState,
    onClick: () -> Unit
) {
    // Top padding includes the status bar height
    val statusBarTop =
        LocalDensity.current.run { WindowInsets.statusBars.getTop(this).toDp() }
    // remember keeps the same interaction source across recompositions. Together with indication =
    // null, the back icon reacts to taps without showing a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.barBackground)
            .padding(
                start = 16.dp,
                top = 16.dp + statusBarTop,
                end = 16.dp,
                bottom = 12.dp
            )
    ) {
        // Only this 24 dp icon is clickable, not the whole row. The empty contentDescription gives
        // screen readers no label for it.
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "",
            tint = BeColorUsage.iconTint,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
        )
        // weight(1f) lets the title take the rest of the row after the icon and the 12 dp spacing.
        // The -1 dp offset shifts the text up for visual alignment.
        Text(
            text = state.screenTitle,
            color = BeColorUsage.textPrimary,
            style = BeTypography.headerTitle,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("tvTopBar")
        )
    }
}

/**
 * Shows the next-trip option as a title with a toggle. The toggle is controlled: it shows
 * info.isRequestForNextTrip and only reports changes.
 */
@Composable
private fun RequestForNextTripInfo(
    info: RequestForNextTripInfo,
    onCheckedChange: (Boolean) -> Unit,
) {
    val isChecked: Boolean = info.isRequestForNextTrip
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .semantics { testTagsAsResourceId = true }
            .testTag("llInvoiceNextTrip")
    ) {
        Text(
            text = info.title,
            color = BeColorUsage.textPrimary,
            style = BeTypography.labelText,
            modifier = Modifier.weight(1f),
        )
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("ivInvoiceNextTrip")
        ) {
            // Toggling calls onCheckedChange and nothing else. The visible switch only changes
            // after the caller produces a state with a new isRequestForNextTrip. If that never
            // happens, the toggle goes back to its old position on the next recomposition.
            BeToggle(
                uiState = ToggleUiState(
                    isChecked = isChecked,
                    isEnable = true
                ),
                onCheckedChange = { checked ->
                    onCheckedChange(checked)
                }
            )
        }
    }
}

/**
 * Shows the invoice-request option. The checkbox is controlled by info.isRequestInvoice, so a
 * click has no visible effect until the state changes. That same value is what BottomAction
 * compares with isRequestInvoiceOrigin.
 */
@Composable
private fun RequestInvoiceInfo(
    info: RequestInvoiceInfo,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(bottom = 12.dp)
    ) {
        Text(
            text = info.title,
            color = BeColorUsage.textPrimary,
            style = BeTypography.labelText,
            modifier = Modifier.weight(1f),
        )
        // The checkbox is fixed at 24 dp square. It gets its colours from the app's colour usage,
        // not from the Material theme defaults.
        Checkbox(
            checked = info.isRequestInvoice,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = BeColorUsage.checkboxChecked,
                uncheckedColor = BeColorUsage.checkboxUnchecked
            ),
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("ivInvoiceCheck")
        )
    }
}

/**
 * Card showing the saved company details. Both the card and its pencil icon call the same onClick,
 * so either one opens the invoice info editor.
 */
@Composable
private fun InvoiceInformation(
    info: InvoiceInformation,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The order of modifiers matters. Clip then background gives the rounded surface. The
    // clickable is applied after the inner padding, so it reacts only inside the 8 dp by 12 dp
    // inset, not on the padded border.
    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.surfaceBackground)
            .padding(
                vertical = 8.dp,
                horizontal = 12.dp
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { testTagsAsResourceId = true }
            .testTag("vInfoDetail")
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(bottom = 4.dp)
        ) {
            Text(
                text = info.companyName,
                color = BeColorUsage.textPrimary,
                style = BeTypography.bodyText,
                modifier = Modifier
                    .weight(1f)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvCompanyName")
            )
            // The icon has its own interaction source, separate from the card's. Its press state
            // is tracked apart from the surrounding card's.
            val iconInteractionSource = remember { MutableInteractionSource() }
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_user_interface_pen_2_24),
                contentDescription = "",
                tint = BeColorUsage.iconTint,
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp)
                    .clickable(
                        interactionSource = iconInteractionSource,
                        indication = null,
                        onClick = onClick
                    )
                    .semantics { testTagsAsResourceId = true }
                    .testTag("ivEdit")
            )
        }
        Text(
            text = info.companyAddress,
            color = BeColorUsage.textPrimary,
            style = BeTypography.bodyText,
            modifier = Modifier
                .padding(bottom = 4.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("tvCompanyAddress")
        )
        // The tax code line is left out when the string is empty, so an empty value leaves no 4 dp
        // gap. The company name, address and email are always drawn, even when empty.
        if (info.companyMST.isNotEmpty()) {
            Text(
                text = info.companyMST,
                color = BeColorUsage.textPrimary,
                style = BeTypography.bodyText,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvMST")
            )
        }
        Text(
            text = info.companyEmail,
            color = BeColorUsage.textPrimary,
            style = BeTypography.bodyText,
            modifier = Modifier
                .padding(bottom = 4.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("tvEmail")
        )
    }
}

/**
 * Prompt shown when there are no invoice details yet. It shows the caller's text with an add icon,
 * and both the row and the icon call onClick.
 */
@Composable
private fun InvoiceAddInfo(
    text: String,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.surfaceBackground)
            .padding(BeSpacing.spacingSmall)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .semantics { testTagsAsResourceId = true }
            .testTag("llEditInvoice")
    ) {
        // No colour is set here, unlike the other texts, so this Text uses its default colour.
        Text(
            text = text,
            style = BeTypography.bodyText,
            modifier = Modifier.weight(1f)
        )
        val iconInteractionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_e_add24),
            contentDescription = "",
            tint = BeColorUsage.iconTint,
            modifier = Modifier
                .width(16.dp)
                .height(16.dp)
                .clickable(
                    interactionSource = iconInteractionSource,
                    indication = null,
                    onClick = onClick
                )
        )
    }
}

/**
 * Bottom confirm bar: a 1 dp divider on top of a rounded button. When disabled, the button changes
 * colour and ignores taps.
 */
@Composable
private fun BottomAction(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
        )
        val interactionSource = remember { MutableInteractionSource() }
        // The outer padding insets the rounded button inside the bar background. Clip then
        // background draws the button shape, the second padding sizes the label area, and
        // clickable covers only that inner area.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.barBackground)
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (enabled) BeColorUsage.buttonEnabledBackground else BeColorUsage.buttonDisabledBackground
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = onClick
                )
                .semantics { testTagsAsResourceId = true }
                .testTag("btnConfirm")
        ) {
            // The label is kept to one line and ends with an ellipsis if it is too long. Its
            // colour follows the same enabled flag as the background.
            Text(
                text = text,
                color = if (enabled) BeColorUsage.textPrimary else BeColorUsage.textDisabled,
                style = BeTypography.buttonLabel,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("tvConfirm")
            )
        }
    }
}

/**
 * Full-screen overlay with a centred spinner, drawn over the content while loading.
 */
@Composable
private fun LoadingView() {
    val interactionSource = remember { MutableInteractionSource() }
    // The click handler does nothing on purpose. It consumes taps on the overlay so the content
    // underneath cannot be used while loading.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.overlayBackground)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            )
    ) {
        // The spinner is a fixed 40 dp square with a 4 dp stroke, centred by the parent Box.
        CircularProgressIndicator(
            color = BeColorScheme.loadingIndicator,
            strokeWidth = 4.dp,
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
        )
    }
}
