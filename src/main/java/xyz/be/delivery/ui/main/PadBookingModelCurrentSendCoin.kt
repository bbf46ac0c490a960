/*
 * Finds the service whose serviceType equals the selected id and maps its delivery charges'
 * spend-coin setting to a SpendCoinState.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.booking.model.SpendCoinState
import xyz.be.model.remote.response.Service

fun currentSendCoin(
    services: List<Service>,
    selectedService: PadServiceType
): SpendCoinState {
    val spendCoin = services
        .find { it.serviceType == selectedService.id }
        ?.original
        ?.deliveryCharges
        ?.spendCoin

    // A missing link in the lookup chain or a disabled setting gives None. Type 1 is checked
    // before the amount, so enabled with type 2 and spendCoin 0 gives NotSupport, while type 1
    // always gives UnRegistered.
    return when {
        spendCoin == null || !spendCoin.isEnable -> SpendCoinState.None
        spendCoin.type == 1 -> SpendCoinState.UnRegistered(spendCoin)
        spendCoin.spendCoin <= 0 -> SpendCoinState.NotSupport(spendCoin)
        else -> SpendCoinState.Registered(spendCoin)
    }
}
