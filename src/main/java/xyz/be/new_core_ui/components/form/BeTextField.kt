/*
 * Renders a single-line outlined text input whose colors, border, height and clear button follow a
 * TextFieldUiState and the field's live focus. BeTextField forwards every argument to the private
 * CustomOutlinedTextField. That function gets its styling from the small mapping functions at the
 * bottom, builds a decoration row around Compose's BasicTextField, and stacks optional leading and
 * trailing content around it in a column. One remembered MutableInteractionSource is shared with
 * BasicTextField, so its focus flag drives the styling on each recomposition. Focus can be
 * requested automatically, through the caller's FocusRequester, or not at all.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
 * Every callback and slot defaults to null. Which of onValueChange and onTextFieldValueChange is
 * ever invoked depends on uiState.valueType, so a caller must pass the one that matches that type.
 */
@Composable
fun BeTextField(
    uiState: TextFieldUiState,
    onValueChange: ((value: String) -> Unit)? = null,
    onTextFieldValueChange: ((value: TextFieldValue) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    onFocusChanged: ((isFocus: Boolean) -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) = CustomOutlinedTextField(uiState, onValueChange, onTextFieldValueChange, onClear, onFocusChanged, leadingContent, trailingContent)

/**
 * Used by both the background and the border, so their rounded outlines coincide.
 */
private val cornerRadius: Dp = 8.dp
/**
 * Insets inside the outlined row: 12dp before the text and 4dp after the trailing clear button.
 * There is no vertical padding because the row's fixed height and vertical centering place the
 * content.
 */
private val contentPadding: PaddingValues = PaddingValues(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
/**
 * Built once when the file's top-level values are initialized, so the cursor keeps the color
 * BeColorUsage.text returned at that moment rather than reading it on each composition.
 */
private val cursorSolidColor: SolidColor = SolidColor(BeColorUsage.text)

@Composable
private fun CustomOutlinedTextField(
    uiState: TextFieldUiState,
    onValueChange: ((value: String) -> Unit)?,
    onTextFieldValueChange: ((value: TextFieldValue) -> Unit)?,
    onClear: (() -> Unit)?,
    onFocusChanged: ((isFocus: Boolean) -> Unit)?,
    leadingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
) {
    // Remembered so the same source survives recompositions. It is handed to BasicTextField, which
    // emits its focus interactions into it.
    val interactionSource = remember { MutableInteractionSource() }
    val enabled = isEnabled(uiState.state)
    val textStyle = textStyle(uiState.state)
    val fieldHeight = fieldHeight(uiState.size)
    // Reading the collected state here makes every focus gain or loss recompose this function.
    // That switches the border width, the border and background colors, and the clear button.
    val isFocus = interactionSource.collectIsFocusedAsState().value
    val borderWidth = borderWidth(isFocus)
    // While focused, the colors come from uiState.focusState and uiState.state is ignored;
    // unfocused, it is the reverse. For example, state ERROR with focusState DEFAULT gives a 1dp
    // error border at rest and a 2dp primary border while focused.
    val borderColor = if (isFocus) {
        focusedBorderColor(uiState.focusState, )
    } else {
        borderColor(uiState.state)
    }
    val backgroundColor = if (isFocus) {
        focusedBackgroundColor(uiState.focusState)
    } else {
        backgroundColor(uiState.state)
    }
    val buttonSize = buttonSize(uiState.size)
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val focusRequester = remember { FocusRequester() }
    // Captured at composition, so the onFocusEvent lambda below sees the keyboard value from the
    // latest composition, not one read at event time.
    val isKeyboardOpened = keyboardAsState().value
    val requestFocusStrategy = uiState.requestFocusStrategy

    // The effect is keyed on Unit, so it requests focus once when it enters composition, not on
    // every recomposition. With the other strategies the effect is not composed at all.
    if (requestFocusStrategy is RequestFocusStrategy.AutoRequestFocus)
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                // Wait one frame so the field is attached before requesting focus
                awaitFrame()
                focusRequester.requestFocus()
            }
        }
    // Chooses which FocusRequester is attached: the internal one for automatic focus, the caller's
    // for manual focus, and none otherwise.
    val focusModifier = when (requestFocusStrategy) {
        is RequestFocusStrategy.AutoRequestFocus -> Modifier.focusRequester(focusRequester)
        is RequestFocusStrategy.ManualRequestFocus -> Modifier.focusRequester(requestFocusStrategy.focusRequester)
        is RequestFocusStrategy.DisableRequestFocus -> Modifier
    }

    // onFocusEvent fires on every focus event, including repeats of the same state, whereas
    // onFocusChanged reports only transitions. The scroll uses the former and the caller's
    // callback uses the latter.
    val textFieldModifier = focusModifier
        .onFocusEvent { focusState ->
            if (isKeyboardOpened == Keyboard.Opened && focusState.isFocused) {
                coroutineScope.launch {
                    // Let the keyboard layout settle before scrolling the field into view
                    awaitFrame()
                    bringIntoViewRequester.bringIntoView()
                }
            }
        }
        .onFocusChanged {
            // Receives true on gaining focus and false on losing it, and is skipped when no
            // callback was given.
            onFocusChanged?.invoke(it.isFocused)
        }

    // Takes the displayed text as a parameter instead of reading uiState, so both value types can
    // share it. Each BasicTextField below passes its own text and the inner field slot.
    val decorationBox: @Composable (value: String, innerTextField: @Composable () -> Unit) -> Unit =
            { text, field ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(fieldHeight)
                        .background(backgroundColor, RoundedCornerShape(cornerRadius))
                        .border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.weight(1F),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The placeholder is drawn only while the text is empty. It sits in the
                        // same Box as the inner field, both aligned top-start, so the cursor
                        // appears at the placeholder's start. Its spans copy size, weight, family
                        // and spacing from BeTypography.textStyle but set their own colors.
                        if (text.isEmpty()) {
                            val typographyTextStyle = BeTypography.textStyle
                            Text(
                                buildAnnotatedString {
                                    withStyle(
                                        SpanStyle(
                                            color = BeColorUsage.placeholder,
                                            fontSize = typographyTextStyle.fontSize,
                                            fontWeight = typographyTextStyle.fontWeight,
                                            fontFamily = typographyTextStyle.fontFamily,
                                            letterSpacing = typographyTextStyle.letterSpacing,
                                        )
                                    ) {
                                        append(uiState.placeholder)
                                    }
                                    // A required field shows a trailing " *" in the required-mark
                                    // color, so placeholder "Name" reads "Name *".
                                    if (uiState.isRequired) {
                                        withStyle(
                                            SpanStyle(
                                                color = BeColorUsage.requiredMark,
                                                fontSize = typographyTextStyle.fontSize,
                                                fontWeight = typographyTextStyle.fontWeight,
                                                fontFamily = typographyTextStyle.fontFamily,
                                                letterSpacing = typographyTextStyle.letterSpacing,
                                            )
                                        ) {
                                            append(" *")
                                        }
                                    }
                                }
                            )
                        }
                        // Composed after the placeholder, so the editable text draws above it.
                        field()
                    }

                    // The clear button appears only when all three hold: non-empty text, clearing
                    // enabled, and focus. Its click only calls onClear, so the text changes only
                    // if the caller updates uiState in response.
                    if (text.isNotEmpty() && uiState.enableClear && isFocus) {
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.GHOST,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = buttonSize,
                                iconType = IconType.LOCAL,
                                iconRes = R.drawable.be_ics_picon_user_interface_closecirclesmall
                            ),
                            onClick = { onClear?.invoke() },
                        )
                    }
                }
            }

    // The bring-into-view target is the whole column, so scrolling reveals the leading and
    // trailing content as well as the field. spacedBy puts 8dp between each child that is present.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        leadingContent?.invoke()

        // Both branches share the modifier, styling and decoration. They differ only in which
        // uiState value is shown and which callback receives edits. The field shows only what
        // uiState holds, so an edit becomes visible once the caller writes it back.
        when (uiState.valueType) {
            TextFieldValueType.STRING_VALUE -> BasicTextField(
                value = uiState.value,
                onValueChange = { onValueChange?.invoke(it) },
                modifier = textFieldModifier,
                enabled = enabled,
                textStyle = textStyle,
                keyboardOptions = uiState.keyboardOptions,
                keyboardActions = uiState.keyboardActions,
                singleLine = true,
                visualTransformation = uiState.visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = cursorSolidColor,
                decorationBox = { innerTextField -> decorationBox(uiState.value, innerTextField) }
            )

            // A TextFieldValue carries selection and composition along with the text. The
            // decoration receives only its text, which decides the placeholder and the clear
            // button.
            TextFieldValueType.TEXT_FIELD_VALUE -> BasicTextField(
                value = uiState.textFieldValue,
                onValueChange = { onTextFieldValueChange?.invoke(it) },
                modifier = textFieldModifier,
                enabled = enabled,
                textStyle = textStyle,
                keyboardOptions = uiState.keyboardOptions,
                keyboardActions = uiState.keyboardActions,
                singleLine = true,
                visualTransformation = uiState.visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = cursorSolidColor,
                decorationBox = { innerTextField -> decorationBox(uiState.textFieldValue.text, innerTextField) }
            )
        }

        trailingContent?.invoke()
    }
}

