/*
 * Renders a single-line search field with a leading search icon, a placeholder that shows only
 * while the text is empty, and a clear button that shows only while the field has text and focus.
 * The public composable passes everything to a private one. That one reads size, type, value mode
 * and focus strategy from the ui state, and small lookup functions turn those into dimensions and
 * colors. One remembered interaction source tracks focus, and that focus drives both the border
 * styling and the clear button. Text edits, clear taps and focus changes are only reported to
 * callbacks, so the text changes only when the caller feeds a new value back through the ui state.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.common.keyboardAsState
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

/**
 * Both the background and the border use this radius, so the fill and the outline curve the same
 * way.
 */
private val cornerRadius = 8.dp
/**
 * The cursor takes the same color as the typed text.
 */
private val cursorBrush = SolidColor(BeColorUsage.inputText)
/**
 * Base style for typed text; each text field copies it and sets the input text color.
 */
private val textStyle = BeTypography.inputStyle
/**
 * Only horizontal insets are set, because the row has a fixed height and centers its children
 * vertically. The smaller end inset sits beside the clear button, which is the last child in the
 * row.
 */
private val contentPadding =
    PaddingValues(
        start = 12.dp,
        top = 0.dp,
        end = 4.dp,
        bottom = 0.dp,
    )

/**
 * Every callback is optional, and a null one means that event is ignored. Only one of
 * onValueChange and onTextFieldValueChange can fire, chosen by uiState.valueType, so the caller
 * should supply the one that matches that mode. The prefix slot renders above the field and the
 * suffix slot below it.
 */
@Composable
fun BeBoxSearch(
    uiState: BoxSearchUiState,
    onValueChange: ((String) -> Unit)? = null,
    onTextFieldValueChange: ((TextFieldValue) -> Unit)? = null,
    onClearClick: (() -> Unit)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
) {
    // Pure delegation; all arguments are passed through unchanged.
    CustomOutlinedBoxSearch(
        uiState,
        onValueChange = onValueChange,
        onTextFieldValueChange = onTextFieldValueChange,
        onClearClick = onClearClick,
        onFocusChanged = onFocusChanged,
        prefix = prefix,
        suffix = suffix,
    )
}

