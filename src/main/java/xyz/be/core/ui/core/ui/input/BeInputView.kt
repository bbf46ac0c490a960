/*
 * Draws a labelled, underlined text input for Compose: an uppercase label, then either plain
 * read-only text or an editable BasicTextField, then a row with the placeholder, a clear icon and
 * extra caller content, then a divider and a line with supporting or error text and an optional
 * character counter. The caller owns the text: the field only shows value (after displayText) and
 * reports edits through onValueChange. Focus is the one piece of local state, and it drives the
 * divider style, the clear icon and, when the keyboard is up, a delayed scroll that brings the
 * supporting-text row into view.
 */
package xyz.be.core.ui.core.ui.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.BeTypography
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.keyboardAsState

/**
 * Stateless for its text. A caller that never updates value leaves the field unchanged, because
 * edits are only passed on through onValueChange.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BeTextField(
    label: String? = null,
    supportingText: String? = null,
    errorText: String? = null,

    onValueChange: ((String) -> Unit)? = null,
    maxLength: Int? = null,

    value: String,
    placeHolder: String,
    modifier: Modifier = Modifier,

    isError: Boolean = false,
    errorEnabled: Boolean = true,
    onFocusChanged: (isFocused: Boolean) -> Unit = {},
    required: Boolean = false,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    hideDivider: Boolean = false,
    hideSupportingText: Boolean = false,

    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    displayText: ((String) -> String)? = null,

    bottomContent: (@Composable () -> Unit)? = null,
    onClear: (() -> Unit)? = null,

    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLines: Int = Int.MAX_VALUE,

    scrollOnFocus: Boolean = true,
) {
    // Saved with rememberSaveable, so the focused look (thick divider, clear icon) survives a
    // configuration change until the next focus event resets it.
    val focusState = rememberSaveable { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // The error counts as shown only when errorEnabled is true and errorText is non-empty. For
    // example, isError = true with errorText = null still leaves the label and divider in their
    // normal colours; isError only affects the clear icon.
    val errorTextState = (errorEnabled && !errorText.isNullOrEmpty()) to errorText

    // Every visible part uses realValue: the text, the placeholder check, the clear icon check and
    // the counter. Because of this, onValueChange receives the edited display string, not the raw
    // value.
    val realValue = if (displayText != null) {
        displayText.invoke(value)
    } else {
        value
    }

    val requester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Read during composition, so the focus handlers below use the keyboard state from the last
    // recomposition, not the state at the moment focus changes.
    val keyboardOpened = keyboardAsState().value == Keyboard.Opened

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Null and empty labels both skip the label, so no 4 dp gap is left above the field.
        if (!label.isNullOrEmpty()) {
            // Uppercased with the device's default locale. A required field gets a dark-red " *"
            // span after the label text.
            val uppercaseLabel = buildAnnotatedString {
                append(label.uppercase(Locale.getDefault()))

                if (required) {
                    withStyle(SpanStyle(color = BeColor.colorDarkRed)) {
                        append(" *")
                    }
                }
            }
            Text(
                text = uppercaseLabel,
                modifier = Modifier.padding(bottom = 4.dp),
                style = BeTypography.labelSmall.copy(
                    color = if (errorTextState.first) BeColor.colorDarkRed
                    else BeColor.colorSteel
                )
            )
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The read-only branch has no text field, so it never takes focus, never scrolls and
            // never shows the clear icon.
            if (readOnly) {
                // The 36 dp end padding matches the editable branch, so text lines up in both
                // modes.
                Text(
                    text = realValue,
                    modifier = Modifier
                        .padding(end = 36.dp)
                        .fillMaxWidth(),
                    style = BeTypograpphyV3.body.regularLarge,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis
                )
            } else {
                // Milliseconds to wait before scrolling. The wait gives the layout time to settle
                // after focus arrives.
                val delayContentScrollTimeOnFocus = 200L
                val delayContentScrollTimeOnFocusLongTimePhone = 500L

                BasicTextField(
                    value = realValue,
                    onValueChange = {
                        onValueChange?.invoke(it)
                    },
                    modifier = Modifier
                        .padding(end = 36.dp)
                        .fillMaxWidth()
                        .onFocusEvent {
                            // onFocusEvent also fires for focus events that are not changes. When
                            // focus is gained, this handler and onFocusChanged below each schedule
                            // a bringIntoView, at 500 ms and 200 ms.
                            if (it.isFocused) {
                                if (keyboardOpened) {
                                    if (scrollOnFocus) {
                                        scope.launch {
                                            delay(delayContentScrollTimeOnFocusLongTimePhone)
                                            requester.bringIntoView()
                                        }
                                    }
                                }
                            }
                        }
                        .onFocusChanged {
                            // The saved focus state is updated first and then the caller is told,
                            // so both agree on the current focus.
                            focusState.value = it.isFocused
                            onFocusChanged(it.isFocused)

                            // A scroll is only scheduled when all three hold: focus is gained, the
                            // keyboard was open at the last composition, and scrollOnFocus is
                            // true.
                            if (it.isFocused) {
                                if (keyboardOpened) {
                                    if (scrollOnFocus) {
                                        scope.launch {
                                            delay(delayContentScrollTimeOnFocus)
                                            requester.bringIntoView()
                                        }

                                    }
                                }
                            }
                        },
                    enabled = enabled,
                    readOnly = readOnly,
                    textStyle = BeTypography.bodyMedium,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardActions.onDone?.invoke(this)
                            focusManager.clearFocus()
                        },
                        onGo = {
                            keyboardActions.onGo?.invoke(this)
                            focusManager.clearFocus()
                        },
                        onNext = {
                            keyboardActions.onNext?.invoke(this)
                            focusManager.moveFocus(FocusDirection.Down)
                        },
                        onPrevious = {
                            focusManager.moveFocus(FocusDirection.Up)
                            keyboardActions.onPrevious?.invoke(this)
                        },
                        onSearch = {
                            keyboardActions.onSearch?.invoke(this)
                            focusManager.clearFocus()
                        },
                        onSend = {
                            keyboardActions.onSend?.invoke(this)
                            focusManager.clearFocus()
                        }
                    ),
                    singleLine = false,
                    maxLines = maxLines,
                    visualTransformation = visualTransformation
                )
            }
        }

        // This row takes at least 24 dp even when empty, so the divider does not jump when the
        // placeholder or icon appears. End arrangement keeps the icon and bottomContent at the
        // right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 24.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The placeholder sits in this row under the input, not over it. It takes the leftover
            // width through weight(1f).
            if (realValue.isEmpty()) {
                Text(
                    text = placeHolder,
                    modifier = Modifier.weight(1f),
                    style = BeTypography.bodyMedium.copy(
                        color = BeColor.colorPeach
                    )
                )
            }

            // The clear icon shows when the field is in error or focused, is editable, and holds
            // non-blank text. For example, "   " hides the icon even while focused.
            if ((isError || focusState.value) && !readOnly && realValue.trim().isNotEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_pad_delete_image),
                    contentDescription = "clear",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clickable {
                            // With no onClear the icon still shows, but a tap does nothing.
                            onClear?.invoke()
                        }
                )
            }

            // The 4 dp padding around the Spacer gives an 8 dp gap before the caller's content.
            bottomContent?.let {
                Spacer(modifier = Modifier.padding(4.dp))
                it()
            }
        }

        // The divider carries the state of the field: 2 dp only when editable and focused,
        // otherwise 1 dp.
        if (!hideDivider) {
            Divider(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 4.dp,
                        end = 0.dp,
                        bottom = 7.dp
                    ),
                thickness = if (readOnly) {
                    // Read-only fields always get the thin line, whatever their focus state.
                    1.dp
                } else {
                    if (focusState.value) 2.dp
                    else 1.dp
                },
                color = if (errorTextState.first) BeColor.colorDarkRed
                else {
                    // Colour order: error red comes first, then blush for read-only, then slate
                    // for focused, then blush.
                    if (readOnly) BeColor.colorBlush
                    else {
                        if (focusState.value) BeColor.colorSlate
                        else BeColor.colorBlush
                    }
                }
            )
        }

        // The bring-into-view requester is attached to this row. When hideSupportingText is true
        // it is never placed, so the delayed scrolls have no target to show.
        if (!hideSupportingText) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp)
                    .bringIntoViewRequester(requester),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // One line shows either the error message or the supporting text. Null
                    // supporting text becomes an empty string, so the row keeps its place.
                    Text(
                        text = if (errorTextState.first) {
                            errorTextState.second.orEmpty()
                        } else {
                            supportingText.orEmpty()
                        },
                        textAlign = TextAlign.Start,
                        style = BeTypography.bodyXSmall.copy(
                            color = if (errorTextState.first) BeColor.colorDarkRed
                            else BeColor.colorSteel
                        )
                    )
                }

                // The counter reads realValue.length against maxLength, for example "12 / 50".
                // Nothing here trims input that goes past maxLength.
                if (maxLength != null) {
                    Text(
                        text = "${realValue.length} / $maxLength",
                        textAlign = TextAlign.End,
                        style = BeTypography.bodyXSmall.copy(
                            color = BeColor.colorSteel
                        )
                    )
                }
            }
        }
    }
}
