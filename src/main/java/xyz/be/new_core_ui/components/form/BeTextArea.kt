/*
 * Draws a multi-line text input inside a fixed-height rounded frame. The frame holds a placeholder
 * with an optional required mark, a corner icon and a clear button. The public BeTextArea hands
 * everything to CustomTextArea, which reads TextAreaUiState and builds either a String-backed or a
 * TextFieldValue-backed BasicTextField, depending on valueType. Border width, border colour,
 * background and text style come from small private helpers, keyed on the state enums and on a
 * focus flag read from one shared MutableInteractionSource. The text is never kept locally, so
 * every edit and every clear only shows once the caller writes it back into uiState. Focus
 * behaviour follows requestFocusStrategy, and a focused field scrolls its whole column into view
 * when the keyboard is open.
 */
package xyz.be.new_core_ui.components.form

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.common.keyboardAsState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Used for both the background and the border shape, so the fill and the outline have the same
 * corners.
 */
private val cornerRadius = 8.dp
/**
 * The cursor uses the same colour as entered text, so the caret matches what is typed.
 */
private val cursorBrush = SolidColor(BeColorUsage.inputText)
/**
 * The end padding is 36dp against 12dp on the other sides. This keeps text out of a strip on the
 * right edge, where the bottom-end 20dp icon box and the top-end clear button are drawn.
 */
private val contentPadding = PaddingValues(start = 12.dp, top = 12.dp, end = 36.dp, bottom = 12.dp)
/**
 * Applied through Modifier.height rather than a minimum, so the decorated frame is always exactly
 * 96dp tall whatever the text length.
 */
private val minHeight = 96.dp

/**
 * Public entry point; it passes every argument unchanged to CustomTextArea. The field is
 * controlled, since its text comes only from uiState. If the callback that matches valueType is
 * left null, typing and clearing have no visible effect.
 */
@Composable
fun BeTextArea(
    uiState: TextAreaUiState,
    onValueChange: ((value: String) -> Unit)? = null,
    onTextFieldValueChange: ((textFieldValue: TextFieldValue) -> Unit)? = null,
    onFocusChanged: ((isFocused: Boolean) -> Unit)? = null,
    onPress: (() -> Unit)? = null,
    label: (@Composable () -> Unit)? = null,
    supportingText: (@Composable () -> Unit)? = null
) {
    CustomTextArea(
        uiState = uiState,
        onValueChange = onValueChange,
        onTextFieldValueChange = onTextFieldValueChange,
        onFocusChanged = onFocusChanged,
        onPress = onPress,
        label = label,
        supportingText = supportingText
    )
}