/**
 * The opt-in covers the bring-into-view requester API used below.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CustomOutlinedBoxSearch(
    uiState: BoxSearchUiState,
    onValueChange: ((String) -> Unit)?,
    onTextFieldValueChange: ((TextFieldValue) -> Unit)?,
    onClearClick: (() -> Unit)?,
    onFocusChanged: ((Boolean) -> Unit)?,
    prefix: @Composable (() -> Unit)?,
    suffix: @Composable (() -> Unit)?,
) {
    // These lookups are pure and run again on every recomposition, so a change in size or type
    // takes effect at once.
    val boxHeight = getBoxHeight(uiState.size)
    val backgroundColor = getBackgroundColor(uiState.type)
    val iconSize = getIconSize(uiState.size)
    val buttonSize = getButtonSize(uiState.size)

    // The interaction source is remembered, so whichever text field branch runs gets the same
    // instance. Collecting it as focus state makes a focus change recompose this function, which
    // updates the border and the clear button's visibility.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState().value

    // Example: when focused, the border is 2dp wide in the focused color; when unfocused, it is
    // 1dp in the default color.
    val borderWidth = getBorderWidth(isFocused)
    val borderColor = getBorderColor(isFocused)

    // Coroutines launched from this scope are cancelled when the field leaves composition, so
    // pending frame waits never run against a removed field.
    val coroutineScope = rememberCoroutineScope()
    // This requester is attached to the outer Column, so bringIntoView asks scrolling parents to
    // reveal the whole column, including the prefix and suffix, and not just the text line.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The value is read during composition. The focus-event lambda below captures the value from
    // the latest composition, not the live keyboard state at the moment of the event.
    val keyboardState = keyboardAsState().value

    // This requester belongs to the field and is used only in AutoRequestFocus mode;
    // ManualRequestFocus brings its own requester instead.
    val focusRequester = remember { FocusRequester() }
    val requestFocusStrategy = uiState.requestFocusStrategy

    // Keyed on Unit, the effect runs once each time this branch enters composition. Later
    // recompositions in auto mode do not request focus again. If the strategy switches to auto
    // later, the effect starts at that point.
    if (requestFocusStrategy is RequestFocusStrategy.AutoRequestFocus) {
        LaunchedEffect(Unit) {
            // Request focus once the next frame has been drawn
            coroutineScope.launch {
                // Waiting a frame lets the focusRequester modifier below be attached before the
                // request is made.
                awaitFrame()
                focusRequester.requestFocus()
            }
        }
    }

    // This decides which requester, if any, is attached. DisableRequestFocus gives null, so no
    // requester modifier is added and nothing can move focus to the field from code. In manual
    // mode, the caller calls requestFocus on its own requester.
    val triggerFocusRequester: FocusRequester? =
        when (requestFocusStrategy) {
            is RequestFocusStrategy.AutoRequestFocus ->
                focusRequester
            is RequestFocusStrategy.ManualRequestFocus ->
                requestFocusStrategy.focusRequester
            is RequestFocusStrategy.DisableRequestFocus ->
                null
        }

    // The same modifier goes to whichever text field branch runs. onFocusEvent fires on every
    // focus event, including the first one. onFocusChanged fires only when the focus state
    // actually changes, so the caller's callback sees only transitions.
    val focusModifier =
        (if (triggerFocusRequester != null) Modifier.focusRequester(triggerFocusRequester) else Modifier)
            .onFocusEvent { focusState ->
                // Keep the field visible above the opened keyboard
                if (keyboardState == Keyboard.Opened && focusState.isFocused) {
                    // The scroll runs only if the keyboard was already open in the last
                    // composition. A focus event that is itself opening the keyboard therefore
                    // does not scroll.
                    coroutineScope.launch {
                        awaitFrame()
                        // This scrolls any scrolling ancestors until the whole Column is visible.
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            }
            .onFocusChanged { focusState ->
                onFocusChanged?.invoke(focusState.isFocused)
            }

    // The Column stacks the prefix, the field and the suffix with 8dp between them. fillMaxWidth
    // makes each of them span the available width.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null prefix adds no child, so no spacing is added above the field.
        prefix?.invoke()

        // STRING_VALUE reads uiState.value and reports plain strings. TEXT_FIELD_VALUE reads
        // uiState.textFieldValue, which also carries selection, and reports whole TextFieldValue
        // objects. The decoration inside each branch is the same.
        when (uiState.valueType) {
            TextFieldValueType.STRING_VALUE -> {
                // singleLine keeps Enter from inserting a newline. IME actions go to
                // uiState.keyboardActions instead.
                BasicTextField(
                    value = uiState.value,
                    onValueChange = { onValueChange?.invoke(it) },
                    modifier = focusModifier,
                    readOnly = false,
                    textStyle = textStyle.copy(color = BeColorUsage.inputText),
                    keyboardOptions = uiState.keyboardOptions,
                    keyboardActions = uiState.keyboardActions,
                    singleLine = true,
                    visualTransformation = uiState.visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = cursorBrush,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(boxHeight)
                                    .background(backgroundColor, RoundedCornerShape(cornerRadius))
                                    .border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                                    .padding(contentPadding),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon is square at iconSize. For example, a SMALL box gets an
                            // 18dp icon inside its 32dp height.
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_user_interface_search24),
                                contentDescription = "",
                                modifier = Modifier.width(iconSize).height(iconSize),
                                tint = BeColorUsage.iconTint,
                            )

                            // This sets the fixed gap between the search icon and the text area.
                            Spacer(modifier = Modifier.width(8.dp))

                            // weight(1f) gives the text area all the width left after the icon,
                            // the spacer and the optional clear button, which pushes the button to
                            // the end of the row.
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The placeholder sits in the same Box as the text field, both
                                // aligned top-start. It is removed as soon as the value holds one
                                // character.
                                if (uiState.value.isEmpty()) {
                                    // The placeholder uses the same metrics as the typed text, so
                                    // it lines up with where typing will appear.
                                    val typography = BeTypography.inputStyle
                                    Text(
                                        text =
                                            buildAnnotatedString {
                                                withStyle(
                                                    style =
                                                        SpanStyle(
                                                            color = BeColorUsage.placeholderText,
                                                            fontSize = typography.fontSize,
                                                            fontWeight = typography.fontWeight,
                                                            fontFamily = typography.fontFamily,
                                                            letterSpacing = typography.letterSpacing,
                                                        ),
                                                ) {
                                                    append(uiState.placeholder)
                                                }
                                                // Example: a placeholder of "Search" with isRequired
                                                // set renders as "Search *", with the asterisk in
                                                // the required-mark color.
                                                if (uiState.isRequired) {
                                                    withStyle(
                                                        SpanStyle(
                                                            color = BeColorUsage.requiredMark,
                                                            fontSize = typography.fontSize,
                                                            fontWeight = typography.fontWeight,
                                                            fontFamily = typography.fontFamily,
                                                            letterSpacing = typography.letterSpacing,
                                                        ),
                                                    ) {
                                                        append(" *")
                                                    }
                                                }
                                            },
                                    )
                                }
                                // decorationBox must call innerTextField exactly once. Calling it
                                // after the placeholder draws the text field on top of it.
                                innerTextField()
                            }

                            // The button needs both non-empty text and focus, so losing focus
                            // hides it. Tapping it only calls onClearClick; the text is cleared
                            // only if the caller updates the value.
                            if (uiState.value.isNotEmpty() && isFocused) {
                                // This is an icon-only ghost button sized by buttonSize, so a BIG
                                // box still gets a MEDIUM button.
                                BeButton(
                                    uiState =
                                        ButtonUiState(
                                            category = ButtonCategory.ICON,
                                            type = ButtonType.GHOST,
                                            widthType = ButtonWidthType.FIXED,
                                            state = ButtonState.DEFAULT,
                                            size = buttonSize,
                                            iconType = IconType.LOCAL,
                                            iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall,
                                        ),
                                    onClick = { onClearClick?.invoke() },
                                )
                            }
                        }
                    },
                )
            }

            // Mirrors the string branch, except that the emptiness checks read the text inside
            // textFieldValue.
            TextFieldValueType.TEXT_FIELD_VALUE -> {
                BasicTextField(
                    value = uiState.textFieldValue,
                    onValueChange = { onTextFieldValueChange?.invoke(it) },
                    modifier = focusModifier,
                    readOnly = false,
                    textStyle = textStyle.copy(color = BeColorUsage.inputText),
                    keyboardOptions = uiState.keyboardOptions,
                    keyboardActions = uiState.keyboardActions,
                    singleLine = true,
                    visualTransformation = uiState.visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = cursorBrush,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(boxHeight)
                                    .background(backgroundColor, RoundedCornerShape(cornerRadius))
                                    .border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                                    .padding(contentPadding),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_user_interface_search24),
                                contentDescription = "",
                                modifier = Modifier.width(iconSize).height(iconSize),
                                tint = BeColorUsage.iconTint,
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // Only the text is checked here; selection and composition do not
                                // affect whether the placeholder shows.
                                if (uiState.textFieldValue.text.isEmpty()) {
                                    val typography = BeTypography.inputStyle
                                    Text(
                                        text =
                                            buildAnnotatedString {
                                                withStyle(
                                                    style =
                                                        SpanStyle(
                                                            color = BeColorUsage.placeholderText,
                                                            fontSize = typography.fontSize,
                                                            fontWeight = typography.fontWeight,
                                                            fontFamily = typography.fontFamily,
                                                            letterSpacing = typography.letterSpacing,
                                                        ),
                                                ) {
                                                    append(uiState.placeholder)
                                                }
                                                if (uiState.isRequired) {
                                                    withStyle(
                                                        SpanStyle(
                                                            color = BeColorUsage.requiredMark,
                                                            fontSize = typography.fontSize,
                                                            fontWeight = typography.fontWeight,
                                                            fontFamily = typography.fontFamily,
                                                            letterSpacing = typography.letterSpacing,
                                                        ),
                                                    ) {
                                                        append(" *")
                                                    }
                                                }
                                            },
                                    )
                                }
                                innerTextField()
                            }

                            // This follows the same rule as string mode: the button shows only
                            // with text present and focus held.
                            if (uiState.textFieldValue.text.isNotEmpty() && isFocused) {
                                BeButton(
                                    uiState =
                                        ButtonUiState(
                                            category = ButtonCategory.ICON,
                                            type = ButtonType.GHOST,
                                            widthType = ButtonWidthType.FIXED,
                                            state = ButtonState.DEFAULT,
                                            size = buttonSize,
                                            iconType = IconType.LOCAL,
                                            iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall,
                                        ),
                                    onClick = { onClearClick?.invoke() },
                                )
                            }
                        }
                    },
                )
            }
        }

        // A null suffix adds nothing below the field.
        suffix?.invoke()
    }
}

/**
 * Focus state, not interaction state, picks the outline color.
 */
