/*
 * Maps a delivery request list to a home event: exactly two requests give OpenSearch, and any
 * other count, including empty, gives NotReady.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.event.NotReady
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenSearch
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent
import xyz.be.model.DeliveryRequest

internal class DependEventMapper {
    suspend operator fun invoke(list: List<DeliveryRequest>): PadHomeEvent {
        return if (list.size == 2) {
            OpenSearch
        } else NotReady
    }
}
