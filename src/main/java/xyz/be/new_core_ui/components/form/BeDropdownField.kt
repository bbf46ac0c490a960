/*
 * Renders a full-width outlined dropdown field as a Compose column: an optional label slot, then a
 * bordered row, then an optional supporting-text slot. The row holds an optional leading icon, the
 * value or a placeholder, and a trailing ghost icon button. The public entry point passes
 * everything to a private composable. That composable first derives all visual values from the
 * state's DropdownFieldState and DropdownFieldSize using small pure mapping functions, then lays
 * out the row. Only the trailing button reacts to taps, because the row itself has no click
 * handler.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

private val cornerRadius: Dp = 8.dp
private val borderWidth: Dp = 1.dp
/**
 * The start gets 12dp of room before the icon or text, while the end gets only 4dp next to the
 * trailing button.
 */
private val contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)

/**
 * BeDropdownField - A dropdown field component with an expand button
 *
 * This component provides a dropdown field with:
 * - Optional label
 * - Optional leading icon (local resource or URL)
 * - Placeholder text with required indicator
 * - Error and disabled state styling
 *
 * @param uiState State holding the value, placeholder, icon, size and field state
 * @param onClick Called when the expand button is clicked
 * @param label Optional label displayed above the dropdown field
 * @param supportingText Optional supporting text or error message
 */
@Composable
fun BeDropdownField(
    uiState: DropdownFieldUiState,
    onClick: (() -> Unit)? = null,
    label: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
) {
    // Forwards every argument unchanged, so defaults exist only on this public signature.
    drawCustomOutlinedDropdownField(uiState, onClick, label, supportingText)
}

@Composable
private fun drawCustomOutlinedDropdownField(
    uiState: DropdownFieldUiState,
    onClick: (() -> Unit)?,
    label: @Composable (() -> Unit)?,
    supportingText: @Composable (() -> Unit)?,
) {
    /* -------- derived values -------- */
    val isEnabled = isEnabled(uiState.state)
    // Each derived value comes from a pure mapping of state or size. For example, a SMALL field
    // gets a 32dp height, an 18dp icon and a SMALL button.
    val textStyle = textStyleFor(uiState.state)
    val iconSize = iconSizeFor(uiState.size)
    val height = heightFor(uiState.size)
    // ERROR counts as enabled because isEnabled rejects only DISABLE, so the trailing button stays
    // tappable in error state.
    val iconState = buttonStateFor(isEnabled)
    val iconSizeButton = buttonSizeFor(uiState.size)
    val borderColor = borderColorFor(uiState.state)
    val backgroundColor = backgroundColorFor(uiState.state)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The 8dp spacedBy gap is inserted only between emitted children, so a null label or
        // supportingText adds no extra space.
        label?.invoke()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .background(backgroundColor, RoundedCornerShape(cornerRadius))
                .border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                .padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (uiState.isIconEnable) {
                // Any icon type other than LOCAL takes the URL branch loaded by Coil. Both
                // branches tint with iconDefault whatever the field state, so a disabled field
                // keeps a normal icon color.
                if (uiState.iconType == IconType.LOCAL) {
                    Icon(painter = getPainterResource(
                        uiState.iconRes
                    ), contentDescription = "", modifier = Modifier.width(iconSize).height(iconSize), tint = BeColorUsage.iconDefault)
                } else {
                    AsyncImage(
                        model = uiState.iconUrl,
                        contentDescription = "",
                        modifier = Modifier.width(iconSize).height(iconSize),
                        colorFilter = ColorFilter.tint(BeColorUsage.iconDefault)
                    )
                }
                // The gap is added only when an icon is shown, so text starts right after the
                // start padding otherwise.
                Spacer(Modifier.width(8.dp))
            }
            // weight(1f) gives the text area all the width left over, which keeps the button at
            // the end and lets long values ellipsize instead of pushing it out.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The placeholder is drawn only for an empty value. The value Text below is still
                // composed at the same TopStart spot, but with an empty string it shows nothing
                // over the placeholder.
                if (uiState.value.isEmpty()) {
                    Text(buildAnnotatedString {
                        // Only the body style's font properties are copied into each span, and the
                        // color is replaced. The placeholder color therefore does not change for
                        // DISABLE.
                        val style = BeTypography.body
                        withStyle(
                            style = SpanStyle(
                                color = BeColorUsage.textPlaceholder,
                                fontSize = style.fontSize,
                                fontWeight = style.fontWeight,
                                fontFamily = style.fontFamily,
                                letterSpacing = style.letterSpacing
                            )
                        ) {
                            append(uiState.placeholder)
                        }
                        if (uiState.isRequired) {
                            withStyle(
                                style = SpanStyle(
                                    color = BeColorUsage.textRequired,
                                    fontSize = style.fontSize,
                                    fontWeight = style.fontWeight,
                                    fontFamily = style.fontFamily,
                                    letterSpacing = style.letterSpacing
                                )
                            ) {
                                // The required marker appears only while the value is empty, so a
                                // placeholder "Select" becomes "Select *". Once a value is set,
                                // nothing marks the field as required.
                                append(" *")
                            }
                        }
                    })
                }
                // A single line with ellipsis keeps the text inside the row's fixed height.
                Text(
                    text = uiState.value,
                    style = textStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Chevron icon
            BeButton(
                uiState = ButtonUiState(
                    type = ButtonType.GHOST,
                    category = ButtonCategory.ICON,
                    widthType = ButtonWidthType.FIXED,
                    size = iconSizeButton,
                    state = iconState,
                    iconRes = R.drawable.be_ics_picon_arrows_expand_less24,
                )
            ) { onClick?.invoke() }
        }
        // Supporting text sits below the row and gets the same 8dp gap as the label.
        supportingText?.invoke()
    }
}