private fun getBorderColor(isFocus: Boolean) =
    if (isFocus) BeColorScheme.focusedBorder else BeColorScheme.defaultBorder

/**
 * The border is drawn inside the row's fixed height, so a thicker focused border narrows the
 * content area rather than growing the box.
 */
private fun getBorderWidth(isFocus: Boolean) = if (isFocus) 2.dp else 1.dp

/**
 * The row's height is fixed per size, so a larger text style cannot make the box taller.
 */
private fun getBoxHeight(size: BoxSearchSize): Dp =
    when (size) {
        BoxSearchSize.SMALL -> 32.dp
        BoxSearchSize.MEDIUM -> 40.dp
        BoxSearchSize.BIG -> 48.dp
    }

/**
 * BIG and MEDIUM share a MEDIUM clear button, so the button keeps the same size in the 40dp and
 * 48dp boxes.
 */
private fun getButtonSize(size: BoxSearchSize): ButtonSize =
    when (size) {
        BoxSearchSize.SMALL -> ButtonSize.SMALL
        BoxSearchSize.MEDIUM -> ButtonSize.MEDIUM
        BoxSearchSize.BIG -> ButtonSize.MEDIUM
    }

/**
 * BIG and MEDIUM use the same 24dp icon; only SMALL shrinks it.
 */
private fun getIconSize(size: BoxSearchSize): Dp =
    when (size) {
        BoxSearchSize.SMALL -> 18.dp
        BoxSearchSize.MEDIUM -> 24.dp
        BoxSearchSize.BIG -> 24.dp
    }

/**
 * The when is exhaustive, so adding a BoxSearchType value requires a branch here before the code
 * compiles.
 */
private fun getBackgroundColor(type: BoxSearchType) =
    when (type) {
        BoxSearchType.NORMAL -> BeColorUsage.fieldBackground
        BoxSearchType.NEUTRAL -> BeColorScheme.neutralBackground
    }
