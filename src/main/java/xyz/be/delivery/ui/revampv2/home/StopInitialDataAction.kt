/*
 * Restores saved stops for the home screen. It counts how many input entries have a usable
 * location and address, and writes to the user repository only when that count is exactly two. The
 * entries are saved under the home token with orders taken from their positions.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.domainToSearchData
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.domain.entity.LocationSearchDataEntity

internal class StopInitialDataAction(
    private val list: List<LocationSearchDataEntity>,
    private val viewModel: PadHomeViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Keep only stops with non-zero coordinates and a non-empty address;
        // the stops are saved only when exactly two of them qualify.
        val filledStops = list.filter {
            // A coordinate of exactly 0.0 is treated as unset and fails this check; negative
            // coordinates, such as one west of Greenwich, pass.
            it.latitude != 0.0 && it.longitude != 0.0 && it.address.isNotEmpty()
        }
        // Each qualifying stop becomes an empty request whose sender fields are filled from that
        // stop's coordinates, address, title, label, contact and floor, with the channel taken
        // from the provider value.
        val deliveryRequest = filledStops.map { searchData ->
            val empty = createEmptyRequest()
            empty.copy(
                latitude = searchData.latitude,
                longitude = searchData.longitude,
                address = searchData.address,
                addressName = searchData.addressName,
                addressLabel = searchData.addressLabel,
                name = searchData.name,
                phoneNo = searchData.phoneNo,
                source = searchData.provider.value,
                floor = searchData.floor
            )
        }
            // Stop orders follow positions in the input list starting at 1, so entries [A, B] are
            // saved as stops 1 and 2.
            if (deliveryRequest.size == 2) {
            viewModel.userRepository.saveData(
                list.mapIndexed { index, domain ->
                    domain.domainToSearchData(
                        screenEnum = ScreenToken.PAD_HOME,
                        stopId = index + 1,
                    )
                }
            )
        }
    }
}
