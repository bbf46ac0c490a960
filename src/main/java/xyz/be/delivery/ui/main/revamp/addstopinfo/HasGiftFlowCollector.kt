/*
 * Receives each status list from HasGiftFlow's source and forwards one boolean per value to the
 * wrapped collector, so downstream sees gift presence instead of the raw statuses.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus

/**
 * [HasGiftFlowCollector] is a class that represents a flow collector for the [HasGiftFlow] class.
 * It maps each received [ListSpecialServiceStatus] to a boolean value indicating whether a gift
 * is available or not. It does this by checking if the [ListSpecialServiceStatus] object contains
 * any [SpecialServiceUIStatus.Gift] status.
 *
 * @param collector The flow collector to collect the flow of boolean values.
 */
internal class HasGiftFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<ListSpecialServiceStatus> {
    override suspend fun emit(value: ListSpecialServiceStatus) {
        collector.emit(
            when (value) {
                // Because this when is an expression without else, a new ListSpecialServiceStatus
                // subtype will not compile until it is handled here. For Success, the result is
                // true as soon as any group in statuses.values holds a Gift. For example, groups
                // [other] and [Gift] give true, and no groups give false.
                ListSpecialServiceStatus.None -> false
                is ListSpecialServiceStatus.Success -> value.data.values.any { gift ->
                    gift.any { it is SpecialServiceUIStatus.Gift }
                }
            }
        )
    }
}
