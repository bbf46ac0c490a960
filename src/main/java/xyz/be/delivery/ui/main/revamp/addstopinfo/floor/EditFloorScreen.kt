/*
 * Shows a bottom-sheet dialog where the user types one note, whose title, hint and length limit
 * depend on a FloorResponseCode. The note and code come in as fragment arguments set by
 * newInstance, and onViewCreated hands them to the fragment-scoped view model. Content reads the
 * text and code back from the view model's flows and sends edits, close and submit to it. Events
 * the view model emits on sharingEvents are passed to the activity-scoped BookingSharing, and the
 * dialog then closes.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.floor

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class EditFloorScreen : BeDialogV3<FloorViewModel>() {
    /**
     * Scoped to this fragment, so its state is dropped when the dialog is destroyed. Results leave
     * only through bookingSharing.
     */
    override val viewModel by viewModels<FloorViewModel>()
    /**
     * Shared with the host activity through Koin, so a state published here reaches whichever
     * screen of that activity observes BookingSharing.
     */
    private val bookingSharing by activityViewModel<BookingSharing>()


    override fun getTheme() = R.style.BeBottomSheetDialog
    override fun shouldAdjustForKeyboard(): Boolean = true
    /**
     * The 96 dp padding is converted to pixels for the current density. It returns 0 while the
     * fragment has no context.
     */
    override fun getKeyboardPadding(): Int {
        return context?.dpToPxRounded(96) ?: 0
    }

    @Composable
    override fun BeDialogV3UI(viewModel: FloorViewModel) {
        // Remembered so that the same requester survives recomposition and stays attached to the
        // text area.
        val focusRequester = remember { FocusRequester() }
        // Give the dialog a moment to show before focusing the text area
        LaunchedEffect(focusRequester) {
            delay(100)
            // The requester must already be attached to the text area below through
            // ManualRequestFocus when this runs. Compose throws if an unattached FocusRequester
            // asks for focus.
            focusRequester.requestFocus()
        }
        // Holds the whole TextFieldValue (text plus selection), not a plain String, matching
        // TextFieldValueType.TEXT_FIELD_VALUE in the text area.
        val textFieldValue = viewModel.reasonFlow.collectAsStateWithLifecycle()
        val responseCode = viewModel.codeFlow.collectAsStateWithLifecycle()
        val focusManager = LocalFocusManager.current
        Column(
            Modifier.background(BeColorV3.instance.themeColor.iconColor)
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        start = 16.dp, end = 16.dp
                    )

            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // This when is an expression with no else branch, so a new
                        // FloorResponseCode entry will not compile until it gets a title here and
                        // a placeholder below.
                        val title = when (responseCode.value) {
                            FloorResponseCode.FLOOR -> stringResource(R.string.text_floor_title)
                            FloorResponseCode.DES_SENDER -> stringResource(R.string.other_note_hint)
                            FloorResponseCode.DES -> stringResource(R.string.text_note_for_sender)
                            FloorResponseCode.FAV -> stringResource(R.string.text_note_for_fav)
                        }
                        Text(
                            modifier = Modifier.weight(1f),
                            text = title,
                            color = BeColorUsage.textColor,
                            style = BeTypography.titleStyle
                        )
                        Icon(
                            modifier = Modifier
                                .size(24.dp)
                                .clickableOnce {
                                    // Only tells the view model to close. The dialog is dismissed
                                    // when the matching Close event comes back through
                                    // sharingEvents.
                                    viewModel.onClose()
                                },
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            tint = BeColorUsage.iconColor
                        )
                    }
                    BeDivider(
                        DividerUiState()
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Picked from the same code as the title, so both change together whenever
                // codeFlow emits a new code.
                val placeholder = when (responseCode.value) {
                    FloorResponseCode.FLOOR -> stringResource(R.string.other_floor_hint)
                    FloorResponseCode.DES_SENDER -> stringResource(R.string.other_note_hint2)
                    FloorResponseCode.DES -> stringResource(R.string.text_note_for_sender_hint)
                    FloorResponseCode.FAV -> stringResource(R.string.txt_add_floor_fav)
                }
                BeTextArea(
                    uiState = TextAreaUiState(
                        state = TextAreaState.DEFAULT,
                        valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                        textFieldValue = textFieldValue.value,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onAny = {
                                focusManager.clearFocus()
                            }
                        ),
                        placeholder = placeholder,
                        requestFocusStrategy = RequestFocusStrategy.ManualRequestFocus(
                            focusRequester
                        )
                    ),
                    onTextFieldValueChange = { viewModel.onAdditionalReasonChange(it) }
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    BeFormFieldCaption(
                        FormFieldCaptionUiState(
                            type = FormFieldCaptionType.COUNT,
                            count = textFieldValue.value.text.length,
                            // Floor notes allow 80 characters, other notes 160
                            maxCount = if (responseCode.value == FloorResponseCode.FLOOR)
                                80
                            else
                                160
                        )
                    )
                }
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier.padding(
                        top = 16.dp,
                        bottom = 16.dp,
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    BeButtonV2(
                        modifier = Modifier
                            .wrapContentHeight(),
                        text = stringResource(id = R.string.cod_submit),
                        onClick = {
                            viewModel.onConfirm()
                        },
                        state = ButtonStateV2.DEFAULT,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so collection is cancelled when the dialog's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the dialog is stopped. An event can then arrive after
            // state is saved, which is why every branch uses dismissAllowingStateLoss instead of
            // dismiss.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.sharingEvents.collect {
                        when (it) {
                            is BookingSharingState.ShareCod -> {
                                // Publishing must happen before dismissing, so the shared view
                                // model holds the result before this fragment goes away.
                                bookingSharing.onEvent(it)
                                dismissAllowingStateLoss()
                            }
                            // Close carries no data, so nothing is published and the dialog is
                            // only dismissed.
                            BookingSharingState.Close -> dismissAllowingStateLoss()
                            is BookingSharingState.ShareFloor -> {
                                bookingSharing.onEvent(it)
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }
        // Runs on every view creation, including after recreation, with the same argument values
        // each time. It runs after the collector is launched.
        with(viewModel) {
            updateSender(
                arguments?.getString(NOTE),
                FloorResponseCode.values().firstOrNull { i -> arguments?.getInt(CODE) == i.key }
                    ?: FloorResponseCode.FLOOR
            )
        }
    }

    companion object {
        private const val NOTE = "note"
        private const val CODE = "code"
        /**
         * This is the intended way to open the dialog, since onViewCreated reads the note and code
         * only from these arguments. Arguments also survive fragment recreation.
         */
        fun newInstance(note: String, code: FloorResponseCode) =
            EditFloorScreen().apply {
                arguments = bundleOf(
                    NOTE to note,
                    CODE to code.key,
                )
            }
    }
}
