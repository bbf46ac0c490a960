/*
 * Renders a single-line form input built on Compose's BasicTextField. It has an optional label
 * above, optional supporting content below, and a decorated row holding a left icon, a
 * placeholder, a clear button and a right icon button. The public BeInputField only forwards its
 * arguments to the private CustomOutlinedInputField, which reads every visual choice from
 * InputFieldUiState and maps its state, focus state and size through the small private helpers at
 * the end of the file. One shared MutableInteractionSource tracks focus, so border width, border
 * colour and fill switch between the state palette and the focus palette whenever focus moves.
 * uiState.valueType picks either a plain String or a TextFieldValue as the text model, and only
 * the matching change callback is ever called.
 */
package xyz.be.new_core_ui.components.form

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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.common.getPainterResource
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
 * Shared by the background and the border of the decoration row, so the fill and the outline are
 * drawn with the same 8 dp rounded shape.
 */
private val cornerRadius: Dp = 8.dp
/**
 * Built once when the file's top-level values are initialised, so every field shares this one
 * brush instance for its cursor.
 */
private val cursorBrush = SolidColor(BeColorUsage.error)
/**
 * 12 dp sits before the left icon or text, and only 4 dp after the trailing buttons. There is no
 * vertical padding because getFieldHeight fixes the row height and the content is centred
 * vertically inside it.
 */
private val contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)

/**
 * A customizable input field component that adapts to different value types, handles click events, and supports focus and change callbacks.
 *
 * This composable function delegates the rendering and interactions to a CustomOutlinedInputField which supports
 * optional elements such as labels, supporting text, a leading icon, a clear button and a trailing icon button.
 *
 * @param uiState An object representing the UI state for the input field, containing configurations like value type, appearance settings,
 * and additional properties.
 * @param bitmap Optional image bitmap to display as the leading icon, can be null if not used.
 * @param onValueChange Callback invoked when the text in the TextField changes, providing the new text. It is invoked only if the value type is STRING_VALUE.
 * @param onTextFieldValueChange Callback invoked when the text in the TextField changes, providing the new [TextFieldValue]. It is invoked only if the value type is TEXT_FIELD_VALUE.
 * @param onClearClick Optional callback for when the clear button is clicked.
 * @param onRightIconClick Optional callback for when the right icon (if displayed) is clicked.
 * @param onFocusChanged Optional callback for when the field's focus state changes.
 * @param label Optional composable content for displaying a label above the input field.
 * @param supportingText Optional composable content for displaying supporting text below the input field.
 */
@Composable
fun BeInputField(
    uiState: InputFieldUiState,
    bitmap: ImageBitmap? = null,
    onValueChange: ((String) -> Unit)? = null,
    onTextFieldValueChange: ((TextFieldValue) -> Unit)? = null,
    onClearClick: (() -> Unit)? = null,
    onRightIconClick: (() -> Unit)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null
) {
    // Pure pass-through by position, not by name. The order must match CustomOutlinedInputField's
    // parameters: swapping two callbacks of the same function type, such as onClearClick and
    // onRightIconClick, would still compile.
    CustomOutlinedInputField(
        uiState,
        bitmap,
        onValueChange,
        onTextFieldValueChange,
        onClearClick,
        onRightIconClick,
        onFocusChanged,
        label,
        supportingText
    )
}

/**
 * A customizable input field component that supports string and [TextFieldValue] values and adapts its colors and sizes
 * to the field's state, focus state and size. This component centralizes the handling of these interactions in a single place.
 *
 * @param uiState An object representing the UI state for the input field, containing configurations like value type, appearance settings,
 * and additional properties.
 * @param bitmap Optional image bitmap to display as the leading icon, can be null if not used.
 * @param onValueChange Callback invoked when the text in the TextField changes, providing the new text. It is invoked only if the value type is STRING_VALUE.
 * @param onTextFieldValueChange Callback invoked when the text in the TextField changes, providing the new [TextFieldValue]. It is invoked only if the value type is TEXT_FIELD_VALUE.
 * @param onClearClick Optional callback for when the clear button is clicked.
 * @param onRightIconClick Optional callback for when the right icon (if displayed) is clicked.
 * @param onFocusChanged Optional callback for when the field's focus state changes.
 * @param label Optional composable content for displaying a label above the input field.
 * @param supportingText Optional composable content for displaying supporting text below the input field.
 */
