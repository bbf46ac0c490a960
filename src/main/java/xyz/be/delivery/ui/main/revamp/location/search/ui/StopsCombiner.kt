/*
 * Combines the selected stop index, an address map, the initial screen setup, the stored location
 * entities and an enabled flag into one StopInputState. For a Search init state it takes the
 * screen type, drop count and screen rule from the init type, picks the current stop number, and
 * maps each entity to a StopUIModel. An Empty init state yields Empty whatever the other inputs
 * are.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toStopUIModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SearchText
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopIndexModelState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModelState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.domain.entity.LocationSearchDataEntity

internal class StopsCombiner {
    suspend fun runWithStops(
        indexState: StopIndexModelState,
        addressMap: Map<String, SearchText>,
        initState: StopInitModelState,
        entities: List<LocationSearchDataEntity>,
        enabled: Boolean
    ): StopInputState {
        return when (initState) {
            is StopInitModelState.Search -> {
                val type: ScreenType = initState.type.type
                val dropCount = initState.type.stopCount
                // A selected stop (its id) wins over the screen's default stop, whose id is looked
                // up by its stop number.
                val currentStopNumber = if (indexState is StopIndexModelState.Search) {
                    indexState.data
                } else {
                    entities.firstOrNull { it.stopNumber == initState.type.stopNumber }?.id ?: initState.type.stopNumber
                }
                // Entity order is kept, so stops follow the order of the entities list.
                val stops = entities.map { it.toStopUIModel(addressMap) }
                StopInputState.Search(type, dropCount, currentStopNumber, stops, initState.type.screenRule, enabled)
            }
            StopInitModelState.Empty -> StopInputState.Empty
        }
    }
}
