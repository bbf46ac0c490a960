/*
 * Builds the sticky header for the finding-driver list from state passed in at construction: the
 * alert section, then the top section with progress, then at most one of the waiting or priority
 * sections. Everything is fixed when the header is built, so a fresh instance is needed for new
 * state.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAlertMessageInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverPriorityInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverProgressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverTopInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverWaitingInfo
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel

/**
 * Holds the view model, the section info objects and the alert callback, and passes them unchanged
 * to the section composables. The waiting and priority info may be null, and either one is then
 * skipped.
 */
class FindingDriverStickyHeader(
    private val viewModel: FindingDriverViewModel,
    private val alertMessageInfo: FindingDriverAlertMessageInfo?,
    private val onAlertAction: () -> Unit,
    private val topInfo: FindingDriverTopInfo,
    private val progressInfo: FindingDriverProgressInfo,
    private val waitingInfo: FindingDriverWaitingInfo?,
    private val priorityInfo: FindingDriverPriorityInfo?,
) {
    /**
     * Declared as a member extension, so a caller needs both this instance and a LazyItemScope in
     * scope, for example through with(header). Sections are emitted in a fixed order: alert, top,
     * then the optional message.
     */
    @Composable
    fun LazyItemScope.renderStickyHeader() {
        SheetAction(
            viewModel = viewModel,
            info = alertMessageInfo,
            onReturnSearch = onAlertAction
        )

        TopInfo(
            findingDriverTopInfo = topInfo,
            findingDriverProgressInfo = progressInfo
        )

        // The waiting message takes precedence over the priority message.
        when {
            // A non-null waiting info whose text is empty counts as absent, so the check falls
            // through to the priority branch.
            waitingInfo != null && waitingInfo.text.isNotEmpty() -> {
                WaitingInfo(waitingInfo)
            }

            // Reached only when there is no usable waiting text. For example, waiting text "" with
            // priority text "Priority on" shows the priority section, and when both are null or
            // empty neither section is drawn.
            priorityInfo != null && priorityInfo.text.isNotEmpty() -> {
                PriorityInfo(priorityInfo)
            }
        }
    }
}