@OptIn(ExperimentalComposeUiApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun CustomOutlinedInputField(
    uiState: InputFieldUiState,
    bitmap: ImageBitmap? = null,
    onValueChange: ((String) -> Unit)?,
    onTextFieldValueChange: ((TextFieldValue) -> Unit)?,
    onClearClick: (() -> Unit)?,
    onRightIconClick: (() -> Unit)?,
    onFocusChanged: ((Boolean) -> Unit)?,
    label: (@Composable () -> Unit)?,
    supportingText: (@Composable () -> Unit)?
) {

    // Remembered so the same source survives recomposition. It is handed to whichever
    // BasicTextField branch renders and is the only input to isFocused below.
    val interactionSource = remember { MutableInteractionSource() }
    // Only InputFieldState.DISABLE turns editing off; every other state, including ERROR and
    // WARNING, leaves the field editable.
    val isEnabled: Boolean = isEnabled(uiState.state)
    val textStyle: TextStyle = getTextStyle(uiState.state)
    // Height and icon size both come from the size enum: BIG gives 48 dp and 24 dp, MEDIUM gives
    // 40 dp and 24 dp, SMALL gives 32 dp and 18 dp.
    val fieldHeight: Dp = getFieldHeight(uiState.size)
    val iconSize: Dp = getIconSize(uiState.size)
    // Only the right icon button follows the field's enabled flag; the clear button is always
    // built with ButtonState.DEFAULT.
    val buttonState: ButtonState = toButtonState(isEnabled)
    val buttonSize: ButtonSize = toButtonSize(uiState.size)
    // Reading .value subscribes this composable to focus changes. Gaining or losing focus
    // therefore recomposes the field and recomputes the border width, border colour and background
    // below.
    val isFocused: Boolean = interactionSource.collectIsFocusedAsState().value
    val borderWidth: Dp = getBorderWidth(isFocused)
    // While focused, focusState alone decides the border colour and state is ignored. For example,
    // state ERROR with focusState DEFAULT shows a danger border while unfocused and a primary
    // border once focused.
    val borderColor: Color = if (isFocused) getFocusedBorderColor(uiState.focusState) else
        getStateColor(uiState.state)
    // The fill follows the same split. An unfocused DISABLE field gets surfaceDisabled, but a
    // focused field always takes its colour from focusState.
    val backgroundColor: Color = if (isFocused) getFocusedBackgroundColor(uiState.focusState)
    else getBackgroundColor(uiState.state)
    // Scope tied to this composition, used for the initial focus request and for the bringIntoView
    // calls started from focus events.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Attached to the outer Column, so bringing it into view scrolls the label, the field and the
    // supporting text together, not just the text row.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Failures of the initial focus request are ignored.
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    // Read during composition, so the onFocusEvent lambda below captures the keyboard state as of
    // the latest recomposition, not the state at the moment the event fires.
    val keyboardState = keyboardAsState().value
    // Used only by the AutoRequestFocus strategy; ManualRequestFocus supplies its own requester
    // through uiState.
    val mFocusRequester = remember { FocusRequester() }

    // The strategy check runs on every composition, but LaunchedEffect keyed on Unit starts its
    // block only when it enters the composition. Focus is therefore requested once per entry, not
    // on every recomposition.
    if(uiState.requestFocusStrategy is RequestFocusStrategy.AutoRequestFocus) {
        LaunchedEffect(Unit) {
            // Any exception thrown by requestFocus, for example when the requester is not yet
            // attached to a focus target, is swallowed by the empty handler, and the field simply
            // stays unfocused.
            coroutineScope.launch(exceptionHandler) {
                mFocusRequester.requestFocus()
            }
        }
    }

    // Arrangement.spacedBy puts 8 dp only between children that are actually emitted, so a missing
    // label or missing supporting text adds no gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The label is emitted inside the Column before the field, so it scrolls and spaces
        // together with it.
        label?.invoke()

        // The when is used as an expression with no else branch, so every RequestFocusStrategy
        // type must be handled here. DisableRequestFocus attaches no requester, so this component
        // never focuses the field programmatically.
        val focusModifier: Modifier = when (uiState.requestFocusStrategy) {
            is RequestFocusStrategy.AutoRequestFocus -> {
                Modifier.focusRequester(mFocusRequester)
            }
            is RequestFocusStrategy.ManualRequestFocus -> {
                // Smart cast exposes the caller's own FocusRequester, letting the caller move
                // focus to this field whenever it chooses.
                Modifier.focusRequester(uiState.requestFocusStrategy.focusRequester)
            }
            is RequestFocusStrategy.DisableRequestFocus -> Modifier
        }

        // This one chain is applied to whichever BasicTextField branch renders, so focus handling,
        // callbacks and test tags behave the same in both value modes.
        val textFieldModifier: Modifier = Modifier
            .then(focusModifier)
            .onFocusEvent {
                // Scrolls only when the keyboard was reported open at the last composition and the
                // event reports focus gained. onFocusEvent also fires on focus loss, which the
                // isFocused check filters out.
                if (keyboardState == Keyboard.Opened) {
                    if (it.isFocused) {
                        coroutineScope.launch {
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            }
            .onFocusChanged { event ->
                onFocusChanged?.invoke(event.isFocused)
            }
            .semantics { testTagsAsResourceId = true }
            .testTag(uiState.testTag)

        // Only the branch matching valueType renders. The other text property in uiState is
        // ignored, and its change callback is never invoked.
        when (uiState.valueType) {
            TextFieldValueType.STRING_VALUE -> {
                // String mode: the field always shows uiState.value and reports each edit as a
                // String. The component holds no text of its own, so the caller must write the new
                // text back into uiState for typing to become visible.
                BasicTextField(
                    value = uiState.value,
                    onValueChange = { onValueChange?.invoke(it) },
                    modifier = textFieldModifier,
                    enabled = isEnabled,
                    textStyle = textStyle,
                    keyboardOptions = uiState.keyboardOptions,
                    keyboardActions = uiState.keyboardActions,
                    singleLine = true,
                    visualTransformation = uiState.visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = cursorBrush,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(fieldHeight)
                                .background(
                                    color = backgroundColor,
                                    shape = RoundedCornerShape(cornerRadius)
                                )
                                .border(
                                    width = borderWidth,
                                    color = borderColor,
                                    shape = RoundedCornerShape(cornerRadius)
                                )
                                .padding(contentPadding),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Left icon priority: a bitmap wins when leftIconUseBitMap is set and
                            // bitmap is non-null, then a local drawable when leftIconType is
                            // LOCAL, otherwise an image loaded from leftIconUrl. leftIconUseBitMap
                            // with a null bitmap falls through to the other two.
                            if (uiState.showLeftIcon) {
                                if (uiState.leftIconUseBitMap && bitmap != null) {
                                    // Bitmap icons are always drawn untinted, whatever
                                    // leftIconIgnoreTint says.
                                    Icon(
                                        bitmap = bitmap,
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        tint = Color.Unspecified
                                    )
                                } else if (uiState.leftIconType == IconType.LOCAL) {
                                    // leftIconIgnoreTint keeps the drawable's own colours;
                                    // otherwise the drawable is tinted with
                                    // BeColorUsage.iconTint.
                                    Icon(
                                        painter = getPainterResource(uiState.leftIconRes),
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        tint = if (uiState.leftIconIgnoreTint) Color.Unspecified
                                        else BeColorUsage.iconTint
                                    )
                                } else {
                                    // Coil loads leftIconUrl asynchronously. The same
                                    // leftIconIgnoreTint rule is applied here as a colour filter
                                    // instead of an icon tint.
                                    AsyncImage(
                                        model = uiState.leftIconUrl,
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        colorFilter = if (uiState.leftIconIgnoreTint) null
                                        else ColorFilter.tint(BeColorUsage.iconTint)
                                    )
                                }
                                // The 8 dp gap exists only when a left icon is shown, so text
                                // starts right at the 12 dp content padding otherwise.
                                Spacer(Modifier.width(8.dp))
                            }
                            // weight(1f) gives the text area all width left over after the icon
                            // and the buttons, which keeps the trailing buttons pinned to the end
                            // of the row.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                            ) {
                                // Placeholder shown while the field is empty; required fields get a trailing asterisk.
                                if (uiState.value.isEmpty()) {
                                    // Box stacks its children, so the placeholder is drawn under
                                    // innerTextField. Emptiness is judged on the raw value, not on
                                    // the visually transformed text.
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                SpanStyle(
                                                    color = BeColorUsage.placeholder,
                                                    fontSize = BeTypography.labelLarge.fontSize,
                                                    fontWeight = BeTypography.labelLarge.fontWeight,
                                                    fontFamily = BeTypography.labelLarge.fontFamily,
                                                    letterSpacing = BeTypography.labelLarge.letterSpacing
                                                )
                                            ) {
                                                // For example, placeholder "Email" with isRequired
                                                // true renders "Email *", with the asterisk in the
                                                // required colour and the same labelLarge metrics.
                                                append(uiState.placeholder)
                                            }
                                            if (uiState.isRequired) {
                                                withStyle(
                                                    SpanStyle(
                                                        color = BeColorUsage.required,
                                                        fontSize = BeTypography.labelLarge.fontSize,
                                                        fontWeight = BeTypography.labelLarge.fontWeight,
                                                        fontFamily = BeTypography.labelLarge.fontFamily,
                                                        letterSpacing = BeTypography.labelLarge.letterSpacing
                                                    )
                                                ) {
                                                    append(" *")
                                                }
                                            }
                                        }
                                    )
                                }
                                // BasicTextField requires its decoration box to call
                                // innerTextField exactly once; it is the editable text and cursor
                                // itself.
                                innerTextField()
                            }
                            // The clear button shows only while there is text, enableClear is
                            // set and the field holds focus, so it disappears as soon as focus
                            // leaves. A click only calls onClearClick, so emptying the value is
                            // the caller's job.
                            if (uiState.value.isNotEmpty() && uiState.enableClear && isFocused) {
                                BeButton(
                                    ButtonUiState(
                                        category = ButtonCategory.ICON,
                                        type = ButtonType.GHOST,
                                        widthType = ButtonWidthType.FIXED,
                                        state = ButtonState.DEFAULT,
                                        size = buttonSize,
                                        iconType = IconType.LOCAL,
                                        iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall
                                    ),
                                    onClick = { onClearClick?.invoke() }
                                )
                            }
                            // Shown regardless of focus or content, and disabled together with the
                            // field through buttonState.
                            if (uiState.showRightIcon) {
                                BeButton(
                                    ButtonUiState(
                                        category = ButtonCategory.ICON,
                                        type = ButtonType.GHOST,
                                        widthType = ButtonWidthType.FIXED,
                                        state = buttonState,
                                        size = buttonSize,
                                        iconType = uiState.rightIconType,
                                        iconRes = uiState.rightIconRes,
                                        iconUrl = uiState.rightIconUrl,
                                        testTag = uiState.rightIconTestTag
                                    ),
                                    onClick = { onRightIconClick?.invoke() }
                                )
                            }
                        }
                    },
                )
            }

            // TextFieldValue mode: same layout, but edits report selection and composition as well
            // as text. Every emptiness check uses textFieldValue.text instead of value.
            TextFieldValueType.TEXT_FIELD_VALUE -> {
                BasicTextField(
                    value = uiState.textFieldValue,
                    onValueChange = { onTextFieldValueChange?.invoke(it) },
                    modifier = textFieldModifier,
                    enabled = isEnabled,
                    textStyle = textStyle,
                    keyboardOptions = uiState.keyboardOptions,
                    keyboardActions = uiState.keyboardActions,
                    singleLine = true,
                    visualTransformation = uiState.visualTransformation,
                    interactionSource = interactionSource,
                    cursorBrush = cursorBrush,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(fieldHeight)
                                .background(
                                    color = backgroundColor,
                                    shape = RoundedCornerShape(cornerRadius)
                                )
                                .border(
                                    width = borderWidth,
                                    color = borderColor,
                                    shape = RoundedCornerShape(cornerRadius)
                                )
                                .padding(contentPadding),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Same left icon priority as in string mode: bitmap, then local
                            // drawable, then URL image.
                            if (uiState.showLeftIcon) {
                                if (uiState.leftIconUseBitMap && bitmap != null) {
                                    Icon(
                                        bitmap = bitmap,
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        tint = Color.Unspecified
                                    )
                                } else if (uiState.leftIconType == IconType.LOCAL) {
                                    Icon(
                                        painter = getPainterResource(uiState.leftIconRes),
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        tint = if (uiState.leftIconIgnoreTint) Color.Unspecified
                                        else BeColorUsage.iconTint
                                    )
                                } else {
                                    AsyncImage(
                                        model = uiState.leftIconUrl,
                                        contentDescription = "",
                                        modifier = Modifier.width(iconSize).height(iconSize),
                                        colorFilter = if (uiState.leftIconIgnoreTint) null
                                        else ColorFilter.tint(BeColorUsage.iconTint)
                                    )
                                }
                                Spacer(Modifier.width(8.dp))
                            }
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                            ) {
                                // Placeholder shown while the field is empty; required fields get a trailing asterisk.
                                if (uiState.textFieldValue.text.isEmpty()) {
                                    // The placeholder is built the same way as in string mode,
                                    // appearing only while textFieldValue.text is empty.
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                SpanStyle(
                                                    color = BeColorUsage.placeholder,
                                                    fontSize = BeTypography.labelLarge.fontSize,
                                                    fontWeight = BeTypography.labelLarge.fontWeight,
                                                    fontFamily = BeTypography.labelLarge.fontFamily,
                                                    letterSpacing = BeTypography.labelLarge.letterSpacing
                                                )
                                            ) {
                                                append(uiState.placeholder)
                                            }
                                            if (uiState.isRequired) {
                                                withStyle(
                                                    SpanStyle(
                                                        color = BeColorUsage.required,
                                                        fontSize = BeTypography.labelLarge.fontSize,
                                                        fontWeight = BeTypography.labelLarge.fontWeight,
                                                        fontFamily = BeTypography.labelLarge.fontFamily,
                                                        letterSpacing = BeTypography.labelLarge.letterSpacing
                                                    )
                                                ) {
                                                    append(" *")
                                                }
                                            }
                                        }
                                    )
                                }
                                // As in string mode, the editable text is drawn on top of the
                                // placeholder.
                                innerTextField()
                            }
                            // Same clear-button rule as string mode, measured on
                            // textFieldValue.text.
                            if (uiState.textFieldValue.text.isNotEmpty() && uiState.enableClear && isFocused) {
                                BeButton(
                                    ButtonUiState(
                                        category = ButtonCategory.ICON,
                                        type = ButtonType.GHOST,
                                        widthType = ButtonWidthType.FIXED,
                                        state = ButtonState.DEFAULT,
                                        size = buttonSize,
                                        iconType = IconType.LOCAL,
                                        iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall
                                    ),
                                    onClick = { onClearClick?.invoke() }
                                )
                            }
                            // The right icon button carries the caller's content description,
                            // since it is the only clickable icon here with a configurable one.
                            if (uiState.showRightIcon) {
                                BeButton(
                                    ButtonUiState(
                                        category = ButtonCategory.ICON,
                                        type = ButtonType.GHOST,
                                        widthType = ButtonWidthType.FIXED,
                                        state = buttonState,
                                        size = buttonSize,
                                        iconType = uiState.rightIconType,
                                        iconRes = uiState.rightIconRes,
                                        iconUrl = uiState.rightIconUrl,
                                        testTag = uiState.rightIconTestTag
                                    ),
                                    onClick = { onRightIconClick?.invoke() }
                                )
                            }
                        }
                    },
                )
            }

            else -> {}
        }

        // Placed last in the Column, below the field, 8 dp away from it.
        supportingText?.invoke()
    }
}