/**
 * Only DISABLE changes the text color, so ERROR keeps the default text color. Any state not listed
 * also falls through to default.
 */
private fun textStyleFor(state: DropdownFieldState): TextStyle =
    when (state) {
        DropdownFieldState.DISABLE ->
            BeTypography.body.copy(color = BeColorUsage.textDisabled)
        else ->
            BeTypography.body.copy(color = BeColorUsage.textDefault)
    }

/**
 * A disabled field keeps the default border, so it differs from a normal field only by surface and
 * text color.
 */
private fun borderColorFor(state: DropdownFieldState): Color =
    when (state) {
        DropdownFieldState.ERROR ->
            BeColorScheme.borderError

        DropdownFieldState.DISABLE,
        DropdownFieldState.DEFAULT ->
            BeColorScheme.borderDefault
    }


/**
 * This when covers every state with no else branch, so a new DropdownFieldState constant must be
 * added here and in borderColorFor before the code compiles.
 */
private fun backgroundColorFor(state: DropdownFieldState): Color =
    when (state) {
        DropdownFieldState.ERROR ->
            BeColorScheme.backgroundError

        DropdownFieldState.DISABLE ->
            BeColorUsage.surfaceDisabled

        DropdownFieldState.DEFAULT ->
            BeColorUsage.surfaceDefault
    }

/**
 * The row height is fixed per size: BIG 48dp, MEDIUM 40dp, SMALL 32dp.
 */
private fun heightFor(size: DropdownFieldSize): Dp =
    when (size) {
        DropdownFieldSize.BIG -> 48.dp
        DropdownFieldSize.MEDIUM -> 40.dp
        DropdownFieldSize.SMALL -> 32.dp
    }

/**
 * BIG and MEDIUM share a 24dp icon, and only SMALL shrinks it.
 */
private fun iconSizeFor(size: DropdownFieldSize): Dp =
    when (size) {
        DropdownFieldSize.BIG -> 24.dp
        DropdownFieldSize.MEDIUM -> 24.dp
        DropdownFieldSize.SMALL -> 18.dp
    }

/**
 * This is true for DEFAULT and ERROR, so ERROR keeps the trailing button active.
 */
private fun isEnabled(state: DropdownFieldState): Boolean =
    state != DropdownFieldState.DISABLE

/**
 * This maps the field's enabled flag directly onto the trailing button's state.
 */
private fun buttonStateFor(isEnable: Boolean) =
    if (isEnable) ButtonState.DEFAULT else ButtonState.DISABLE

/**
 * BIG and MEDIUM both use a MEDIUM button, so a 48dp BIG row holds the same button as a 40dp
 * MEDIUM row.
 */
private fun buttonSizeFor(size: DropdownFieldSize) =
    when (size) {
        DropdownFieldSize.BIG -> ButtonSize.MEDIUM
        DropdownFieldSize.MEDIUM -> ButtonSize.MEDIUM
        DropdownFieldSize.SMALL -> ButtonSize.SMALL
    }
