/*
 * Renders a sheet for entering one text answer: a text area seeded from the component's earlier
 * answer, an optional character counter, a divider and a confirm button. The field's
 * TextFieldValue lives in remembered state, and the length rule in onValueChange decides which
 * edits reach it. On every recomposition the button's enabled flag is derived from that state. On
 * click, the button reports the component name, the raw text, and a SubmitValue that is null when
 * the text is empty.
 */
package xyz.be.customer.dynamic_booking_service.input_information.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun InputTextSheetContent(
    component: InputInfoComponent.TextInput,
    onConfirmClick: (
        inputType: String,
        value: String,
        displaySubmitValue: InputInfoComponent.TextInput.SubmitValue?
    ) -> Unit
) {
    // The remember has no keys, so the seed text is read only on first composition and later
    // changes to component.submitValue do not reset the field. TextRange(init.length) puts the
    // cursor at the end, e.g. a seed of "abc" gives a cursor at 3.
    var fieldState by remember {
        val init = component.submitValue?.textValue ?: ""
        mutableStateOf(TextFieldValue(init, TextRange(init.length)))
    }

    // Required inputs need at least one character, and whitespace counts as a character. Optional
    // inputs keep the button enabled even with empty text.
    val isBtnEnabled = if (component.isRequired) {
        fieldState.text.isNotEmpty()
    } else {
        true
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.sheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Main View
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            BeTextArea(
                uiState = TextAreaUiState(
                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                    textFieldValue = fieldState,
                    placeholder = component.sheetPlaceHolder,
                    requestFocusStrategy = RequestFocusStrategy.AutoRequestFocus
                ),
                onTextFieldValueChange = {
                    if (component.inputMaxLength > 0) {
                        // An edit that would pass the limit is dropped whole, not truncated. For
                        // example, with a limit of 10 and 9 characters typed, pasting 3 more
                        // leaves the old 9-character value, and its selection and composition are
                        // kept too.
                        if (it.text.length <= component.inputMaxLength) {
                            fieldState = it
                        }
                    } else {
                        // A limit of zero or less means no length check at all.
                        fieldState = it
                    }
                },
                supportingText = {
                    if (component.inputMaxLength > 0) {
                        // The counter appears only when a positive limit exists and shows current
                        // length over limit, e.g. "7/50".
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .offset(y = (-1).dp),
                            text = "${fieldState.text.length}/${component.inputMaxLength}",
                            color = BeColorUsage.counterText,
                            textAlign = TextAlign.End,
                            style = BeTypography.counterStyle,
                        )
                    }
                }
            )
        }
        // This 1dp line separates the text area from the confirm button.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(BeColorScheme.divider)
        )
        // Control View
        val mutableInteractionSource = remember {
            // Remembering the source keeps one instance across recompositions. It is passed with
            // indication = null, so a click shows no ripple.
            MutableInteractionSource()
        }
        // Modifier order matters here. The outer padding leaves a margin, then clip, background
        // and clickable all apply to the rounded area inside it. The inner padding then sits
        // inside the pressable shape, so the whole rounded box reacts to taps, not just the label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isBtnEnabled) {
                        BeColorUsage.buttonBackground
                    } else {
                        BeColorUsage.buttonBackgroundDisabled
                    }
                )
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    enabled = isBtnEnabled,
                    onClick = {
                        onConfirmClick(
                            component.name,
                            fieldState.text,
                            if (fieldState.text.isNotEmpty()) {
                                // Non-empty text is wrapped for display. Empty text can only
                                // arrive when the input is optional, and the caller then gets ""
                                // as the value and null as the display value.
                                InputInfoComponent.TextInput.SubmitValue(
                                    textValue = fieldState.text
                                )
                            } else {
                                null
                            }
                        )
                    }
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label is kept to one line and ellipsized, and its colour follows the same
            // enabled flag as the background.
            Text(
                modifier = Modifier
                    .offset(y = (-1).dp),
                text = component.sheetBtnText,
                color = if (isBtnEnabled) {
                    BeColorUsage.buttonText
                } else {
                    BeColorUsage.buttonTextDisabled
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.buttonStyle,
            )
        }
    }
}
