/*
 * Renders the body of the gift card editing screen as a composable that takes the scaffold
 * padding: a gift note text area with a character counter, a theme picker, and a sender row with a
 * hide-sender toggle. Every value it displays comes from the selected-theme, gift-info and theme
 * states, read through static helpers on EditGiftCardScreenV2. Every user edit goes back to
 * GiftCardModel through its update methods. The sender field and the toggle are drawn by the
 * `screen` instance's showSender and showToggle.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.component.GiftCardTheme
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.components.form.TextAreaFocusState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState

internal class GiftCardDialogBody(
    private val listState: LazyListState,
    private val model: GiftCardModel,
    private val focusManager: FocusManager,
    private val themeSelectedState: State<ThemeSelectedStatus>,
    private val giftInfoState: State<xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoStatus>,
    private val themeState: State<xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoThemeStatus>,
    private val screen: EditGiftCardScreenV2,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override operator fun invoke(padding: PaddingValues) {
        // Only the top and bottom of the incoming padding are applied, with zero horizontal
        // padding. This lets the theme list below span the full width, while the other sections
        // add their own 16dp side insets.
        Column(
            modifier = Modifier.padding(
                start = 0.dp,
                top = padding.calculateTopPadding(),
                end = 0.dp,
                bottom = padding.calculateBottomPadding()
            )
        ) {
            // This inner column holds the note label, text area, counter and theme title with 16dp
            // side margins. GiftCardTheme sits outside it, so moving it inside would indent the
            // theme list.
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp
                )
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                BeFormFieldLabel(
                    uiState = FormFieldLabelUiState(
                        label = stringResource(id = R.string.title_gift_note)
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))

                Box(modifier = Modifier
                    .semantics {
                        this.contentDescription = ""
                    }
                    .testTag("input_content_msg"), contentAlignment = Alignment.TopStart) {
                    // The field is driven by state: its text is the message from
                    // themeSelectedState, or empty when the status is None. Typed text is only
                    // handed to model.updateMessage, so the display changes only when that update
                    // comes back through the state. Any IME action, including Done, clears focus
                    // with force set to true, which hides the keyboard.
                    BeTextArea(
                        uiState = TextAreaUiState(
                            state = TextAreaState.DEFAULT,
                            focusState = TextAreaFocusState.DEFAULT,
                            value = when (val status =
                                EditGiftCardScreenV2.themeSelectedStatusOf(themeSelectedState)) {
                                ThemeSelectedStatus.None -> {
                                    ""
                                }
                                is ThemeSelectedStatus.Success -> {
                                    status.message
                                }
                            },
                            placeholder = stringResource(id = R.string.text_note_for_gift_hint),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onAny = {
                                focusManager.clearFocus(true)
                            }),
                        ),
                        onValueChange = { value ->
                            model.updateNote(value)
                        })
                }
                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The counter shows the current message length against a maximum of 300. It
                    // recomputes the status on its own rather than sharing the value read by the
                    // text area.
                    BeFormFieldCaption(
                        uiState = FormFieldCaptionUiState(
                            type = FormFieldCaptionType.COUNT,
                            count = when (val status =
                                EditGiftCardScreenV2.themeSelectedStatusOf(themeSelectedState)) {
                                ThemeSelectedStatus.None -> {
                                    // With no theme selected the counter shows 0, matching the
                                    // empty text area.
                                    0
                                }
                                is ThemeSelectedStatus.Success -> {
                                    // String.length counts UTF-16 units, so "Hi there" shows 8,
                                    // and a character outside the Basic Multilingual Plane, such
                                    // as many emoji, counts as 2.
                                    status.message.length
                                }
                            },
                            maxCount = 300
                        )
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(id = R.string.text_gift_theme),
                    style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.textColor.primary)
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // The theme list receives the shared scroll state plus the gift-info and theme
            // statuses. A chosen group goes to model.selectGroupTheme, and a chosen theme to
            // model.selectTheme.
            GiftCardTheme(listState,
                EditGiftCardScreenV2.giftInfoStatusOf(giftInfoState),
                EditGiftCardScreenV2.themeStatusOf(themeState),
                onGroupTheme = { theme ->
                    model.selectGroupTheme(theme)
                },
                onTheme = { theme ->
                    model.selectTheme(theme)
                })
            Spacer(modifier = Modifier.height(16.dp))
            // Items are aligned to the bottom, so the toggle lines up with the base of the sender
            // field even if the field is taller.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp
                    )
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // weight(1f) gives the sender field all the width left after the spacer and
                // toggle. With no selected theme it shows an empty sender.
                screen.showSender(
                    modifier = Modifier.weight(1f),
                    senderName = when (val status =
                        EditGiftCardScreenV2.themeSelectedStatusOf(themeSelectedState)) {
                        ThemeSelectedStatus.None -> {
                            ""
                        }
                        is ThemeSelectedStatus.Success -> {
                            status.senderName
                        }
                    },
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The toggle reflects anonymous from the selected status and is unchecked when
                // the status is None. Taps go to model.toggleAnonymous, so the checked
                // state follows the model, not the tap alone.
                screen.showToggle(
                    modifier = Modifier,
                    isAnonymous = when (val status =
                        EditGiftCardScreenV2.themeSelectedStatusOf(themeSelectedState)) {
                        ThemeSelectedStatus.None -> {
                            false
                        }
                        is ThemeSelectedStatus.Success -> {
                            status.anonymous
                        }
                    },
                    onToggle = {
                        model.toggleAnonymous()
                    },
                )
            }
        }
    }
}