/**
 * Unfocused border colour. DEFAULT, DISABLE and HIGH_LIGHT share the neutral colour, so these
 * three states are told apart by background, and DISABLE also by text colour.
 */
private fun getStateColor(state: InputFieldState): Color {
    return when (state) {
        InputFieldState.DEFAULT -> BeColorScheme.neutral
        InputFieldState.DISABLE -> BeColorScheme.neutral
        InputFieldState.SUCCESS -> BeColorScheme.success
        InputFieldState.WARNING -> BeColorScheme.warning
        InputFieldState.ERROR -> BeColorScheme.danger
        InputFieldState.HIGH_LIGHT -> BeColorScheme.neutral
    }
}

/**
 * Focus is signalled by doubling the border from 1 dp to 2 dp as well as by the colour change.
 */
private fun getBorderWidth(isFocus: Boolean): Dp {
    return (if (isFocus) 2 else 1).dp
}

/**
 * BIG and MEDIUM fields share MEDIUM buttons; only SMALL fields get SMALL buttons.
 */
private fun toButtonSize(size: InputFieldSize): ButtonSize {
    return when (size) {
        InputFieldSize.BIG -> ButtonSize.MEDIUM
        InputFieldSize.MEDIUM -> ButtonSize.MEDIUM
        InputFieldSize.SMALL -> ButtonSize.SMALL
    }
}

