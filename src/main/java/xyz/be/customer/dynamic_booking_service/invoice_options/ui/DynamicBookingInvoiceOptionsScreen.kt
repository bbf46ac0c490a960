/*
 * Draws a full-screen invoice-options page from the view model's state and sends every user action
 * out through the callbacks it is given, so it never changes state itself.
 * DynamicBookingInvoiceOptionsScreen collects the state and passes it to ContentView, which stacks
 * TopAction, a white card and BottomAction in a column. The card holds the request-invoice
 * checkbox, then either the saved invoice details or an add-info prompt, then the next-trip
 * toggle. While the state reports loading, LoadingView covers everything and swallows taps. Each
 * checkbox or toggle shows only the value in the state, so it changes only when the view model
 * emits a new state.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.ui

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.InvoiceInformation
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.InvoiceOptionsUiState
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.RequestForNextTripInfo
import xyz.be.customer.dynamic_booking_service.invoice_options.uistate.RequestInvoiceInfo
import xyz.be.customer.dynamic_booking_service.invoice_options.viewmodel.DynamicBookingInvoiceOptionsViewModel
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.selection_control.BeToggle
import xyz.be.new_core_ui.components.selection_control.ToggleUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DynamicBookingInvoiceOptionsScreen(
    viewModel: DynamicBookingInvoiceOptionsViewModel,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onAddInvoiceInfoClick: () -> Unit,
    onRequestInvoiceChanged: (Boolean) -> Unit,
    onRequestForNextTripChanged: (Boolean) -> Unit,
) {
    // Collects the view model's state flow only while the lifecycle is active and recomposes on
    // each new value. The same snapshot feeds both the content and the loading check below.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.screenBackground),
        contentAlignment = Alignment.TopStart
    ) {
        ContentView(
            uiState = uiState,
            onBackClick = onBackClick,
            onConfirmClick = onConfirmClick,
            onAddInvoiceInfoClick = onAddInvoiceInfoClick,
            onRequestInvoiceChanged = onRequestInvoiceChanged,
            onRequestForNextTripChanged = onRequestForNextTripChanged
        )
        // Because the Box stacks children in order, this overlay is placed after the content and
        // drawn above it. It appears and disappears purely from isLoading, with no other state.
        if (uiState.isLoading) {
            LoadingView()
        }
    }
}

/* -------------------------------------------------------------------------------------------------
 * ContentView: Column { TopAction, weighted white container, BottomAction }
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun ContentView(
    uiState: InvoiceOptionsUiState,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onAddInvoiceInfoClick: () -> Unit,
    onRequestInvoiceChanged: (Boolean) -> Unit,
    onRequestForNextTripChanged: (Boolean) -> Unit,
) {
    // imePadding shrinks the column by the keyboard height, so the weighted middle section gives
    // up that space and BottomAction stays above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.screenBackground)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Composed before the early returns further down, so the bar with the back arrow and title
        // still shows when the card's data is missing.
        TopAction(uiState = uiState, onBackClick = onBackClick)

        // weight(1f) gives this section all the height left after the top bar and bottom action,
        // which keeps BottomAction pinned to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top padding comes before the white background, so an 8dp strip of screen
            // background separates the card from the top bar. The later padding insets the content
            // inside the white area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Without these infos nothing of the content, bottom action included, is shown
                val requestInvoiceInfo = uiState.requestInvoiceInfo ?: return
                // May be null; it chooses between the details card and the add-info prompt below,
                // and both send taps to onAddInvoiceInfoClick.
                val invoiceInformation = uiState.invoiceInformation
                val requestForNextTripInfo = uiState.requestForNextTripInfo ?: return

                RequestInvoiceInfo(
                    info = requestInvoiceInfo,
                    onCheckedChange = onRequestInvoiceChanged
                )

                // Once invoice details exist, the prompt is replaced by the card, which is tapped
                // to edit the same data.
                if (invoiceInformation != null) {
                    InvoiceInformation(
                        information = invoiceInformation,
                        onClick = onAddInvoiceInfoClick
                    )
                } else {
                    InvoiceAddInfo(
                        text = uiState.invoiceAddInfo,
                        onClick = onAddInvoiceInfoClick
                    )
                }

                // Divider (padding bottom 12)
                Box(
                    modifier = Modifier.padding(bottom = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The Box's bottom padding gives the 12dp gap between this line and the
                    // next-trip row.
                    BeDivider(
                        uiState = DividerUiState(
                            type = DividerType.LINE,
                            direction = DividerDirection.HORIZONTAL
                        )
                    )
                }

                // This row feeds onRequestForNextTripChanged only; its value plays no part in
                // whether the confirm button is enabled.
                RequestForNextTripInfo(
                    info = requestForNextTripInfo,
                    onCheckedChange = onRequestForNextTripChanged
                )
            }
        }

        // True when the checkbox still matches the value it started with. For example, with
        // isRequestInvoiceOrigin true and isRequestInvoice true the result is true and the button
        // is disabled; unticking makes them differ, so it becomes enabled. If requestInvoiceInfo
        // is null, the elvis gives false.
        val isUnchanged = uiState.requestInvoiceInfo?.let { info ->
            uiState.isRequestInvoiceOrigin == info.isRequestInvoice
        } ?: false

        // enabled is the inverse of isUnchanged, so confirming is possible only after the checkbox
        // differs from its original value.
        BottomAction(
            text = uiState.btnText,
            enabled = !isUnchanged,
            onClick = onConfirmClick
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * BottomAction: 1dp divider line + rounded confirm button:
 * background -> padding -> clip -> background(enabled state) -> padding -> clickable
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun BottomAction(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The bar is a divider line followed by the button, filling the full width at the bottom of
    // ContentView.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1dp divider line
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.dividerColor)
        )

        // Remembered so the same interaction source survives recomposition instead of a new one
        // being created on each pass.
        val source = remember { MutableInteractionSource() }

        // Modifier order sets the shape. The first background paints the whole bar, and the first
        // padding insets the button by 16dp and 12dp. Clip then rounds only the inner area, so the
        // second background fills a rounded button. Because clickable comes after the second
        // padding, taps register only inside that inner padding, not on the outer margin or the
        // button's padded edge. With indication null there is no ripple, and enabled false makes
        // taps do nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.barBackground)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (enabled) BeColorUsage.activeBackground else BeColorUsage.inactiveBackground)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    enabled = enabled,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // The -1dp offset shifts the drawn text up without changing the measured height of the
            // button. One line with ellipsis keeps a long label from growing the button.
            Text(
                text = text,
                modifier = Modifier.offset(y = (-1).dp),
                color = if (enabled) BeColorUsage.primaryText else BeColorUsage.disabledText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.buttonTextStyle
            )
        }
    }
}

/* -------------------------------------------------------------------------------------------------
 * InvoiceAddInfo row -- padding bottom 16:
 * padding -> clip -> background -> padding -> clickable content, e_add24 icon (16) also clickable
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun InvoiceAddInfo(
    text: String,
    onClick: () -> Unit,
) {
    // This source serves the whole row's clickable; the icon below keeps its own, so the two track
    // presses separately.
    val source = remember { MutableInteractionSource() }

    // The same padding, clip, background, padding, clickable order as the button: a rounded tinted
    // box whose tap area lies inside the inner spacing.
    Row(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.screenBackground)
            .padding(BeSpacing.spacingSmall)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text take all the width the 16dp icon leaves, so long text wraps
        // instead of pushing the icon off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = BeTypography.bodyTextStyle
        )

        val icon: Painter = painterResource(R.drawable.be_ics_picon_user_interface_e_add24)
        val iconSource = remember { MutableInteractionSource() }

        // The icon has its own clickable with the same onClick, so a tap on it reaches the same
        // callback as a tap on the row.
        Icon(
            painter = icon,
            contentDescription = "",
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = iconSource,
                    indication = null,
                    onClick = onClick
                ),
            tint = BeColorUsage.iconTint
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * InvoiceInformation row (static card + pen icon)
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun InvoiceInformation(
    information: InvoiceInformation,
    onClick: () -> Unit,
) {
    // Remembered per composition so the card's clickable keeps one stable interaction source
    // across recompositions.
    val source = remember { MutableInteractionSource() }

    // The whole card is one tap target that opens the invoice-info editor, laid out like
    // InvoiceAddInfo but as a column of lines.
    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(BeColorUsage.screenBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The first line pairs the company name with the pen icon. The name takes the remaining
        // width so the icon stays at the right edge.
        Row(
            modifier = Modifier
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = information.companyName,
                modifier = Modifier.weight(1f),
                color = BeColorUsage.primaryText,
                style = BeTypography.bodyTextStyle
            )

            val icon: Painter = painterResource(R.drawable.be_ics_picon_user_interface_pen_2_24)
            val iconSource = remember { MutableInteractionSource() }

            // Also wired to onClick, so tapping the pen does the same as tapping anywhere on the
            // card.
            Icon(
                painter = icon,
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        interactionSource = iconSource,
                        indication = null,
                        onClick = onClick
                    ),
                tint = BeColorUsage.iconTint
            )
        }

        // Address, tax number and email follow as separate lines, each with a 4dp bottom gap, in a
        // fixed order.
        Text(
            text = information.companyAddress,
            modifier = Modifier.padding(bottom = 4.dp),
            color = BeColorUsage.primaryText,
            style = BeTypography.bodyTextStyle
        )

        Text(
            text = information.companyMST,
            modifier = Modifier.padding(bottom = 4.dp),
            color = BeColorUsage.primaryText,
            style = BeTypography.bodyTextStyle
        )

        Text(
            text = information.companyEmail,
            modifier = Modifier.padding(bottom = 4.dp),
            color = BeColorUsage.primaryText,
            style = BeTypography.bodyTextStyle
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * TopAction: back icon + title, top padding includes the status bar height
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun TopAction(
    uiState: InvoiceOptionsUiState,
    onBackClick: () -> Unit,
) {
    // The current density is needed to convert the status-bar inset from pixels to dp.
    val density = LocalDensity.current
    // Reads the status-bar top inset in pixels and converts it to dp. For example, 72px at a
    // density of 3.0 gives 24dp.
    val statusTopDp = with(density) { WindowInsets.statusBars.getTop(this).toDp() }

    // The bar's background extends under the status bar, while the top padding of 16dp plus the
    // inset keeps the icon and title below it. With a 24dp inset, the top padding is 40dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.barBackground)
            .padding(
                start = 16.dp,
                top = 16.dp + statusTopDp,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val icon: Painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24)
        val iconSource = remember { MutableInteractionSource() }

        // A fixed 24dp tap area with no ripple that only calls onBackClick; navigation is left to
        // the caller.
        Icon(
            painter = icon,
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = iconSource,
                    indication = null,
                    onClick = onBackClick
                ),
            tint = BeColorUsage.iconTint
        )

        // The title takes the width left after the icon and the 12dp spacing. The -1dp offset
        // nudges it up visually without changing the row height.
        Text(
            text = uiState.screenTitle,
            modifier = Modifier
                .weight(1f)
                .offset(y = (-1).dp),
            color = BeColorUsage.primaryText,
            style = BeTypography.titleTextStyle
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * RequestInvoiceInfo row (label + checkbox): Row(padding bottom12): text weight(1) + checkbox
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun RequestInvoiceInfo(
    info: RequestInvoiceInfo,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The 12dp bottom padding separates this row from the invoice block below it.
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = info.title,
            modifier = Modifier.weight(1f),
            color = BeColorUsage.primaryText,
            style = BeTypography.labelTextStyle
        )

        // A controlled checkbox: checked comes straight from the state, and onCheckedChange only
        // passes the requested new value up. It flips visually only after the view model emits the
        // changed isRequestInvoice, which also feeds the button's enabled check.
        Checkbox(
            checked = info.isRequestInvoice,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.size(24.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = BeColorUsage.checkedColor,
                uncheckedColor = BeColorUsage.uncheckedColor
            )
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * LoadingView: Box filling the entire screen + translucent background + loading + block touches
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun LoadingView() {
    // Used only by the overlay's no-op clickable below.
    val source = remember { MutableInteractionSource() }

    // The scrim fills the screen, and the clickable with an empty onClick takes taps, so while
    // loading nothing beneath it can be pressed. Indication null means taps on it show no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BeColorUsage.scrim)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // Centered by the Box's contentAlignment at a fixed 40dp size with a 4dp stroke.
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = BeColorScheme.progressColor,
            strokeWidth = 4.dp
        )
    }
}

/* -------------------------------------------------------------------------------------------------
 * RequestForNextTripInfo row (label + toggle): Row: text weight(1) + toggle
 * ------------------------------------------------------------------------------------------------- */

@Composable
private fun RequestForNextTripInfo(
    info: RequestForNextTripInfo,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Has no bottom padding because it is the last row in the card, which already has its own
    // vertical padding.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = info.title,
            modifier = Modifier.weight(1f),
            color = BeColorUsage.primaryText,
            style = BeTypography.labelTextStyle
        )

        // Always enabled, with the checked state taken from info. Changes go to onCheckedChange
        // and show only once the state updates isRequestForNextTrip.
        BeToggle(
            uiState = ToggleUiState(isChecked = info.isRequestForNextTrip, isEnable = true),
            onCheckedChange = onCheckedChange
        )
    }
}
