/*
 * Either Waiting, or Ready mapping each GoodAttribute to its own GoodAttributeStatus.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.PadServiceType

sealed interface ListGoodAttributeState {
    object Waiting : ListGoodAttributeState
    data class Ready(val data: Map<PadServiceType, GoodAttributeData>) : ListGoodAttributeState
}
