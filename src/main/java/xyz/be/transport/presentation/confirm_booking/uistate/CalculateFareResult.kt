/*
 * Collects regions, tabs, booking enums and two optional fare models into one value; registerBeOne
 * and unPaidDebtInfo may be null, so readers must check them.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.newHome.model.FareRegisterBeOne
import xyz.be.customer.newHome.model.FareTab
import xyz.be.customer.newHome.model.FareUnPaidDebtInfo
import xyz.be.customer.home.models.Region

data class CalculateFareResult(
    val regions: List<Region>,
    val tabs: List<FareTab>,
    val bookingEnums: BeBookingEnums,
    val registerBeOne: FareRegisterBeOne?,
    val unPaidDebtInfo: FareUnPaidDebtInfo?
)