/**
 * Fixed row height per size; for example, SMALL gives a 32dp row.
 */
private fun fieldHeight(size: TextFieldSize): Dp = when (size) {
    TextFieldSize.BIG -> 48.dp
    TextFieldSize.MEDIUM -> 40.dp
    TextFieldSize.SMALL -> 32.dp
}

/**
 * Only DISABLE changes the text color. SUCCESS, WARNING and ERROR keep the normal text color and
 * show their status through the background and border instead.
 */
private fun textStyle(state: TextFieldState): TextStyle = when (state) {
    TextFieldState.DISABLE -> BeTypography.textStyle.copy(color = BeColorUsage.disabledText)
    else -> BeTypography.textStyle.copy(color = BeColorUsage.text)
}

private fun backgroundColor(state: TextFieldState): Color = when (state) {
    TextFieldState.DEFAULT -> BeColorUsage.background
    TextFieldState.DISABLE -> BeColorUsage.disabledBackground
    TextFieldState.SUCCESS -> BeColorScheme.successBackground
    TextFieldState.WARNING -> BeColorScheme.warningBackground
    TextFieldState.ERROR -> BeColorScheme.errorBackground
}

/**
 * Background while focused. There is no disabled case here, and DEFAULT matches the resting
 * default background.
 */
private fun focusedBackgroundColor(focusState: TextFieldFocusState): Color = when (focusState) {
    TextFieldFocusState.DEFAULT -> BeColorUsage.background
    TextFieldFocusState.SUCCESS -> BeColorScheme.successBackground
    TextFieldFocusState.WARNING -> BeColorScheme.warningBackground
    TextFieldFocusState.ERROR -> BeColorScheme.errorBackground
}