/**
 * The opt-in covers the bring-into-view requester APIs. Flow: read state and focus, pick colours,
 * set up focus handling, then lay out label, field and supporting text in a column.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CustomTextArea(
    uiState: TextAreaUiState,
    onValueChange: ((value: String) -> Unit)?,
    onTextFieldValueChange: ((textFieldValue: TextFieldValue) -> Unit)?,
    onFocusChanged: ((isFocused: Boolean) -> Unit)?,
    onPress: (() -> Unit)?,
    label: (@Composable () -> Unit)?,
    supportingText: (@Composable () -> Unit)?
) {
    // One source is shared by whichever BasicTextField variant is built. Its focused and pressed
    // flags drive the colours, the clear button and onPress.
    val interactionSource = remember { MutableInteractionSource() }
    // DISABLE is the only state that turns input off. isReadOnly is passed on separately, so a
    // read-only field stays enabled and can still take focus.
    val enabled = isEnabled(state = uiState.state)
    val textStyle = getTextStyle(state = uiState.state)
    // Collecting as state makes this composable recompose on every focus change. That keeps
    // border, background and clear button in step with focus.
    val isFocus = interactionSource.collectIsFocusedAsState().value
    // Example: focused and editable gives 2dp; focused but read-only gives 1dp; unfocused always
    // gives 1dp.
    val borderWidth = getBorderWidth(isFocus, uiState.isReadOnly)
    // Focus colours win only for an editable focused field. Example: state ERROR with focusState
    // DEFAULT, focused and editable, gives borderFocused and not borderError. A read-only focused
    // field keeps its state border.
    val borderColor = if (isFocus && !uiState.isReadOnly) {
        getFocusBorderColor(uiState.focusState)
    } else {
        getStateBorderColor(uiState.state)
    }
    // Unlike the border, the background ignores isReadOnly. A focused read-only field still takes
    // the focusState background.
    val backgroundColor = if (isFocus) {
        getFocusBackgroundColor(uiState.focusState)
    } else {
        getStateBackgroundColor(uiState.state)
    }
    // This runs in an effect keyed on the pressed flag, so it fires once each time the flag turns
    // true, not on every recomposition.
    val isPressed = interactionSource.collectIsPressedAsState().value
    LaunchedEffect(isPressed) { if (isPressed) onPress?.invoke() }
    // Jobs launched in this scope are cancelled when the text area leaves composition, which ends
    // any pending focus or scroll request.
    val coroutineScope = rememberCoroutineScope()
    // Attached to the whole Column, so bringIntoView scrolls the label, the frame and the
    // supporting text into view together.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Read at composition time and captured by the focus-event lambdas below. Those lambdas check
    // the keyboard status as of the composition that built them.
    val keyboardStatus = keyboardAsState().value
    // Used only by AutoRequestFocus; the manual strategy brings its own requester and the disabled
    // one attaches none.
    val focusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once each time this branch enters composition. Focus is requested
    // automatically on first appearance, not on later recompositions.
    if (uiState.requestFocusStrategy is RequestFocusStrategy.AutoRequestFocus) {
        LaunchedEffect(Unit) {
            // Requesting focus before the focusRequester modifier is attached throws in Compose.
            // Deferring a frame lets the modifier chain built below attach first.
            coroutineScope.launch {
                // Wait for the next frame before requesting focus
                awaitFrame()
                focusRequester.requestFocus()
            }
        }
    }

    // The 8dp spacing separates the label, the field frame and the supporting text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        label?.invoke()

        // All three branches chain the same scroll-on-focus and focus-report handlers. They differ
        // only in the FocusRequester they attach. DisableRequestFocus attaches none, so that field
        // can gain focus only by user interaction, not programmatically through this component.
        val modifier = when (val it = uiState.requestFocusStrategy) {
            is RequestFocusStrategy.AutoRequestFocus -> Modifier
                .focusRequester(focusRequester)
                .onFocusEvent { focusState ->
                    if (
                        keyboardStatus == Keyboard.Opened &&
                        focusState.isFocused
                    ) {
                        // The scroll is launched outside the focus callback and waits one frame.
                        // It runs only when the keyboard was reported open and the event says
                        // focused.
                        coroutineScope.launch {
                            awaitFrame()
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }.onFocusChanged {
                    // onFocusChanged fires only when focus actually changes, unlike onFocusEvent.
                    // Callers therefore get one call per gain or loss of focus.
                    onFocusChanged?.invoke(it.isFocused)
                }

            is RequestFocusStrategy.ManualRequestFocus -> Modifier
                .focusRequester(it.focusRequester)
                .onFocusEvent { focusState ->
                    if (
                        keyboardStatus == Keyboard.Opened &&
                        focusState.isFocused
                    ) {
                        coroutineScope.launch {
                            awaitFrame()
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }.onFocusChanged {
                    onFocusChanged?.invoke(it.isFocused)
                }

            is RequestFocusStrategy.DisableRequestFocus -> Modifier
                .onFocusEvent { focusState ->
                    if (
                        keyboardStatus == Keyboard.Opened &&
                        focusState.isFocused
                    ) {
                        coroutineScope.launch {
                            awaitFrame()
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }.onFocusChanged {
                    onFocusChanged?.invoke(it.isFocused)
                }
        }
        // valueType picks the model and the callback. STRING_VALUE reads uiState.value and calls
        // only onValueChange. TEXT_FIELD_VALUE reads uiState.textFieldValue and calls only
        // onTextFieldValueChange. The other callback never fires.
        when (uiState.valueType) {
            // With the String overload, BasicTextField keeps selection and composition itself. The
            // caller only ever sees plain text.
            TextFieldValueType.STRING_VALUE -> BasicTextField(
                value = uiState.value,
                onValueChange = {
                    onValueChange?.invoke(it)
                },
                modifier = modifier,
                enabled = enabled,
                readOnly = uiState.isReadOnly,
                textStyle = textStyle,
                keyboardOptions = uiState.keyboardOptions,
                keyboardActions = uiState.keyboardActions,
                visualTransformation = uiState.visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(minHeight)
                            .background(backgroundColor, RoundedCornerShape(cornerRadius))
                            .border(
                                borderWidth,
                                borderColor,
                                RoundedCornerShape(cornerRadius)
                            )
                    ) {
                        // The placeholder and innerTextField share this padded box, both at
                        // top-start. The placeholder therefore sits on the empty first line where
                        // the cursor is.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(contentPadding)
                        ) {
                            // The placeholder shows only while the text is empty; a single typed
                            // character hides it.
                            if (uiState.value.isEmpty()) {
                                // Size, weight, family and letter spacing are copied from body
                                // into each span, so placeholder and required mark share body
                                // typography but keep their own colours.
                                val placeholderTextStyle = BeTypography.body
                                Text(text = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            color = BeColorUsage.placeholderText,
                                            fontSize = placeholderTextStyle.fontSize,
                                            fontWeight = placeholderTextStyle.fontWeight,
                                            fontFamily = placeholderTextStyle.fontFamily,
                                            letterSpacing = placeholderTextStyle.letterSpacing,
                                        )
                                    ) { append(uiState.placeholder) }
                                    // Example: placeholder "Note" with isRequired true renders
                                    // "Note *", with the space and star in the requiredMark
                                    // colour.
                                    if (uiState.isRequired) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = BeColorUsage.requiredMark,
                                                fontSize = placeholderTextStyle.fontSize,
                                                fontWeight = placeholderTextStyle.fontWeight,
                                                fontFamily = placeholderTextStyle.fontFamily,
                                                letterSpacing = placeholderTextStyle.letterSpacing,
                                            )
                                        ) { append(" *") }
                                    }
                                })
                            }
                            // BasicTextField requires decorationBox to call innerTextField exactly
                            // once. Leaving it out would hide the editable text and the cursor.
                            innerTextField()
                        }

                        // This box sits outside the padded box, anchored to the bottom-end corner
                        // of the 96dp frame, and centres a 12dp icon. The empty content
                        // description marks the icon as decorative.
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .height(20.dp)
                                .align(Alignment.BottomEnd),
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_text_edit_textarea24),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .align(Alignment.Center),
                                tint = BeColorUsage.iconTint
                            )
                        }

                        // The clear button needs all four conditions: non-empty text, state other
                        // than DISABLE, not read-only, and focused. Losing focus hides it again.
                        if (uiState.value.isNotEmpty()) {
                            if (
                                uiState.state != TextAreaState.DISABLE &&
                                !uiState.isReadOnly &&
                                isFocus
                            ) {
                                Box(
                                    Modifier.align(Alignment.TopEnd)
                                ) {
                                    BeButton(
                                        uiState = ButtonUiState(
                                            category = ButtonCategory.ICON,
                                            type = ButtonType.GHOST,
                                            widthType = ButtonWidthType.FIXED,
                                            size = ButtonSize.MEDIUM,
                                            iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall
                                        ),
                                    ) {
                                        // Clearing sends an empty string through the same
                                        // onValueChange. The field empties only once the caller
                                        // stores it back in uiState.value.
                                        onValueChange?.invoke("")
                                    }
                                }
                            }
                        }
                    }
                }
            )

            // The TextFieldValue variant lets the caller own selection and composition as well as
            // text, through onTextFieldValueChange.
            TextFieldValueType.TEXT_FIELD_VALUE -> BasicTextField(
                value = uiState.textFieldValue,
                onValueChange = {
                    onTextFieldValueChange?.invoke(it)
                },
                modifier = modifier,
                enabled = enabled,
                readOnly = uiState.isReadOnly,
                textStyle = textStyle,
                keyboardOptions = uiState.keyboardOptions,
                keyboardActions = uiState.keyboardActions,
                visualTransformation = uiState.visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(minHeight)
                            .background(backgroundColor, RoundedCornerShape(cornerRadius))
                            .border(
                                borderWidth,
                                borderColor,
                                RoundedCornerShape(cornerRadius)
                            )
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(contentPadding)
                        ) {
                            // Emptiness is judged on the text alone; selection and composition do
                            // not affect whether the placeholder shows.
                            if (uiState.textFieldValue.text.isEmpty()) {
                                val placeholderTextStyle = BeTypography.body
                                Text(text = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            color = BeColorUsage.placeholderText,
                                            fontSize = placeholderTextStyle.fontSize,
                                            fontWeight = placeholderTextStyle.fontWeight,
                                            fontFamily = placeholderTextStyle.fontFamily,
                                            letterSpacing = placeholderTextStyle.letterSpacing
                                        )
                                    ) { append(uiState.placeholder) }
                                    if (uiState.isRequired) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = BeColorUsage.requiredMark,
                                                fontSize = placeholderTextStyle.fontSize,
                                                fontWeight = placeholderTextStyle.fontWeight,
                                                fontFamily = placeholderTextStyle.fontFamily,
                                                letterSpacing = placeholderTextStyle.letterSpacing
                                            )
                                        ) { append(" *") }
                                    }
                                })
                            }
                            innerTextField()
                        }

                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .height(20.dp)
                                .align(Alignment.BottomEnd),
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_text_edit_textarea24),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .align(Alignment.Center),
                                tint = BeColorUsage.iconTint
                            )
                        }

                        if (uiState.textFieldValue.text.isNotEmpty()) {
                            if (
                                uiState.state != TextAreaState.DISABLE &&
                                !uiState.isReadOnly &&
                                isFocus
                            ) {
                                Box(
                                    Modifier.align(Alignment.TopEnd)
                                ) {
                                    BeButton(
                                        uiState = ButtonUiState(
                                            category = ButtonCategory.ICON,
                                            type = ButtonType.GHOST,
                                            widthType = ButtonWidthType.FIXED,
                                            size = ButtonSize.MEDIUM,
                                            iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall
                                        ),
                                    ) {
                                        // Clearing sends a new default TextFieldValue. This drops
                                        // the previous selection and composition along with the
                                        // text.
                                        onTextFieldValueChange?.invoke(TextFieldValue())
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }

        // Drawn below the frame with the same 8dp spacing; omitted entirely when null.
        supportingText?.invoke()
    }

}

/**
 * DISABLE shares the default border. The disabled look comes only from the background and the text
 * colour.
 */
