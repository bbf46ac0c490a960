/*
 * Turns a home-layout response into UI state by scanning its named sessions once, noting whether a
 * banner session is present and building the address service list. Each address keeps the
 * selection the view model already holds. A banner request event is emitted before the address
 * list is published as success state.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.data.remote.dto.PadHomeResponse
import xyz.be.delivery.ui.revampv2.home.ui.event.RequestBanner
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeService
import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel
import xyz.be.delivery.ui.revampv2.home.ui.model.toServiceModel
import xyz.be.utils.Result

// region MARK: Update Home Service List

internal suspend fun PadHomeViewModel.updateServiceList(success: Result.Success<*>) {
    var bannerEnabled = false
    var addressEnabled = false
    var recentEnabled = false
    var addressModels: List<ServiceModel>? = null

    (success.data as PadHomeResponse).sessions?.forEach { session ->
        when (session?.name ?: return@forEach) {
            "PAD_HOME_BANNER" -> bannerEnabled = true
            "PAD_HOME_ADDRESS" -> {
                val models = session.data.orEmpty().map { addr ->
                    val model = addr.toServiceModel()
                    // Keeps the selection stored for the same service type, and a type with no
                    // stored model counts as unselected.
                    val isSelected = getServiceModelFor(model.serviceType)?.isSelected ?: false
                    model.copy(isSelected = isSelected)
                }
                // Select the first address when none is selected
                addressModels = if (models.none { it.isSelected }) {
                    // For example, three unselected addresses become selected, unselected,
                    // unselected, while an empty list stays empty.
                    models.mapIndexed { i, m -> m.copy(isSelected = i == 0) }
                } else {
                    models
                }
                addressEnabled = true
            }
            "PAD_HOME_RECENT" -> recentEnabled = true
        }
    }

    events.emit(RequestBanner(bannerEnabled))
    serviceState.emit(PadHomeService.Success(addressModels ?: emptyList()))
}

// endregion