/**
 * Border color while focused. DEFAULT switches to the primary color, while each status color
 * matches its resting border.
 */
private fun focusedBorderColor(focusState: TextFieldFocusState): Color = when (focusState) {
    TextFieldFocusState.DEFAULT -> BeColorScheme.primary
    TextFieldFocusState.SUCCESS -> BeColorScheme.success
    TextFieldFocusState.WARNING -> BeColorScheme.warning
    TextFieldFocusState.ERROR -> BeColorScheme.error
}

/**
 * BIG and MEDIUM fields both get a MEDIUM clear button, so a 48dp and a 40dp field share the same
 * button size. Only SMALL shrinks it.
 */
private fun buttonSize(size: TextFieldSize): ButtonSize = when (size) {
    TextFieldSize.BIG -> ButtonSize.MEDIUM
    TextFieldSize.MEDIUM -> ButtonSize.MEDIUM
    TextFieldSize.SMALL -> ButtonSize.SMALL
}

/**
 * Focus doubles the border from 1dp to 2dp. The row height stays fixed, so the thicker border fits
 * within the same bounds.
 */
private fun borderWidth(focus: Boolean): Dp = if (focus) 2.dp else 1.dp

/**
 * DISABLE reuses the neutral border of DEFAULT, so at rest a disabled field differs only by its
 * background and text color.
 */
private fun borderColor(state: TextFieldState): Color = when (state) {
    TextFieldState.DEFAULT -> BeColorScheme.neutral
    TextFieldState.SUCCESS -> BeColorScheme.success
    TextFieldState.WARNING -> BeColorScheme.warning
    TextFieldState.ERROR -> BeColorScheme.error
    TextFieldState.DISABLE -> BeColorScheme.neutral
}

/**
 * Every state except DISABLE leaves BasicTextField enabled, including ERROR.
 */
private fun isEnabled(state: TextFieldState): Boolean = state != TextFieldState.DISABLE
