/*
 * Stores the first positive id from the list in the home config initTrip pair, with its flag set to
 * false.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.update
import xyz.be.core.util.intOrZero

fun PadHomeViewModel.openInTripAtFirstTime(list: List<Int>, viewModel: PadHomeViewModel) {
    // For [0, -3, 7, 9] this picks 7. If no entry is positive, null goes to intOrZero.
    val firstValue = list.filter { it > 0 }.firstOrNull()
    viewModel.homeConfig
        .update { it.copy(initTrip = Pair(false, firstValue.intOrZero())) }
}