/**
 * Maps the field's single enabled flag onto the button's two-state enum.
 */
private fun toButtonState(isEnable: Boolean): ButtonState {
    return if (isEnable) ButtonState.DEFAULT else ButtonState.DISABLE
}

/**
 * Focused border colour. HIGH_LIGHT stays neutral while the other focus states use their accent
 * colour, with DEFAULT using primary.
 */
private fun getFocusedBorderColor(focusState: InputFieldFocusState): Color {
    return when (focusState) {
        InputFieldFocusState.DEFAULT -> BeColorScheme.primary
        InputFieldFocusState.SUCCESS -> BeColorScheme.success
        InputFieldFocusState.WARNING -> BeColorScheme.warning
        InputFieldFocusState.ERROR -> BeColorScheme.danger
        InputFieldFocusState.HIGH_LIGHT -> BeColorScheme.neutral
    }
}

/**
 * Focused fill. DEFAULT is plain surface; the other entries use the same light tints as the
 * matching unfocused states.
 */
private fun getFocusedBackgroundColor(focusState: InputFieldFocusState): Color {
    return when (focusState) {
        InputFieldFocusState.DEFAULT -> BeColorUsage.surface
        InputFieldFocusState.SUCCESS -> BeColorScheme.successLight
        InputFieldFocusState.WARNING -> BeColorScheme.warningLight
        InputFieldFocusState.ERROR -> BeColorScheme.dangerLight
        InputFieldFocusState.HIGH_LIGHT -> BeColorScheme.highlight
    }
}