private fun getStateBorderColor(state: TextAreaState): Color {
    return when (state) {
        TextAreaState.DEFAULT -> BeColorScheme.borderDefault
        TextAreaState.DISABLE -> BeColorScheme.borderDefault
        TextAreaState.SUCCESS -> BeColorScheme.borderSuccess
        TextAreaState.ERROR -> BeColorScheme.borderError
    }
}

/**
 * A thicker border marks an editable focused field; read-only fields never get it, even when
 * focused.
 */
private fun getBorderWidth(isFocus: Boolean, isReadOnly: Boolean): Dp {
    return if (isFocus && !isReadOnly) 2.dp else 1.dp
}

/**
 * Only DEFAULT maps to a focus-specific colour. SUCCESS and ERROR reuse the same borders as the
 * unfocused states, so those keep their colour while focused.
 */
private fun getFocusBorderColor(focusState: TextAreaFocusState): Color {
    return when (focusState) {
        TextAreaFocusState.DEFAULT -> BeColorScheme.borderFocused
        TextAreaFocusState.SUCCESS -> BeColorScheme.borderSuccess
        TextAreaFocusState.ERROR -> BeColorScheme.borderError
    }
}

/**
 * TextAreaFocusState has no disabled case. A focused DEFAULT field uses the same background as an
 * unfocused DEFAULT one.
 */
