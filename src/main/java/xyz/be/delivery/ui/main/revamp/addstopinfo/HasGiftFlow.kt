/*
 * Adapts a flow of special-service statuses into a flow of booleans telling whether any gift
 * status is present, by wrapping each downstream collector in a HasGiftFlowCollector.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus

/**
 * [HasGiftFlow] is a class that represents a flow of boolean values indicating whether a gift
 * is available or not. It collects the flow of statuses from the [source] property and maps it
 * to a flow of boolean values by checking if the [ListSpecialServiceStatus] object contains any
 * [SpecialServiceUIStatus.Gift] status.
 *
 * @param source The flow of statuses to collect from.
 */
internal class HasGiftFlow(
    private val source: Flow<ListSpecialServiceStatus>
) : Flow<Boolean> {
    /**
     * Every collect call starts a fresh collection of source, and each upstream value yields
     * exactly one boolean, with no buffering in between.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(
        HasGiftFlowCollector(
            collector
        )
    )
}