/**
 * BIG and MEDIUM share 24 dp icons and differ only in field height.
 */
private fun getIconSize(size: InputFieldSize): Dp {
    return when (size) {
        InputFieldSize.BIG -> 24.dp
        InputFieldSize.MEDIUM -> 24.dp
        InputFieldSize.SMALL -> 18.dp
    }
}

/**
 * Fixes the decoration row's height. Because contentPadding has no vertical padding, the full
 * height is used to centre the content.
 */
private fun getFieldHeight(size: InputFieldSize): Dp {
    return when (size) {
        InputFieldSize.BIG -> 48.dp
        InputFieldSize.MEDIUM -> 40.dp
        InputFieldSize.SMALL -> 32.dp
    }
}

/**
 * Unfocused fill. The when lists DISABLE here, but getFocusedBackgroundColor has no such case
 * because its exhaustive when shows InputFieldFocusState has no DISABLE entry.
 */
private fun getBackgroundColor(state: InputFieldState): Color {
    return when (state) {
        InputFieldState.DEFAULT -> BeColorUsage.surface
        InputFieldState.DISABLE -> BeColorUsage.surfaceDisabled
        InputFieldState.SUCCESS -> BeColorScheme.successLight
        InputFieldState.WARNING -> BeColorScheme.warningLight
        InputFieldState.ERROR -> BeColorScheme.dangerLight
        InputFieldState.HIGH_LIGHT -> BeColorScheme.highlight
    }
}

/**
 * DISABLE text uses textDisabled, and every other state uses BeColorUsage.error. Each call
 * copies labelLarge, so the shared typography value itself is never altered.
 */
private fun getTextStyle(state: InputFieldState): TextStyle {
    return when (state) {
        InputFieldState.DISABLE -> BeTypography.labelLarge.copy(color = BeColorUsage.textDisabled)
        else -> BeTypography.labelLarge.copy(color = BeColorUsage.error)
    }
}

/**
 * The single source of the enabled flag, used both by BasicTextField and, through toButtonState,
 * by the right icon button.
 */
private fun isEnabled(state: InputFieldState): Boolean {
    return state != InputFieldState.DISABLE
}
