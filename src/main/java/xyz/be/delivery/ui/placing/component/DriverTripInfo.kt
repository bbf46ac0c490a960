/*
 * Driver card of the in-trip screen. Nothing is drawn until the driver is known; then the driver
 * row is followed by one button for each call or chat action the driver offers, and each tap goes
 * to DriverInfoModel.onDriverAction.
 */
package xyz.be.delivery.ui.placing.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.customer.R
import xyz.be.delivery.ui.placing.DriverInfoModel
import xyz.be.delivery.ui.placing.PlaceOrderViewModel
import xyz.be.delivery.ui.placing.model.DriverAction
import xyz.be.delivery.ui.placing.model.DriverInfoStatus

@Composable
fun DriverTripInfo(driverModel: DriverInfoModel, viewModel: PlaceOrderViewModel) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Each new
    // state recomposes the card.
    val state by driverModel.driverInfo.collectAsStateWithLifecycle()
    // Any state other than Success, or a Success whose data is null, returns here. Nothing is
    // drawn in that case.
    val driver = (state as? DriverInfoStatus.Success)?.data ?: return
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 8.dp)
    ) {
        // The row's onClick is empty, so a tap on the row does nothing. Only a tap on the avatar
        // reaches onDriverAction. The weight gives the driver row all the width the buttons leave
        // over.
        DriverContact(driver, {}, driverModel::onDriverAction, modifier = Modifier.weight(1f))
        // Elements that are not DriverAction are dropped. Buttons follow the order of the list,
        // and a repeated action gives a repeated button.
        driver.action.filterIsInstance<DriverAction>().forEach { action ->
            when (action) {
                is DriverAction.Chat -> CTA(
                    icon = R.drawable.be_ics_picon_user_interface_chat24,
                    badgeCount = action.count,
                    onClick = { driverModel.onDriverAction(action) }
                )
                // Both call kinds share the phone icon and never show a badge. The tapped action
                // itself is passed on, so the model can tell a normal call from a free call.
                DriverAction.NormalCall, DriverAction.FreeCall -> CTA(
                    icon = R.drawable.be_ics_picon_user_interface_phone24,
                    badgeCount = 0,
                    onClick = { driverModel.onDriverAction(action) }
                )
                // Achievements get no button here; they are reached through the avatar tap in
                // DriverContact.
                DriverAction.ViewDriverAchievement -> Unit
            }
        }
    }
}
