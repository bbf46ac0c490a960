/*
 * Composable body for the schedule-setting sheet. It renders FareScheduleSettingContent with the
 * given info and three fragment-bound actions: picking a time, resetting it, and opening the
 * schedule intro.
 */
package xyz.be.transport.presentation.confirm_booking.fragment

import androidx.compose.runtime.Composable
import xyz.be.transport.presentation.confirm_booking.ui.fare.FareScheduleSettingContent
import xyz.be.transport.presentation.confirm_booking.uistate.FareScheduleSettingInfo

class ScheduleSettingSheetContent(
    private val fareScheduleSettingInfo: FareScheduleSettingInfo,
    private val fragment: FareFragment,
) {
    @Composable
    fun Content() {
        FareScheduleSettingContent(
            fareScheduleSettingInfo, ScheduleTimeSelected(fragment),
            ScheduleResetAction(fragment),
            ScheduleIntroAction(fragment)
        )
    }
}