private fun getFocusBackgroundColor(focusState: TextAreaFocusState): Color {
    return when (focusState) {
        TextAreaFocusState.DEFAULT -> BeColorUsage.fieldBackground
        TextAreaFocusState.SUCCESS -> BeColorScheme.backgroundSuccess
        TextAreaFocusState.ERROR -> BeColorScheme.backgroundError
    }
}

/**
 * Unfocused background by state. DISABLE is the only state with its own background, which together
 * with the text colour makes up the disabled look.
 */
private fun getStateBackgroundColor(state: TextAreaState): Color {
    return when (state) {
        TextAreaState.DEFAULT -> BeColorUsage.fieldBackground
        TextAreaState.DISABLE -> BeColorUsage.fieldBackgroundDisabled
        TextAreaState.SUCCESS -> BeColorScheme.backgroundSuccess
        TextAreaState.ERROR -> BeColorScheme.backgroundError
    }
}

/**
 * Copies the shared body style so it is never changed; only the colour differs between disabled
 * and other states.
 */
private fun getTextStyle(state: TextAreaState): TextStyle {
    return if (state == TextAreaState.DISABLE) {
        BeTypography.body.copy(color = BeColorUsage.inputTextDisabled)
    } else
        BeTypography.body.copy(color = BeColorUsage.inputText)
}

/**
 * The single source of BasicTextField's enabled flag. Every state except DISABLE accepts input.
 */
private fun isEnabled(state: TextAreaState): Boolean {
    return state != TextAreaState.DISABLE
}
