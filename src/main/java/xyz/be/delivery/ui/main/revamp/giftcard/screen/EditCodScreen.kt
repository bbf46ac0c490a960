/*
 * Shows a dialog for editing a cash-on-delivery amount inside a BeDialogV3 host. newInstance packs
 * the current amount and the limits from a CODTotal into the fragment arguments. onViewCreated
 * reads them back and hands them to CodViewModel through updateSender. Content draws the screen
 * from four view-model flows (error, sender, totals and input text) and sends every keystroke back
 * through onAdditionalReasonChange, so the view model holds the state and the screen only renders it. The
 * activity-scoped BookingSharing is resolved alongside, so the dialog uses the same instance as
 * the activity's other fragments.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.core.ui.core.EmptyTextToolbar
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.CODTotal
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The generic argument ties the dialog host to CodViewModel, and the host passes that view model
 * into Content.
 */
class EditCodScreen :
    BeDialogV3<CodViewModel>() {

    companion object {
        /**
         * The arguments are set before the dialog is shown, so the values survive fragment
         * recreation; these keys must match the ones read in onViewCreated.
         */
        internal fun bookingSharingOf(screen: EditCodScreen): BookingSharing = screen.bookingSharing

        fun newInstance(cod: Int, codTotal: CODTotal) = EditCodScreen().apply {
            val bundle = bundleOf(
                "MIN" to codTotal.min,
                "MAX" to codTotal.max,
                "REMAIN" to codTotal.remain,
                "COD" to cod
            )
            this.arguments = bundle
        }
    }

    /**
     * Scoped to this fragment, so each newly created dialog gets its own CodViewModel.
     */
    override val viewModel: CodViewModel by viewModels()

    /**
     * Resolved through Koin from the hosting activity, so the instance is shared with that
     * activity's other fragments instead of being created per dialog.
     */
    private val bookingSharing: BookingSharing by activityViewModel()

    @Composable
    override fun BeDialogV3UI(beDialogV2Model: CodViewModel) {
        // Each flow is collected only while the lifecycle is at least STARTED, and an emission
        // from the view model recomposes the screen.
        val isError by beDialogV2Model.errorState.collectAsStateWithLifecycle()
        val sender by beDialogV2Model.inputStateFlow.collectAsStateWithLifecycle()
        val validIndex by beDialogV2Model.totalState.collectAsStateWithLifecycle()
        val codValue by beDialogV2Model.codAmount.collectAsStateWithLifecycle()

        // Holds the input's width in pixels and stays zero until the first measurement; moneyWidth
        // holds the same width in dp for CodInput.
        var viewWidth by remember { mutableStateOf(0) }
        var moneyWidth by remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current
        val focusRequester = remember { FocusRequester() }
        // Keyed on the remembered requester, so it runs once when the dialog enters composition
        // and moves focus to the input, which receives this requester below.
        LaunchedEffect(focusRequester) {
            focusRequester.requestFocus()
        }
        // Any error type other than NONE counts as an error, and CodInput receives both this flag
        // and the exact type.
        val hasError = isError != ErrorType.NONE

        Column(
            modifier = Modifier.background(BeColorUsage.surfacePrimary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(id = R.string.text_cod_title),
                            modifier = Modifier.weight(1f),
                            style = BeTypography.titleStyle,
                            color = BeColorUsage.textPrimary
                        )

                        Icon(
                            painter = painterResource(id = R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            modifier = Modifier
                                .semantics {}
                                .testTag("btn_close")
                                .width(24.dp)
                                .height(24.dp)
                                .clickableOnce {
                                    // A tap on the close icon is routed to the view model's
                                    // onClose instead of being handled here.
                                    beDialogV2Model.onClose()
                                },
                            tint = BeColorUsage.iconPrimary
                        )
                    }
                    BeDivider(DividerUiState())
                }

                Spacer(modifier = Modifier.height(16.dp))

                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .semantics {}
                            .testTag("input_cod"),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The COD input shows no copy/paste toolbar
                        CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
                            CodInput(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .onGloballyPositioned { layoutCoordinates ->
                                        if (viewWidth == 0) {
                                            // The zero check makes this a one-time measurement, so
                                            // once a non-zero width is stored, later layout passes
                                            // leave it unchanged. If the first pass reports zero,
                                            // the check stays true and a later pass records the
                                            // width.
                                            viewWidth = layoutCoordinates.size.width
                                            // Converts pixels to dp with the current density; for
                                            // example, 1080 px at density 3.0 gives 360.dp.
                                            moneyWidth = with(density) { viewWidth.toDp() }
                                        }
                                    },
                                inputState = codValue,
                                sender = sender,
                                codTotal = validIndex,
                                errorType = isError,
                                isError = hasError,
                                focusRequester = focusRequester,
                                viewModel = beDialogV2Model
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each time the view is created, the dialog's arguments are fed into the view model, so the
     * view model receives the limits and the starting amount.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // While the view lifecycle is at least CREATED, the view model's save and close reach
            // the activity's BookingSharing and close the dialog (SharingStateCollector).
            repeatOnLifecycle(state = Lifecycle.State.CREATED) {
                launchSharedEventsCollection(this)
            }
        }

        // MIN, MAX and REMAIN are read with getLong and COD with getInt, and if arguments is null,
        // every value passed is null.
        viewModel.updateSender(
            arguments?.getLong("MIN"),
            arguments?.getLong("MAX"),
            arguments?.getLong("REMAIN"),
            arguments?.getInt("COD")
        )
    }

}
